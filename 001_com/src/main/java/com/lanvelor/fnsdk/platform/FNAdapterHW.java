/*
 * Bridges the generic FN SDK adapter calls to the Welvaren platform SDK, and adds Facebook SDK
 * setup and app-event logging. init must run first: it stores the activity, sets up Facebook and
 * its callback manager, starts Welvaren with the subclass's keys and region, then hands off to
 * initThirdSDK. Login and switch-user results arrive through two Welvaren dialog listeners, which
 * turn the returned bundle into an SsjjFNUser, record its uid in mUid and report to the user
 * listener. Payment first asks SsjjFNLogManager for an order id; startPay then builds the trade
 * info and passes Welvaren's purchase outcome to the pay listener.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNSplashManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.welvaren.net.DialogError;
import com.welvaren.net.Plugin;
import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.net.WelvarenPluginListener;
import com.welvaren.net.WelvarenTradeInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter that maps the FN SDK calls onto Welvaren, Facebook and app events; subclasses supply keys,
 * ids, region and language setup through the abstract getters.
 */
public abstract class FNAdapterHW extends SsjjFNAdapter{
	
	/**
	 * Set by init, login and pay. exit, showPlatformExitDialog, the log methods and the
	 * switch-user toasts read it, so they need init to have run.
	 */
	protected Activity mActivity;	//会一直赋值
	/**
	 * The current account's uid. It is set from suid on login or on a switch to a different
	 * account, or by logLoginFinish with a non-blank uid. It is sent with role and server logs and
	 * compared against switch-user results.
	 */
	protected String mUid;
	/**
	 * May be null until setUserListener is called; every callback checks it first, so results that
	 * arrive before then are dropped.
	 */
	protected SsjjFNUserListener mUserListener;
	/**
	 * Receives the result of authorize in login; errors and exceptions both go to onLoginFailed
	 * with a prefixed message.
	 */
	private WelvarenDialogListener mLoginListener = new WelvarenDialogListener() {
		
		@Override
		public void onComplete(Bundle values) {
        	// The bundle key read here is isNewGameUser; toUser stores the value under
        	// isNewgGameUser in the user's ext JSON.
        	String username = values.getString("username");
        	String timestamp = values.getString("timestamp");
        	String signStr = values.getString("signStr");
        	String suid = values.getString("suid");
        	String suidSignStr = values.getString("suidSignStr");
        	String isNewgGameUser = values.getString("isNewGameUser");
        	String serverLastLogin = values.getString("serverLastLogin");
        	
        	LogUtil.i("username: " + username);
        	LogUtil.i("timestamp: " + timestamp);
        	LogUtil.i("signStr: " + signStr);
        	LogUtil.i("suid: " + suid);
        	LogUtil.i("suidSignStr: " + suidSignStr);
        	LogUtil.i("isNewgGameUser: " + isNewgGameUser);
        	LogUtil.i("serverLastLogin: " + serverLastLogin);
        	
        	SsjjFNUser user = toUser(username, timestamp, signStr, suid, suidSignStr, isNewgGameUser, serverLastLogin);
        	// mUid is updated before the listener runs, so later switch-user checks and role logs
        	// already see the new account.
        	mUid = user.uid;
        	
        	logLoginEvent(isNewgGameUser);
        	
        	if(mUserListener != null){
        		mUserListener.onLoginSucceed(user);
        	}
		}
		
		@Override
		public void onError(DialogError e) {
			if(mUserListener != null){
				mUserListener.onLoginFailed("login failed： " + e.getMessage());
			}
		}
		
		@Override
		public void onCancel() {
			if(mUserListener != null){
				mUserListener.onLoginCancel();
			}
		}
		
		@Override
		public void onWelvarenException(WelvarenException e) {
			if(mUserListener != null){
				mUserListener.onLoginFailed("login exception： " + e.getMessage());
			}
		}
	};
	
