package com.welvaren.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.welvaren.facebook.FBGetFriendsListCallback;
import com.welvaren.facebook.FBInviteFriendsCallback;
import com.welvaren.facebook.FBLeaderBoardsFriendsCallback;
import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.WelvarenAdManager;
import com.welvaren.sdk.WelvarenMedia;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.AccountRecord;
import com.welvaren.sdk.base.database.BindDao;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.database.UserSession;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.push.PushManager;
import com.welvaren.sdk.base.push.region.Region;
import com.welvaren.sdk.base.social.FBGetFriendsList;
import com.welvaren.sdk.base.social.FBInviteFriends;
import com.welvaren.sdk.base.social.FBLeaderBoardsFriends;
import com.welvaren.sdk.base.social.GoogleGameService;
import com.welvaren.sdk.base.social.ImagePicker;
import com.welvaren.sdk.pay.googlewallet.GoogleWalletManager;

import java.util.ArrayList;

/**
 * The SDK's entry point for the game: each call hands on to the SDK part that does the work. The client id and
 * key given at init are read by the SDK's requests.
 */
public class Welvaren {

	/**
	 * Static and set by init, so the SDK's requests see "" until init has run.
	 */
	public static String clientId = "";
	public static String clientKey = "";

	private static Welvaren instance;
	/**
	 * Set by initFCM or init. setServerId passes it to DeviceInfo, so it must be set first.
	 */
	private static Context appContext;
	/** The image picker, which hears the results of the pick, camera and crop screens it starts. */
	private final ImagePicker imagePicker = ImagePicker.getInstance();

