/*
 * Bridges a Unity game to a channel SDK on Android: the game side calls the public methods of this
 * activity, and results come back asynchronously through AndroidCallbackUnity.Callback or
 * UnityPlayer.UnitySendMessage rather than through return values. Most SDK calls are posted with
 * runOnUiThread before they reach SsjjFNSDK, SsjjFNSpecial or FNShare; many of the special calls
 * near the end run on the caller's thread instead. onCreate starts everything: SDK init, and only
 * on its success the user listener and the version check, then share init, the storage check,
 * controller support and crash reporting. Login callbacks keep isLogin and mUid, which pay,
 * switchUser and logLoginFinish read later. getShareUrl fills the share fields that shareGame and
 * CopyShortUrlToClipboard use, and the failure flags are set once and polled through boolean
 * getters.
 */
package com.pelratia.union;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.phonetools.PhoneTools;
import com.quanonor.tool.AndroidCallbackUnity;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.share.FNShare;
import com.lanvelor.fnsdk.core.share.FNShareDialogListener;
import com.lanvelor.fnsdk.core.share.FNShareFactory;
import com.lanvelor.fnsdk.core.share.FNShareItem;
import com.lanvelor.fnsdk.core.share.FNShareListener;
import com.lanvelor.fnsdk.platform.FNConfig;
import com.tencent.bugly.agent.GameAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Public methods are entry points for the game side. Those that wrap asynchronous SDK calls return
 * nothing and report their outcome by callback, so a caller must listen for the named callback
 * rather than expect a result.
 */
public class FnSdkUnityActivity extends UnityPlayerActivity {

	/**
	 * Log tag used by log(). Several methods log under other literal tags ("fnsdk",
	 * "com.pal.union", "TEST"), so a log filter on this tag alone misses those lines.
	 */
	private final static String TAG = "FNSDKUnity";
	/**
	 * 传递信息的分隔符
	 */
	private final static String Separator = Character.toString((char) 1);

	/**
	 * Controls only whether toast() shows anything. log() writes whatever its value. setDebug and
	 * SwitchFNDebugActive change it, and it starts false, so toasts stay hidden until the game
	 * turns them on.
	 */
	private Boolean mIsDebug = false; // debug 日志开关
	/**
	 * Set true by the login-success and switch-user callbacks, and false by cancel, failure,
	 * logout and switchUser. CheckLogin and switchUser read it to decide between login, switch and
	 * logout.
	 */
	private Boolean isLogin = false; // 登录状态标志，方便登录从不同地方触发

	/**
	 * Holds the uid from the last login or switch callback, or the one verifyLogin takes from the
	 * server reply. pay and the no-argument logLoginFinish read it, and it is null until a login
	 * has succeeded.
	 */
	private String mUid; // 需要保存的uid

	// 网络变化监听器
	private BroadcastReceiver mReceiver = new NetChangeBroadCast();

	/**
	 * Set true when a normal or forced update starts loading. Nothing in this class sets it back
	 * to false, so once an update has begun it stays true for the life of the activity.
	 */
	public boolean isUpdating = false;
	
	/**
	 * Bugly 崩溃上报使用的 App ID
	 */
	private static final String BuglyAppIDForAndroid = "YOUR_BUGLY_APP_ID";
	
	/**
	 * Set to this activity in onCreate and used by SaveQRPicture for the content resolver and the
	 * media-scan broadcast. It is null before onCreate runs.
	 */
	private Context _context = null; // FNSDK主Activity上下文

	/* 分享网游标题 */
	private String shareTitle = "";
	/* 分享网游图标 */
	private String shareCDNPath = "";
	/* 分享网游描述 */
	private String shareDesc = "";
	/* 分享网游链接 */
	private String shareLink = "";
	/* 分享网游分享短链*/
	private String shortUrl = "";
	/* 分享网游图标在手机本地的路径 */
	private String shareIconLocalPath = "";

	/**
	 * Created in onCreate with this activity. OpenShakeListener and CloseShakeListener check it
	 * for null so that a call arriving before onCreate only logs.
	 */
	private ShakeHandler shakeHandler = null; // 延迟注册摇一摇监听器
	
	/**
	 * Created in onCreate like shakeHandler. OpenRaderRegister and CancelRaderRegister log instead
	 * of calling it while it is null.
	 */
	private RadarHandler raderHandler = null; // 延迟注册雷达监听器
	
	public static final String TAG_PUSH = "com.pal.union";
	
	final boolean NeedPay = true;
	/**
	 * The same string serves as both the support-check name and the invoke name, so
	 * isSupportChushouWatch and OpenChushouWatch stay consistent only while both read this field.
	 */
	private String func_chushoutv_getOnlineRoomListWithUI = "chushoutv_getOnlineRoomListWithUI";
	/**
	 * Read by isSupportChushouRecord for the support check and by OpenChushouRecord for the call.
	 * Changing it changes both at once.
	 */
	private String func_chushoutv_startOnlineRecord = "chushoutv_startOnlineRecord";
	public static String CUSTOM_HEAD_DICTIONARY = "";

	/**
	 * Set true in the init failure callback and never cleared; InitFNSDKFailed exposes it.
	 */
	private Boolean _initFNSDKFailed = false; // 初始化FNSDK是否出错
	/**
	 * Set by initDeviceStatus when free external storage is 100 MB or less. That includes the 0
	 * returned when no card is mounted.
	 */
	private Boolean _leftExternalMemTooLow = false;
	/**
	 * Set true by onLoginFailed only. Login cancel leaves it unchanged.
	 */
	private Boolean _verifyGameAccountFailed = false; //验证帐号出错
	/**
	 * Set by the update listener's onCheckVersionFailure.
	 */
	private Boolean _checkAPKVersionFailed = false; // 检测版本出错
	/**
	 * Set by the update listener's onException.
	 */
	private Boolean _apkUpdateException = false; // 下载更新出错
	private String momoOtherUid;
	/**
	 * Filled once by initHandshank during onCreate. IsSurportFunc asks the SDK again instead of
	 * reading this cached value.
	 */
	private boolean isSurportHandshank = false;
	
