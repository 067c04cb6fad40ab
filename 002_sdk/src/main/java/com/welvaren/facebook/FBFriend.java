package com.welvaren.facebook;

/**
 * A Facebook friend: the Graph id, name and picture, and, for friends who play, the platform account
 * that the server mapped the id to.
 */
public class FBFriend {
	public String id;
	public String fbName;
	public String imageURL;
	/**
	 * Fields have no defaults; any that is not set stays null.
	 */
	public String userId;
	public String userName;
}
