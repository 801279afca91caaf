/*
 * Keeps each module's user name and password in its own private preferences file, named from the
 * session's module id, e.g. forum_credentials_1 for module 1; only the session's moduleId is used.
 */
package com.wellaren.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaren.model.forum.ForumSession;

/**
 * The user name and password stored for each forum module; a null value clears it.
 */
public class CredentialStore {
	private final Context context;

	public CredentialStore(Context context) {
		this.context = context;
	}

	public String getUserName(ForumSession session) {
		return preferences(session).getString("userName", null);
	}

	public void setUserName(ForumSession session, String userName) {
		// apply updates the in-memory preferences at once and writes to disk asynchronously, so a
		// following get already sees the new value.
		preferences(session).edit().putString("userName", userName).apply();
	}

	public String getPassword(ForumSession session) {
		return preferences(session).getString("password", null);
	}

	public void setPassword(ForumSession session, String password) {
		preferences(session).edit().putString("password", password).apply();
	}

	private SharedPreferences preferences(ForumSession session) {
		return context.getSharedPreferences("forum_credentials_" + session.moduleId, Context.MODE_PRIVATE);
	}
}
