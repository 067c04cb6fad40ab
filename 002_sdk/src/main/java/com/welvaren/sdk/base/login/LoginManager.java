/*
 * Runs the SDK's login dialog as one shared instance. Each entry point (startLogin,
 * startSwitchAccount, startBindGuest, startBindTempUser) first dismisses any old dialog and calls
 * resetState. It then stores the caller's listener and calls initSdk, which builds a new dialog
 * and view tree before any panel is shown. Panels are swapped inside pageContainer by
 * setCurrentPanel and goBack, which link each panel to the one before it and slide the views; the
 * animating flag blocks switches while a slide runs. Password, auto-login and token logins go out
 * as HttpUtils GET requests, and onLoginSuccess stores the session, builds the caller's result
 * Bundle and notifies the stats, pay and push code. The dialog, appContext, currentUser and
 * accountStore are static, so they are shared across calls and survive resetState.
 */
package com.welvaren.sdk.base.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.CryptoUtils;
import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.LoginEventReporter;
import com.welvaren.sdk.LoginStatsReporter;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.TagRecorder;
import com.welvaren.sdk.base.database.AccountRecord;
import com.welvaren.sdk.base.database.BindDao;
import com.welvaren.sdk.base.database.CacheStore;
import com.welvaren.sdk.base.data.DataStore;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.database.UserSession;
import com.welvaren.sdk.base.push.PushManager;
import com.welvaren.sdk.base.ui.DensityUtil;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.util.NetworkChecker;
import com.welvaren.sdk.base.util.StringUtils;
import com.welvaren.sdk.base.util.ToastUtils;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.HttpCache;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginManager {
	/**
	 * Both start at 0; signInThirdParty sets 5 or 6 just before it starts the matching third-party
	 * sign-in.
	 */
	public static int googleRequestCode = 0;
	public static int facebookRequestCode = 0;
	
	private static String configVersionKey = "config_version";
	static String globalConfigKey = "config_global";
	static String mailInfoConfigKey = "config_mailinfo";
	/**
	 * Each show*Panel method updates this to its page constant, and showAccountBindPanel stores
	 * its source number here instead; LoginWelvarenDialogListenerImpl reads it to pick which event
	 * to track.
	 */
	public static int currentPage = 0;
	final static String TAG = LoginManager.class.getSimpleName();
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static LoginManager instance = null;

	/**
	 * Set to null by dismissDialog and recreated by initSdk; while it is non-null, startLogin uses
	 * it with lastLoginTime to reject repeated calls.
	 */
	static Dialog dialog = null;
	static Context appContext = null;
	public static DeviceInfo sdkConfig = null;
	static UserSession currentUser = null;
	static AccountStore accountStore = null;
	/**
	 * Cache filled by getAccountList; it is reloaded from accountStore on the next call after
	 * accountListLoaded is cleared.
	 */
	static ArrayList accountList = null;
	/**
	 * Copied into the password panel's input field every time showPasswordPanel runs.
	 */
	public static String prefillUsername = "";
	/**
	 * Keys in the private "user_stat" preferences: sdcardPermissionKey records whether the storage
	 * permission was granted at the last check, loginCountKey counts startLoginFlow calls and
	 * loginEverKey turns true after the first successful login.
	 */
	protected static String sdcardPermissionKey = "sdcard_permission";
	static String invalidTokenKey = "invalid_token";
	private static String userStatPrefsName = "user_stat";
	protected static String loginCountKey = "login_count";
	protected static String loginEverKey = "login_ever";

	String loginFailedMessage;
	/**
	 * Set to 1 by startLoginFlow, 2 by startSwitchAccount and 3 by the two bind entry points; it
	 * stays 0 until one of them runs.
	 */
	int loginMode = 0;
	/**
	 * View tree built by buildLayout: rootLayout holds a centered frame that holds centerFrame,
	 * and centerFrame stacks pageContainer (the panels) under overlayFrame (loading and splash).
	 */
	FrameLayout centerFrame = null;
	private ViewGroup rootLayout = null;
	private FrameLayout overlayFrame = null;
	FrameLayout pageContainer = null;

	/**
	 * Head of the back chain: each panel holds its predecessor, and goBack walks that chain.
	 */
	private LoginPanel currentPanel = null;
	/**
	 * Panels are built on first use and reused until resetState sets them back to null.
	 */
	LoginFormPanel loginPanel = null;
	private LoginFormPanel registerPanel = null;
	private PasswordFormPanel passwordPanel = null;
	private PasswordFormPanel emailSentPanel = null;
	private AccountBindPanel accountBindPanel = null;
	private SwitchAccountPanel switchPanel = null;
	private AutoLoginPanel autoLoginPanel = null;
	private LoginFormPanel registerTipPanel = null;
	private LoginFormPanel tempBindPanel = null;
	private SdcardPermissionPanel permissionPanel = null;
	LoadingPanel loadingPanel = null;
	private SplashPanel splashPanel = null;
	/**
	 * The caller's listener, set by each entry point after resetState; it receives the result
	 * Bundle from onLoginSuccess.
	 */
	volatile WelvarenDialogListener dialogListener = null;
	/**
	 * Set by onLoginSuccess to a LoginCompleteTask that holds the result Bundle.
	 */
	volatile PendingCallback pendingCallback = null;
	int listSize = 9;
	/**
	 * Stamped by startLoginFlow; startLogin compares the current time against it.
	 */
	private long lastLoginTime = 0L;

	/**
	 * White rounded drawable built once by ensureTopLine; it is used as the centerFrame background
	 * while the top line is hidden.
	 */
	private GradientDrawable topLineBackground;
	private TopLineView topLine = null;
	/**
	 * Set by lockPageSwitching and cleared when the auto-login panel is shown.
	 */
	boolean pageLocked = false;
	private boolean showCloseButton = false;
	/**
	 * True while switchViewAnimated is sliding two views; setCurrentPanel ignores calls and goBack
	 * returns early while it is set.
	 */
	boolean animating = false;
	long lastTimestamp = 0L;
	/**
	 * Each listener is created once and holds this manager; every panel that needs one gets the
	 * same instance.
	 */
	private DialogInterface.OnKeyListener keyListener = new KeyDismissListener(
			this);
	private View.OnClickListener clickListener = new ClickListener(this);
	private PanelListener panelListener = new PanelListenerImpl(this);
	private PermissionListener permissionListener = new PermissionListenerImpl(
			this);
	TempUserManager tempUserManager = null;
	private PasswordPanelListener passwordListener = new PasswordPanelListenerAdapter(
			this);
	boolean accountListLoaded = false;
	private AutoLoginListener autoLoginListener = new AutoLoginListenerImpl(this);
	private AccountBindListener bindListener = new AccountBindListenerImpl(this);
	/**
	 * Set by autoLogin and cleared by requestLogin; onLoginSuccess reads it to choose between
	 * showing the bind panel and completing the login.
	 */
	private boolean isAutoLogin = false;


	/**
	 * Private, so an instance can only be obtained through getInstance.
	 */
	private LoginManager() {
	}

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/**
	 * Empties pageContainer first so the panel views have no parent, because a view that already
	 * has a parent cannot be added to another container; afterwards showDialog does nothing until
	 * initSdk creates a new dialog.
	 */
	final void dismissDialog() {
		clearContainer();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}

	/**
	 * Does nothing when no dialog has been created since the last dismissDialog.
	 */
	final void showDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * Clears only instance view and panel references, so the static session, store and context
	 * stay as they are; passwordPanel, emailSentPanel and permissionPanel are not touched here.
	 */
	final void resetState() {
		if (pageContainer != null) {
			pageContainer.removeAllViews();
		}
		centerFrame = null;
		rootLayout = null;
		overlayFrame = null;
		pageContainer = null;
		currentPanel = null;
		loginPanel = null;
		registerPanel = null;
		accountBindPanel = null;
		switchPanel = null;
		autoLoginPanel = null;
		registerTipPanel = null;
		tempBindPanel = null;
		loadingPanel = null;
		splashPanel = null;
		topLine = null;
		dialogListener = null;
		lastTimestamp = 0L;
		// A slide cut short by closing the dialog never ends, so its flag is cleared here.
		animating = false;
		accountList = null;
		accountListLoaded = false;
	}

	/**
	 * Writes synchronously with commit, so the flag is on disk before onLoginSuccess continues.
	 */
	private void saveLoginEver(Context context, boolean hasLoggedIn) {
		SharedPreferences prefs = context.getSharedPreferences(
				userStatPrefsName, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(loginEverKey, hasLoggedIn).commit();
	}

	/**
	 * Returns false until saveLoginEver(true) has run once on this install.
	 */
	private boolean isLoginEver(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				userStatPrefsName, Context.MODE_PRIVATE);
		return prefs.getBoolean(loginEverKey, false);
	}

	private void saveLoginCount(Context context, int count) {
		SharedPreferences prefs = context.getSharedPreferences(
				userStatPrefsName, Context.MODE_PRIVATE);
		prefs.edit().putInt(loginCountKey, count).commit();
	}

	/**
	 * Returns 0 when the key has never been written.
	 */
	private int getLoginCount(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				userStatPrefsName, Context.MODE_PRIVATE);
		return prefs.getInt(loginCountKey, 0);
	}

	/**
	 * Loads the stored accounts once; removeAccountFromStore and clearCurrentUser clear the flag
	 * so the next call reloads. accountStore must already be set by initSdk.
	 */
	final ArrayList getAccountList() {
		if (!accountListLoaded) {
			accountList = accountStore.loadAccounts();
			accountListLoaded = true;
		}
		return accountList;
	}

	/**
	 * The tip panel is built with its close button hidden, and the same instance is reused while
	 * the state lasts.
	 */
	final void showRegisterTipPanel() {
		currentPage = LoginFormPanel.PAGE_REGISTER_TIP;
		if (registerTipPanel == null) {
			registerTipPanel = new LoginFormPanel(appContext);
			registerTipPanel.setClickListener(clickListener);
			registerTipPanel.setListener(panelListener);
			registerTipPanel.setPage(LoginFormPanel.PAGE_REGISTER_TIP);
			registerTipPanel.closeButton.setVisibility(View.GONE);
		}
		setCurrentPanel(registerTipPanel);
	}

	/**
	 * Always animated; only goBack can switch without animation.
	 */
	private void switchView(View originView, View destView, boolean backFlag) {
		switchViewAnimated(originView, destView, backFlag, true);
	}

	/**
	 * 切换界面，两者都不为null时做平移动画，animate为false时不播放动画
	 */
	private void switchViewAnimated(View originView, View destView,
			boolean backFlag, boolean animate) {
		// With a single view there is nothing to slide: that view is added if it is missing and
		// made visible, and the other children of the container are left as they are.
		if (destView == null && originView == null) {
			return;
		} else if (destView != null && originView == null) {
			if (!isViewAttached(destView) && pageContainer != null)
				pageContainer.addView(destView);
			destView.setVisibility(View.VISIBLE);
			return;
		} else if(destView == null && originView != null){
			if(!isViewAttached(originView) && pageContainer != null) {
				pageContainer.addView(originView);
			}
			originView.setVisibility(View.VISIBLE);
			return;
		}
		// Both views exist from here on, so the flag is raised before any animation starts.
		animating = true;
		int fromXType = Animation.RELATIVE_TO_SELF;
		int toXType = Animation.RELATIVE_TO_SELF;
		int fromYType = Animation.RELATIVE_TO_SELF;
		int toYType = Animation.RELATIVE_TO_SELF;
		// Values are fractions of each view's own width. Going forward, the old view moves from 0
		// to -1 (out to the left) and the new view from 1 to 0; backFlag mirrors this. For
		// example, on a 300 px panel going forward, the old view ends at x = -300 and the new one
		// starts at x = 300, and both move over 250 ms.
		int[] coords = { 0, -1, 1, 0 };
		if (backFlag) {
			coords = new int[] { 0, 1, -1, 0 };
		}
		TranslateAnimation anim1 = new TranslateAnimation(fromXType, coords[0],
				toXType, coords[1], fromYType, 0.0F, toYType, 0.0F);
		TranslateAnimation anim2 = new TranslateAnimation(fromXType, coords[2],
				toXType, coords[3], fromYType, 0.0F, toYType, 0.0F);
		anim1.setDuration(250L);
		anim1.setRepeatCount(0);
		anim1.setInterpolator(new LinearInterpolator());
		anim2.setDuration(250L);
		anim2.setRepeatCount(0);
		anim2.setInterpolator(new LinearInterpolator());
		// Only the outgoing animation gets the end listener, and that listener is given both
		// views.
		anim1.setAnimationListener(new AnimationEndListener(this, originView,
				destView));
		// Each view is added once, found by the identity scan in isViewAttached, so a panel
		// already in the container is not added twice.
		if (!isViewAttached(originView)) {
			pageContainer.addView(originView);
		}
		if (!isViewAttached(destView)) {
			pageContainer.addView(destView);
		}
		originView.clearAnimation();
		destView.clearAnimation();
		// Without animation no end callback will fire, so the flag is cleared here and the old
		// view is hidden right away on the next step; with animation the old view stays visible so
		// it can slide out.
		if (animate) {
			originView.startAnimation(anim1);
			destView.startAnimation(anim2);
		} else {
			animating = false;
		}
		originView.setVisibility(animate ? View.VISIBLE : View.GONE);
		destView.setVisibility(View.VISIBLE);
	}

	/**
	 * Compares only direct children of pageContainer, by reference; returns false when there is no
	 * container.
	 */
	private boolean isViewAttached(View view) {
		boolean isAttached = false;
		if (pageContainer != null) {
			for (int i = 0; i < pageContainer.getChildCount(); i++) {
				if (view == pageContainer.getChildAt(i)) {
					isAttached = true;
					break;
				}
			}
		}
		return isAttached;
	}

	/**
	 * Uses the field's window token, so the field must be attached to a window; appContext must be
	 * set.
	 */
	void hideKeyboard(EditText edittext) {
		InputMethodManager imm = (InputMethodManager) appContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
	}

	/**
	 * When the network is up, the session is first removed from the account slots by
	 * removeAccountFromStore; when it is down, the stored account is kept. With showMessage set,
	 * it shows a toast and then either starts ReLoginHelper (canForceLogin) or returns to the
	 * login panel. Otherwise it reopens a hidden dialog on the login panel, or, if the dialog is
	 * showing, shows a toast and resets the login panel. The input is cleared in every case.
	 */
	void handleLoginResult(UserSession session, boolean showMessage,
			boolean canForceLogin, String errorMessage) {
		Log.i("sdk log", "msg:" + errorMessage);
		if (NetworkChecker.isConnected(appContext))
			removeAccountFromStore(session);
		if (showMessage) {
			ToastUtils.show(appContext, errorMessage);
			if (canForceLogin) {
				ReLoginHelper.getInstance().start(appContext,
						dialogListener);
			} else {
				showLoginPanel();
			}
		} else if (dialog != null) {
			if (!dialog.isShowing()) {
				Log.i("sdk log", "isShowing:false");
				showDialog();
				showLoginPanel();
			} else {
				ToastUtils.show(appContext, errorMessage);
				Log.i("sdk log", "isShowing:true");
				if (loginPanel != null) {
					loginPanel.setPage(LoginFormPanel.PAGE_LOGIN);
					loginPanel.show();
					loginPanel.setBackEnabled(true);
				} else {
					showDialog();
					showLoginPanel();
				}

			}
		}
		if (loginPanel != null) {
			loginPanel.form.inputField.setText("");
			loginPanel.clearInput();
		}
	}

	/**
	 * The title and negative-button label come from the caller, and setCancelable(false) means the
	 * back key cannot close the dialog, so the user must choose a button.
	 */
	private void showWrongPasswordDialog(String checkTitle,
			String checkContent) {
		AlertDialog.Builder alert = new AlertDialog.Builder(appContext);
		String message = StringResolver.resolve("帳號或密碼輸入錯誤");

		alert.setTitle(checkTitle);
		alert.setMessage(message);
		alert.setPositiveButton(StringResolver.resolve("找回密碼"),
				new WrongPasswordPositiveListener(this));

		alert.setNegativeButton(checkContent,
				new WrongPasswordNegativeListener(this));
		alert.setCancelable(false);
		alert.show();
	}

	/**
	 * Code 2003 asks whether to log in with the bound Facebook account and 2004 with the bound
	 * Google account; any other code shows only the server message as a toast.
	 */
	void showBindConflictDialog(int errorCode, String message) {
		String content;
		if (errorCode == 2003) {
			content = StringResolver.resolve("您已经绑定facebook账号,是否使用facebook账号登录？");
		} else if (errorCode == 2004) {
			content = StringResolver.resolve("您已经绑定google账号,是否使用google账号登录？");
		} else {
			ToastUtils.show(appContext, message);
			return;
		}
	  
		AlertDialog.Builder alert = new AlertDialog.Builder(appContext);
		alert.setTitle(StringResolver.resolve("帮助")).setMessage(content);
		alert.setPositiveButton(StringResolver.resolve("是"), new BindConflictPositiveListener(this, errorCode));
		alert.setNegativeButton(StringResolver.resolve("否"),
				new BindConflictNegativeListener(this)).show();
	}

	/**
	 * 发送登录请求，login是默认调用，其他情况需要指定是注册还是绑定
	 */
	void requestLogin(LoginRequest request) {
		// Cleared so that a success from this request completes the login in onLoginSuccess
		// instead of opening the bind panel.
		isAutoLogin = false;
		RequestParams params = new RequestParams();
		sdkConfig.fillRequestParams(params);
		params.addQueryStringParameter("redirect_uri", ServerConfig.redirectUri);
		String endpoint = "";
		String action;
		// Types 4 and 8 go to the register endpoint (8 also sends tmp_user_name); type 7 logs in
		// with the game_user, need_bind and game_bind_suid extras; any other type is a plain
		// login. Appending "" turns a null field into the text "null".
		if (request.type == 4) {
			action = "reg";
			endpoint = "user/entry/register";
		} else if (request.type == 7) {
			action = "login";
			endpoint = "user/entry/login";
			params.addQueryStringParameter("game_user", request.tempUserName + "");
			params.addQueryStringParameter("need_bind", request.needBind +"");
			params.addQueryStringParameter("game_bind_suid", request.gameBindSuid+"");
		} else if (request.type == 8) {
			action = "reg";
			endpoint = "user/entry/register";
			params.addQueryStringParameter("tmp_user_name", request.tempUserName + "");
		} else {
			action = "login";
			endpoint = "user/entry/login";
		}
		params.addQueryStringParameter("_a", action);
		params.addQueryStringParameter("user_name", request.username);
		params.addQueryStringParameter("user_pwd", request.password);
		if (request.captchaId != null) {
			params.addQueryStringParameter("captchaId", request.captchaId);
		}
		if(request.captcha != null){
			params.addQueryStringParameter("captcha", request.captcha);
		}
		// The Cookie header carries the saved language choice; it is an empty string when no
		// language is stored.
		params.addHeader("Cookie", getLanguageParam(appContext));
		String endpointUrl = ServerConfig.baseUrl + endpoint;
		// The callback gets a new LoginRequest that wraps this manager and the original request.
		LoginRequest loginRequest = new LoginRequest(this, request);
		HttpUtils httpClient = new HttpUtils();
		// initSdk has already turned off the HTTP cache for GET and POST; this sets the expiry for
		// this one client to 100 ms.
		httpClient.configCurrentHttpCacheExpiry(100L);
		httpClient.send(HttpMethod.GET, endpointUrl, params,
				new LoginResponseCallback(this, loginRequest));
	}

	private void setCurrentPanel(LoginPanel panel) {
		// A request made during a slide is dropped entirely: no switch happens and no predecessor
		// is recorded.
		if (animating)
			return;
		// Restores the white card background in case clearBackground removed it for the auto-login
		// panel.
		ensureTopLine();
		LoginPanel currentPanel = this.currentPanel;
		View currentView = currentPanel == null ? null : currentPanel.getView();
		View nextView = panel == null ? null : panel.getView();
		switchView(currentView, nextView, false);
		if (panel != null) {
			// Links the new panel back to the old one so that goBack can return to it.
			panel.setPreviousPanel(currentPanel);
		}
		this.currentPanel = panel;
	}

	/**
	 * When only fallbackResult is given, as in the Facebook dialog path, the session is read from
	 * its values.
	 */
	@TargetApi(11)
	boolean onLoginSuccess(int loginType, JSONObject oauthTokenResponse,
			Bundle fallbackResult) {

		// Returns false only when both inputs are null; every other path ends by returning true.
		boolean success = false;
		if (oauthTokenResponse == null && fallbackResult == null)
			return success;
		if (oauthTokenResponse != null || fallbackResult != null) {
			// The Bundle is turned into a JSONObject by copying every key, so UserSession.fromJson
			// reads both inputs the same way.
			if (oauthTokenResponse == null) {
				HashMap<String, Object> values = new HashMap<String, Object>();
				for (String key : fallbackResult.keySet())
					values.put(key, fallbackResult.get(key));
				oauthTokenResponse = new JSONObject(values);
			}
			UserSession user = UserSession.fromJson(oauthTokenResponse);
			// Type 2 puts the user in the primary slot and clears the secondary one; every other
			// type does the reverse. Both add a record, and startAutoLogin checks the primary slot
			// first.
			if (loginType == 2) {
				accountStore.setSlot(null, AccountStore.SLOT_SECONDARY);
				accountStore.setSlot(user, AccountStore.SLOT_PRIMARY);
				accountStore.addRecord(user);
			} else {
				accountStore.setSlot(null, AccountStore.SLOT_PRIMARY);
				accountStore.setSlot(user, AccountStore.SLOT_SECONDARY);
				accountStore.addRecord(user);
				Log.i("sdk log", "saveLoginEver");
			}
			currentUser = user;
			// Only types 7 and 8 also save the username through LastAccountSaver.
			if (loginType == 7 || loginType == 8)
				new LastAccountSaver(appContext).save(user.username);

			// Only the exact string "0" counts as a returning user; any other value, null
			// included, is reported as a new user.
			if ("0".equals(user.isNewUser)) {
				LoginStatsReporter.getInstance().onReturningUser(appContext);
				LoginEventReporter.getInstance().onReturningUser(appContext);
			} else {
				LoginStatsReporter.getInstance().onNewUser(appContext);
				LoginEventReporter.getInstance().onNewUser(appContext);
			}

			// The Bundle carries the session fields plus "common", the encoded auth parameters
			// built from the same session and device info.
			Bundle result = buildLoginBundle(user);
			result.putString("common", buildAuthParams(
					currentUser, sdkConfig));
			pendingCallback = new LoginCompleteTask(this,
					result);
			// apiVersion "8" always completes at once. Otherwise, a user who has logged in before
			// and came through autoLogin gets the bind panel (mode 2 for a temporary account, 1
			// otherwise) and the dialog stays open; every other case completes and closes the
			// dialog.
			if ("8"
					.equals(DeviceInfo.getInstance(appContext).apiVersion)) {
				if (dialogListener != null && result != null) {
					dialogListener.onComplete(result);
				}
				dismissDialog();
			} else if (isLoginEver(appContext)) {
				
				if(isAutoLogin){
				
					if (user.isTmpAccount()) {
						showAccountBindPanel(2);
					} else
						showAccountBindPanel(1);
					isAutoLogin = false;
				
				}else{
					if (dialogListener != null && result != null) {
						dialogListener.onComplete(result);
					}
					dismissDialog();
				}
				
			} else {

				if (dialogListener != null && result != null) {
					dialogListener.onComplete(result);
				}
				dismissDialog();
			}
			// Saved after the branch, so the very first successful login always takes a completing
			// path.
			saveLoginEver(appContext, true);

			// For region "6", push registration runs only when the Firebase InstanceId class is on
			// the classpath; the Class.forName probe throws ClassNotFoundException instead of
			// failing later.
			if ("6".equals(WelvarenSDK.mRegion)) {
				try {
					Class.forName("com.google.firebase.iid.FirebaseInstanceId");
					PushManager.getInstance().registerPush(appContext,user.suid);
				} catch (ClassNotFoundException e) {
					Log.i("sdk log", e.toString());
				}
			}
		}
		// Runs after every successful login: "assistant_logout" in the multi-process "login_type"
		// preferences is reset to false.
		if (appContext != null) {
			SharedPreferences.Editor edit = appContext.getSharedPreferences(
					"login_type", Context.MODE_MULTI_PROCESS).edit();
			edit.putBoolean("assistant_logout", false);
			edit.commit();
		}
		// Only apiVersion 5, 6 or 8 notifies its matching pay manager; any other version skips
		// this step.
		if ("5".equals(DeviceInfo.getInstance(appContext).apiVersion)) {
			com.welvaren.sdk.pay.version5.PayManager.getInstance().onLogin(appContext);
		} else if ("6".equals(DeviceInfo.getInstance(appContext).apiVersion)) {
			com.welvaren.sdk.pay.version6.PayManager.getInstance().onLogin(appContext);
		} else if ("8".equals(DeviceInfo.getInstance(appContext).apiVersion)) {
			com.welvaren.sdk.pay.version8.PayManager.getInstance().onLogin(appContext);
		}
		WelvarenSDK.getInstance().updateUserInfoToAssistant();
		Log.i("sdk log", "updateUserInfoToAssistant");
		success = true;
		return success;
	}

	/**
	 * serverLastLogin is the sid of the bind record for this suid and client, or "0" when there is
	 * no record.
	 */
	private Bundle buildLoginBundle(UserSession response) {
		Bundle result = new Bundle();
		result.putString("suid", response.suid);
		result.putString("username", response.username);
		result.putString("timestamp", response.timestamp);
		result.putString("signStr", response.signStr);
		result.putString("suidSignStr", response.suidSignStr);
		result.putString("targetServerId", response.targetServerId);
		result.putString("isNewGameUser", response.isNewGameUser);
		AccountRecord record = BindDao.find(BindDao.getDatabase(), response.suid, WelvarenSDK.mClientId);
		result.putString("serverLastLogin", record != null?record.sid:"0");
			
		return result;
	}

	/**
	 * Both ends are inclusive: 5 characters fails, 6 and 32 pass, 33 fails. The text must not be
	 * null.
	 */
	boolean isLengthValid(String text) {
		return text.length() >= 6 && text.length() <= 32;
	}

	void showPasswordErrorDialog(String title) {
		EventTracker.track(appContext, "pwd_06", "pwd_open_hint", "");
		showWrongPasswordDialog(title, StringResolver.resolve("再試一次"));
	}

	/**
	 * The order matters: appContext and DensityUtil come first because buildLayout reads the
	 * screen size and builds panels with appContext, and the dialog must exist before its content
	 * view is set.
	 */
	private void initSdk(Context context) {
		appContext = context;
		DensityUtil.init(context);
		HttpCache.setDefaultExpiryTime(1L);
		HttpUtils.sHttpCache.setEnabled(HttpMethod.GET, false);
		HttpUtils.sHttpCache.setEnabled(HttpMethod.POST, false);
		DataStore.init(context);
		CacheStore.init(context);
		BindDao.init(context);
		sdkConfig = DeviceInfo.getInstance(context);
		accountStore = new AccountStore(context);
		createDialog(context);
		buildLayout(context);
		dialog.setContentView(rootLayout);
		rootLayout.setOnClickListener(new RootClickListener(this));
		loginFailedMessage = StringResolver.resolve("登录失败，请重新登录");
	}

	/**
	 * The back key goes to keyListener; the dialog can be cancelled with back but not by touching
	 * outside it, and its window animations are turned off.
	 */
	private void createDialog(Context context) {
		dialog = DialogFactory.create(context);
		dialog.setOnKeyListener(keyListener);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DismissListener(this));
		dialog.getWindow().setWindowAnimations(0);
	}

	/**
	 * centerFrame gets fixed dp sizes from Dimens that depend on orientation.
	 */
	private void buildLayout(Context context) {
		rootLayout = new FrameLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		rootLayout.setLayoutParams(params);
		centerFrame = new FrameLayout(context);
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		if (DensityUtil.screenWidth > DensityUtil.screenHeight) {
			params.width = DensityUtil.dp(Dimens.landscapeWidth);
			params.height = DensityUtil.dp(Dimens.landscapeHeight);
		} else {
			params.width = DensityUtil.dp(Dimens.portraitWidth);
			params.height = DensityUtil.dp(Dimens.portraitHeight);
		}
		centerFrame.setLayoutParams(params);
		ensureTopLine();
		overlayFrame = new FrameLayout(context);
		overlayFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		pageContainer = new FrameLayout(context);
		pageContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// pageContainer is added before overlayFrame, so the overlay draws on top of the panels.
		centerFrame.addView(pageContainer);
		centerFrame.addView(overlayFrame);
		// This frame always has landscape proportions: on a 1080x1920 portrait screen the else
		// branch makes it 1920 wide and 1080 high.
		FrameLayout horizontalFrame = new FrameLayout(context);
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		if (DensityUtil.screenWidth > DensityUtil.screenHeight) {
			params.width = DensityUtil.screenWidth;
			params.height = DensityUtil.screenHeight;
		} else {
			params.width = DensityUtil.screenHeight;
			params.height = DensityUtil.screenWidth;
		}
		horizontalFrame.setLayoutParams(params);
		horizontalFrame.addView(centerFrame);
		rootLayout.addView(horizontalFrame);
		// The loading and splash panels live in the overlay, which stays hidden until
		// showLoadingMessage makes it visible.
		loadingPanel = new LoadingPanel(appContext);
		overlayFrame.addView(loadingPanel.getView());
		splashPanel = new SplashPanel(appContext);
		overlayFrame.addView(splashPanel.getView());

		pageContainer.removeAllViews();
		overlayFrame.setVisibility(View.GONE);
	}

	/**
	 * Unlike showLoginPanelWithoutAuto, this enables back; the close button is shown only when
	 * showCloseButton is true.
	 */
	final void showLoginPanel() {
		currentPage = LoginFormPanel.PAGE_LOGIN;
		if (loginPanel == null) {
			loginPanel = new LoginFormPanel(appContext);
			loginPanel.setClickListener(clickListener);
			loginPanel.setListener(panelListener);
			if (showCloseButton) {
				loginPanel.closeButton.setVisibility(View.VISIBLE);
			}
		}
		loginPanel.show();
		loginPanel.setBackEnabled(true);
		setCurrentPanel(loginPanel);
	}

	/**
	 * Does not go through setCurrentPanel: every view in the container is replaced directly with
	 * no animation, and currentPanel and the back chain are left as they were.
	 */
	private void showAutoLoginPanel(String accountType, String userName) {
		if (autoLoginPanel == null) {
			autoLoginPanel = new AutoLoginPanel(appContext);
			autoLoginPanel.switchButton
					.setOnClickListener(new SwitchAccountClickListener(this));
		}
		autoLoginPanel.show(accountType, userName);

		pageContainer.removeAllViews();
		pageContainer.addView(autoLoginPanel.getView());
		pageLocked = false;
	}

	final void showTempBindPanel() {
		currentPage = LoginFormPanel.PAGE_TEMP_BIND;
		if (tempBindPanel == null) {
			tempBindPanel = new LoginFormPanel(appContext);
			tempBindPanel.setClickListener(clickListener);
			tempBindPanel.setListener(panelListener);
			tempBindPanel.setPage(LoginFormPanel.PAGE_TEMP_BIND);
		}
		setCurrentPanel(tempBindPanel);
	}

	/**
	 * A new permission panel is built on every call and gets permissionListener.
	 */
	final void showPermissionPanel() {
		currentPage = LoginFormPanel.PAGE_TEMP_BIND;
		if (permissionPanel != null) {
			permissionPanel = null;
		}
		permissionPanel = new SdcardPermissionPanel(appContext);
		permissionPanel.setListener(permissionListener);
		setCurrentPanel(permissionPanel);
	}

	/**
	 * Tracks the page-open event, then fills the input with prefillUsername every time, including
	 * when the panel is reused.
	 */
	final void showPasswordPanel() {
		EventTracker.track(appContext, "pwd_01", "pwd_open_page", "");
		currentPage = LoginFormPanel.PAGE_PASSWORD;
		if (passwordPanel == null) {
			passwordPanel = new PasswordFormPanel(appContext);
			passwordPanel.setClickListener(clickListener);
			passwordPanel.setListener(passwordListener);
			passwordPanel.setPage(LoginFormPanel.PAGE_PASSWORD);
			passwordPanel.closeButton.setVisibility(View.VISIBLE);
		}
		passwordPanel.form.inputField.setText(prefillUsername);
		setCurrentPanel(passwordPanel);
	}

	final void showEmailSentPanel() {
		currentPage = PasswordFormPanel.PAGE_EMAIL_SENT;
		if (emailSentPanel == null) {
			emailSentPanel = new PasswordFormPanel(appContext);
			emailSentPanel.setClickListener(clickListener);
			emailSentPanel.setPage(PasswordFormPanel.PAGE_EMAIL_SENT);
			emailSentPanel.setListener(passwordListener);
			emailSentPanel.closeButton.setVisibility(View.VISIBLE);
		}
		// The message is rebuilt on every call from two resolved strings joined together.
		emailSentPanel.messageView.setText(StringResolver.resolve("信件已经寄至")
				+ StringResolver.resolve("请登录email信箱，按照信件内的提示重置您的密码。"));
		setCurrentPanel(emailSentPanel);
	}

	/**
	 * A LoginFormPanel also gets onLeave; a SwitchAccountPanel only has its keyboard hidden; any
	 * other panel is left alone.
	 */
	final void hidePanelKeyboard() {
		if (currentPanel != null) {
			if (currentPanel instanceof LoginFormPanel) {
				hideKeyboard(((LoginFormPanel) currentPanel).form.inputField);
				((LoginFormPanel) currentPanel).onLeave();
			} else if (!(currentPanel instanceof AccountBindPanel)
					&& currentPanel instanceof SwitchAccountPanel) {
				hideKeyboard(((SwitchAccountPanel) currentPanel).form.inputField);
			}
		}
	}

	/**
	 * source is stored both as currentPage and as the bind mode; callers here pass 1 for regular
	 * accounts, 2 for temporary accounts and 8 from startBindTempUser.
	 */
	private void showAccountBindPanel(int source) {
		currentPage = source;
		if (accountBindPanel == null) {
			accountBindPanel = new AccountBindPanel(appContext);
			accountBindPanel.setListener(autoLoginListener);
		}
		// A name longer than 22 characters is cut to its first 21 plus "...": a 30-character name
		// is shown as 24 characters.
		if(getCurrentUser().username.length() <= 22){
			accountBindPanel.accountName = getCurrentUser().username;
		}else{
			String account =  getCurrentUser().username.substring(0, 21);
			accountBindPanel.accountName = account+"...";
		}
		accountBindPanel.setBindMode(source);
		setCurrentPanel(accountBindPanel);
	}

	/**
	 * The task runs on the UI thread through pageContainer after 100 ms; a null panel is ignored.
	 */
	private void postPanelTask(LoginPanel panel) {
		if (panel != null) {
			pageContainer.postDelayed(new DelayedPanelTask(this, panel), 100L);
		}
	}

	/**
	 * With needLoading, the card background is cleared and the dialog opens on the auto-login
	 * panel, labelled by account type; without it, only the loading overlay is shown. isAutoLogin
	 * is set before the request so that onLoginSuccess can tell this path apart. The request sends
	 * the stored autoStr.
	 */
	public void autoLogin(final UserSession info, boolean needLoading,
			boolean needVerification) {
		if (needLoading) {
			clearBackground();
			String label = StringResolver.resolve("4399账号");
			if (info.isTmpAccount()) {
				label = StringResolver.resolve("游客帐号 ");
			}
			showDialog();
			showAutoLoginPanel(label, info.username);
		} else {
			showLoadingMessage(StringResolver.resolve("登录中..."));
		}
		isAutoLogin = true;
		String endpointUrl = ServerConfig.baseUrl
				+ "service/user/auto_login";
		RequestParams params = new RequestParams();
		sdkConfig.fillRequestParams(params);
		params.addQueryStringParameter("autoStr", info.autoStr);
		HttpUtils httpClient = new HttpUtils();
		httpClient.configCurrentHttpCacheExpiry(100L);
		params.addHeader("Cookie", getLanguageParam(appContext));
		httpClient
				.send(HttpMethod.GET,
						endpointUrl,
						params,
						new AutoLoginCallback(this,
								needLoading, info, needVerification));
	}

	/**
	 * checkStoragePermission runs first because it loads the account records that the code below
	 * reads.
	 */
	private void startAutoLogin() {
		boolean needLoading = true;
		checkStoragePermission();
		UserSession lastPrimaryAccount = accountStore
				.getSlot(AccountStore.SLOT_PRIMARY);
		if (lastPrimaryAccount == null) {
			lastPrimaryAccount = accountStore
					.getSlot(AccountStore.SLOT_SECONDARY);
		}

		UserSession oneKeyAccount = null;
		boolean createTempUser = false;

		// With both slots empty, the newest record decides: a Facebook or Google name goes to
		// third-party sign-in; a non-empty autoStr other than "0" starts a silent auto-login; no
		// records at all creates a temporary user; anything else shows the login panel.
		if (lastPrimaryAccount == null) {
			UserSession[] recordList = accountStore
					.getRecords();
			if ((recordList != null) && (recordList.length > 0)) {
				oneKeyAccount = recordList[(recordList.length - 1)];
				if (((oneKeyAccount != null) && (oneKeyAccount.username
						.contains("facebook")))
						|| (oneKeyAccount.username.contains("google"))) {
					lastPrimaryAccount = null;
				} else if ((oneKeyAccount != null)
						&& StringUtils.isNotEmpty(oneKeyAccount.autoStr)
						&& (!("0".equals(oneKeyAccount.autoStr)))) {
					// needLoading false means autoLogin shows only the loading overlay, not the
					// auto-login panel.
					needLoading = false;
					lastPrimaryAccount = oneKeyAccount;
					oneKeyAccount = null;
				} else {
					oneKeyAccount = null;
					lastPrimaryAccount = null;
				}
			} else {
				lastPrimaryAccount = null;
				createTempUser = true;
			}
		}

		if ((lastPrimaryAccount != null)
				&& (StringUtils.isNotEmpty(lastPrimaryAccount.autoStr))) {
			autoLogin(lastPrimaryAccount, needLoading, false);
		} else if (oneKeyAccount != null) {
			showDialog();
			showLoginPanel();
			signInThirdParty(oneKeyAccount);
		} else if (createTempUser) {
			initTempUser();
		} else {
			// A slot account without an autoStr leads here too, as a record without one does.
			showDialog();
			showLoginPanel();
		}
	}

	/**
	 * On API 23 and up, with a target SDK of 23 or higher and the permission granted, records are
	 * loaded, unless the last check stored the permission as missing; in that case they are
	 * reloaded and the flag is set back to true. Without the permission the flag is stored as
	 * false and the records are still loaded. Older devices or targets just load the records.
	 */
	private void checkStoragePermission() {
		if (Build.VERSION.SDK_INT >= 23)
			if (CryptoUtils.getTargetSdkVersion(appContext) >= 23) {
				int hasSdcardPermission = ActivityCompat.checkSelfPermission(
						appContext, "android.permission.WRITE_EXTERNAL_STORAGE");

				if (hasSdcardPermission == PackageManager.PERMISSION_GRANTED) {
					SharedPreferences prefs = appContext.getSharedPreferences(
							userStatPrefsName, Context.MODE_PRIVATE);
					boolean needReadSdcard = prefs.getBoolean(
							sdcardPermissionKey, true);
					if (needReadSdcard)
						accountStore.loadRecords();
					else {
						accountStore.reloadRecords();
						SharedPreferences preferences = appContext
								.getSharedPreferences(userStatPrefsName, Context.MODE_PRIVATE);
						preferences.edit()
								.putBoolean(sdcardPermissionKey, true).commit();
					}
				} else {
					SharedPreferences prefs = appContext.getSharedPreferences(
							userStatPrefsName, Context.MODE_PRIVATE);
					prefs.edit().putBoolean(sdcardPermissionKey, false).commit();
					accountStore.loadRecords();
				}
			} else {
				accountStore.loadRecords();
			}
		else {
			accountStore.loadRecords();
		}
	}

	/**
	 * Signs out of the provider first, then starts its sign-in; appContext must be an Activity
	 * because it is cast. Facebook is checked first, and a name matching neither provider does
	 * nothing.
	 */
	private void signInThirdParty(UserSession userSession) {
		if (userSession.username.contains("facebook")) {
			facebookRequestCode = 5;
			WelvarenSDK.getInstance().facebookLogout();
			WelvarenSDK.getInstance().facebookSignIn((Activity) appContext,
					facebookRequestCode);
		} else if (userSession.username.contains("google")) {
			googleRequestCode = 6;
			WelvarenSDK.getInstance().googleSignOut();
			WelvarenSDK.getInstance().googleSignInAccount((Activity) appContext);
		}
	}

	/**
	 * The drawable and view are built only once; the top line starts hidden.
	 */
	private void ensureTopLine() {
		if (topLine == null) {
			int radius = DensityUtil.dp(2.0F);
			int[] colors = { Color.WHITE, Color.WHITE };

			GradientDrawable backgroundDrawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, colors);
			backgroundDrawable.setCornerRadius(radius);
			topLineBackground = backgroundDrawable;

			TopLineView topLineView = new TopLineView(appContext);
			topLineView.setRadius(radius);

			topLineView.setLineColor(LoginTheme.mainColor);

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.height = DensityUtil.dp(radius) / 3;
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			topLineView.setLayoutParams(params);
			topLine = topLineView;
			topLine.setVisibility(View.GONE);
		}
		// While the top line is hidden, centerFrame gets the white rounded background; when it is
		// visible, nothing is changed.
		if ((topLine.getVisibility() != View.VISIBLE) && (centerFrame != null)) {
			centerFrame.setBackgroundDrawable(topLineBackground);
		}
	}

	/**
	 * Leaves the auto-login panel over the transparent root; centerFrame must already exist.
	 */
	private void clearBackground() {
		centerFrame.setBackgroundDrawable(null);
	}

	/**
	 * Values other than those listed, or no stored value, give an empty string; for example, "6"
	 * gives "spec_lang=en".
	 */
	public String getLanguageParam(Context context) {
		String languageParam = "";
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences("language",
					Context.MODE_PRIVATE);
			String value = prefs.getString("language", "");
			if ("5".equals(value)) { // thailand
				languageParam = "spec_lang=th";
			} else if ("6".equals(value)) {
				languageParam = "spec_lang=en";
			} else if ("1".equals(value)) {
				languageParam = "spec_lang=zh_cn";
			}
		}
		return languageParam;
	}

	/**
	 * Dismisses the auto-login panel and empties the container; showAutoLoginPanel clears the flag
	 * again.
	 */
	final void lockPageSwitching() {
		pageLocked = true;
		if (autoLoginPanel != null) {
			autoLoginPanel.dismiss();
		}
		if (pageContainer != null)
			pageContainer.removeAllViews();
	}

	final void hideOverlay() {
		if (overlayFrame != null) {
			overlayFrame.setVisibility(View.GONE);
		}
		if (loadingPanel != null) {
			loadingPanel.hide();
		}
	}

	final boolean isOverlayVisible() {
		return overlayFrame != null && overlayFrame.getVisibility() == View.VISIBLE;
	}

	/**
	 * A blank name or a missing store is ignored; slot usernames are matched case-insensitively
	 * before the record is removed by name.
	 */
	void removeAccountByName(String name) {
		if ((name == null) || (name.trim().length() == 0)
				|| (accountStore == null)) {
			return;
		}
		UserSession primary = accountStore
				.getSlot(AccountStore.SLOT_PRIMARY);
		if ((primary != null) && (name.equalsIgnoreCase(primary.username))) {
			accountStore.setSlot(null,
					AccountStore.SLOT_PRIMARY);
		}
		UserSession secondary = accountStore
				.getSlot(AccountStore.SLOT_SECONDARY);
		if ((secondary != null) && (name.equalsIgnoreCase(secondary.username))) {
			accountStore.setSlot(null,
					AccountStore.SLOT_SECONDARY);
		}
		accountStore.removeByName(name);
	}

	/**
	 * Gathers the token, device and app fields and encodes them with CryptoUtils.encodeParameters.
	 * serverId and clientId are each added under two keys, and the device id under "device_id" and
	 * "did". A null MODEL or RELEASE is sent as "".
	 */
	protected String buildAuthParams(UserSession user, DeviceInfo info) {
		WelvarenParameters params = new WelvarenParameters();
		params.add("oauth_token", user.accessToken);
		params.add("suid", user.suid);
		params.add("game_id", info.clientId);
		params.add("server_id", info.serverId);
		params.add("serverId", info.serverId);
		params.add("client_id", info.clientId);
		params.add("channel_id", info.channelIdLegacy);
		params.add("device_id", info.deviceId);
		params.add("android_id",info.androidId);
		params.add("advertising_id", info.advertisingId);
		params.add("did", info.deviceId);
		params.add("appVersion", info.appVersion);
		params.add("sdkVersion", WelvarenSDK.SDK_VERSION);
		params.add("device", Build.MODEL == null ? "" : Build.MODEL);
		params.add("osVersion", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
		params.add("nm", info.networkType);
		params.add("mno", info.mobileOperator);
		params.add("areaId", info.areaId);
		params.add("screen", info.screenSize);
		params.add("os", "android");
		params.add("deviceType","android");
		params.add("comeFrom",info.comeFrom);
		params.add("mac",CryptoUtils.getMacAddress(appContext));
		return CryptoUtils.encodeParameters(params);
	}
	
	private void clearContainer() {
		if (pageContainer != null){
			pageContainer.removeAllViews();
		}
	}

	/**
	 * Always asks goBack to animate.
	 */
	final boolean goBackIfPossible() {
		return goBack(true);
	}

	/**
	 * Hides the keyboard first. During a slide it returns true so the back press is used up
	 * without moving. With no predecessor, the current view is shown again alone, currentPanel
	 * becomes null and false is returned.
	 */
	private boolean goBack(boolean animate) {
		hidePanelKeyboard();
		if (animating)
			return true;
		LoginPanel currentPanel = this.currentPanel;
		LoginPanel previousPanel = currentPanel == null ? null
				: currentPanel.getPreviousPanel();
		View currentView = currentPanel == null ? null : currentPanel.getView();
		View previousView = previousPanel == null ? null : previousPanel
				.getView();
		switchViewAnimated(currentView, previousView, true, animate);
		this.currentPanel = previousPanel;
		return previousPanel != null;
	}

	/**
	 * Clears the cache flag even when it returns early; slots are matched on suid
	 * case-insensitively, then the session is passed to saveRecord.
	 */
	private void removeAccountFromStore(UserSession currentUser) {
		accountListLoaded = false;
		if ((currentUser == null) || (accountStore == null)) {
			return;
		}
		UserSession primary = accountStore
				.getSlot(AccountStore.SLOT_PRIMARY);
		if ((primary != null) && (currentUser.suid != null)
				&& (currentUser.suid.equalsIgnoreCase(primary.suid))) {
			accountStore.setSlot(null,
					AccountStore.SLOT_PRIMARY);
		}
		UserSession secondary = accountStore
				.getSlot(AccountStore.SLOT_SECONDARY);
		if ((secondary != null) && (currentUser.suid != null)
				&& (currentUser.suid.equalsIgnoreCase(secondary.suid))) {
			accountStore.setSlot(null,
					AccountStore.SLOT_SECONDARY);
		}
		accountStore.saveRecord(currentUser);
	}

	/**
	 * loginType 7 binds the token to the current temporary user, using its name and access token.
	 */
	public void loginWithFacebookToken(int loginType, String fbToken) {
		// The loading overlay is shown before the request; the type is stored on LoginRequest so
		// the response callback receives it.
		showLoadingMessage(StringResolver.resolve("登录中..."));
		RequestParams params = new RequestParams();
		sdkConfig.fillRequestParams(params);
		params.addQueryStringParameter("redirect_uri", ServerConfig.redirectUri);
		params.addQueryStringParameter("fb_access_token", fbToken);
		Log.i("sdk log", "id_token received");

		if (loginType == 7) {
			params.addQueryStringParameter("tmp_user_name", getCurrentUser().username);
			params.addQueryStringParameter("oauth_token", getInstance().getCurrentUser().accessToken);
			params.addQueryStringParameter("bind_tmp_user", "yes");
		}

		String url = ServerConfig.baseUrl
				+ "user/fb/login_with_token";
		HttpUtils httpClient = new HttpUtils();
		LoginRequest loginRequest = new LoginRequest(this);
		loginRequest.type = loginType;
		httpClient.configCurrentHttpCacheExpiry(100L);
		httpClient.send(
				HttpMethod.GET,
				url,
				params,
				new LoginResponseCallback(this, loginRequest));
	}

	/**
	 * Sends the same parameters as the Facebook token path, with id_token in place of
	 * fb_access_token.
	 */
	public void loginWithGoogleToken(int loginType, String idToken) {
		showLoadingMessage(StringResolver.resolve("登录中..."));

		RequestParams params = new RequestParams();
		sdkConfig.fillRequestParams(params);
		params.addQueryStringParameter("redirect_uri", ServerConfig.redirectUri);
		params.addQueryStringParameter("id_token", idToken);
		if (loginType == 7) {
			params.addQueryStringParameter("tmp_user_name", getCurrentUser().username);
			params.addQueryStringParameter("oauth_token", getInstance().getCurrentUser().accessToken);
			params.addQueryStringParameter("bind_tmp_user", "yes");
		}
		String url = ServerConfig.baseUrl
				+ "user/google/login_with_token";
		HttpUtils client = new HttpUtils();
		LoginRequest loginRequest = new LoginRequest(this);
		loginRequest.type = loginType;
		client.configCurrentHttpCacheExpiry(100L);
		client.send(HttpMethod.GET, url, params, new LoginResponseCallback(
				this, loginRequest));
	}

	/**
	 * Never returns null: with no session it returns a new, empty UserSession, whose fields may
	 * still be null.
	 */
	public UserSession getCurrentUser() {
		if (currentUser == null) {
			return new UserSession();
		}
		return currentUser;
	}

	/**
	 * Any earlier manager is dropped, and a new one is created and started on every call.
	 */
	final void initTempUser() {
		if (tempUserManager != null) {
			tempUserManager = null;
		}
		if (tempUserManager == null) {
			tempUserManager = new TempUserManager(appContext,
					new TempUserCallback(this));
			tempUserManager.start();
		}
	}

	/**
	 * Does nothing before initSdk has set sdkConfig; otherwise it logs the summary and shows it in
	 * an info toast.
	 */
	final void logDeviceInfo() {
		if (sdkConfig != null) {
			String title = "" + sdkConfig.appName;
			String text = "";
			text = text + "base: " + WelvarenSDK.SDK_VERSION;
			text = text + "\nclientId: " + sdkConfig.clientId;
			text = text + "\nserverId: " + sdkConfig.serverId;
			text = text + "\nchannel_id: " + sdkConfig.channelIdLegacy;
			text = text + "\ndid: " + sdkConfig.deviceId;
			text = text + "\nregister: " + sdkConfig.defaultRegisterFlag;
			text = text + "\nnetworkType: " + sdkConfig.networkType;
			text = text + "\nappVersion: " + sdkConfig.appVersion;
			text = text + "\nosVersion: " + sdkConfig.osVersion;
			text = text + "\n: " + sdkConfig.deviceModel;
			text = text + "\n" + sdkConfig.screenSize;
			Log.i("", title + "\n" + text);

			ToastUtils.showInfo(appContext, title, text);
		}
	}

	public void logout(Activity context, WelvarenLogoutListener listener) {
		LogoutHelper.init(context);
		LogoutHelper.logout(context, listener);
	}
	
	/**
	 * Each part is null-checked, so calling this before buildLayout does nothing.
	 */
	public void showLoadingMessage(String label) {
		if (loadingPanel != null) {
			loadingPanel.show(label);
		}
		if (overlayFrame != null) {
			overlayFrame.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Unlike the login requests, no device parameters or language cookie are added.
	 */
	public void requestPasswordReset(String email) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("email", email);
		params.addQueryStringParameter("is_ajax", "yes");
		params.addQueryStringParameter("sdkVersion", WelvarenSDK.SDK_VERSION);
		String url = ServerConfig.baseUrl
				+ "user/password/get_back_by_mail_result";
		HttpUtils httpClient = new HttpUtils();
		httpClient.send(HttpMethod.GET, url, params,
				new PasswordEmailCallback(this));
	}

	/**
	 * Hides any loading overlay and shows the dialog before switching to the register panel.
	 */
	public void showRegisterPanel() {
		hideOverlay();
		showDialog();

		currentPage = LoginFormPanel.PAGE_REGISTER;
		EventTracker.track(appContext, "reg_28", "reg_show_name_reg", "");
		if (registerPanel == null) {
			registerPanel = new LoginFormPanel(appContext);
			registerPanel.setClickListener(clickListener);
			registerPanel.setListener(panelListener);
			registerPanel.setPage(LoginFormPanel.PAGE_REGISTER);
			registerPanel.closeButton.setVisibility(View.GONE);
		}
		setCurrentPanel(registerPanel);
	}

	/**
	 * dialogListener is set only after resetState, because resetState sets it to null. A temporary
	 * account opens bind mode 2, an empty or null suid opens the login panel without back, and any
	 * other user opens bind mode 1.
	 */
	public void startSwitchAccount(Context context,
			WelvarenDialogListener listener) {
		loginMode = 2;
		dismissDialog();
		resetState();
		dialogListener = listener;
		initSdk(context);
		showDialog();
		Log.i("sdk log", "调用切换接口");
		if (getCurrentUser().isTmpAccount()) {
			showAccountBindPanel(2);
		} else if ((getCurrentUser().suid == null)
				|| ("".equals(getCurrentUser().suid))) {
			showLoginPanelWithoutAuto();
		} else
			showAccountBindPanel(1);
	}

	/**
	 * Same as showLoginPanel, but back is disabled and showCloseButton is not applied.
	 */
	final void showLoginPanelWithoutAuto() {
		currentPage = LoginFormPanel.PAGE_LOGIN;
		if (loginPanel == null) {
			loginPanel = new LoginFormPanel(appContext);
			loginPanel.setClickListener(clickListener);
			loginPanel.setListener(panelListener);
		}
		loginPanel.show();
		loginPanel.setBackEnabled(false);
		setCurrentPanel(loginPanel);
	}

	public void startLogin(Context context, WelvarenDialogListener listener) {
	  // While a dialog exists, calls within 2000 ms of the last start are only logged: a call at
	  // t=1500 after a start at t=0 is ignored. After dismissDialog no time limit applies.
	  if ((dialog != null) && (System.currentTimeMillis() - lastLoginTime < 2000L)) {
	    Log.i("sdk", "请不要频繁调用登录接口");
	  } else {
	    Log.i("sdk log", "调用登录接口");
	    startLoginFlow(context, listener);
	  }
	}

	public void startLoginFlow(Context context, WelvarenDialogListener listener) {

		TagRecorder.record(WelvarenSDK.TAG_LOGIN);
		lastLoginTime = System.currentTimeMillis();
		loginMode = 1;
		// The stored count goes up on every flow start, whether or not the login succeeds.
		int count = getLoginCount(context);
		saveLoginCount(context, count + 1);

		dismissDialog();
		resetState();

		dialogListener = listener;
		initSdk(context);
		startAutoLogin();
	}

	/**
	 * Requires both a session and UserSession.isValid().
	 */
	public boolean hasCurrentUser() {
		return (currentUser != null) && (currentUser.isValid());
	}

	public void clearCurrentUser() {
		// The account cache is reset even when there is no valid user.
		accountListLoaded = false;
		if (!hasCurrentUser()) {
			return;
		}
		if (accountStore != null) {
			accountStore.setSlot(null, AccountStore.SLOT_PRIMARY);
			accountStore.setSlot(null, AccountStore.SLOT_SECONDARY);
			accountStore.saveRecord(currentUser);
		}
		currentUser = null;
	}

	public void startBindGuest(Context context, WelvarenDialogListener listener) {
		loginMode = 3;
		dismissDialog();
		resetState();
		dialogListener = listener;
		initSdk(context);
		showDialog();
		showTempBindPanel();
	}

	/**
	 * A non-temporary user only gets a toast, and the current dialog is left as it is. Otherwise a
	 * fresh dialog opens on the bind panel in mode 8, with the skip button hidden.
	 */
	public void startBindTempUser(Context context,
			WelvarenDialogListener listener) {
		UserSession user = getCurrentUser();
		if (user.isTmpAccount()) {
			loginMode = 3;
			dismissDialog();
			resetState();
			dialogListener = listener;
			initSdk(context);
			showDialog();

			if (accountBindPanel == null) {
				accountBindPanel = new AccountBindPanel(appContext);
				accountBindPanel.setListener(autoLoginListener);
			}
			accountBindPanel.accountName = getCurrentUser().username;
			accountBindPanel.skipButton.setVisibility(View.GONE);
			accountBindPanel.setBindMode(8);
			setCurrentPanel(accountBindPanel);
		} else {
			showMessageIfValid(StringResolver.resolve("该账号非临时账号，无需绑定！"));
		}
	}

	/**
	 * Null or empty messages are skipped.
	 */
	void showMessageIfValid(String message) {
		if (StringUtils.isNotEmpty(message)) {
			ToastUtils.show(appContext, message);
		}
	}
}
