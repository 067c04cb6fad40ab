package com.welvaren.facebook;

/**
 * Result of a game-request invite.
 */
public interface FBInviteFriendsCallback {
	/**
	 * Called with the outcome of inviteFBfriends.
	 */
	void onSuccess();

	void onFail();
}