	/** The caller of the last Play Games connect or check, which hears the service's answers. */
	private SsjjHaiWaiListener googleListener;
	/**
	 * Set on the first connect and never cleared, so checks after a disconnect still ask the
	 * service.
	 */
	private boolean googleConnectStarted;
	/**
	 * A single listener handed to the service that forwards to whoever called last. A later
	 * connect or check redirects the answers of an earlier one.
	 */
	private final SsjjHaiWaiListener googleAnswer = new SsjjHaiWaiListener() {
		@Override
		public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
			if (googleListener != null) {
				googleListener.onCallback(code, msg, data);
			}
		}
	};

	/**
	 * Created lazily without synchronization.
	 */
	public static Welvaren getInstance() {
		if (instance == null) {
			instance = new Welvaren();
		}
		return instance;
	}

	/**
	 * Called by the application before any activity: keeps the context. Firebase itself is not part of this
	 * build; push registers in init, which has the activity that PushManager needs.
	 */
	public static void initFCM(Context context) {
		// Falls back to the given context when it has no application context.
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Sets the client id, key and region everywhere the SDK reads them (the region is also DeviceInfo's
	 * apiVersion), before any of its stores opens, then starts attribution, ads, push and Play billing (which
	 * finishes purchases left unconsumed).
	 */
	public static void init(Activity activity, String clientId, String clientKey, String googlePublicKey, String region) {
		Welvaren.clientId = clientId;
		Welvaren.clientKey = clientKey;
		WelvarenSDK.mClientId = clientId;
		WelvarenSDK.mRegion = region;
		appContext = activity.getApplicationContext();
		StringResolver.init(activity);
		// DeviceInfo is one shared instance; pay and setServerId later read the fields set here.
		DeviceInfo deviceInfo = DeviceInfo.getInstance(activity);
		deviceInfo.clientId = clientId;
		// pay routes on this value: only "5", "6" and "8" have a pay manager.
		deviceInfo.apiVersion = region;
		WelvarenMedia.getInstance().initMedia(activity);
		WelvarenAdManager.getInstance().init(activity);
		// An unknown region falls back to "en". Region must be set before push, which reads
		// Region.singleton().mainDomain.
		Region.init(Region.getRegion(region) == null ? "en" : Region.getRegion(region));
		PushManager.getInstance().initPush(activity, region, Region.singleton().mainDomain);
		GoogleWalletManager.getInstance().initWithPublicKey(activity, googlePublicKey);
	}

	public void activityOpenLog(Activity activity) {
		EventTracker.track(activity, "open", "activity_open", activity.getClass().getName());
	}

	public void activityBeforeLoginLog(Activity activity) {
		EventTracker.track(activity, "before_login", "activity_before_login", activity.getClass().getName());
	}

	public void setFBCallbackManager(CallbackManager callbackManager) {
		WelvarenSDK.mCallbackManager = callbackManager;
	}

	public void authorize(Activity activity, WelvarenDialogListener listener) {
		LoginManager.getInstance().startLogin(activity, listener);
	}

	public void switchUser(Activity activity, WelvarenDialogListener listener) {
		LoginManager.getInstance().startSwitchAccount(activity, listener);
	}

	public boolean isLogin() {
		return LoginManager.getInstance().hasCurrentUser();
	}

	/**
	 * The platform's exit dialog: confirming logs out and the listener hears onLogout; cancelling only closes it.
	 */
	public void authLogout(final Activity activity, final WelvarenLogoutListener listener) {
		// Cancelling passes no handler, so the dialog just closes and the listener hears nothing.
		new AlertDialog.Builder(activity).setMessage(StringResolver.resolve("确定退出吗？"))
				.setPositiveButton(StringResolver.resolve("退出"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LoginManager.getInstance().logout(activity, listener);
					}
				}).setNegativeButton(StringResolver.resolve("取消"), null).show();
	}

	/** Binds the logged-in guest to a real account: 0 with username, timestamp, suid and suidSignStr, else 1. */
	public void bindTmpAccount(Activity activity, final SsjjHaiWaiListener listener) {
		// Every failure, cancel included, reports code 1 with null data. Success passes the four
		// values, each null where the Bundle lacks it.
		LoginManager.getInstance().startBindTempUser(activity, new WelvarenDialogListener() {
			@Override
			public void onComplete(Bundle values) {
				SsjjHaiWaiParams data = new SsjjHaiWaiParams();
				data.add("username", values.getString("username"));
				data.add("timestamp", values.getString("timestamp"));
				data.add("suid", values.getString("suid"));
				data.add("suidSignStr", values.getString("suidSignStr"));
				listener.onCallback(0, "bind success", data);
			}

			@Override
			public void onError(DialogError e) {
				listener.onCallback(1, e.getMessage(), null);
			}

			@Override
			public void onCancel() {
				listener.onCallback(1, "cancel", null);
			}

			@Override
			public void onWelvarenException(WelvarenException e) {
				listener.onCallback(1, e.getMessage(), null);
			}
		});
	}

	/** The game server of the current session, sent with the SDK's requests. */
	public void setServerId(String serverId) {
		// Before init or initFCM, appContext is null here.
		DeviceInfo.getInstance(appContext).serverId = serverId;
	}

	/** Pays on the pay manager of the region (DeviceInfo.apiVersion); a region without one fails the purchase. */
	public void pay(Activity activity, WelvarenTradeInfo info, SsjjPurchaseCallBackListener listener,
			DialogInterface.OnDismissListener dismissListener) {
		String apiVersion = DeviceInfo.getInstance(activity).apiVersion;
		if ("5".equals(apiVersion)) {
			com.welvaren.sdk.pay.version5.PayManager.getInstance().pay(activity, info, listener, dismissListener);
		} else if ("6".equals(apiVersion)) {
			com.welvaren.sdk.pay.version6.PayManager.getInstance().pay(activity, info, listener, dismissListener);
		} else if ("8".equals(apiVersion)) {
			com.welvaren.sdk.pay.version8.PayManager.getInstance().pay(activity, info, listener, dismissListener);
		} else if (listener != null) {
			listener.onPurchaseFailure();
		}
	}

	/**
	 * Remembers the server the current user entered (the record that the login result's serverLastLogin reads:
	 * BindDao.find(db, suid, client id)).
	 */
	public void loginServerLog(Activity activity, String serverId) {
		UserSession user = LoginManager.getInstance().getCurrentUser();
		// The server event is tracked even for an invalid user; only the bind record needs a valid
		// one. user must not be null.
		EventTracker.track(activity, "server", "login_server", serverId);
		if (!user.isValid()) {
			return;
		}
		// Opens the store before getDatabase is read below.
		BindDao.init(activity);
		AccountRecord record = new AccountRecord();
		// sapp and suid both take the user's suid, and suin takes the client id: the pair that
		// BindDao.find looks up.
		record.sapp = user.suid;
		record.suin = WelvarenSDK.mClientId;
		record.sid = serverId;
		record.suid = user.suid;
		BindDao.save(BindDao.getDatabase(), record);
	}

	public void createRoleLog(Activity activity, String roleName) {
		WelvarenMedia.getInstance().event(activity, WelvarenMedia.CREATE_ROLE_EVENT, roleName);
	}

	public void roleLevelLog(Activity activity, int level) {
		WelvarenMedia.getInstance().event(activity, WelvarenMedia.ROLE_LEVEL_EVENT, String.valueOf(level));
	}

	public void eventLog(Activity activity, String eventName) {
		// Events logged this way carry an empty value.
		WelvarenMedia.getInstance().event(activity, eventName, "");
	}

	/** The float plugin may show while a user is logged in: then the listener hears onSuccess. */
	public void setPluginListener(WelvarenPluginListener listener) {
		// The listener is not kept: when no one is logged in it hears nothing, even after a later
		// login.
		if (isLogin() && listener != null) {
			listener.onSuccess();
		}
	}

	public void uploadImage(String path, SsjjHaiWaiListener listener) {
		ImagePicker.getInstance().uploadImage(path, listener);
	}

	public void getImage(Activity activity, String imageId, SsjjHaiWaiListener listener) {
		ImagePicker.getInstance().getImage(activity, imageId, listener);
	}

	public void inviteFBfriends(Activity activity, ArrayList<String> ids, String message, CallbackManager callbackManager,
			FBInviteFriendsCallback callback) {
		// init must come first; inviteFriends works on the state it sets.
		FBInviteFriends.getInstance().init(activity, ids, message, callbackManager, callback);
		FBInviteFriends.getInstance().inviteFriends();
	}

	/** Prefs "language" key "language" ("1" zh_cn, "5" th, "6" en): read by the texts and the requests' cookie. */
	public void selectLanguage(Activity activity, String language) {
		// commit writes synchronously, so the choice is stored before the next request reads it.
		activity.getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("language", language).commit();
	}

	/** Opens the game's store page to rate it: 0 when a store or browser opened it, 1 when none could. */
	public void storePraiseGuide(Activity activity, SsjjHaiWaiListener listener) {
		String pkg = activity.getPackageName();
		EventTracker.track(activity, "praise", "store_praise_guide", pkg);
		try {
			// The market: scheme is tried first; with no store app it throws
			// ActivityNotFoundException, and the web page is tried next.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
		} catch (ActivityNotFoundException e) {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
			} catch (ActivityNotFoundException e2) {
				if (listener != null) {
					listener.onCallback(1, "no store", null);
				}
				// Returns here so that a failure never also reports success.
				return;
			}
		}
		// Code 0 means an activity was started, not that the user rated the game.
		if (listener != null) {
			listener.onCallback(0, "", new SsjjHaiWaiParams());
		}
	}

	public boolean isRewardedVideoAvailable() {
		return WelvarenAdManager.getInstance().isRewardedVideoAvailable();
	}

	public void showRewardedVideo(String placementName, SsjjHaiWaiListener listener) {
		WelvarenAdManager.getInstance().showRewardedVideo(placementName, listener);
	}

	public void getFBfriendsList(Activity activity, CallbackManager callbackManager, FBGetFriendsListCallback callback) {
		// setActivity must come first; getFriendsList uses the activity, manager and callback it
		// stores.
		FBGetFriendsList.getInstance().setActivity(activity, callbackManager, callback);
		FBGetFriendsList.getInstance().getFriendsList();
	}

	public void getFBfriendsListWithAppInstall(Activity activity, CallbackManager callbackManager, FBLeaderBoardsFriendsCallback callback) {
		// Same order as above: setActivity before getFriendsList.
		FBLeaderBoardsFriends.getInstance().setActivity(activity, callbackManager, callback);
		FBLeaderBoardsFriends.getInstance().getFriendsList();
	}

	public void getFBUserInfo(Activity activity, String fbId, CallbackManager callbackManager, SsjjHaiWaiListener listener) {
		FBGetFriendsList.getInstance().getFBUserInfo(activity, fbId, callbackManager, listener);
	}

	/** Play Games: 0 connected, 1 not connected or failed, as later answers of the service also say. */
	public void connectGoogleService(Activity activity, SsjjHaiWaiListener listener) {
		// The listener is set before connecting, so the first answer already reaches it.
		googleListener = listener;
		googleConnectStarted = true;
		GoogleGameService.getInstance().connect(activity, googleAnswer);
	}

	/** Before any connect the answer is "not connected" at once. */
	public void checkGoogleServiceConnect(SsjjHaiWaiListener listener) {
		googleListener = listener;
		if (googleConnectStarted) {
			// The answer arrives later through googleAnswer to this listener; nothing is returned
			// here.
			GoogleGameService.getInstance().isConnect();
		} else if (listener != null) {
			listener.onCallback(1, "not connected", null);
		}
	}

	public void showGoogleLeaderboards(Activity activity) {
		GoogleGameService.getInstance().showLeaderboards(activity);
	}

	public void showGoogleAchievements(Activity activity) {
		GoogleGameService.getInstance().showAchievements(activity);
	}

	public void unlockGoogleAchievement(Activity activity, String achievementId) {
		GoogleGameService.getInstance().unLockAchievement(activity, achievementId);
	}

	public void submitGoogleLeaderboardScore(Activity activity, String leaderboardId, long score) {
		GoogleGameService.getInstance().submitLeaderboardScore(activity, leaderboardId, score);
	}

	public void disconnectGoogleService() {
		GoogleGameService.getInstance().disconnect();
	}

	public void onStart() {
		WelvarenMedia.getInstance().onStart();
	}

	public void onResume() {
		WelvarenMedia.getInstance().onResume();
		WelvarenAdManager.getInstance().onResume();
	}

	public void onPause() {
		WelvarenMedia.getInstance().onPause();
		WelvarenAdManager.getInstance().onPause();
	}

	public void onStop() {
		WelvarenMedia.getInstance().onStop();
	}

	public void onDestroy() {
		WelvarenMedia.getInstance().onDestroy();
		// Billing is disposed of here, so it needs init again before the next purchase.
		GoogleWalletManager.getInstance().dispose();
	}

	/** Hands an activity result to the part that asked for it. */
	public void doOnActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the Play Games resolve code goes to the service. The parts below see every result
		// and must ignore codes that are not their own.
		if (requestCode == GoogleGameService.REQUEST_CODE_RESOLVE_ERR) {
			GoogleGameService.getInstance().onActivityResult(requestCode, resultCode, data);
		}
		imagePicker.handleActivityResult(requestCode, resultCode, data);
		GoogleWalletManager.getInstance().onActivityResult(requestCode, resultCode, data);
		WelvarenSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