	/***************************************************** Unity Only *****************************************************/
    @Override    
    public void onCreate(Bundle bundle) {
    	// Both window calls below come before super.onCreate, because requestWindowFeature must
    	// precede setContentView, and the Unity player activity sets its content view in its own
    	// onCreate.
    	System.out.println (" --> Unity FnSdkUnityActivity: onCreate begin: ");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The Unity player and UnityPlayer.currentActivity are available only after this call. The
        // SDK init below passes currentActivity.
        super.onCreate(bundle);
        
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Assigned before any SDK work starts, so callbacks that need _context do not see null.
        _context = this;
        // Both handlers are built here so that later calls from the game can start and stop them.
        // The null checks in their wrappers only matter before this point.
        shakeHandler = new ShakeHandler(this);
        raderHandler = new RadarHandler(this);
        
        // onCreate runs on the UI thread, so runOnUiThread inside initFNSDK runs the init
        // immediately, not later. The user listener and the update check are set only from its
        // success callback.
        initFNSDK();        // 初始化入口
        // Sets up sharing. FNShare.release in releaseSDKAndExitApp undoes this on exit.
        initFNShare();
        // Runs synchronously and only sets the low-storage flag. It does not report anything to
        // Unity.
        initDeviceStatus(); // 初始化设备数据
        // Asks the SDK for controller support right away and caches the answer in
        // isSurportHandshank.
        initHandshank();// 初始化手柄支持检测
        System.out.println (" --> Unity FnSdkUnityActivity: init bugly sdk");
        // Starts crash reporting with the App ID above. The second argument false is the debug
        // switch.
        GameAgent.initCrashReport(BuglyAppIDForAndroid,false);
        
        
        System.out.println (" --> Unity FnSdkUnityActivity: onCreate end.");
    }
    
    
   /**
     * 弹出对话框，点击确定后回调Unity
     */
    public void AlertDialog(final String title, final String msg,final String RevObj, final String okStr, final String CBFunc)
    {
    	// Dialogs must be built and shown on the Android UI thread, and calls from the game side
    	// do not arrive on it, so all the dialog work is posted here.
    	runOnUiThread( new Runnable() 
    	{
    		@Override
    		public void run() 
    		{
				// Bound to this activity rather than UnityPlayer.currentActivity, unlike the
				// dialogs in showExitDialog and the update listener.
				AlertDialog.Builder builder = new AlertDialog.Builder(FnSdkUnityActivity.this);
				builder.setTitle(title);
				builder.setMessage(msg);
				// The only button. Pressing it sends the literal "ok" to method CBFunc on game
				// object RevObj.
				builder.setPositiveButton(okStr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						/**
						 * 调用unity方法
						 * String gameObjectName,游戏物体的名字
						 * String functionName,收消息的方法名
						 * String var,具体传的参数
						 * **/
						UnityPlayer.UnitySendMessage(RevObj,CBFunc,"ok");
					}
				});
				AlertDialog dia = builder.create();
				// Back-press and outside taps are both disabled, so once shown the dialog closes
				// only through its button, and the callback fires exactly once per dialog.
				dia.setCancelable(false);
				dia.setCanceledOnTouchOutside(false);
				dia.show();
			}
    	});
     }
    
    /**
     * Like AlertDialog, but each button is added only when its label is non-null and non-empty.
     * With both labels empty the non-cancelable dialog has no button and cannot be closed.
     */
    public void AlertDialogWithCallBack(final String title, final String msg,final String RevObj, final String okStr,final String cancelStr, final String CBFunc)
    {
    	runOnUiThread( new Runnable() 
    	{
    		@Override
    		public void run() 
    		{
				AlertDialog.Builder builder = new AlertDialog.Builder(FnSdkUnityActivity.this);
				builder.setTitle(title);
				builder.setMessage(msg);
				// If this label is empty there is no positive button, so "ok" can never be sent.
				if(okStr != null && okStr.length() > 0)
				{
					builder.setPositiveButton(okStr, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Same receiver and method as the cancel button. The game tells the
							// two apart by the message string.
							UnityPlayer.UnitySendMessage(RevObj,CBFunc,"ok");
						}
					});
				}
				if(cancelStr != null && cancelStr.length() > 0)
				{
					builder.setNegativeButton(cancelStr, new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The message is the literal "canel", and the game-side handler must
							// compare against exactly this spelling.
							UnityPlayer.UnitySendMessage(RevObj,CBFunc,"canel");
						}
					});
				}
				AlertDialog dia = builder.create();
				// Both cancel routes are off, so only a button closes the dialog and every close
				// produces a callback.
				dia.setCancelable(false);
				dia.setCanceledOnTouchOutside(false);
				dia.show();
			}
		});
     }
 
	public String GetPackageName()
	{
		// Returns the package name of the running app, for example to build paths or compare
		// against.
		return this.getPackageName();
	}
	
	/**
	 * Builds a deep-link Intent by appending key, unencoded, to a fixed URI. startActivity throws
	 * ActivityNotFoundException when no installed app handles the link, and that is caught and
	 * returned as false.
	 */
	public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

	public void setDebug(String isDebug) {

		// Any value other than a case-insensitive "true", such as "1" or "yes", turns debug toasts
		// off. A null argument throws NullPointerException.
		if (isDebug.equalsIgnoreCase("true"))
			mIsDebug = true;
		else
			mIsDebug = false;
	}


	/**
	 * 初始化游戏SDK
	 */
	public void initFNSDK() {

		// Passes UnityPlayer.currentActivity, which is set once super.onCreate has run. That is
		// why onCreate calls this only after the superclass.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				//初始化
				SsjjFNSDK.getInstance().init(UnityPlayer.currentActivity, new SsjjFNInitListener() 
				{
					// Runs only after a successful init. The user listener goes on first, so login
					// results that follow the update check are not missed.
					@Override
					public void onSucceed() 
					{
						// 设置用户行为监听器
						setUserListener();
						// The version check starts here and not in onCreate because it needs an
						// initialised SDK.
						checkUpdate(); //初始化成功后再进行版本更新
						log("初始化成功");
					}

					@Override
					public void onFailed(String msg) 
					{
						// Tells the game the init failed and passes the SDK's message. The flag
						// below lets the game poll for the same failure later.
						AndroidCallbackUnity.Callback(FnSdkUnityFunction.FnSdkInitFailed, msg);
						toast(msg);
						log("初始化失败");
						_initFNSDKFailed = true;
					}
				});
			}
		});
	}

	/**
	 * 设置用户行为监听器
	 */
	public void setUserListener() {

		// Replaces any earlier user listener with this one. All login-state fields, isLogin and
		// mUid, are kept up to date only through these callbacks.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				SsjjFNSDK.getInstance().setUserListener(new SsjjFNUserListener() {

					// The game gets LoginError with the literal "cancel". onLoginFailed uses the
					// same callback name with the SDK message, so the game can only tell them
					// apart by that text.
					@Override
					public void onLoginCancel() {
                        AndroidCallbackUnity.Callback(FnSdkUnityFunction.LoginError, "cancel");
						isLogin = false;
						setMsgText("登录取消");
						toast("登录取消");
					}

					// Clears the login state and also sets _verifyGameAccountFailed, which the
					// game can poll through VerifyGameAccountFailed.
					@Override
					public void onLoginFailed(String msg) {

						isLogin = false;
						AndroidCallbackUnity.Callback(FnSdkUnityFunction.LoginError, msg);
                        setMsgText("登录失败");
                        _verifyGameAccountFailed = true;
					}

					// The text in msg goes only to the log. The game receives the JSON from
					// GetLoginString through LoginComplete.
					@Override
					public void onLoginSucceed(com.lanvelor.fnsdk.core.entity.SsjjFNUser user) {

						String msg = "";
						msg += "name = " + user.name;
						msg += Separator + "uid = " + user.uid;
						msg += Separator + "ext = " + user.ext;

						msg += "\n\n 正在进行登录验证...";

						mUid = user.uid;// 保存Uid

						// An empty uid is only warned about, and the login is still reported as
						// complete. A null uid would throw here before any callback is sent.
						if(user.uid.isEmpty() == true)
						{
							Log.w(TAG, "登录返回 uid 是 空 ，注意，需要游戏服务器向sdk服务器请求真正uid");
						}

						// Marked as logged in before the game is told, so a CheckLogin made from
						// inside the game's LoginComplete handler already sees true.
						isLogin = true;

						// 将数据交给游戏，游戏服务器将会验证这次登录是否有效
						String loginMsg = GetLoginString(user);
						
						toast("登录完成");
						AndroidCallbackUnity.Callback(FnSdkUnityFunction.LoginComplete, loginMsg);

						log(msg);
					}


					// Clears the login flag and sends LoginOutSuccess. setMsgText has no visible
					// effect, and the toast shows only in debug mode.
					@Override
					public void onLogout() {
						isLogin = false;
						AndroidCallbackUnity.Callback(FnSdkUnityFunction.LoginOutSuccess, "注销成功");
						setMsgText("注销成功");
						toast("注销成功");
					}

					// Only logged. isLogin is left as it was, and the game is not told.
					@Override
					public void onLogoutException(String msg) {
						log("注销异常");
					}

					// Same steps as onLoginSucceed, but the game is told through LoginSwitchUser
					// instead of LoginComplete, and the log text uses "@" instead of Separator
					// between fields.
					@Override
					public void onSwitchUser(com.lanvelor.fnsdk.core.entity.SsjjFNUser user) {

						log("切换账号成功");

						String msg = "";
						msg += "name = " + user.name;
						msg += "@uid = " + user.uid;
						msg += "@ext = " + user.ext;
						msg += "\n\n 正在进行登录验证...";

						mUid = user.uid;// 保存Uid

						if(user.uid.isEmpty() == true)
						{
							Log.w(TAG, "切换账号登录返回 uid 是 空 ，注意，需要游戏服务器向sdk服务器请求真正uid");
						}

						isLogin = true;

						// 将数据交给游戏，游戏服务器将会验证这次登录是否有效
						String loginMsg = GetLoginString(user);
						toast("切换账号完成！");
						AndroidCallbackUnity.Callback(FnSdkUnityFunction.LoginSwitchUser, loginMsg);
					
						log(msg);

					}
				});
			}
		});
	}

	public String GetPid()
	{
		// Read straight from the SDK's static config. GetLoginString puts it under the
		// "platformid" key.
		return FNConfig.fn_platformId;
	}

	/**
	 * Builds the login payload for the game as a JSON object string. fngid and fnpid come from the
	 * ext JSON, the device fields come from PhoneTools, and timestamp, signStr, targetServerId,
	 * comeFrom and token are always empty strings.
	 */
	private String GetLoginString(SsjjFNUser user)
	{
		String timestamp = "";
		String signStr = "";
		String suid = user.uid;
		String username = user.name;

		// With an empty name the uid is used as the username. For example name "" and uid "u1"
		// give "username":"u1".
		if(username.isEmpty() == true)
		{
			username = suid;
		}

		String targetServerId = "";
		String PlatformId = GetPid();
		String fngid = "";
		String fnpid = "";
		String token = "";
		try
		{
			// ext must be a JSON object that has both keys. For ext {"fngid":"12","fnpid":"34"}
			// the two fields become "12" and "34". If ext does not parse, both stay "". If only
			// fnpid is missing, fngid keeps its value and fnpid stays "".
			JSONObject jObj = new JSONObject(user.ext);
			fngid = jObj.getString("fngid");
			fnpid = jObj.getString("fnpid");
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		String comeFrom = "";

		// A HashMap does not keep order, so the key order in the JSON is not fixed, and the
		// receiver must look fields up by name.
		HashMap<String, String> map = new HashMap<>();
		map.put("login", "Succ");
		map.put("username", username); //username: 用户名
		map.put("suid", suid); //suid: 用户Id串
		map.put("timestamp", timestamp); //timeStramp: 时间戳
		map.put("comeFrom", comeFrom); //comeFrom: 设备注册渠道
		map.put("signStr", signStr); //signStr: 验证串
		map.put("targetServerId", targetServerId); //targetServerId: 将要进入的服务器Id
		map.put("OS", "Android");
		map.put("OsVersion", PhoneTools.getPhoneVersion());
		map.put("Device", PhoneTools.getPhoneBrand());
		map.put("DeviceType", PhoneTools.getPhoneType());
		map.put("Operator", PhoneTools.getOperator(this.getApplicationContext())); //运营商
		map.put("NetWork", PhoneTools.getNetWorkType(this.getApplicationContext())); //网络类型
		map.put("WAndH", PhoneTools.getWeithAndHeight(this.getApplicationContext()));
		map.put("platformid", PlatformId);
		// The key is spelled "IEMI" exactly, and the receiver must use this spelling.
		map.put("IEMI", PhoneTools.getDeviceID(this.getApplicationContext()));
		map.put("fngid", fngid);
		map.put("fnpid", fnpid);
		map.put("token", token);
		map.put("ext", user.ext);

		// Every value is a string, including ext, which is embedded again as a string and not as a
		// nested object.
		return new JSONObject(map).toString();
	}

	/**
	 * 登录
	 */
	public void login() {


		// Only starts the SDK login UI. The result comes back through the listener that
		// setUserListener installed.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// 登录操作
				SsjjFNSDK.getInstance().login(UnityPlayer.currentActivity);
			}
		});
	}

	/**
	 * 检测登陆状态
	 */
	public boolean CheckLogin()
	{
		// Returns the flag the user-listener callbacks keep. It may say false during a switch,
		// because switchUser clears it before the new login finishes.
		return isLogin;
	}

	/**
	 * These five getters expose one-way flags. Each is set true by a failure path and never
	 * cleared, so they tell whether that failure has happened at any time since the activity was
	 * created.
	 */
	public boolean InitFNSDKFailed()
	{
		return _initFNSDKFailed;
	}

	public boolean LeftExternalMemTooLow()
	{
		return _leftExternalMemTooLow;
	}

	public boolean VerifyGameAccountFailed()
	{
		return _verifyGameAccountFailed;
	}

	public boolean CheckAPKVersionFailed()
	{
		return _checkAPKVersionFailed;
	}

	public boolean ApkUpdateException()
	{
		return _apkUpdateException;
	}

	/**
	 * 支付
	 */
	public void pay(final String productName, final String productDesc, final String price, final String productCount, final int rate,
			final String productId, final String coinName, final String serverId, final String roleName, final String roleId, final String level, final String callbackInfo) {

		// Builds the product on the UI thread and hands it to the SDK pay flow. Only success
		// reaches the game, through FnSdkPaySuccess. Failure and cancel only toast, and those
		// toasts are hidden unless debug is on.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {


				// 创建支付所需的产品信息
				final SsjjFNProduct info = new SsjjFNProduct();
				// Takes the uid saved at login. If pay is called before any login, uid is null.
				info.uid = mUid;
				info.productName = productName; //产品名
				info.productDesc = productDesc; //产品描述
				info.price = price; //金额 产品价格
				info.productCount = productCount; //数量
				info.rate = rate; //比例
				info.productId = productId; //产品ID
				info.coinName = coinName; //游戏中对应充值抵用的货币名字
				info.callbackInfo = callbackInfo; //游戏服务器透传参数（会在支付成功后的回调返回） 
				info.serverId = serverId; //serverId 当前登陆的服务器ID
				info.roleName = roleName; //roleName 当前登陆的角色名
				info.roleId = roleId; //roleID 当前登陆角色ID
				info.level = level; //level 当前登陆角色等级

				// 调用支付方法
				SsjjFNSDK.getInstance().pay(UnityPlayer.currentActivity, info, new SsjjFNPayListener() {

					@Override
					public void onFailed(String errorMsg) {
						toast(errorMsg);
					}

					@Override
					public void onCancel() {
						toast("订单取消 ");
					}

					@Override
					public void onSucceed() {
						// Sends back the callbackInfo the game passed in. That is why info is
						// final and captured by the listener, so the game can match the payment to
						// its own order.
						AndroidCallbackUnity.Callback(FnSdkUnityFunction.FnSdkPaySuccess, info.callbackInfo);
						toast("订单成功");
					}
				});

			}
		});
	}


	/**
	 * showUserCenter, showBBS, showGameCenter and the float-bar methods below only post the SDK
	 * call to the UI thread. Whether a channel supports each one can be checked through
	 * initSupportFuncCallBackUnity.
	 */
	public void showUserCenter() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 调用FNSDK打开用户中心方法
				SsjjFNSDK.getInstance().showUserCenter(UnityPlayer.currentActivity);
			}
		});
	}

	public void showBBS() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SsjjFNSDK.getInstance().showBBS(UnityPlayer.currentActivity);
			}
		});
	}

	public void showGameCenter() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SsjjFNSDK.getInstance().showGameCenter(UnityPlayer.currentActivity);
			}
		});
	}

	/**
	 * 显示悬浮按钮
	 */
	public void showFloatBar() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SsjjFNSDK.getInstance().showFloatBar(UnityPlayer.currentActivity);
			}
		});
	}

	/**
	 * 隐藏悬浮按钮
	 */
	public void hideFloatBar() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SsjjFNSDK.getInstance().hideFloatBar(UnityPlayer.currentActivity);
			}
		});
	}

	/**
	 * Starts the SDK logout. isLogin is cleared only when the listener's onLogout fires, not here.
	 */
	public void logout() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// 调用方法
				SsjjFNSDK.getInstance().logout(UnityPlayer.currentActivity);
			}
		});
	}

	/**
	 * 切换帐号
	 */
	public void switchUser() {

		// Chooses by channel support and login state: supported and logged in means switchUser;
		// otherwise a plain login. When switching is not supported and the user is logged in, it
		// calls logout and then login straight away.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				boolean result = isSurportFunc(SsjjFNTag.FUNC_switchUser);
				if (result) {
					if (isLogin) {
						SsjjFNSDK.getInstance().switchUser(UnityPlayer.currentActivity);
					}
					else
					{
						SsjjFNSDK.getInstance().login(UnityPlayer.currentActivity);
					}
				}
				else
				{
					// 执行注销
					if (isLogin) {
						SsjjFNSDK.getInstance().logout(UnityPlayer.currentActivity);
						SsjjFNSDK.getInstance().login(UnityPlayer.currentActivity);
					}
					else
					{
						SsjjFNSDK.getInstance().login(UnityPlayer.currentActivity);
					}

				}
				// Cleared in every branch, whatever the outcome. The next login or switch success
				// callback sets it true again, and until then CheckLogin reports false.
				isLogin = false;

			}
		});
	}


	/**
	 * 释放SDK资源并退出游戏
	 */
	public void releaseSDKAndExitApp() {

		// Releases sharing first, then asks the SDK to exit. The activity finishes only once the
		// SDK reports that it is done.
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				FNShare.getInstance().release(FnSdkUnityActivity.this);
				SsjjFNSDK.getInstance().exit(new SsjjFNExitListener()
				{

					@Override
					public void onCompleted()
					{
						log("SDK释放完资源，游戏可以退出");
						finish(); // 结束游戏
						// Kills the process after finish, so nothing of the app keeps running once
						// the SDK has released its resources.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
			}
		});
	}

	/**
	 * 判断是否支持平台提供的退出对话框界面
	 */
	public boolean CheckPlatformExitDialog()
	{
		// Runs on the caller's thread, unlike showExitDialog, which asks the same question on the
		// UI thread.
		return isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog);
	}

	/**
	 * 显示 游戏退出 对话框
	 */
	public void showExitDialog()
	{
		// Uses the channel's own exit dialog when there is one; otherwise a simple dialog of our
		// own. Either way, confirming goes through releaseSDKAndExitApp.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog))
				{
					SsjjFNSDK.getInstance().showPlatformExitDialog(new SsjjFNExitDialogListener()
					{

						@Override
						public void onExit()
						{
							releaseSDKAndExitApp();
						}

						// Cancelling the platform dialog does nothing, and the game is not told.
						@Override
						public void onCancel()
						{

						}

					});
				}
				else
				{
					// Built on UnityPlayer.currentActivity. This dialog is cancelable, so
					// back-press or an outside tap also closes it without exiting.
					AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
					builder.setMessage("确定退出吗？");
					builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							releaseSDKAndExitApp();
						}
					});

					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					builder.show();
				}

			}
		});
	}

	/**
	 * 版本检测与更新回调监听器
	 */
	private SsjjFNUpdateListener mSsjjFNUpdateListener = new SsjjFNUpdateListener() 
	{

		// Each callback reports an FnSdkUnityFunction message code to the game through
		// UpdateCallback with FnSdkVersionCheck, then logs and toasts. Some also set state flags,
		// and the network-error and forced-cancel paths end the app.
		@Override
		public void onNotSDCard() 
		{
			String msg = "未发现SD卡";
			AndroidCallbackUnity.UpdateCallback(FnSdkUnityFunction.FnSdkVersionCheck, FnSdkUnityFunction.Msg_NoSDCard);
			log(msg);
			toast(msg);
		}

		@Override
		public void onNotNewVersion() 
		{
			AndroidCallbackUnity.UpdateCallback(FnSdkUnityFunction.FnSdkVersionCheck, FnSdkUnityFunction.Msg_NoNewVersion);
			String msg = "未发现新版本";
			log(msg);
			toast(msg);
		}

		@Override
		public void onNormalUpdateLoading() 
		{
			String msg = "普通更新加载中...";
			AndroidCallbackUnity.UpdateCallback(FnSdkUnityFunction.FnSdkVersionCheck, FnSdkUnityFunction.Msg_NormalUpdate);
			// isUpdating is set by both the normal and the forced loading callbacks.
			isUpdating = true;
			log(msg);
			toast(msg);
		}

		// After reporting, this shows a non-cancelable dialog whose only button exits the app, so
		// a network error during the update check always ends the session.
		@Override
		public void onNetWorkError() 
		{
			AndroidCallbackUnity.UpdateCallback(FnSdkUnityFunction.FnSdkVersionCheck, FnSdkUnityFunction.Msg_NetworkError);
			String msg = "检查更新网络错误";
			log(msg);
			toast(msg);
			
			// Built on UnityPlayer.currentActivity, and setCancelable(false) means the back key
			// cannot dismiss it.
			new AlertDialog.Builder(UnityPlayer.currentActivity).setTitle("网络错误").setMessage("请检查您的网络是否正常").setCancelable(false).
            setPositiveButton("确定", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which) 
                {
               	 releaseSDKAndExitApp();
                }
            }).show();
		}

		@Override
		public void onForceUpdateLoading() 
		{
			AndroidCallbackUnity.UpdateCallback(FnSdkUnityFunction.FnSdkVersionCheck, FnSdkUnityFunction.Msg_ForceUpdate);
			String msg = "强制更新加载中...";
			isUpdating = true;
			log(msg);
			toast(msg);
		}

		@Override
		public void onException(String exception) 
		{
			// Besides the message code, the failure is recorded in _apkUpdateException, which
			// ApkUpdateException exposes.
			AndroidCallbackUnity.UpdateCallback(FnSdkUnityFunction.FnSdkVersionCheck, FnSdkUnityFunction.Msg_UpdateExpception);
			String msg = "更新异常";
			log(msg);
			toast(msg);
			_apkUpdateException = true;
		}

		@Override
		public void onCheckVersionFailure() 
		{
			// Also recorded in _checkAPKVersionFailed for polling.
			AndroidCallbackUnity.UpdateCallback(FnSdkUnityFunction.FnSdkVersionCheck, FnSdkUnityFunction.Msg_CheckVersionFailure);
			String msg = "检测版本失败";
			log(msg);
			toast(msg);
			_checkAPKVersionFailed = true;
		}

		@Override
		public void onCancelNormalUpdate() 
		{
			// Cancelling a normal update only reports the message code, and the game keeps
			// running.
			AndroidCallbackUnity.UpdateCallback(FnSdkUnityFunction.FnSdkVersionCheck, FnSdkUnityFunction.Msg_CancelNormalUpdate);
			String msg = "用户取消普通更新";
			log(msg);
			toast(msg);
		}

		@Override
		public void onCancelForceUpdate() 
		{
			// Cancelling a forced update reports the message code and then exits the app through
			// releaseSDKAndExitApp.
			AndroidCallbackUnity.UpdateCallback(FnSdkUnityFunction.FnSdkVersionCheck, FnSdkUnityFunction.Msg_CancelForceUpdate);
			String msg = "用户取消强制更新";
			log(msg);
			toast(msg);
			releaseSDKAndExitApp();
		}
	};

	/**
	 * 调用自动检测新版本接口，若有新版本则自动更新
	 */
	public void checkUpdate() {

		// Normally called only from the init success callback. Each call starts a new check that
		// reports through the same shared listener.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				SsjjFNSDK.getInstance().checkAndUpdateVersion(UnityPlayer.currentActivity, mSsjjFNUpdateListener);
			}
		});
	}

	/**
	 * 获取平台渠道标识
	 */
	public String GetPTag() {
		// The channel tag comes from the SDK's static config, as GetPid's value does.
		return FNConfig.fn_platformTag;
	}
	
	/************************************************************ 设备数据 ************************************************************/
	
	private ActivityManager.MemoryInfo getMemoryInfo() 
	{
		// getAvailMemory is the only caller. The system fills memInfo in place.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memInfo);
		return memInfo;
	}

	/**
	 * 获取机器总内存，单位兆M
	 * 
	 * @return
	 */

	private String getTotalMemory() 
	{
		// Reads the first line of /proc/meminfo, which is expected to be the MemTotal line in kB.
		// If reading fails with an IOException, it returns "0".
		String memInfoFailePath = "/proc/meminfo";
		String memoryLine = null;
		FileReader memReader = null;
		BufferedReader bufferedReader = null;
		long totalMemory = 0,begin = 0;
		try 
		{
			memReader = new FileReader(memInfoFailePath);
			bufferedReader = new BufferedReader(memReader,8192);
			memoryLine = bufferedReader.readLine();
			String[] splitResult = memoryLine.split("//s+");
			// 第一个字符的下标
			begin = splitResult[0].trim().indexOf("");
			// Strips the label and the unit and parses the number of kB. For example "MemTotal:
			// 3882420 kB" gives 3882420.
			totalMemory = Integer.valueOf(splitResult[0].replace("MemTotal:", "").replace("kB", "").trim());
			bufferedReader.close();

		} catch (IOException e) 
		{
		}

		// Integer division from kB to MB truncates, so 3882420 kB gives "3791".
		return String.valueOf(totalMemory / 1024);
	}


	/**
	 * 获得系统剩余内存
	 * 
	 * @return
	 */
	private String getAvailMemory() 
	{
		// availMem is in bytes. Two integer divisions by 1024 give whole MB, so 1610612736 bytes
		// gives "1536".
		long memory = getMemoryInfo().availMem / 1024  / 1024;
		return String.valueOf(memory);
	}

	/**
	 * API中获得进程信息（只统计列表中的第一个进程）
	 * 
	 * @return
	 */
	public String getApiMemory() 
	{
		// Returns "not find" when the running-process list is empty. Otherwise it measures only
		// the entry at index 0, whichever process that is. The name comparison has an empty body
		// and does not change which process is measured.
		String caculateMem = "not find";
		
		Context context = getApplicationContext();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
	    List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
	    int i = 0;
	    if (i < runningProcesses.size()) 
	    {  
	        if (runningProcesses.get(i).processName.equals(context.getPackageName())) 
	        {  
	        }
	        int[] pids = new int[] 
        	{runningProcesses.get(i).pid};
	        //通过Debug.MemoryInfo类的函数动态获取PSS并计算处理内存大小
	        Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(pids);  
	        long totalmemory = 0;  
	        for (android.os.Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) 
	        {  
	            totalmemory +=pidMemoryInfo.getTotalPss();  
	        }  
	        // getTotalPss is in kB, so this converts to bytes for Formatter, which turns them into
	        // a readable size string for the current locale.
	        totalmemory = totalmemory * 1024;  
	        caculateMem = Formatter.formatFileSize(context, totalmemory);  
	    }  
	    
	    return caculateMem; 
	}

	//判断手机是否有外部SD卡
	public boolean externalMemoryAvailable() {
		// True only when the primary external storage state is MEDIA_MOUNTED. A read-only mount
		// counts as unavailable.
		return android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/***
	 * 取得外部SD卡的可用储存空间，单位是M
	 * 
	 * @return
	 */
	public long getAvailableExternalMemorySize() 
	{
		// Returns free external storage in whole MB. It returns 0 when nothing is mounted or any
		// exception occurs, so 0 cannot be told apart from a full card.
		long avaiExtMem = 0;
		try
		{
			if (externalMemoryAvailable()) 
			{
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				// Both operands are long, so the product does not overflow int. For example 262144
				// blocks of 4096 bytes gives 1073741824 bytes, which becomes 1024 MB below.
				avaiExtMem = availableBlocks * blockSize;
				avaiExtMem = avaiExtMem / 1024 / 1024;
				Log.i("com.pal.union", "available external memory is " + avaiExtMem + "M.");
			}
		}
		catch (Exception e)
		{
			Log.w("com.pal.union", e.toString());
		}
		return avaiExtMem;
	}
	
	public void initDeviceStatus()
	{
		// The threshold is inclusive, so exactly 100 MB already counts as too low. So do the 0
		// results for no card or an error.
		if(getAvailableExternalMemorySize() <= 100)
		{
			_leftExternalMemTooLow = true;
		}
	}
	
	/**
	 * 检测渠道是否支持手柄
	 */
	public void initHandshank()
	{
		log("unity call isSurportFunc");
		// Cached once. dispatchKeyEvent and the motion handlers do not read this value; each asks
		// the SDK about its own function name.
		isSurportHandshank = SsjjFNSDK.getInstance().isSurportFunc("handshank");
	}
	
	/**
	 * 跳转到设置界面
	 */
	public void toSetNet() 
	{
		// Opens the system Settings screen. This call is not posted to the UI thread, unlike most
		// methods here.
		Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
		startActivity(mIntent);
	}
	
	/************************************************************ SilenceRegisterAndLogin ************************************************************/
	/**
	 * 4399接口类的调用
	 * @param ID ID号
	 */
	public void OpenSepcialInterface(final int ID) 
	{
		// Passes ID as an Integer object under the key the SDK expects, and sends the result code
		// to the game as a decimal string under the literal callback name
		// "SilenceOpenInterfaceCB", whatever the code is.
		runOnUiThread(new Runnable() {

			@Override
			public void run() 
			{
				// 使用特殊接口的数据必须使用SsjjFNParams
				final SsjjFNParams params = new SsjjFNParams();

				params.putObj("4399_api_assi_funcs", ID);

				// 调用注册登陆辅助接口
				SsjjFNSpecial.getInstance().invoke(FnSdkUnityActivity.this, "4399AssiSupportFunc", params, new SsjjFNListener() 
				{
					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) 
					{
						AndroidCallbackUnity.Callback("SilenceOpenInterfaceCB", String.valueOf(code));
						// Code 0 is also logged at error level with the SDK's message. The game
						// still receives "0" through the callback above.
						if (code == 0)
						{
							Log.e("TEST", "免注册接口调用失败：" + msg);
						}
					}
				});
			};
		});
		
	}
	
	/**
	 * 获取分享链接与二维码，二维码保存到指定目录
	 */
	public void getShareUrl(final String userId, final String roleId, final String roleName, final String roleLevel, 
			final String serverId, final String serverName, final String directoryPath, final String fileName, final String iconLocalPath, String callbackInfo)
	{
		// Asks the SDK for share data. On success it stores the returned text fields for shareGame
		// and the clipboard method, writes the QR image to directoryPath/fileName, and then sends
		// the short URL to the game.
		runOnUiThread( new Runnable() 
    	{
    		@Override
    		public void run() 
    		{
    			SsjjFNParams params = new SsjjFNParams();     //  获取分享链接所需参数

    			params.put("uid", userId); 		//	游戏角色所在的用户ID
    			params.put("roleId", roleId);   //  游戏角色ID；
    			params.put("roleName", roleName); //  当前游戏角色名；
    			params.put("roleLevel", roleLevel); //  当前登录角色等级；
    			params.put("serverId", serverId);   //  当前登录服务器ID；
    			params.put("serverName", serverName);   //  当前登录服务器名；
    			params.put("callbackInfo", callbackInfo);   //  回调信息，方便原样返回。
    			SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "getShareUrl", params, new SsjjFNListener()
    			{
    				//用以获取分享链接的接口
    				@Override
    				public void onCallback(int code, String msg, SsjjFNParams data)    
    				{
    					// On a non-zero code the share fields keep whatever an earlier successful
    					// call stored, and the game receives no callback.
    					if(code == 0)
    					{
    						System.out.println("FnSdkUnityActivity-----getShareUrl----------SsjjFNTag.CODE_SUCCEED");
    						shareTitle = data.get("title");//获取分享标题
    						shareCDNPath = data.get("iconurl");//获取分享图标地址
    						shareDesc = data.get("desc");//获取分享描述
    						shareLink = data.get("fullurl");//获取分享链接
    						shortUrl = data.get("url");//获取短链
    						// The icon path is the caller's argument, not the SDK's, and shareGame
    						// uses it as the link's icon.
    						shareIconLocalPath = iconLocalPath;//图片路径
    						String qrdata = data.get("qrdata");//获取二维码base64字符串
    						
    						// If qrdata does not decode to an image, the bitmap is null.
    						// SaveBitmap then returns without writing anything, and the success
    						// callback below still fires.
    						Bitmap bitmap = base64ToBitmap(qrdata);
    						try 
    						{
								SaveBitmap(bitmap, directoryPath, fileName);
							} catch (IOException e) 
							{
								// The QR image could not be written: no success is reported.
								e.printStackTrace();
								return;
							}
    						// Only the short URL is sent. The game reads the QR image from the
    						// path it supplied itself.
    						AndroidCallbackUnity.Callback(FnSdkUnityFunction.GetShareUrlSuc, shortUrl);//Unity回调接口
    					} else
    					{
    						//提示getShareUrl失败，并且打印失败原因；
    						System.out.println("FnSdkUnityActivity-----getShareUrl----------SsjjFNTag.Fail" + code + msg);
    					}
    				}
    			});
    			
    			
    		}
    	});
	}
	/*
	* 将base64转换成bitmap图片
	*/
	public static Bitmap base64ToBitmap(String base64Data) 
	{
		// Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
		// returns null when the bytes are not a supported image format.
		byte[] bytes = Base64.decode(base64Data,Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
	/**
     * 保存图片
     * @param bitmap
     * @param directoryPath 文件夹路径
     * @param fileName   文件名称
     * @throws IOException
     */
    public void SaveBitmap(Bitmap bitmap, String directoryPath,String fileName) throws IOException 
    {
    	// A null bitmap is only logged. No file is created and no exception is thrown.
    	if(bitmap == null)
    	{
    		System.out.println("FnSdkUnityActivity-----SaveBitmap----------bitmap is null");
    		return;
    	}
        // 图片写入
        FileOutputStream fOut = null;
        File destDir = new File(directoryPath);
        try 
        {
            // mkdirs also creates any missing parent directories.
            if (!destDir.exists()) 
            {
                destDir.mkdirs();//创建文件夹
            }
            // FileOutputStream replaces an existing file with the same name.
            // FileNotFoundException, for example when the directory could not be created, goes up
            // to the caller.
            fOut = new FileOutputStream(directoryPath + "/" + fileName);//创建文件
        }
        catch (FileNotFoundException e)
        {
            // Left to the caller, as there is no stream to write the image to.
            throw e;
        }
        // Always writes JPEG at quality 100, whatever extension fileName has.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);//以JPEG格式、质量100写入
        try 
        {
            // flush and close have separate try blocks, so a flush error is printed and close
            // still runs.
            fOut.flush();
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
        try 
        {
            fOut.close();
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }
    }
    /**
     * 保存二维码图片到本地相册.
     * 
     * @param qrCodeDirectPath
     *            图片所在目录.
     * @param qrCodeFileName
     *            图片名.
     */
    public void SaveQRPicture(String qrCodeDirectPath, String qrCodeFileName) 
    {
        // Copies the file into the system image store, named after fileName. A missing file is
        // printed and the method returns before the scan broadcast and the toast.
        try 
        {
        	//前两个参数是文件和文件名，后两个是图片描述信息，可以设置null
            MediaStore.Images.Media.insertImage(_context.getContentResolver(), qrCodeDirectPath + "/"+ qrCodeFileName, qrCodeFileName, null);
        }
        catch (FileNotFoundException e) 
        {
            e.printStackTrace();
            return;
        }
        // 刷新相册
        _context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + qrCodeDirectPath + "/" + qrCodeFileName)));
        // Shown only in debug mode, like every toast() call.
        toast("保存成功");
    }
    

	/**
	 * 初始化FNSDK的分享功能
	 */
	public void initFNShare()
	{
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				// Runs on the UI thread with UnityPlayer.currentActivity. releaseSDKAndExitApp
				// releases it with this activity, which is the same activity in the normal case.
				FNShare.getInstance().init(UnityPlayer.currentActivity); // 初始化

			}

		});
	}
	
	/**
	 * 复制到剪切板
	 */
	public void CopyShortUrlToClipboard()
	{
		runOnUiThread( new Runnable() 
    	{
    		@Override
    		public void run() 
    		{
				// Copies shortUrl, which stays "" until getShareUrl succeeds. Copying before that
				// puts empty text on the clipboard and still shows the toast.
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				// 将文本内容放到系统剪贴板里 
				cm.setText(shortUrl);
				toast("复制成功");
    		}
		});
	}
	
	/**
	 * 复制到剪切板
	 */
	public void CopyTextToClipboard(final String text)
	{
		runOnUiThread( new Runnable() 
    	{
    		@Override
    		public void run() 
    		{
				// Copies whatever text the caller passes. The toast is debug-only.
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				// 将文本内容放到系统剪贴板里 
				cm.setText(text);
				toast("复制成功");
    		}
		});
	}

	/**
	 * 调用SDK分享功能
	 */
	public void shareGame() 
	{
		// Shares a link built from the fields getShareUrl stored. Calling this first shares empty
		// strings. The outcome only toasts and prints, and the game gets no callback.
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{

				// 快速获取当前支持的分享目标列表
				List<String> shareToList = FNShare.getInstance().getSurportList();

				// 创建分享链接对象
				FNShareItem item = FNShareFactory.createLink(shareTitle, shareDesc, shareLink, shareIconLocalPath);

				FNShareDialogListener shareDialogListener = new FNShareDialogListener()
				{

					@Override
					public void onCancel(FNShareItem item)
					{
					}

					@Override
					public void onClickShareTo(String shareTo, FNShareItem item)
					{
						// SDK即将分享目标类型时会回调当前方法
					}

					@Override
					public void onShowFail(FNShareItem item, String msg)
					{
						// SDK展示分享对话框失败时会回调当前方法
					}

					@Override
					public void onShowSucc(FNShareItem item)
					{
						// SDK展示分享对话框成功后会回调当前方法
					}

				};

				// 分享监听器
				FNShareListener shareListener = new FNShareListener()
				{

					@Override
					public void onCancel(FNShareItem item)
					{
						// SDK检测到分享取消后会回调当前方法
						toast("分享取消");
						System.out.println("FnSdkUnityActivity-----ShareGame----------分享取消");
					}

					@Override
					public void onFail(FNShareItem item, String errMsg)
					{
						// SDK检测到分享失败后会回调当前方法
						toast("分享失败");
						System.out.println("FnSdkUnityActivity-----ShareGame----------分享失败");
					}

					@Override
					public void onSucceed(FNShareItem item)
					{
						// SDK检测到分享成功后会回调当前方法
						toast("分享成功");
						System.out.println("FnSdkUnityActivity-----ShareGame----------分享成功");
					}
				};

				// 使用以上内容要进行分享
				System.out.println("FnSdkUnityActivity-----ShareGame----------FNShare-------Begin");
				// Gives the SDK the list of supported targets it returned, so the user picks among
				// those in the SDK's dialog.
				FNShare.getInstance().share(UnityPlayer.currentActivity, shareToList, item, shareDialogListener, shareListener);
			}

		});
	}

