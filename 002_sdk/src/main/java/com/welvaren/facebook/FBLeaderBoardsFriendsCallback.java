package com.welvaren.facebook;

import java.util.ArrayList;

/**
 * Result of a friends list request.
 */
public interface FBLeaderBoardsFriendsCallback {
	/**
	 * Used by getFBfriendsListWithAppInstall and shaped like FBGetFriendsListCallback.
	 */
	void ongetListSuccess(ArrayList<FBFriend> friends);

	void ongetListNull();

	void ongetListError();
}
