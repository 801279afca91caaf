/*
 * Holds one forum module's state. ForumDao.getSession creates it, and the DAO's config and sign-in
 * calls fill it. The checks read the config's string flags and count only "1" as yes, so a missing
 * config or flag means no.
 */
package com.wellaren.model.forum;

/**
 * One forum module's state: the forum's config once loaded and the signed-in user.
 */
public class ForumSession {
	public final long moduleId;
	public Config config;
	public User user;

	public ForumSession(long moduleId) {
		this.moduleId = moduleId;
	}

	/**
	 * Signed in means the DAO stored a user; a refused sign-in leaves it null.
	 */
	public boolean isSignedIn() {
		return user != null;
	}

	public boolean isGuestSearchAllowed() {
		return config != null && "1".equals(config.guestSearchAllowed);
	}

	public boolean supportsMessages() {
		return config != null && "1".equals(config.messagesSupported);
	}

	public boolean supportsConversations() {
		return config != null && "1".equals(config.conversationsSupported);
	}

	public boolean isPeopleHidden() {
		return config != null && "1".equals(config.peopleHidden);
	}

	/** The forum's flags, "1" for yes. */
	public static class Config {
		public String signUpAllowed;
		public String peopleAllowed;
		public String peopleHidden;
		public String guestSearchAllowed;
		public String messagesSupported;
		public String conversationsSupported;
	}

	public static class User {
		public String userId;
		public String userName;
		public String avatarUrl;
	}
}
