package com.wellaren.context;

import android.app.Application;
import android.content.Intent;

import com.wellaren.data.CredentialStore;
import com.wellaren.data.ForumDao;

/**
 * The application: holds the metadata, the forum DAO and the credential store that the screens share.
 */
public class ApplicationContext extends Application {
	public MetadataHelper metadataHelper;
	public ForumDao forumDao;
	public CredentialStore credentialStore;

	@Override
	public void onCreate() {
		super.onCreate();
		metadataHelper = new MetadataHelper(this);
		forumDao = new ForumDao(metadataHelper.metadata);
		credentialStore = new CredentialStore(this);
	}

	/**
	 * Screens are started from this context, which is not an activity, so they need a new task.
	 */
	@Override
	public void startActivity(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		super.startActivity(intent);
	}
}
