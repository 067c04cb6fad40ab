package com.pelratia.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.platform.FNConfigEN;
import com.lanvelor.fnsdk.platform.FNSpecialAdapterHW;
import com.google.android.gms.games.Games;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;
import com.unity3d.player.UnityPlayer;
import com.welvaren.billing.util.BillingHelper;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.Welvaren;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.SdkTestSupport;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginFormPanel;
import com.welvaren.sdk.base.social.GoogleGameService;
import com.welvaren.sdk.base.social.ImagePicker;
import com.welvaren.sdk.pay.googlewallet.GoogleWalletManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/**
 * The game's calls on the launcher activity as Robolectric starts it, with the stand-in backend: what reaches
 * Unity (UnityPlayer's kept messages), the servers and the system.
 */
@RunWith(RobolectricTestRunner.class)
public class FnSdkUnityActivityTest {
	private static final String DATA = "{pay:{config:{plat_currency:'USD',in_app_product_name:'Gems',area_code:'my',min_plat_money:'10',"
			+ "plat_money:'5',pay_list:{paypal:{product_list:[{price:'10',gold_num:'100'}]}}},gold_rate:{PLAT_MONEY:'10'}},"
			+ "ip:{'127.0.0.1':{country:'Thailand',countryCode:'TH',city:'Bangkok'}},"
			+ "graph:{users:[{id:'100000000000001',name:'Stand In',picture:'http://pic/1'},{id:'200',name:'Ann',picture:'http://pic/2',"
			+ "user_id:'9',user_name:'ann9'},{id:'300',name:'Bob',picture:'http://pic/3'}],friends:['200'],invitable_friends:['300']}}";

	private Backend backend;
	private FnSdkUnityActivity activity;
	@Rule
	public final SdkTestSupport.StandardError errors = new SdkTestSupport.StandardError();

	@Before
	public void setUp() throws Exception {
		freshProcess();
		backend = Backend.start(new JSONObject(DATA));
		ServerConfig.load();
		UnityPlayer.messages.clear();
		// An installed app is signed; the adapter logs its signing hashes at init.
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {
				new Signature("0102") };
		activity = Robolectric.buildActivity(FnSdkUnityActivity.class).setup().get();
		idle();
	}

	@After
	public void tearDown() throws Exception {
		Backend.stop();
		freshProcess();
	}

