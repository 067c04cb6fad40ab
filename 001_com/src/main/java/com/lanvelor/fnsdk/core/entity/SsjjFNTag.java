/*
 * Shared string constants for function and api names, so the game and the adapters compare the
 * same text.
 */
package com.lanvelor.fnsdk.core.entity;

/**
 * Function and api names, as the adapters and the game know them: each value is the function's name.
 */
public class SsjjFNTag {
	/**
	 * FUNC_ names are asked of SsjjFNSDK.isSurportFunc; each one matches a channel adapter method
	 * of the same name.
	 */
	public static final String FUNC_switchUser = "switchUser";
	public static final String FUNC_logout = "logout";
	public static final String FUNC_showPlatformExitDialog = "showPlatformExitDialog";
	public static final String FUNC_hideFloatBar = "hideFloatBar";
	public static final String FUNC_showBBS = "showBBS";
	public static final String FUNC_showFloatBar = "showFloatBar";
	public static final String FUNC_showGameCenter = "showGameCenter";
	public static final String FUNC_showUserCenter = "showUserCenter";

	/**
	 * API_ names are asked of SsjjFNSpecial.isSurportApi; each one matches a fixed SsjjFNSpecial
	 * method, spelling included.
	 */
	public static final String API_qihooRegRealName = "qihooRegRealName";
	public static final String API_qihooQueryAntiAddiction = "qihooQueryAntiAddiction";
	public static final String API_ucShowVipPage = "ucShowVipPage";
	public static final String API_momoGetFriendList = "momoGetFriendList";
	public static final String API_momoGetUserInfo = "momoGetUserInfo";
	public static final String API_momoGetShareWithUiItent = "momoGetShareWithUiItent";
	public static final String API_momoShareToFeed = "momoShareToFeed";
	public static final String API_momoShareToFriend = "momoShareToFriend";
	public static final String API_momoShowUserCenterLogo = "momoShowUserCenterLogo";
	public static final String API_momoHideUserCenterLogo = "momoHideUserCenterLogo";
	public static final String API_momoShowUserCenter = "momoShowUserCenter";
	public static final String API_momoFeedback = "momoFeedback";
}