    /**
     * Receives switchUser results. Unlike login, errors only show a toast and cancel does nothing;
     * the user listener hears only of a successful switch to a different account.
     */
    private WelvarenDialogListener mSwitchListener = new WelvarenDialogListener() {
		
		@Override
		public void onComplete(Bundle values) {
        	String username = values.getString("username");
        	String timestamp = values.getString("timestamp");
        	String signStr = values.getString("signStr");
        	String suid = values.getString("suid");
        	String suidSignStr = values.getString("suidSignStr");
        	String isNewgGameUser = values.getString("isNewGameUser");
        	String serverLastLogin = values.getString("serverLastLogin");
        	
        	LogUtil.i("username: " + username);
        	LogUtil.i("timestamp: " + timestamp);
        	LogUtil.i("signStr: " + signStr);
        	LogUtil.i("suid: " + suid);
        	LogUtil.i("suidSignStr: " + suidSignStr);
        	LogUtil.i("isNewgGameUser: " + isNewgGameUser);
        	LogUtil.i("serverLastLogin: " + serverLastLogin);
        	
        	// Example: if mUid is "100" and the switch returns suid "100", nothing is reported and
        	// mUid stays "100". If suid is "200", the user is rebuilt, mUid becomes "200" and
        	// onSwitchUser is called.
        	if(TextUtils.equals(suid, mUid)){
        		LogUtil.i("相同帐号，不回调");
        	}else{
        		SsjjFNUser user = toUser(username, timestamp, signStr, suid, suidSignStr, isNewgGameUser, serverLastLogin);
            	mUid = user.uid;
            	
            	logLoginEvent(isNewgGameUser);
            	
            	if(mUserListener != null){
            		mUserListener.onSwitchUser(user);
            	}
        	}
        	
		}
		
		@Override
		public void onError(DialogError e) {
			// Uses mActivity, so init or login must already have set it.
			Toast.makeText(mActivity.getApplicationContext(), "Auth errors : " + e.getMessage(),Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void onCancel() {
			
		}
		
		@Override
		public void onWelvarenException(WelvarenException e) {
			Toast.makeText(mActivity.getApplicationContext(), "Auth errors2 : " + e.getMessage(),Toast.LENGTH_SHORT).show();
		}
	};
	
    /**
     * Static and created in init, so it is null until then; onActivityResult checks for that, and
     * showFloat hands it to the plugin.
     */
    public static CallbackManager mCallbackManager;
    
    /**
     * The subclass getters run during construction, before any subclass field initialisers, so
     * they must not depend on instance fields.
     */
    FNAdapterHW(){
    	FNConfig.fn_gameId = getGameId();
    	FNConfig.fn_platformId = getPlatformId();
    	FNConfig.fn_platformTag = getPlatformTag();
    }
    
    @Override
    public boolean isSurportFunc(String funcName) {
    	boolean ret;
    	if(isDebug()){
    		ret = isIn(funcName, SsjjFNTag.FUNC_switchUser, SsjjFNTag.FUNC_logout, SsjjFNTag.FUNC_showPlatformExitDialog);
    	}else{
    		ret = isIn(funcName, SsjjFNTag.FUNC_switchUser,SsjjFNTag.FUNC_showPlatformExitDialog);
    	}
    	return ret;
	}

	/**
	 * Everything runs on the UI thread; mActivity is assigned first because logSignParam and later
	 * steps read it. Facebook must be initialised and its callback manager created before Welvaren
	 * is given that manager.
	 */
	@Override
	public void init(final Activity activity, final SsjjFNInitListener initListener) {
	    activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mActivity = activity;
				
				initLang(activity);
			    
			    SsjjFNLogManager.getInstance().logAppOpen(activity);
			    
			    SsjjFNSplashManager.showSplash(activity);
			    
			    logSignParam();
			    
			    FacebookSdk.sdkInitialize(activity);
			    mCallbackManager = CallbackManager.Factory.create(); 
				
				AppEventsLogger.activateApp(activity);
				
				Welvaren.init(activity,getClientId(), getClientKey() ,getGooglePublicKey(),getRegion());
				Welvaren.getInstance().activityOpenLog(activity);
				Welvaren.getInstance().setFBCallbackManager(mCallbackManager);
				
				initThirdSDK(activity, initListener);
			}
		});
	}
	
	/**
	 * Logs the app's signing certificate hashes: a Base64 SHA digest for each signature, then the
	 * MD5, SHA1 and SHA256 values from AppSignUtil. Lookup failures are printed and skipped. Needs
	 * mActivity to be set.
	 */
	private void logSignParam(){
		try {
			PackageInfo packageInfo =mActivity.getPackageManager()
					.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : packageInfo.signatures) {
				MessageDigest msgDigest = MessageDigest.getInstance("SHA");
				msgDigest.update(signature.toByteArray());
				String KeyHash = Base64.encodeToString(msgDigest.digest(), Base64.DEFAULT);
				Log.i("fnsdk sign", "KeyHash:"+KeyHash);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		for(String sign : AppSignUtil.getSignInfo(mActivity, mActivity.getPackageName(), "MD5")){
			Log.i("fnsdk sign", "MD5: " + sign);
        }
		
		for(String sign : AppSignUtil.getSignInfo(mActivity, mActivity.getPackageName(), "SHA1")){
			Log.i("fnsdk sign", "SHA1: " + sign);
        }
		
		for(String sign : AppSignUtil.getSignInfo(mActivity, mActivity.getPackageName(), "SHA256")){
			Log.i("fnsdk sign", "SHA256: " + sign);
        }
	}

	@Override
	public void setUserListener(SsjjFNUserListener listener) {
		mUserListener = listener;
	}

	@Override
	public void login(final Activity activity) {
	    activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				SsjjFNLogManager.getInstance().logBeforeLogin();
				mActivity = activity;
				Welvaren.getInstance().activityBeforeLoginLog(activity);
				Welvaren.getInstance().authorize(activity, mLoginListener);
			} 
	    });
	}

	/**
	 * Packs every login value, plus the FNConfig platform and game ids, into a JSON string placed
	 * in user.ext; uid is suid and name is the username. A JSONException is only printed, and the
	 * JSON keeps the fields put so far.
	 */
	private SsjjFNUser toUser(String userName, String timestamp, String signStr, String suid, String suidSignStr, String isNewgGameUser, String serverLastLogin){
    	JSONObject json = new JSONObject();
    	try {
    		json.put("username", userName);
    		json.put("timestamp", timestamp);
    		json.put("signStr", signStr);
			json.put("suid", suid);
			json.put("suidSignStr", suidSignStr);
			json.put("isNewgGameUser", isNewgGameUser);
			json.put("serverLastLogin", serverLastLogin);
			json.put("fnpid", FNConfig.fn_platformId);
			json.put("fngid", FNConfig.fn_gameId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	    	
    	SsjjFNUser user = new SsjjFNUser();
    	user.uid = suid;
    	user.name = userName;
    	user.ext = json.toString();
    	return user;
    }
	
	@Override
	public void switchUser(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Welvaren.getInstance().switchUser(activity, mSwitchListener);
			}
		});
	}
	
	/**
	 * Holds the order id of the purchase being started, from getOrderId, suffixed "_" plus the
	 * product uid, for example "123_456"; "" when getOrderId failed.
	 */
	private String mFNSDKOrderId = "";
	@Override
	public void pay(final Activity activity, final SsjjFNProduct productInfo, final SsjjFNPayListener listener) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mActivity = activity;
				if(!Welvaren.getInstance().isLogin()){
					Toast.makeText(activity, "Please login first!", Toast.LENGTH_SHORT).show();
					return;
				}
						
	    		// The price must be a whole number. "6" gives 6, while "0.99" or null throws, is
	    		// caught, and leaves 0.
	    		int money = 0;
	    		try {
	    			money = Integer.valueOf(productInfo.price);
	    		} catch (Exception e) {
	    		}
	    		
	    		final int payMoney = money;
	    		// Both outcomes go on to startPay, so a failed order-id request still starts the
	    		// purchase, only without an order id.
	    		SsjjFNLogManager.getInstance().getOrderId(productInfo.uid, 
	    				productInfo.serverId, 
	    				productInfo.price, 
	    				productInfo.callbackInfo, 
	    				new SsjjFNOrderListener() {
							
							@Override
							public void onException(SsjjFNException e) {
								Log.d("mFNSDKOrderId", e.getMessage());
								mFNSDKOrderId = "";
								startPay(activity, productInfo, payMoney, listener);
							}
							
							@Override
							public void onCompleted(Bundle values) {
								// Example: orderId "123" and product uid "456" give "123_456".
								mFNSDKOrderId = values.getString("orderId") + "_" + productInfo.uid;
								startPay(activity, productInfo, payMoney, listener);
							}
	    		});
			}
		});	
	}

	/**
	 * Starts the Welvaren pay once getOrderId has answered, so the callback info carries this
	 * purchase's order id, or none when the order id request failed.
	 */
	private void startPay(Activity activity, SsjjFNProduct productInfo, int money, final SsjjFNPayListener listener) {
	    		// Example: mFNSDKOrderId "123_456" and callbackInfo "abc" give "123_456SSJJabc";
	    		// after a failed order-id request the result is "SSJJabc".
	    		String callbackInfo = mFNSDKOrderId + "SSJJ" + productInfo.callbackInfo;
	    		
	    		Welvaren.getInstance().setServerId(productInfo.serverId);
	    		WelvarenTradeInfo info = new WelvarenTradeInfo();
				info.roleLevel = productInfo.level;
				info.roleId = productInfo.roleId;
				info.money = String.valueOf(money);
				info.serverId = productInfo.serverId;
				info.callbackInfo = callbackInfo;
				info.sku = productInfo.productId;
				info.GWPublicKey = getGooglePublicKey();
				info.isShowMC = true;
				
				// The store type is chosen by the channel name from SsjjFNLogManager; any other
				// channel leaves storeType at its default.
				String channel = SsjjFNLogManager.getInstance().getChannel();
				if(TextUtils.equals(channel, "4399en_vn_store_google")){
					info.storeType = "google_play";
				}else if(TextUtils.equals(channel, "4399en_vn_store_appvn")){
					info.storeType = "appvn";
				}
				
				// Registers the floating-plugin listener for this server before the payment
				// starts.
				showFloat(productInfo.serverId, productInfo.level);
				// Success and failure map to onSucceed and onFailed; dismissing the pay dialog
				// reports onCancel.
				Welvaren.getInstance().pay(activity, info, new SsjjPurchaseCallBackListener() {
					@Override
					public void onPurchaseSuccess() {
						if(listener!=null){
							listener.onSucceed();
						}
					}

					@Override
					public void onPurchaseFailure() {
						if(listener!=null){
							listener.onFailed("pay failed");
						}
					}
				}, new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						if(listener!=null){
							listener.onCancel();
						}
					}
				});
	}

	@Override
	public void logLoginFinish(String uid) {
		// Only a non-blank uid replaces mUid, but the log call still receives uid as given.
		if(uid != null && uid.trim().length() > 0){
			mUid = uid;
		}
		SsjjFNLogManager.getInstance().logLoginFinish(uid);
	}

	@Override
	public void logSelectServer(String roleLevel, String userName,
			String serverId) {
		// Logs with the stored mUid rather than userName, then passes the server to Welvaren;
		// loginServerLog uses mActivity.
		SsjjFNLogManager.getInstance().logSelectServer(roleLevel, mUid, userName, serverId);
		Welvaren.getInstance().setServerId(serverId);
		Welvaren.getInstance().loginServerLog(mActivity, serverId);
	}


	@Override
	public void logEnterGame(String roleId, String roleName, String roleLevel,
			String serverId, String serverName) {
		// Entering the game only sets up the floating plugin; nothing is logged here.
		showFloat(serverId, roleLevel);
	}
	
	@Override
	public void logCreateRole(String roleId, String roleName, String serverId,
			String serverName) {
		SsjjFNLogManager.getInstance().logCreateRole(roleName, mUid, serverId);
		
		Welvaren.getInstance().createRoleLog(mActivity, roleName);
	}

	@Override
	public void logRoleLevel(String roleLevel, String serverId) {
		SsjjFNLogManager.getInstance().logRoleLevel(roleLevel, mUid, serverId);
		
		// A non-numeric level such as "abc" is printed and sent to Welvaren as 1.
		int level = 1;
		try {
			level = Integer.valueOf(roleLevel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Welvaren.getInstance().roleLevelLog(mActivity, level);
	}
	

	@Override
	public void logout(Activity activity) {
		// Outside debug builds, logout does nothing.
		if(isDebug()){
			FNTestDialog d = new FNTestDialog(activity);
			d.show();
		}
	}

	/**
	 * Uses mActivity, so init must have run. Welvaren is destroyed before the listener hears of
	 * completion.
	 */
	@Override
	public void exit(final SsjjFNExitListener listener) {
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Welvaren.getInstance().onDestroy();
				if(listener != null){
					listener.onCompleted();
				}
			}
		});
	}

	@Override
	public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Welvaren.getInstance().authLogout(mActivity, new WelvarenLogoutListener() {
					
					@Override
					public void onLogout() {
						if(listener != null){
							listener.onExit();
						}
					}
				});
			}
		});
	}
	
	/**
	 * Does not show the plugin directly. It sets the server id and registers a plugin listener
	 * whose onSuccess shows the plugin with mActivity and mCallbackManager.
	 */
	private void showFloat(final String serverId, final String roleLevel){
		Welvaren.getInstance().setServerId(serverId);
		Welvaren.getInstance().setPluginListener(new WelvarenPluginListener() {
			
			@Override
			public void onSuccess() {
				try {
					Integer.valueOf(roleLevel).intValue();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Plugin.getInstance().show(mActivity, mCallbackManager);
			}
		});
	}
	
	@Override
	public void onStart(){
		super.onStart();
		Welvaren.getInstance().onStart();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		Welvaren.getInstance().onResume();
	}
	
	@Override
	public void onRestart(){
		super.onRestart();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		Welvaren.getInstance().onPause();
	}
	
	@Override
	public void onStop(){
		super.onStop();
		Welvaren.getInstance().onStop();
	}
	
	/**
	 * Forwards results to Welvaren and, once init has created it, the Facebook callback manager.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		Welvaren.getInstance().doOnActivityResult(requestCode, resultCode, data);
		if (mCallbackManager != null) {
	          mCallbackManager.onActivityResult(requestCode, resultCode, data);
	    } 
	};
	
	private void logLoginEvent(String isNewgGameUser){
		// "1" logs register, "0" logs login, and any other value, including null, logs nothing.
		if("1".equalsIgnoreCase(isNewgGameUser)){
			AppEventsLogger.newLogger(mActivity).logEvent("register");
		}else if("0".equalsIgnoreCase(isNewgGameUser)){
			AppEventsLogger.newLogger(mActivity).logEvent("login");
		}
	}
	
	/**
	 * Subclass hooks. initLang runs early in init. The key and region getters feed Welvaren.init
	 * and payments, and the id getters fill FNConfig in the constructor. initThirdSDK finishes
	 * init and is the only place the init listener is passed, and isDebug decides the extra
	 * functions.
	 */
	protected abstract void initLang(Activity activity);
	protected abstract String getClientId();
    protected abstract String getClientKey();
    protected abstract String getGooglePublicKey();
    protected abstract String getRegion(); 
    protected abstract String getGameId();
    protected abstract String getPlatformId();
    protected abstract String getPlatformTag();
    protected abstract void initThirdSDK(Activity activity, SsjjFNInitListener listener);
    protected abstract boolean isDebug();
}