	/** The SDK keeps its stores, session and device data in static fields, and its accounts on the sdcard. */
	private static void freshProcess() throws Exception {
		SdkTestSupport.freshStores();
		SdkTestSupport.reset(DeviceInfo.class, "instance");
		GoogleWalletManager.instance = null;
		Field last = GoogleWalletManager.class.getDeclaredField("lastActionTime");
		last.setAccessible(true);
		last.setLong(null, 0);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message last sent to the Unity method, waiting up to 10 s for background work. */
	static String await(String method) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			synchronized (UnityPlayer.messages) {
				for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
					if (UnityPlayer.messages.get(i)[1].equals(method)) {
						return UnityPlayer.messages.get(i)[2];
					}
				}
			}
			if (System.currentTimeMillis() > end) {
				fail("Unity never heard " + method);
			}
			Thread.sleep(20);
		}
	}

	static boolean heard(String method) {
		idle();
		synchronized (UnityPlayer.messages) {
			for (String[] m : UnityPlayer.messages) {
				if (m[1].equals(method)) {
					return true;
				}
			}
		}
		return false;
	}

	private void awaitReceived(String path, int count) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (backend.received(path).size() < count) {
			idle();
			if (System.currentTimeMillis() > end) {
				fail("the backend got " + backend.received(path).size() + " requests on " + path);
			}
			Thread.sleep(20);
		}
	}

	/** Logs in as the game does at first start (a guest is made) and gives Unity's LoginComplete JSON. */
	private JSONObject login() throws Exception {
		activity.login();
		JSONObject login = new JSONObject(await("LoginComplete"));
		UnityPlayer.messages.clear();
		return login;
	}

	/** The visible text view with this text (the key's translation) in the login dialog. */
	private static TextView find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View dialogView() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	private static void click(String key) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		TextView button;
		while ((button = find(dialogView(), StringResolver.resolve(key))) == null) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			assertTrue("no button " + key, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		button.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Fills the form page showing and submits it. */
	private static void submit(String name, String password) {
		TextView submit = find(dialogView(), StringResolver.resolve("注册"));
		LoginFormPanel form = (LoginFormPanel) submit.getTag();
		form.form.inputField.setText(name);
		form.form.passwordField.setText(password);
		submit.performClick();
	}

	private Intent nextStarted() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		return intent;
	}

	@Test
	public void startUpInitialisesTheSdkAndChecksForUpdates() throws Exception {
		assertEquals("Msg_NoNewVersion", await("FnSdkVersionCheck"));
		assertFalse(activity.InitFNSDKFailed());
		assertFalse(heard("FnSdkInitFailed"));
		assertEquals(FNConfigEN.CLIENT_ID, Welvaren.clientId);
		awaitReceived("fn/log", 1);
		assertEquals("appOpen", backend.received("fn/log").get(0).param("type"));
		assertEquals("4001", activity.GetPid());
		// The region's domain (the server setting's host) leads the push appid.
		awaitReceived("push/register", 1);
		assertEquals(Uri.parse(backend.baseUrl()).getHost() + "_11_" + activity.getPackageName(),
				backend.received("push/register").get(0).param("appid"));
		assertFalse(errors.toString(), errors.toString().contains("Exception"));
	}

	@Test
	public void updateCheckOffersTheNewVersionFromTheServer() throws Exception {
		backend.data.put("update", new JSONObject("{type:'normal',version:'2.0',url:'http://dl/app.apk',desc:'new'}"));
		UnityPlayer.messages.clear();
		activity.checkUpdate();
		long end = System.currentTimeMillis() + 10000;
		while (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !ShadowDialog.getLatestDialog().isShowing()) {
			idle();
			assertTrue("no update dialog", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("Msg_NormalUpdate", await("FnSdkVersionCheck"));
		assertEquals("http://dl/app.apk", nextStarted().getDataString());
	}

	@Test
	public void gameEventLogsReachTheLogServer() throws Exception {
		activity.logLoginFinish("u1");
		activity.logSelectServer("3", "Hero", "s1");
		activity.logCreateRole("r1", "Hero", "s1", "Server 1");
		activity.logRoleLevel("4", "s1");
		activity.logGiftCodeActived("u1", "r1", "Hero", "4", "s1", "Server 1", "GIFT");
		awaitReceived("fn/log", 6);
		java.util.Map<String, Backend.Request> logs = new java.util.HashMap<String, Backend.Request>();
		for (Backend.Request r : backend.received("fn/log")) {
			logs.put(r.param("type"), r);
		}
		assertEquals("s1", logs.get("selectServer").param("serverId"));
		assertEquals("u1", logs.get("createRole").param("uid"));
		assertEquals("4", logs.get("roleLevel").param("roleLevel"));
		assertEquals("GIFT", logs.get("giftCode").param("giftCode"));
	}

	@Test
	public void capabilityListNamesWhatTheChannelSupports() throws Exception {
		activity.initSupportFuncCallBackUnity();
		String sep = "\u0001";
		assertEquals("hideFloatBar" + sep + "false" + sep + "logout" + sep + "false" + sep + "showBBS" + sep + "false" + sep
				+ "showFloatBar" + sep + "false" + sep + "showGameCenter" + sep + "false" + sep + "showPlatformExitDialog" + sep
				+ "true" + sep + "showUserCenter" + sep + "false" + sep + "switchUser" + sep + "true", await("FnSdkInitSupprotFunction"));
	}

	@Test
	public void shareUrlSavesTheQrCodeAndShares() throws Exception {
		File dir = new File(activity.getCacheDir(), "qr");
		activity.getShareUrl("u1", "r1", "Hero", "5", "s1", "Server 1", dir.getPath(), "qr.jpg", "", "cb");
		String shortUrl = await("GetShareUrlSuc");
		assertTrue(shortUrl, shortUrl.startsWith(backend.baseUrl() + "fn/s?c="));
		assertNotNull(BitmapFactory.decodeFile(new File(dir, "qr.jpg").getPath()));

		activity.shareGame();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("fn/invite?"));
	}

	@Test
	public void shareUrlWhoseQrCodeCannotBeSavedIsNoSuccess() throws Exception {
		File plain = new File(activity.getCacheDir(), "plain");
		plain.createNewFile();
		activity.getShareUrl("u1", "r1", "Hero", "5", "s1", "Server 1", new File(plain, "qr").getPath(), "qr.jpg", "", "cb");
		long end = System.currentTimeMillis() + 10000;
		while (!errors.toString().contains("FileNotFoundException")) {
			idle();
			assertTrue("no save attempt", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		assertFalse(heard("GetShareUrlSuc"));
	}

	@Test
	public void momoSharesThatFailCloseTheirProgressDialog() throws Exception {
		FNSpecialAdapterHW.getFuncNameList().add(SsjjFNTag.API_momoShareToFeed);
		FNSpecialAdapterHW.getFuncNameList().add(SsjjFNTag.API_momoShareToFriend);
		try {
			activity.momoShareToFeed();
			idle();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			activity.momoShareToFriend();
			idle();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			FNSpecialAdapterHW.getFuncNameList().remove(SsjjFNTag.API_momoShareToFeed);
			FNSpecialAdapterHW.getFuncNameList().remove(SsjjFNTag.API_momoShareToFriend);
		}
	}

	@Test
	public void ipInfoTellsUnityTheCountryAndCity() throws Exception {
		activity.GetIpInfo();
		assertEquals("Thailand|Bangkok", await("GetIpInfoSuc"));
	}

	@Test
	public void pickAndCropGiveUnityTheCroppedImage() throws Exception {
		File picked = new File(activity.getCacheDir(), "picked.jpg");
		new FileOutputStream(picked).close();
		File dir = new File(activity.getCacheDir(), "pics");
		activity.SelectPicture(dir.getPath(), "128", "128");
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = nextStarted();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(picked), crop.getData());
		assertEquals(128, crop.getIntExtra("outputX", 0));
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertEquals("image.jpg", await("SelectPictureSuc"));
	}

	@Test
	public void fbFriendListsAndInvite() throws Exception {
		activity.GetFBFriendListWithAppUninstalled();
		JSONObject uninstalled = new JSONObject(await("GetFBFriendWithAppUninstalledSuc"));
		assertEquals("Bob", uninstalled.getJSONObject("300").getString("fbName"));
		activity.GetFBFriendListWithAppInstall();
		JSONObject installed = new JSONObject(await("GetFBFriendWithAppInstalledSuc"));
		assertEquals("ann9", installed.getJSONObject("200").getString("userName"));
		activity.InviteFBFriend("300");
		assertEquals("", await("InviteFBFriendSuc"));
	}

	@Test
	public void rewardedVideoIsShownAndRewarded() throws Exception {
		activity.checkIsRewardedVideoAvailable();
		assertEquals("Success", await("IsRewardedVideoAvailable"));
		activity.showRewardedVideo("treasurebox");
		JSONObject result = new JSONObject(await("ShowRewardedVideoResult"));
		assertEquals("treasurebox", result.getString("placementName"));
	}

	@Test
	public void storeRatingOpensTheStorePage() throws Exception {
		activity.GooglePlayStorePraiseGuild();
		idle();
		assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
	}

	@Test
	public void selectLanguageSetsTheSdkLanguage() throws Exception {
		activity.SelectLanguage("th");
		idle();
		assertEquals("5", activity.getSharedPreferences("language", Context.MODE_PRIVATE).getString("language", null));
		assertEquals("ตกลง", StringResolver.resolve("确定"));
	}

	@Test
	public void debugLogoutShowsTheFnTestDialogWithoutATitleBar() throws Exception {
		FNConfigEN.isDebug = true;
		try {
			activity.logout();
			idle();
			assertTrue(ShadowDialog.getLatestDialog().getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		} finally {
			FNConfigEN.isDebug = false;
		}
	}

	@Test
	public void googlePlayGamesConnectUnlockSubmitAndDisconnect() throws Exception {
		activity.ConnectGoogleService();
		activity.CheckGoogleServiceConnect();
		await("GoogleSeriviceConnected");
		activity.UnlockAchievements("ach1");
		activity.SubmitLeaderboardScore("board1", "42");
		activity.ShowGoogleLeaderboards();
		idle();
		assertTrue(Games.Achievements.unlocked.contains("ach1"));
		assertEquals(Long.valueOf(42), Games.Leaderboards.scores.get("board1"));
		assertNotNull(nextStarted());
		activity.DisconnectGoogleService();
		activity.CheckGoogleServiceConnect();
		await("GoogleSeriviceNotConnected");
	}

	@Test
	public void googleSignInResultReachesPlayGames() throws Exception {
		activity.ConnectGoogleService();
		activity.CheckGoogleServiceConnect();
		await("GoogleSeriviceConnected");
		Intent resolution = new Intent("resolve");
		activity.startActivityForResult(resolution, GoogleGameService.REQUEST_CODE_RESOLVE_ERR);
		shadowOf(activity).receiveResult(resolution, Activity.RESULT_CANCELED, null);
		await("GoogleSeriviceNotConnected");
	}

	@Test
	public void fbUserInfoReachesUnity() throws Exception {
		activity.GetFBUserInfo("200");
		JSONObject info = new JSONObject(await("GetFBUserInfoSuc"));
		assertEquals("200", info.getString("id"));
		assertEquals("Ann", info.getString("fbName"));
		assertEquals("http://pic/2", info.getString("imageUrl"));
	}

	@Test
	public void loginGivesUnityTheAccountAndItsSignatures() throws Exception {
		JSONObject login = login();
		assertEquals("Succ", login.getString("login"));
		assertEquals("4001", login.getString("platformid"));
		JSONObject ext = new JSONObject(login.getString("ext"));
		assertEquals(login.getString("suid"), ext.getString("suid"));
		assertTrue(ext.getString("signStr").length() > 0);
		assertEquals("1", ext.getString("isNewgGameUser"));
		assertEquals("0", ext.getString("serverLastLogin"));
		assertTrue(activity.CheckLogin());
	}

	@Test
	public void serverOfTheLastSessionComesBackAtTheNextLogin() throws Exception {
		String suid = login().getString("suid");
		activity.logSelectServer("1", "Hero", "s7");
		activity.login();
		click("进入游戏");
		JSONObject again = new JSONObject(await("LoginComplete"));
		assertEquals(suid, again.getString("suid"));
		assertEquals("s7", new JSONObject(again.getString("ext")).getString("serverLastLogin"));
	}

	@Test
	public void switchUserToANewAccountAfterAnOrdinaryStart() throws Exception {
		String guest = login().getString("suid");
		activity.login();
		click("进入游戏");
		await("LoginComplete");
		activity.switchUser();
		click("切换账号");
		click("注册账号");
		submit("player_one", "secret99");
		JSONObject switched = new JSONObject(await("LoginSwitchUser"));
		assertEquals("player_one", switched.getString("username"));
		assertFalse(guest.equals(switched.getString("suid")));
	}

	@Test
	public void bindGuestToFacebook() throws Exception {
		String guest = login().getString("suid");
		activity.BindTempAccount();
		click("绑定Facebook");
		assertEquals(guest, await("BindTempAccountSuc").split("\\|")[2]);
	}

	private File headImage() throws Exception {
		File image = new File(activity.getCacheDir(), "head.png");
		FileOutputStream out = new FileOutputStream(image);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return image;
	}

	@Test
	public void headImageIsUploadedAndComesBack() throws Exception {
		login();
		File image = headImage();
		activity.UploadHeadImage(image.getPath());
		awaitReceived("sdk/game/upload_img", 1);
		final Object[] got = new Object[1];
		long end = System.currentTimeMillis() + 10000;
		while (!"upload success".equals(ShadowToast.getTextOfLatestToast())) {
			idle();
			assertTrue("no upload result", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		SsjjFNParams params = new SsjjFNParams();
		params.put("hw_param_imageId", "1");
		SsjjFNSpecial.getInstance().invoke(activity, "hw_api_getHeadImage", params, new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				got[0] = code == 1 ? data.getObj("hw_param_imageData") : "failed";
			}
		});
		while (got[0] == null) {
			idle();
			assertTrue("no head image", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		assertTrue(got[0] instanceof Bitmap);
	}

	@Test
	public void pickAndUploadEndsInTheUploadResult() throws Exception {
		login();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final SsjjHaiWaiParams[] result = new SsjjHaiWaiParams[1];
		ImagePicker.getInstance().pickAndUploadImage(activity, "pickImageFromLocal", new SsjjHaiWaiListener() {
			@Override
			public void onCallback(int code, String msg, SsjjHaiWaiParams data) {
				result[0] = data;
			}
		});
		File image = headImage();
		shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		Intent crop = nextStarted();
		// The crop app writes the cropped image where it is asked to.
		Files.copy(image.toPath(), Paths.get(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()),
				StandardCopyOption.REPLACE_EXISTING);
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
		long end = System.currentTimeMillis() + 10000;
		while (result[0] == null) {
			idle();
			assertTrue("no upload result", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		assertEquals("1", result[0].get("imageId"));
	}

	@Test
	public void exitDialogCancelsOrLogsOutAndReleasesTheSdk() throws Exception {
		login();
		assertTrue(activity.CheckPlatformExitDialog());
		activity.showExitDialog();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(Welvaren.getInstance().isLogin());
		assertFalse(activity.isFinishing());
		activity.showExitDialog();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(Welvaren.getInstance().isLogin());
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** Logs in, then pays in debug mode (its toasts show) and chooses Google Play or the third-party dialog. */
	private void pay(String callbackInfo, boolean google) throws Exception {
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		store.applicationInfo = new ApplicationInfo();
		store.applicationInfo.packageName = store.packageName;
		shadowOf(activity.getPackageManager()).installPackage(store);
		// a cancelled purchase screen lifts Play billing's 4 s guard against repeated requests
		GoogleWalletManager.getInstance().onActivityResult(10001, Activity.RESULT_CANCELED, null);
		activity.setDebug("true");
		activity.pay("Gems", "100 gems", "10", "1", 10, "gems100", "Gems", "s1", "Hero", "r1", "5", callbackInfo);
		long end = System.currentTimeMillis() + 10000;
		TextView other;
		while ((other = find(dialogView(), StringResolver.resolve("第三方充值"))) == null) {
			idle();
			assertTrue("no pay chooser", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		(google ? ((ViewGroup) other.getParent()).getChildAt(0) : other).performClick();
	}

	private void awaitToast(String text) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!text.equals(ShadowToast.getTextOfLatestToast())) {
			idle();
			assertTrue("no toast " + text + ", last " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	@Test
	public void googlePayUnpaidFailsAndPaidSucceedsWithItsOwnOrderId() throws Exception {
		String uid = login().getString("suid");
		pay("cb-1", true);
		awaitToast("pay failed");
		assertFalse(heard("FnSdkPaySuccess"));

		BillingHelper.setPaidForTests(true);
		try {
			pay("cb-2", true);
			assertEquals("cb-2", await("FnSdkPaySuccess"));
		} finally {
			BillingHelper.setPaidForTests(false);
		}
		// the second purchase carries its own FN order id, not the first one's
		Field trade = GoogleWalletManager.class.getDeclaredField("tradeInfo");
		trade.setAccessible(true);
		assertEquals("10002_" + uid + "SSJJcb-2", ((WelvarenTradeInfo) trade.get(GoogleWalletManager.getInstance())).callbackInfo);
	}

	@Test
	public void closingThePayDialogCancels() throws Exception {
		login();
		pay("cb-3", false);
		idle();
		ShadowDialog.getLatestDialog().dismiss();
		awaitToast("订单取消 ");
	}
}
