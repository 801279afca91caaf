/*
 * Builds each request URL from the module's base URL plus a path, sends the held user name and
 * password as a form body when the call needs them, and parses the JSON answer, whose success flag
 * and data object each caller reads. Config and sign-in results are written into the per-module
 * session from getSession, while getStatistics returns its answer to the caller. One credential
 * pair serves every module, so setCredentials must come before signIn or signOut for the
 * credentials to reach the server.
 */
package com.wellaren.data;

import com.wellaren.context.MetadataHelper.Metadata;
import com.wellaren.data.forum.ForumStatistics;
import com.wellaren.model.forum.ForumSession;
import com.wellaren.service.forum.ServiceResult;
import com.wellaren.util.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Talks to each forum module's server over HTTP and JSON, and keeps one session per module. The
 * user name and password held here are the ones sign-in and sign-out send.
 */
public class ForumDao {
	/**
	 * Public and shared by all modules; a null in either field makes hasCredentials false.
	 */
	public String userName;
	public String password;
	private final Metadata metadata;
	private final Map<Long, ForumSession> sessions = new HashMap<Long, ForumSession>();

	public ForumDao(Metadata metadata) {
		this.metadata = metadata;
	}

	/**
	 * Synchronized so that callers on different threads get the same lazily created session for an
	 * id.
	 */
	public synchronized ForumSession getSession(long moduleId) {
		ForumSession session = sessions.get(moduleId);
		if (session == null) {
			session = new ForumSession(moduleId);
			sessions.put(moduleId, session);
		}
		return session;
	}

	public boolean hasCredentials() {
		return userName != null && password != null;
	}

	public void setCredentials(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	/**
	 * Sets the session's config from the server; a refusal leaves it unset.
	 */
	public void loadConfig(long moduleId) throws IOException, JSONException {
		JSONObject answer = request(moduleId, "config", false);
		// optBoolean gives false for a missing flag, so an answer without success counts as a
		// refusal and any earlier config stays.
		if (!answer.optBoolean("success")) return;
		JSONObject data = answer.getJSONObject("data");
		ForumSession.Config config = new ForumSession.Config();
		// Missing flags stay null, which ForumSession's checks treat as no.
		config.signUpAllowed = data.optString("signUpAllowed", null);
		config.peopleAllowed = data.optString("peopleAllowed", null);
		config.peopleHidden = data.optString("peopleHidden", null);
		config.guestSearchAllowed = data.optString("guestSearchAllowed", null);
		config.messagesSupported = data.optString("messagesSupported", null);
		config.conversationsSupported = data.optString("conversationsSupported", null);
		getSession(moduleId).config = config;
	}

	/**
	 * Signs in with the held credentials and sets the session's user; without credentials, or
	 * when the server refuses them, the session stays signed out.
	 */
	public void signIn(long moduleId) throws IOException, JSONException {
		if (!hasCredentials()) return;
		JSONObject answer = request(moduleId, "signin", true);
		if (!answer.optBoolean("success")) return;
		JSONObject data = answer.getJSONObject("data");
		ForumSession.User user = new ForumSession.User();
		user.userId = data.getString("userId");
		user.userName = data.getString("userName");
		user.avatarUrl = data.optString("avatarUrl", null);
		getSession(moduleId).user = user;
	}

	/**
	 * Returns whether the server signed the held user out; failures are logged, not thrown.
	 */
	public boolean signOut(long moduleId) {
		try {
			// The && skips the request when no credentials are held and returns false.
			return hasCredentials() && request(moduleId, "signout", true).optBoolean("success");
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			return false;
		}
	}

	public ServiceResult<ForumStatistics> getStatistics(long moduleId) throws IOException, JSONException {
		JSONObject answer = request(moduleId, "statistics", false);
		ServiceResult<ForumStatistics> result = new ServiceResult<ForumStatistics>();
		result.success = answer.optBoolean("success");
		// Unlike loadConfig, a refusal is still returned with its message, and data is read
		// whenever it is present, whatever the success flag says.
		result.message = answer.optString("message", null);
		JSONObject data = answer.optJSONObject("data");
		if (data != null) {
			result.data = new ForumStatistics();
			result.data.totalThreads = count(data, "totalThreads");
			result.data.totalPosts = count(data, "totalPosts");
			result.data.totalMembers = count(data, "totalMembers");
			result.data.activeMembers = count(data, "activeMembers");
			result.data.totalOnline = count(data, "totalOnline");
			result.data.guestOnline = count(data, "guestOnline");
		}
		return result;
	}

	/**
	 * Absent counts stay null: for data {"totalPosts": 1234}, totalPosts becomes 1234 and the
	 * other five stay null.
	 */
	private static Long count(JSONObject data, String name) throws JSONException {
		return data.has(name) ? Long.valueOf(data.getLong(name)) : null;
	}

	private JSONObject request(long moduleId, String path, boolean withCredentials) throws IOException, JSONException {
		// The base URL ends in a slash, so the path is appended as its last segment.
		HttpURLConnection connection = (HttpURLConnection) new URL(metadata.getForumModule(moduleId).Url + path).openConnection();
		try {
			if (withCredentials) {
				connection.setDoOutput(true);
				// Callers check hasCredentials first, because encoding a null field here would
				// throw.
				String form = "userName=" + URLEncoder.encode(userName, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(form.getBytes("UTF-8"));
				}
			}
			// For status 400 or above the error stream is read, so the JSON of a refusal, such as
			// its message, still reaches the caller.
			try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
				return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			}
		} finally {
			// Disconnects in finally, so the connection is released on parse or IO failures too.
			connection.disconnect();
		}
	}
}