/**
 * Two steps chained through callbacks: pick an image, then crop it to a 1:1 frame sized zoomWidth
 * by zoomHeight. The crop result is written to tempPicDic/image.jpg. The game gets only the name
 * "image.jpg" and must join it with its own tempPicDic.
 */
public void SelectPicture(final String tempPicDic, final String zoomWidth, final String zoomHeight)
	{
		
		runOnUiThread(new Runnable() 
    	{
    		@Override
    		public void run() 
    		{
    			SsjjFNParams params = new SsjjFNParams();

    	        SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "pickImageFromLocal", params, new SsjjFNListener() 
    	        {
    	            @Override
    	            public void onCallback(int code, String msg, SsjjFNParams data) 
    	            {
    	                if (code == 0) 
    	                {
    	                    //  相片拾取成功，取得相片保存地址后进行裁剪
    	                    String inputPath = data.get("outputPath");
    	                    
    	                    // For tempPicDic "cache/pics" the crop output goes to
    	                    // "cache/pics/image.jpg". It is the same file every time, so each pick
    	                    // overwrites the last one.
    	                    String outputPath = tempPicDic + "/image.jpg";

    	                    // This inner params shadows the outer one and holds only the crop
    	                    // request.
    	                    SsjjFNParams params = new SsjjFNParams();	
    	                    params.put("inputPath", inputPath);//图片输入路径
    	                    params.put("outputPath", outputPath);  //图片输出路径
    	                    params.put("aspectW", "1");  		//裁剪框的宽比例
    	                    params.put("aspectH", "1");  	//裁剪框的高比例
    	                    params.put("outputW", zoomWidth);  			//输出图片的宽
    	                    params.put("outputH", zoomHeight);  			//输出图片的高

    	                    SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "pickImageFromCrop", params, new SsjjFNListener() 
    	                    {

    	                        @Override
    	                        public void onCallback(int code, String msg, SsjjFNParams data)
    	                        {
    	                            if (code == 0)
    	                            {
    	                            	String path = data.get("outputPath");
        	                            System.out.println("FnSdkUnityActivity-----Zoom----------onCallback " + path);
        	                            
        	                            // The SDK's reported output path is printed but not sent.
        	                            // The game gets the fixed file name.
        	                            AndroidCallbackUnity.Callback(FnSdkUnityFunction.SelectPictureSuc, "image.jpg");
    	                            	} 
    	                            else 
    	                            {
    	                            	// A crop cancel or failure is only printed. The game
    	                            	// receives no callback, as in the pick-failure branch.
    	                            	System.out.println("FnSdkUnityActivity-----Zoom----------Cancel ");
    	                            }
    	                        }
    	                    });
    	                }
    	                else
    	                {
    	                    //  拾取失败或取消
    	                	System.out.println("FnSdkUnityActivity-----SelectPicture----------Cancel ");
    	                }
    	            }
    	        });
    		}
    	});
	}

    /**
     * 开启特殊账号设置
     */
    public void OpenSpecialAccountSetting() 
    {
    	runOnUiThread( new Runnable() 
    	{

			@Override
			public void run()
			{
				// Passes null params. The result code is always forwarded to the game as a string
				// under "SilenceOpenAccountSettingCB".
				SsjjFNSpecial.getInstance().invoke(FnSdkUnityActivity.this, "4399SenselessAccountSetFunc", null, new SsjjFNListener() 
				{
					@Override
					public void onCallback(int code, String msg, SsjjFNParams data)
					{
						AndroidCallbackUnity.Callback("SilenceOpenAccountSettingCB", String.valueOf(code));
						if (code == 0) 
						{
							Log.e("TEST", "静默账号设置接口调用失败：" + msg);
						}
					}
				});
			}
    	});
    }
    
	/**
     * 检查静默绑定手机
     */
	public void CheckSilenceBindedPhone() 
	{
		runOnUiThread( new Runnable() 
    	{

			@Override
			public void run()
			{
				SsjjFNSpecial.getInstance().invoke(FnSdkUnityActivity.this, "4399SenselessGetBindInfo", null, new SsjjFNListener() 
				{
					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) 
					{
						// Code 5 carries the bound phone number in the params. Codes 4 and 0 both
						// send the failure callback with the code as text. Any other code sends
						// nothing to the game.
						if (code == 5)
						{
							// The value is stored as an object and cast to String. If it is
							// missing, the game receives null through the success callback.
							String phoneNumber = (String) data.getObj("4399_param_get_bindinfo");   //  已绑定手机号;
							log("帐号已绑定手机： " + phoneNumber);
							AndroidCallbackUnity.Callback("CheckSilenceBindPhoneSuccCB", phoneNumber);
						} 
						else if (code == 4)
						{
							//  当前帐号没有绑定手机
							log("帐号没有绑定手机");
							AndroidCallbackUnity.Callback("CheckSilenceBindPhoneFailedCB", String.valueOf(code));
						}
						else if (code == 0) 
						{
							log("帐号绑定手机信息获取失败： " + msg);
							AndroidCallbackUnity.Callback("CheckSilenceBindPhoneFailedCB", String.valueOf(code));
						} 
						else 
						{

						}
					}
				});
			}
		});
	}
	
	/**
	 * 注册网络变化监听
	 */
	public void RegisterReceiver()
	{
		// Listens only for connectivity changes. NetChangeBroadCast receives them until
		// UnRegisterReceiver is called.
		IntentFilter mFilter = new IntentFilter();
		
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
	}
	
	public void UnRegisterReceiver()
	{
		// Must be paired with an earlier RegisterReceiver, because unregistering a receiver that
		// was never registered throws.
		unregisterReceiver(mReceiver);
	}

	private String getVersionName() 
	{
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// If the package lookup fails, the method returns the literal string "null", not a null
		// reference.
		String version = "null";
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		try
		{
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return version;
	}


	/**
	 * The intent and lifecycle hooks below all call the superclass first and then forward the same
	 * event to the SDK, so the SDK sees the activity's new intents, results and lifecycle changes
	 * in the same order.
	 */
	@Override
	protected void onNewIntent(Intent intent) 
	{    
		super.onNewIntent(intent);    
		SsjjFNSDK.getInstance().onNewIntent(intent);    
	}
	    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{    
		super.onActivityResult(requestCode, resultCode, data);    
		SsjjFNSDK.getInstance().onActivityResult(requestCode, resultCode, data);    
	}
	    
	@Override
	protected void onStart() 
	{    
		super.onStart();   
		SsjjFNSDK.getInstance().onStart(); 
	}
	    
	@Override
	protected void onResume() 
	{    
		super.onResume();    
		SsjjFNSDK.getInstance().onResume();
	}

	/**
	 * When the channel supports it, the SDK sees key events first. superResult is passed as false
	 * because the superclass has not run yet. If the SDK reports true the event counts as
	 * consumed; otherwise the superclass handles it as usual.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) 
	{
		boolean ret = false;
		if (SsjjFNSDK.getInstance().isSurportFunc("handshank_dispatchKeyEvent"))
		{
			final SsjjFNParams params = new SsjjFNParams();
			params.putObj("KeyEvent", keyEvent);
			params.putObj("superResult", ret);
			ret = SsjjFNSDK.getInstance().invoke(this, "handshank_dispatchKeyEvent", params, null);
			if (ret)
				return ret;
		}
		ret = super.dispatchKeyEvent(keyEvent);
		return ret;
	}
	
	/**
	 * Unlike dispatchKeyEvent, when the SDK supports this function its result is final and the
	 * superclass never sees the event, even when the SDK returns false.
	 */
	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent ev)
	{
		boolean ret = false;
		if (SsjjFNSDK.getInstance().isSurportFunc("handshank_dispatchGenericMotionEvent"))
		{
			final SsjjFNParams params = new SsjjFNParams();
			params.putObj("MotionEvent", ev);
			params.putObj("superResult", ret);
			ret = SsjjFNSDK.getInstance().invoke(this, "handshank_dispatchGenericMotionEvent", params, null);
			
		}
		else
		{
			ret = super.dispatchGenericMotionEvent(ev);
		}
		return ret;
	}

	@Override
	protected void onStop() 
	{    
		super.onStop();  
		SsjjFNSDK.getInstance().onStop();
	}
	
	@Override
	protected void onRestart() 
	{    
		super.onRestart();   
		SsjjFNSDK.getInstance().onRestart();
	}
	    
	@Override
	protected void onPause() 
	{    
		super.onPause();   
		SsjjFNSDK.getInstance().onPause();
	}
	
	@Override
	protected void onDestroy() 
	{    
		super.onDestroy();  
		SsjjFNSDK.getInstance().onDestroy();
	}
	
	/**
	 * Event generated when a motion event is not handled.
	 * 渠道支持手柄时交给SDK处理，否则交给父类处理
	 */
	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		// Same rule as dispatchGenericMotionEvent: when supported, the SDK's return value alone
		// decides, and the superclass is skipped.
		boolean ret = false;
		if (SsjjFNSDK.getInstance().isSurportFunc("handshank_onGenericMotionEvent"))
		{
			final SsjjFNParams params = new SsjjFNParams();
			params.putObj("MotionEvent", event);
			params.putObj("superResult", ret);
			ret = SsjjFNSDK.getInstance().invoke(this, "handshank_onGenericMotionEvent", params, null);
			
		}
		else
		{
			ret = super.onGenericMotionEvent(event);
		}
		return ret;
	}
	
	
	
	/**
	 * Joins words from a result shaped as {"ws":[{"cw":[{"w":...}]}]}. For example two entries
	 * whose first "cw" words are "he" and "llo" give "hello".
	 */
	public static class JsonParser {

        public static String parseIatResult(String json) {
                StringBuffer ret = new StringBuffer();
                try {
                        JSONTokener tokener = new JSONTokener(json);
                        JSONObject joResult = new JSONObject(tokener);

                        JSONArray words = joResult.getJSONArray("ws");
                        for (int i = 0; i < words.length(); i++) {
                                // 转写结果选词，默认取第一个
                                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                                // Takes only the first candidate of each "cw" list. An empty list
                                // throws, and the catch below returns the words gathered up to
                                // that point.
                                JSONObject obj = items.getJSONObject(0);
                                ret.append(obj.getString("w"));
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
                return ret.toString();
        }

	}
	
		
	///////////////////////////////////////////ShareDateAnalyze vs DAT  start///////////////////////////////////////////////////////////

	/**
	 * 登录完成打点
	 */
	public void logLoginFinish() {

		// Uses the uid saved at the last login, which is null if no login has succeeded yet.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SsjjFNSDK.getInstance().logLoginFinish(mUid);
			}
		});
	}
	
	/**
	 * 登录完成打点
	 */
	public void logLoginFinish(final String uid) {

		// Takes the uid from the caller, for when the game knows a uid different from mUid.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SsjjFNSDK.getInstance().logLoginFinish(uid);
			}
		});
	}

	/**
	 * 选择服务器
	 */
	public void logSelectServer(final String roleLevel, final String userName, final String serverId) {

		// This and the log methods below it only post the matching SDK log call to the UI thread
		// and pass their arguments through unchanged.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				SsjjFNSDK.getInstance().logSelectServer(roleLevel, userName, serverId);
			}
		});
	}
	
	/**
	 * 创建角色
	 */
	public void logCreateRole(final String roleId, final String roleName, final String serverId, final String serverName) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SsjjFNSDK.getInstance().logCreateRole(roleId, roleName, serverId, serverName);
			}
		});
	}
	
	/**
	 * 进入游戏
	 */
	public void logEnterGame(final String roleId, final String roleName, final String roleLevel, final String serverId, final String serverName) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SsjjFNSDK.getInstance().logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
			}
		});
	}

	/**
	 * 角色等级提升
	 */
	public void logRoleLevel(final String roleLevel, final String serverId) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SsjjFNSDK.getInstance().logRoleLevel(roleLevel, serverId);
			}
		});
	}
	
	/**
	 * 上传激活码
	 */
	public void logGiftCodeActived(final String uid, final String roleId, final String roleName, final String roleLevel, final String serverId, final String serverName, final String giftCode) {

		// Unlike its neighbours, this runs invoke on the caller's thread. The result is only
		// logged, and the game receives no callback.
		final SsjjFNParams params = new SsjjFNParams();
		params.put("uid", uid);
		params.put("roleId", roleId);
		params.put("roleName", roleName);
		params.put("roleLevel", roleLevel);
		params.put("serverId", serverId);
		params.put("serverName", serverName);
		params.put("giftCode", giftCode);
		SsjjFNSDK.getInstance().invoke(this, "logGiftCodeActive", params, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if (code == 0) {
					Log.i("fnsdk", "上传激活码成功");
				} else {
					Log.i("fnsdk", "上传激活码失败");
				}
			}
		});
	}
    ///////////////////////////////////////////ShareDateAnalyze vs DAT  end///////////////////////////////////////////////////////////
    
    ///
    ///chushou
   
    public boolean isSupportChushouWatch()
    {
    	// Asks the SDK whether the function named in the field is available on this channel.
    	return SsjjFNSDK.getInstance().isSurportFunc(func_chushoutv_getOnlineRoomListWithUI);
    };
    
    public void OpenChushouWatch(final String cbFuncName)
    {
    	// The support check runs on the caller's thread before the post. When the function is
    	// unsupported it only logs, and the callback never fires.
    	if(!isSupportChushouWatch())
    	{
			log("Open Chushou Watch error,not support!!!");
			return;
		}
		
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				SsjjFNParams params = new SsjjFNParams();
				SsjjFNSDK.getInstance().invoke(FnSdkUnityActivity.this, func_chushoutv_getOnlineRoomListWithUI, params, new SsjjFNListener() 
				{
					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) 
					{
						// Both branches send the code as text to cbFuncName, so the game must look
						// at the value to tell success from failure.
						if (code == 0) 
						{
							AndroidCallbackUnity.Callback(cbFuncName,String.valueOf(code));
						} 
						else
						{
							AndroidCallbackUnity.Callback(cbFuncName,String.valueOf(code));
							
						}
						
					}
						
				});
			}
		});
    	
    }
    
    
    public boolean isSupportChushouRecord()
    {
    	return SsjjFNSDK.getInstance().isSurportFunc(func_chushoutv_startOnlineRecord);
    };
    
    
    public void OpenChushouRecord(final String cbFuncName,final String title,final String orientation,final String resolution)
    {
    	// Same pattern as OpenChushouWatch: check support, then invoke with title, orientation and
    	// resolution passed through as strings.
    	if(!isSupportChushouRecord())
    	{
			log("Open Chushou Record error,not support!!!");
			return;
		}
		
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				SsjjFNParams params = new SsjjFNParams();
				params.put("title", title);
				params.put("orientation", orientation);
				params.put("resolution", resolution);
				SsjjFNSDK.getInstance().invoke(FnSdkUnityActivity.this, func_chushoutv_startOnlineRecord, params, new SsjjFNListener() 
				{
					@Override
					public void onCallback(int code, String msg, SsjjFNParams data) 
					{
						// As in OpenChushouWatch, every result code is sent to cbFuncName
						// unchanged.
						if (code == 0) 
						{
							AndroidCallbackUnity.Callback(cbFuncName,String.valueOf(code));
						} 
						else
						{
							AndroidCallbackUnity.Callback(cbFuncName,String.valueOf(code));
						}

					}

				});
			}
		});

    }

    /**
     * 奇虎实名注册
     */
    public void qihooRegRealName() 
    {
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// When the special API is not supported, nothing runs and the caller gets no
				// signal either way.
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_qihooRegRealName)) 
				{
					SsjjFNSpecial.getInstance().qihooRegRealName(UnityPlayer.currentActivity, new SsjjFNSpecialAdapter.QihooRegRealNameListener() 
					{
						@Override
						public void onCompleted(String value) 
						{
							if ("0".equals(value)) 
							{
								
							} 
							else
							{

							}
						}
					});
					
				}
			
			}
		});

    }
    /**
     * 奇虎查询防沉迷
     */
    public void qihooQueryAntiAddiction() 
    {
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// Runs only when supported. The caller gets no result from this method.
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_qihooQueryAntiAddiction)) 
    			{
					SsjjFNSpecial.getInstance().qihooQueryAntiAddiction(UnityPlayer.currentActivity, new SsjjFNSpecialAdapter.QihooQueryAntiAddictionListener() 
					{
						@Override
						public void onCompleted(String value) 
						{
							if ("0".equals(value)) 
							{

							} 
							else if ("1".equals(value))
							{

							} 
							else if ("2".equals(value))
							{

							} 
							else 
							{

							}
						}
					});
				}
			}
		});
    }
    /**
     * 展示UC会员中心
     */
    public void ucShowVipPage() 
    {
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				// Shows the page only when the special API reports support. The listener sends
				// nothing to the game.
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_ucShowVipPage)) 
				{
					SsjjFNSpecial.getInstance().ucShowVipPage(UnityPlayer.currentActivity, new SsjjFNSpecialAdapter.UCShowVipPageListener() {
						@Override
						public void onExitPage() {

						}

						@Override
						public void onFailed() {

						}
					});
					
				}
			}
		});

    }
    
    
    /**
     * 获取好友信息
     */
    public void momoGetFriendList() 
    {
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetFriendList)) 
				{
					// A modal progress dialog, not cancelable, stays up until one of the two
					// callbacks dismisses it.
					final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "朋友信息", "正在获取朋友信息，请稍后...", true, false);
					int authType = 0; // 权限类型
					SsjjFNSpecial.getInstance().momoGetFriendList(authType, new SsjjFNSpecialAdapter.MomoFriendListListener() {
						// 获取成功
						@Override
						public void onFriendListSuccess(ArrayList<SsjjFNSpecialAdapter.MomoUserInfo> friendList) {
							StringBuffer sb = new StringBuffer();
							// Friend names are joined with newlines for display. momoOtherUid is
							// overwritten on each pass, so it ends up holding the last friend's
							// userId. An empty list leaves it unchanged and shows an empty dialog.
							for (SsjjFNSpecialAdapter.MomoUserInfo info : friendList) {
								sb.append(info.name).append("\n");
								
								// 记录最后一个好友的ID
								FnSdkUnityActivity.this.momoOtherUid = info.userId;
							}
							new AlertDialog.Builder(UnityPlayer.currentActivity).setTitle("朋友资料").setMessage(sb.toString()).show();
							dialog.dismiss();
						}

						// 获取失败
						@Override
						public void onFriendListFailed() {
							dialog.dismiss();
						}
					});
				} else {

				}
			}
		});
    }
    /**
     * 获取个人信息
     */
    public void momoGetUserInfo() 
    {
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
    		{
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetUserInfo)) 
    			{
    				// The progress dialog is dismissed in both the success and the failure
    				// callback.
    				final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "信息", "正在获取信息，请稍后...", true, false);
    				SsjjFNSpecial.getInstance().momoGetUserInfo(new SsjjFNSpecialAdapter.MomoGetUserInfoListener() {
    					@Override
    					public void onGetInfoSuccess(SsjjFNSpecialAdapter.MomoUserInfo userInfo) {
    						new AlertDialog.Builder(UnityPlayer.currentActivity).setTitle("个人资料").setMessage(userInfo.toString()).show();
    						dialog.dismiss();
    					}

    					@Override
    					public void onGetInfoFailed() {
    						toast("获取用户信息失败");
    						dialog.dismiss();
    					}
    				});
    			} else {
    				
    			}
    		}
		});
    }
    
    /**
     * 获取他人信息
     */
    public void momoGetUserInfo(final String otherUserId) 
    {
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
    		{
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetUserInfo)) 
    			{
    				// A null id shows a toast, which is visible only in debug mode, so in a
    				// release build the call silently does nothing.
    				if (otherUserId == null) 
    				{
    					toast("请先获取好友列表资料。");
    				} 
    				else
    				{
	    				// Same progress and result handling as the no-argument overload, but for
	    				// the given user id.
	    				final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "信息", "正在获取信息，请稍后...", true, false);
	    				SsjjFNSpecial.getInstance().momoGetUserInfo(otherUserId, new SsjjFNSpecialAdapter.MomoGetUserInfoListener() {
	    					@Override
	    					public void onGetInfoSuccess(SsjjFNSpecialAdapter.MomoUserInfo userInfo) {
	    						new AlertDialog.Builder(UnityPlayer.currentActivity).setTitle("他人资料").setMessage(userInfo.toString()).show();
	    						dialog.dismiss();
	    					}
	
	    					@Override
	    					public void onGetInfoFailed() {
	    						toast("获取用户信息失败");
	    						dialog.dismiss();
	    					}
	    				});
    				}
    			} 
    			else 
    			{

    			}
    		}
		});

    }
    
    /**
     * 调用MOMO带界面的分享功能
     */
    public void momoGetShareWithUiItent() 
    {
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
    		{
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoGetShareWithUiItent)) 
    			{
    				// The share values below are fixed in code: type 2, placeholder content, a
    				// fixed image path and callback id. Every outcome dismisses the progress
    				// dialog and toasts only.
    				final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "分享", "正在分享，请稍后...", true, false);
    				
    				int type = 2; // 分享类型
    				String content = "分享内容"; // 自定义分享内容
    				String imageUrl = "/mnt/sdcard/test.png"; // 自定义分享图片地址
    				String callbackId = "U678"; // 分享后回调信息
    				
    				SsjjFNSpecial.getInstance().momoGetShareWithUiItent(UnityPlayer.currentActivity, type, content, imageUrl, callbackId, new SsjjFNSpecialAdapter.MomoShareListener() {
    					// 分享成功
    					@Override
    					public void onShareSuccess() {
    						toast("分享成功");
    						dialog.dismiss();
    					}
    					
    					// 分享失败
    					@Override
    					public void onShareFailed() {
    						toast("分享失败");
    						dialog.dismiss();
    					}
    					
    					// 取消分享
    					@Override
    					public void onShareCancel() {
    						toast("分享取消");
    						dialog.dismiss();
    					}
    				});
    			
    			} 
    			else 
    			{
    				// 不支持的接口
    			}
    			
    		
    		}
		});

    }
    
    /**
     * 分享信息到留言板
     */
    public void momoShareToFeed() 
    {
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
    		{
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShareToFeed)) 
    			{
					// Shares without an image: imageFile is null. Each result dismisses the dialog
					// and shows a debug-only toast.
					final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "分享到留言板", "正在分享，请稍后...", true, false);
					
					String content = "分享内容"; // 自定义分享内容
					File imageFile = null; // 自定义分享照片
					String callbackId = "U678"; // 分享后回调信息		
					SsjjFNSpecial.getInstance().momoShareToFeed(UnityPlayer.currentActivity, content, imageFile, callbackId, new SsjjFNSpecialAdapter.MomoShareListener() {
						// 分享成功
						@Override
						public void onShareSuccess() {
							toast("分享成功");
							dialog.dismiss();
						}
						
						// 分享失败
						@Override
						public void onShareFailed() {
							toast("分享失败");
							dialog.dismiss();
						}
						
						// 取消分享
						@Override
						public void onShareCancel() {
							toast("分享取消");
							dialog.dismiss();
						}
					});
    			} else {
    				// 不支持的接口
    			}
    		}
		});
    }
    
    
    /**
     * 分享信息给好友
     */
    public void momoShareToFriend() 
    {
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
    		{
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShareToFriend)) 
    			{
					// friendId is empty, so which friend receives the share is left to the SDK.
					final ProgressDialog dialog = ProgressDialog.show(UnityPlayer.currentActivity, "分享到好友", "正在分享，请稍后...", true, false);
					String friendId = ""; // 自定义好友ID
					String content = "分享内容"; // 自定义分享内容
					String callbackId = "U678"; // 分享后回调信息
					SsjjFNSpecial.getInstance().momoShareToFriend(UnityPlayer.currentActivity, friendId, content, callbackId, new SsjjFNSpecialAdapter.MomoShareListener() {
						// 分享成功
						@Override
						public void onShareSuccess() {
							toast("分享成功");
							dialog.dismiss();
						}
						
						// 分享失败
						@Override
						public void onShareFailed() {
							toast("分享失败");
							dialog.dismiss();
						}
						
						// 取消分享
						@Override
						public void onShareCancel() {
							toast("分享取消");
							dialog.dismiss();
						}
					});
    			} 
    			else 
    			{
    				// 不支持的接口
    			}
    		}
		});
    }
    
    /**
     * 显示MOMOlogo
     */
    public void momoShowUserCenterLogo() 
    {
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
    		{
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShowUserCenterLogo)) 
    			{
					// Passes the fixed position value 2 on to the SDK.
					int position = 2; // logo位置
					
					SsjjFNSpecial.getInstance().momoShowUserCenterLogo(UnityPlayer.currentActivity, position);
    			} 
    			else 
    			{
    				// 不支持的接口
    			}
    		}
		});
    }

    /**
     * 隐藏MOMOLogo
     */
    public void momoHideUserCenterLogo() 
    {
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
    		{
				// Hides the logo only when the special API reports support; otherwise nothing
				// happens.
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoHideUserCenterLogo)) 
    			{
					SsjjFNSpecial.getInstance().momoHideUserCenterLogo(UnityPlayer.currentActivity);
    			} 
    			else 
    			{
    				// 不支持的接口
    			}
    		}
		});
    }
    
    /**
     * 显示MOMO用户中心
     */
    public void momoShowUserCenter() 
    {
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
    		{
				// Opens the user center only when supported, and sends nothing to the game.
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoShowUserCenter)) 
    			{
					SsjjFNSpecial.getInstance().momoShowUserCenter(UnityPlayer.currentActivity);
    			} 
    			else 
    			{
    				// 不支持的接口
    			}
    		}
		});
    }

    /**
     * MOMO反馈
     */
    public void momoFeedback() 
    {
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
    		{
				// Runs only when supported. There is no listener, so the outcome is not seen here.
				if (SsjjFNSpecial.getInstance().isSurportApi(SsjjFNTag.API_momoFeedback)) 
    			{
					SsjjFNSpecial.getInstance().momoFeedback(UnityPlayer.currentActivity);
    			} 
    			else 
    			{
    				// 不支持的接口
    			}
    		}
		});
    }
	
	/**
	 * 判断这个方法是否可以被调用
	 * 
	 * @param funcName 方法名
	 * @return true 可以被调用，false 不能被调用
	 */
	private boolean isSurportFunc(String funcName) {

		// Runs on whatever thread calls it. It is used both from posted runnables and directly.
		return SsjjFNSDK.getInstance().isSurportFunc(funcName);
	}

	/**
	 * 初始化调用支持函数检测，结果回调给Unity
	 */
	public void initSupportFuncCallBackUnity()
	{

		// Sends the game one string of name/value pairs, all separated by Separator and with no
		// trailing separator. For two names it would be "a", Separator, "true", Separator, "b",
		// Separator, "false". With the eight names here, splitting gives 16 fields.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				String[] funcs = { SsjjFNTag.FUNC_hideFloatBar, SsjjFNTag.FUNC_logout, SsjjFNTag.FUNC_showBBS, SsjjFNTag.FUNC_showFloatBar, SsjjFNTag.FUNC_showGameCenter,
						SsjjFNTag.FUNC_showPlatformExitDialog, SsjjFNTag.FUNC_showUserCenter, SsjjFNTag.FUNC_switchUser };

				String msg = "";

				// Covers every name but the last, each followed by a separator. The last pair is
				// appended below without a trailing separator.
				for (int i = 0; i <= funcs.length - 2; i++) {
					boolean result = SsjjFNSDK.getInstance().isSurportFunc(funcs[i]);

					if (result) {
						msg += funcs[i] + Separator + "true" + Separator; // 返回 true

					} else {

						msg += funcs[i] + Separator + "false" + Separator; // 返回 false
					}
				}
				boolean result = SsjjFNSDK.getInstance().isSurportFunc(funcs[funcs.length - 1]);
				if (result) {
					msg += funcs[funcs.length - 1] + Separator + "true";

				} else {
					msg += funcs[funcs.length - 1] + Separator + "false";
				}

				AndroidCallbackUnity.Callback(FnSdkUnityFunction.FnSdkInitSupprotFunction, msg);
				log(msg);
			}
		});
	}
	
	/**
	 * 输出日志的方法，统一为FNSDKUnity
	 */
	private void log(String msg) {

		// Prefixes every line of a multi-line message, so each logcat line carries the tag. A null
		// message is logged as "null".
		Log.i(TAG, "fnsdk: [demo]: " +(msg == null ? "null" : msg.replace("\n", "\nfnsdk: [demo]: ") ));
	}

	/**
	 * Toast提示方法
	 * 子线程可以调用，先放到主线程里面操作，仅在 mIsDebug = true 时显示
	 */
	public void toast(final String msg) {

		// The Thread object is used only as a Runnable and is never started. mIsDebug is read when
		// the post runs, not when toast() is called.
		runOnUiThread(new Thread(){
			public void run() {
				if(mIsDebug)
					Toast.makeText(FnSdkUnityActivity.this, msg,Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * UI 更新方法，目前不更新任何界面
	 * 
	 * @param msg
	 */
	private void setMsgText(String msg) {

		// Posts an empty runnable, so every setMsgText call has no visible effect.
		runOnUiThread(new Thread() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * 获取当前消息
	 * 
	 */
	private String getCurMsg() {
		// Always "", so the verification texts built in verifyLogin start with the fixed headings.
		return "";
	}

	/**
	 * 自己验证登陆的例子
	 * 
	 * @param user
	 */
	private void testVerifyLogin(final SsjjFNUser user) {

		// Posts the verification to the UI thread so that the AsyncTask below is created and
		// executed there.
		runOnUiThread(new Thread() {
			@Override
			public void run() {

				verifyLogin(user);
			}
		});
	}

	/**
	 * 自己验证登陆的例子
	 * 
	 * @param user
	 */
	private void verifyLogin(final SsjjFNUser user) {

		// 请求服务端验证登录，取得真实用户数据
		new AsyncTask<String, String, String>() {

			@Override
			protected String doInBackground(String... params) {

				// Sends name, uid and ext URL-encoded as query parameters in a GET request. The
				// body is read only for HTTP 200; any other status or exception returns "".
				String url = "http://fnsdk.4399sy.com/sdk/api/login.php";
				url += "?";
				url += "name=" + URLEncoder.encode(user.name);
				url += "&uid=" + URLEncoder.encode(user.uid);
				url += "&ext=" + URLEncoder.encode(user.ext);
				log("ext = " + user.ext);
				log(url);

				String ret = "";
				try {
					HttpGet httpGet = new HttpGet(url);
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse = httpclient.execute(httpGet);
					int statusCode = httpResponse.getStatusLine().getStatusCode();

					if (statusCode == HttpStatus.SC_OK) {
						ret = EntityUtils.toString(httpResponse.getEntity());
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				return ret;
			}

			@Override
			protected void onPostExecute(String result) {
				// Runs on the UI thread. A reply such as
				// {"code":1,"content":"{\"uid\":\"u1\",\"name\":\"n\"}"} counts as success.
				// content is a JSON string that is parsed a second time, and mUid becomes "u1".
				log("" + result);

				boolean isLoginOk = false;
				String msg = "";
				if (result != null && result.trim().length() > 0) {
					try {
						JSONObject json = new JSONObject(result);
						int code = json.getInt("code");
						if (code == 1) {
							JSONObject content = new JSONObject(json.getString("content"));
							String uid = content.getString("uid");
							// Replaces the uid saved from the login callback with the server's
							// value. Later pay and logLoginFinish calls use the new one.
							FnSdkUnityActivity.this.mUid = uid;// 保存UID
							String name = content.getString("name");
							msg = "\nname = " + name;
							msg += "\nuid = " + uid;
							isLoginOk = true;
						} else {
							// Any other code builds an error text from the code and the reply's
							// msg. An empty or unparseable reply leaves msg "" and isLoginOk
							// false.
							msg = "code = " + code + "\n" + json.getString("msg");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				String text = "";
				if (isLoginOk) {
					text = getCurMsg() + "\n\n登录验证成功！\n" + msg;

				} else {
					text = getCurMsg() + "\n\n登录验证失败！\n" + msg;
				}

				// The result only reaches setMsgText, which shows nothing, and the log. The game
				// receives no callback.
				setMsgText(text);
				log(msg);
			}

		}.execute();

	}
	
	/************************************************************ShakeHandler************************************************************/
	/**
	 * Unity 调用的 打开摇一摇监听
	 */
	public void OpenShakeListener(final String value)
	{
		if(shakeHandler == null)
		{
    		log("the shakeHandler is null");
    	}
    	else
    	{
    		// value must parse as a float; otherwise NumberFormatException is thrown to the
    		// caller. The parsed number is passed to the handler unchanged.
    		shakeHandler.OnResume(Float.parseFloat(value));
    	}
	}
	
	/**
	 * Unity 调用的 关闭摇一摇监听
	 */
	public void CloseShakeListener()
	{
		if(shakeHandler == null)
		{
			log("the shakeHandler is null");
    	}
    	else
    	{
    		// Safe to call before onCreate only in the sense that the null check turns it into a
    		// log line.
    		shakeHandler.OnStop();
    	}
	}
	
	/***************************************************** RaderHandler *****************************************************/
	public void OpenRaderRegister()
	{
		
		if(raderHandler == null)
		{
			log("The raderHandler is null!");
    	}
    	else
    	{
    		// Registers through the handler made in onCreate. A call before that only logs.
    		raderHandler.Register();
    	}
	}
	
	public void CancelRaderRegister()
	{
		if(raderHandler == null)
		{
			log("The raderHandler is null!");
    	}
    	else
    	{
    		// Undoes OpenRaderRegister through the same handler instance.
    		raderHandler.CancelRegister();
    	}
	}
	
	
	/***********************************************call sdk ***********************************************/
	public void GetIpInfo()
	{
		
		// Only when the channel supports it, and called on the caller's thread. Success sends
		// "country|city", for example "X|Y". A missing field shows up as the text "null".
		if(SsjjFNSDK.getInstance().isSurportFunc("getIpInfo"))
		{
			SsjjFNParams params = new SsjjFNParams();
			
			SsjjFNSDK.getInstance().invoke(this, "getIpInfo", params, new SsjjFNListener()
			{
				public void onCallback(int code, String msg, SsjjFNParams data) 
				{
					
					if (code == 0) 
					{
						// 请求成功，以下参数为IP对应的信息。
						String ipaddress = data.get("ipaddress");
						String country = data.get("country");//国家
						String countryCode = data.get("countryCode");//国家代码
						String city = data.get("city");//城市
						String resultStr = country + "|" + city;
						
						AndroidCallbackUnity.Callback(FnSdkUnityFunction.GetIpInfoSuc, resultStr);
					}
					else
					{
						// Failure sends GetIpInfoFail with an empty string. When the function is
						// unsupported, no callback is sent at all.
						AndroidCallbackUnity.Callback(FnSdkUnityFunction.GetIpInfoFail, "");
					}
				}
			});
		}
		else
		{

		}
	}
	
	public void BindTempAccount()
	{
		// In these special calls code 1 is the success branch, while the SsjjFNSDK.invoke
		// callbacks above treat 0 as success. Toasts here use Toast directly, so they show even
		// when debug is off.
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_bindTempAccount", null, new SsjjFNListener() {

			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {

				if (code == 1) {
					
					String userName = data.get("hw_param_bind_username");
					String timestamp = data.get("hw_param_bind_timestamp");
					String suid = data.get("hw_param_bind_suid");
					String suidSignStr = data.get("hw_param_bind_suidSignStr");
					
					Log.i("fnsdk","bind success, userName: " + userName + " , timestamp: " + timestamp + " , suid: " +suid + " , suidSignStr: " + suidSignStr);
					Toast.makeText(FnSdkUnityActivity.this, "bind success", Toast.LENGTH_LONG).show();
					
					// Joined with "|", so the game splits into four parts in this order: userName,
					// timestamp, suid, suidSignStr.
					String resultStr = userName + "|" + timestamp + "|" + suid + "|" + suidSignStr; 
					AndroidCallbackUnity.Callback(FnSdkUnityFunction.BindTempAccountSuc, resultStr);

				} else if (code == 0) {
					
					Log.i("fnsdk","bind failure: " + msg);
					Toast.makeText(FnSdkUnityActivity.this, "bind failure", Toast.LENGTH_LONG).show();
				}

			}
		});
	}
	
	public void UploadHeadImage(String path)
	{
		
		SsjjFNParams param = new SsjjFNParams();
		param.put("hw_param_imagePath", path);
		
		// The result is only logged and toasted. The image id and URL are not passed to the game.
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_uploadHeadImage", param, new SsjjFNListener() {

			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {

				if (code == 1) {
					
					String imageId = data.get("hw_param_imageId");
					String imageUrl = data.get("hw_param_imageUrl");					
					Log.i("fnsdk","upload success，imageId: " + imageId + " , imageUrl: " + imageUrl);
					Toast.makeText(FnSdkUnityActivity.this, "upload success", Toast.LENGTH_LONG).show();

				} else if (code == 0) {
					
					Log.i("fnsdk","upload failure: " + msg);
					Toast.makeText(FnSdkUnityActivity.this, "upload failure", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	public void GetFBFriendListWithAppUninstalled()
	{
		
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_getFBFriendList", null, new SsjjFNListener() {

			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {

				if (code == 1) {
					
					@SuppressWarnings("unchecked")
					ArrayList<SsjjFNParams> friendList = (ArrayList<SsjjFNParams>) data.getObj("hw_param_fb_friendlist");
					
					// Keyed by friend id, so duplicate ids keep only the last entry. The game gets
					// one JSON object such as {"7":{"id":"7","fbName":..,"imageURL":..}}, not an
					// array.
					HashMap<String, JSONObject> listMap = new HashMap<String, JSONObject>();
					
					for (SsjjFNParams friend : friendList){
						String id = friend.get("hw_param_fb_friend_id");
						String fbName = friend.get("hw_param_fb_friend_fbName");
						String imageURL = friend.get("hw_param_fb_friend_imageUrl");
						Log.i("fnsdk","id: " + id  + " ,fbName: " + fbName + " ,imageURL: " + imageURL);
						
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", id);
						map.put("fbName", fbName);
						map.put("imageURL", imageURL);
						JSONObject jsonObj = new JSONObject(map);
						listMap.put(id, jsonObj);
					}
					
					JSONObject listJsonData = new JSONObject(listMap);
					AndroidCallbackUnity.Callback(FnSdkUnityFunction.GetFBFriendWithAppUninstalledSuc, listJsonData.toString());
					Log.i("fnsdk","getFriendList success");

				} else if (code == 0) {
					
					Log.i("fnsdk","getFriendList failure: " + msg);
					// Failure toasts and logs only. Codes other than 0 and 1 do nothing.
					Toast.makeText(FnSdkUnityActivity.this, "getFriendList failure", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	public void GetFBFriendListWithAppInstall()
	{
		
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_getFBfriendListWithAppInstall", null, new SsjjFNListener() {

			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {

				if (code == 1) {
					
					@SuppressWarnings("unchecked")
					ArrayList<SsjjFNParams> friendList = (ArrayList<SsjjFNParams>) data.getObj("hw_param_fb_friendlist");
					
					// Same structure as the uninstalled list, with userId and userName added to
					// each entry. It is still keyed by id, so duplicate ids collapse.
					HashMap<String, JSONObject> listMap = new HashMap<String, JSONObject>();
					
					for (SsjjFNParams friend : friendList){
						String id = friend.get("hw_param_fb_friend_id");
						String fbName = friend.get("hw_param_fb_friend_fbName");
						String imageURL = friend.get("hw_param_fb_friend_imageUrl");
						String userId = friend.get("hw_param_fb_friend_userId");
						String userName = friend.get("hw_param_fb_friend_userName");
						Log.i("fnsdk","id: " + id  + " ,fbName: " + fbName + " ,imageURL: " + imageURL + " ,userId: " + userId + " ,userName" + userName);
						
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", id);
						map.put("fbName", fbName);
						map.put("imageURL", imageURL);
						map.put("userId", userId);
						map.put("userName", userName);
						JSONObject jsonObj = new JSONObject(map);
						listMap.put(id, jsonObj);
					}
					
					JSONObject listJsonData = new JSONObject(listMap);
					AndroidCallbackUnity.Callback(FnSdkUnityFunction.GetFBFriendWithAppInstalledSuc, listJsonData.toString());
					Log.i("fnsdk","getFriendList success");

				} else if (code == 0) {
					
					Log.i("fnsdk","getFriendList failure: " + msg);
					Toast.makeText(FnSdkUnityActivity.this, "getFriendList failure", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	public void InviteFBFriend(String inviteId)
	{
		ArrayList<String> inviteIdList = new ArrayList<String>();
		// Splits on commas, and String.split drops trailing empty strings: "a,b," gives [a, b],
		// while "" gives a single empty id.
		String[] ids = inviteId.split(",");
		for(String item : ids){
			inviteIdList.add(item);
		}
		
		SsjjFNParams param = new SsjjFNParams();
		param.putObj("hw_param_idsToInvite", inviteIdList);
		// The invite text is fixed in code and is not taken from the caller.
		param.put("hw_param_inviteDoc", "你好啊，测试FB邀请好友。");
		
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_inviteFBfriends", param, new SsjjFNListener() {

			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {

				if (code == 1) {
					
					AndroidCallbackUnity.Callback(FnSdkUnityFunction.InviteFBFriendSuc, "");
					Log.i("fnsdk","invite fbfriend success");

				} else if (code == 0) {
					
					Log.i("fnsdk","invite fbfriend failure: " + msg);
					Toast.makeText(FnSdkUnityActivity.this, "invite failure", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	public void GetFBUserInfo(String fbId)
	{
		
		SsjjFNParams param = new SsjjFNParams();
		param.put("hw_param_fb_user_id", fbId);
		
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_getFBUserInfo", param, new SsjjFNListener() {

			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {

				if (code == 1) {

					// The reply's id, imageUrl and name keys are read exactly as written here. The
					// game receives them under "id", "imageUrl" and "fbName".
					String id = data.get("hw_param_fb_user_id");
					String imageUrl = data.get("hw_param_fn_user_imageUrl");
					String fbName = data.get("hw_param_fn_user_name");
					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", id);
					map.put("imageUrl", imageUrl);
					map.put("fbName", fbName);
					JSONObject jsonObj = new JSONObject(map);
					AndroidCallbackUnity.Callback(FnSdkUnityFunction.GetFBUserInfoSuc, jsonObj.toString());
					Log.i("fnsdk","getUserInfo success");
					Log.i("fnsdk","id: " + id);
					Log.i("fnsdk","imageUrl: " + imageUrl);
					Log.i("fnsdk","name: " + fbName);
					
					

				} else if (code == 0) {
					
					Log.i("fnsdk","getUserInfo failure: " + msg);
					Toast.makeText(FnSdkUnityActivity.this, "getUserInfo failure", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	public void checkIsRewardedVideoAvailable(){
		
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_isRewardedVideoAvailable", null, new SsjjFNListener() {

			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				// Every code other than 1 counts as unavailable, so the game always gets exactly
				// one of "Success" or "Failure".
				if (code == 1) {					

					Log.i("fnsdk","video available");
					AndroidCallbackUnity.Callback(FnSdkUnityFunction.IsRewardedVideoAvailable, "Success");

				} else {
					
					Log.i("fnsdk","video not available");
					AndroidCallbackUnity.Callback(FnSdkUnityFunction.IsRewardedVideoAvailable, "Failure");
				}
			}
		});
	}
	
	public void showRewardedVideo(String placementName){
		
		SsjjFNParams params = new SsjjFNParams();		
		
		params.put("hw_param_video_placementName", placementName);		 

		SsjjFNSpecial.getInstance().invoke(this, "hw_api_showRewardedVideo", params, new SsjjFNListener() {

			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				if (code == 1) {

					Log.i("fnsdk","video play success");

					// This local shadows the parameter; the value sent to the game is the
					// placement name from the reply.
					String placementName = data.get("hw_param_video_placementName");
					String placementId = data.get("hw_param_video_placementId");
					String rewardName = data.get("hw_param_video_rewardName");
					String rewardAmount = data.get("hw_param_video_rewardAmount");
					
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("placementName", placementName);
					map.put("placementId", placementId);
					map.put("rewardName", rewardName);
					map.put("rewardAmount", rewardAmount);
					JSONObject jsonObj = new JSONObject(map);
					
					AndroidCallbackUnity.Callback(FnSdkUnityFunction.ShowRewardedVideoResult, jsonObj.toString());
					Log.i("fnsdk","placementName: " + placementName + " ,placementId: " + placementId);
					
				} else {

					Log.i("fnsdk","video play failed!");
					// Failure sends ShowRewardedVideoResult with an empty string, so the game
					// tells failure from success by the empty payload.
					AndroidCallbackUnity.Callback(FnSdkUnityFunction.ShowRewardedVideoResult, "");
				}
			}
		});
	}
	
	public void GooglePlayStorePraiseGuild()
	{
		
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_storePraiseGuide", null, new SsjjFNListener() {

			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {

				// Both outcomes are only logged; the game is not told.
				if (code == 1) {

					Log.i("fnsdk","success");

				} else if (code == 0) {
					
					Log.i("fnsdk","failure: " + msg);
				}
			}
		});
	}
	
	public void ConnectGoogleService()
	{
		
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_googleService_connect", null, new SsjjFNListener() {

			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {

				// Every non-1 code counts as a connection failure. The result is only toasted and
				// logged; use CheckGoogleServiceConnect to report to the game.
				if (code == 1) {

					Log.i("fnsdk","connect success");
					Toast.makeText(FnSdkUnityActivity.this, "connect success", Toast.LENGTH_LONG).show();

				} else {
					
					Log.i("fnsdk","connect failure");
					Toast.makeText(FnSdkUnityActivity.this, "connect failure", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	public void ShowGoogleLeaderboards()
	{
		// This and the calls below pass a null listener, so nothing about their outcome comes
		// back.
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_googleService_showLeaderboards", null, null);	
	}
	
	public void ShowGoogleAchievements()
	{
		
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_googleService_showAchievements", null, null);	
	}
	
	public void UnlockAchievements(String achievement_id)
	{
		SsjjFNParams param = new SsjjFNParams();
		param.put("hw_param_google_achievementId", achievement_id);
		// The achievement id is passed through unchanged under the SDK's parameter key.
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_googleService_unLockAchievement", param, null);
	}
	
	public void SubmitLeaderboardScore(String leaderboard_id, String score)
	{
		SsjjFNParams param = new SsjjFNParams();
		param.put("hw_param_google_leaderboardId", leaderboard_id);
		param.put("hw_param_google_score", score);

		// The score travels as a string, exactly as the caller gave it.
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_googleService_submitLeaderboardScore", param, null);
	}
	
	public void DisconnectGoogleService()
	{
		
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_googleService_disconnect", null, null);	
	}
	
	public void CheckGoogleServiceConnect()
	{
		
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_googleService_checkConnect", null, new SsjjFNListener() {

			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {

				if (code == 1) {

					// Sends one of two distinct callbacks, each with an empty payload. Any code
					// other than 1 counts as not connected.
					AndroidCallbackUnity.Callback(FnSdkUnityFunction.GoogleSeriviceConnected, "");
					Log.i("fnsdk","Connected");

				} else {
					
					AndroidCallbackUnity.Callback(FnSdkUnityFunction.GoogleSeriviceNotConnected, "");
					Log.i("fnsdk","Not connect");
				}
			}
		});
	}

	public void OpenCustomerServicesHK(String serverID, String userId)
	{
		
		SsjjFNParams param = new SsjjFNParams();
		param.put("hw_param_serverId", serverID);
		// The caller's userId is sent under the role-id key.
		param.put("hw_param_roleId", userId);

		SsjjFNSpecial.getInstance().invoke(this, "hw_api_openCustomerServices", param, null);	
	}
	
	public void PaySuccessLogHK(String money_amount)
	{
		
		SsjjFNParams param = new SsjjFNParams();
		param.put("hw_param_log_money", money_amount);
		// The amount is sent as the caller's string, with no parsing or checking here.
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_logPaySuccess", param, null);	
	}
	
	public void LogLoadStartBeforeLoginHK()
	{
		
		// This and the next two log calls take no parameters and no listener.
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_logloadStartBeforeLogin", null, null);	
	}
	
	public void LogLoadFinishBeforeLoginHK()
	{
		
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_logloadFinishBeforeLogin", null, null);	
	}
	
	public void LogClickEnterGameHK()
	{
		
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_logClickEnterLog", null, null);	
	}
	
	public void LogRoleLoginHK(String roleName)
	{
		
		SsjjFNParams param = new SsjjFNParams();
		// Only the role name is sent; the call has no listener.
		param.put("hw_param_log_roleName", roleName);
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_logRoleLoginLog", param, null);	
	}
	
	
	/**
	 * 
	 * @param language 语言类型
	 */
	public void SelectLanguage(String language)
	{
		SsjjFNParams params = new SsjjFNParams();
		params.put("hw_param_language_type", language);
		// The language value is passed through as given; its accepted values are decided by the
		// SDK.
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_selectLanguage", params, null);
	}

	public void FinishGuideFFA()
	{
		// Fire-and-forget progress log, like FinishGuideSurvival below.
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_logFinishGuideFFA", null, null);
	}
	
	public void FinishGuideSurvival()
	{
		SsjjFNSpecial.getInstance().invoke(this, "hw_api_logFinishGuideSURVIVAL", null, null);
	}
	
	///////////////////////////handsank start////////////////////////////////////
	public boolean IsSurportFunc()
	{
		// Asks the SDK again on each call, unlike the value cached in isSurportHandshank during
		// onCreate.
		return  SsjjFNSDK.getInstance().isSurportFunc("handshank");
	};
	
	public boolean IsSurportXiaojiFunc()
	{
		// The three vendor checks differ only in the function name they query.
		return  SsjjFNSDK.getInstance().isSurportFunc("handshank_xiaoji");
	};
	
	public boolean IsSurportFeizhiFunc()
	{
		return  SsjjFNSDK.getInstance().isSurportFunc("handshank_feizhi");
	};
	
	public boolean IsSurportXinyouFunc()
	{
		return  SsjjFNSDK.getInstance().isSurportFunc("handshank_xinyou");
	};
	public boolean SetHandshankConnectListener()
	{
		boolean supported = false;
		// Returns true as soon as the listener is handed over, not when a controller connects.
		// state "1" sends HandshankConnect and "0" sends HandshankDisconnect; other states are
		// ignored.
		if (SsjjFNSDK.getInstance().isSurportFunc("handshank_setConnectLisener"))//仅在支持手柄连接监听时调用
		{
			final SsjjFNParams params = new SsjjFNParams();
			SsjjFNSDK.getInstance().invoke(this, "handshank_setConnectLisener", params, new SsjjFNListener() {
				@Override
				public void onCallback(int code, String msg, SsjjFNParams data) {
					String state = data.get("state");
					if (state.equalsIgnoreCase("1"))
					{
						AndroidCallbackUnity.Callback(FnSdkUnityFunction.HandshankConnect, "");
						toast(msg);
					}
					else if(state.equals("0")){
						AndroidCallbackUnity.Callback(FnSdkUnityFunction.HandshankDisconnect, "");
						toast(msg);
					}
				}
			});
			supported = true;
		}
		return supported;
	}
	
	public void HandshankSetButtonEventListener()
	{
		final SsjjFNParams params = new SsjjFNParams();
		// Registered without a support check. Only code-0 events are handled, and each is turned
		// into an up, down or press callback carrying the key name.
		SsjjFNSDK.getInstance().invoke(this, "handshank_setButtonEventListener", params, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) 
			{
				if (code == 0)
				{
					final String key = data.get("KEY_NAME");
					final String event = data.get("KEY_EVENT");
					log("CODE_SUCCEED " + event + " : " + key);
					// PRESSURE is parsed before the event type is checked, so every event,
					// including up and down, must carry a numeric PRESSURE value.
					final float pressure = Float.parseFloat(data.get("PRESSURE"));
					if(event.equalsIgnoreCase("EVENT_UP"))
					{
						AndroidCallbackUnity.Callback(FnSdkUnityFunction.HandshankKeyEventUp, key);
					}
					else if (event.equalsIgnoreCase("EVENT_DOWN"))
					{
						log("CODE_SUCCEED " + event +":process : " + key);
						AndroidCallbackUnity.Callback(FnSdkUnityFunction.HandshankKeyEventDown, key);
					}
					else if(event.equalsIgnoreCase("EVENT_PRESS"))
					{
						boolean result = SsjjFNSDK.getInstance().isSurportFunc("handshank_hasPressure");
						if(result)
						{
							// When the channel reports pressure support, key and pressure are
							// joined with a comma. For example key "A" and 0.5 give "A,0.5".
							// Otherwise only the key is sent.
							String keyAndPressure = key + ","+ pressure;
							AndroidCallbackUnity.Callback(FnSdkUnityFunction.HandshankKeyEventPress, keyAndPressure);
						}
						else{
							AndroidCallbackUnity.Callback(FnSdkUnityFunction.HandshankKeyEventPress, key);
						}
						
						
					}
					
				}
			}
		});
	}
	
	public void HandshankEventSetCrossEventListenter()
	{
		final SsjjFNParams params = new SsjjFNParams();
		// Only up and down events on the pad are forwarded. Other event types and non-zero codes
		// are dropped.
		SsjjFNSDK.getInstance().invoke(this, "handshank_setPadEventListener", params, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) 
			{
				if (code == 0)
				{
					final String key = data.get("KEY_NAME");
					final String event = data.get("KEY_EVENT");
					if(event.equalsIgnoreCase("EVENT_UP"))
					{
						AndroidCallbackUnity.Callback(FnSdkUnityFunction.HandshankCrossKeyEventUp, key);

					}
					else if (event.equalsIgnoreCase("EVENT_DOWN"))
					{
						AndroidCallbackUnity.Callback(FnSdkUnityFunction.HandshankCrossKeyEventDown, key);

					}

				 }
			}
		});
	}
	
	public void HandshankSetStickEventListener()
	{
		final SsjjFNParams params = new SsjjFNParams();
		SsjjFNSDK.getInstance().invoke(this, "handshank_setStickEventListener", params, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) 
			{
				
				if (code == 0)
				{
					final String key = data.get("KEY_NAME");
					// X and Y must both be numeric strings. 0.25 and -1.0 give "0.25,-1.0" as the
					// payload.
					final float x = Float.parseFloat(data.get("X"));
					final float y = Float.parseFloat(data.get("Y"));
					String paramsStr = x + "," + y;
					log("STICK_SUCCEED " + key + " : " + paramsStr);
					// Only "STICK_L", compared case-insensitively, goes to the left-stick
					// callback. Every other key name is treated as the right stick.
					if(key.equalsIgnoreCase("STICK_L"))
					{
						 log("STICK_SUCCEED "  + " : processLeft : " + paramsStr);
						 AndroidCallbackUnity.Callback(FnSdkUnityFunction.HandshankLeftRockerEvent, paramsStr);

					}
					else
					{
						AndroidCallbackUnity.Callback(FnSdkUnityFunction.HandshankRightRockerEvent, paramsStr);
					}
					
					
				}
			}
		});
	}
	
	
	public void HandshankShowFloatButton()
	{
		// Runs only when supported; the empty listener means the result is ignored.
		boolean result = SsjjFNSDK.getInstance().isSurportFunc("handshank_showFloatButton");
		if(result)
		{
			final SsjjFNParams params = new SsjjFNParams();
			SsjjFNSDK.getInstance().invoke(this, "handshank_showFloatButton", params, new SsjjFNListener() {
				@Override
				public void onCallback(int code, String msg, SsjjFNParams data) 
				{

				}
			});
		}
		
	}
	
	public void HankshankHideFloatButton()
	{
		// Mirrors HandshankShowFloatButton with the hide function name.
		boolean result = SsjjFNSDK.getInstance().isSurportFunc("handshank_hideFloatButton");
		if(result)
		{
			final SsjjFNParams params = new SsjjFNParams();
			SsjjFNSDK.getInstance().invoke(this, "handshank_hideFloatButton", params, new SsjjFNListener() {
				@Override
				public void onCallback(int code, String msg, SsjjFNParams data) 
				{

				}
			});
		}
		
	}
	
	public void SwitchFNDebugActive(int active)
	{
		// Only 0 and 1 are accepted. Any other value is logged and mIsDebug keeps its current
		// setting.
		if(active == 0)
		{
			mIsDebug = false;
			log("SwitchFNDebugActive: FnDebug Close");
		}
		else if(active == 1)
		{
			mIsDebug = true;
			log("SwitchFNDebugActive: FnDebug Open");
		}
		else
		{
			log("SwitchFNDebugActive: Error parameter, and parameter is " + active);
		}
	}
	///////////////////////////handsank end////////////////////////////////////

}
