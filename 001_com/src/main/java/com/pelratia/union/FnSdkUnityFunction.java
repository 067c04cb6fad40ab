/*
 * Unity matches each value by name, so every value must keep its exact spelling, even where it
 * reads oddly, or the Unity side never receives the call.
 */
package com.pelratia.union;

/**
 * The Unity methods (on the callback GameObject) that the activity sends results to, and the version-check
 * messages; each value is its name.
 */
public class FnSdkUnityFunction {
	/**
	 * Init and login outcomes each have their own name, so the game can react separately to a
	 * failed init, a completed login, a user switch, a login error or a logout.
	 */
	public static final String FnSdkInitFailed = "FnSdkInitFailed";
	public static final String LoginComplete = "LoginComplete";
	public static final String LoginSwitchUser = "LoginSwitchUser";
	public static final String LoginError = "LoginError";
	public static final String LoginOutSuccess = "LoginOutSuccess";
	/**
	 * Payment success, and the report of which functions are supported.
	 */
	public static final String FnSdkPaySuccess = "FnSdkPaySuccess";
	public static final String FnSdkInitSupprotFunction = "FnSdkInitSupprotFunction";
	public static final String FnSdkVersionCheck = "FnSdkVersionCheck";
	/**
	 * The nine Msg_ values name version-check outcomes: no SD card, no new version, normal or
	 * forced update, network error, update exception, check failure, and cancelling either kind of
	 * update.
	 */
	public static final String Msg_NoSDCard = "Msg_NoSDCard";
	public static final String Msg_NoNewVersion = "Msg_NoNewVersion";
	public static final String Msg_NormalUpdate = "Msg_NormalUpdate";
	public static final String Msg_NetworkError = "Msg_NetworkError";
	public static final String Msg_ForceUpdate = "Msg_ForceUpdate";
	public static final String Msg_UpdateExpception = "Msg_UpdateExpception";
	public static final String Msg_CheckVersionFailure = "Msg_CheckVersionFailure";
	public static final String Msg_CancelNormalUpdate = "Msg_CancelNormalUpdate";
	public static final String Msg_CancelForceUpdate = "Msg_CancelForceUpdate";
	/**
	 * Results of SDK features: share URL, picture pick, IP info (success or failure), guest
	 * binding, Facebook friends with or without the app, invites and user info.
	 */
	public static final String GetShareUrlSuc = "GetShareUrlSuc";
	public static final String SelectPictureSuc = "SelectPictureSuc";
	public static final String GetIpInfoSuc = "GetIpInfoSuc";
	public static final String GetIpInfoFail = "GetIpInfoFail";
	public static final String BindTempAccountSuc = "BindTempAccountSuc";
	public static final String GetFBFriendWithAppUninstalledSuc = "GetFBFriendWithAppUninstalledSuc";
	public static final String GetFBFriendWithAppInstalledSuc = "GetFBFriendWithAppInstalledSuc";
	public static final String InviteFBFriendSuc = "InviteFBFriendSuc";
	public static final String GetFBUserInfoSuc = "GetFBUserInfoSuc";
	/**
	 * Rewarded video availability and show result, then whether the Google service is connected.
	 */
	public static final String IsRewardedVideoAvailable = "IsRewardedVideoAvailable";
	public static final String ShowRewardedVideoResult = "ShowRewardedVideoResult";
	public static final String GoogleSeriviceConnected = "GoogleSeriviceConnected";
	public static final String GoogleSeriviceNotConnected = "GoogleSeriviceNotConnected";
	/**
	 * The Handshank values come in pairs and groups: connect and disconnect, key up, down and
	 * press, cross-key up and down, and the left and right rockers.
	 */
	public static final String HandshankConnect = "HandshankConnect";
	public static final String HandshankDisconnect = "HandshankDisconnect";
	public static final String HandshankKeyEventUp = "HandshankKeyEventUp";
	public static final String HandshankKeyEventDown = "HandshankKeyEventDown";
	public static final String HandshankKeyEventPress = "HandshankKeyEventPress";
	public static final String HandshankCrossKeyEventUp = "HandshankCrossKeyEventUp";
	public static final String HandshankCrossKeyEventDown = "HandshankCrossKeyEventDown";
	public static final String HandshankLeftRockerEvent = "HandshankLeftRockerEvent";
	public static final String HandshankRightRockerEvent = "HandshankRightRockerEvent";
}
