package com.wellaren.data.forum;

/**
 * The forum's counts; a count the server did not send is null.
 */
public class ForumStatistics {
	public Long totalThreads;
	public Long totalPosts;
	public Long totalMembers;
	public Long activeMembers;
	public Long totalOnline;
	public Long guestOnline;
}
