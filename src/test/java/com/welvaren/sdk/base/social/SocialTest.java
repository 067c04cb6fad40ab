/*
 * Exercises the Facebook friend lists, login, invites, sharing, user info, social logs and image
 * upload and download, through Welvaren and the social classes. Every Graph and account-mapping
 * call is answered by a local backend seeded with GRAPH. Each test starts the backend, clears the
 * current Facebook access token and builds a new activity and CallbackManager. Afterwards, the
 * static currentUser of LoginManager is cleared by reflection and the backend is stopped, so a
 * session set by one test is gone before the next. Asynchronous answers land in arrays or in a
 * Friends collector and are polled with waitFor; then the requests the backend received are
 * inspected.
 */
package com.welvaren.sdk.base.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.welvaren.facebook.FBFriend;
import com.welvaren.facebook.FBGetFriendsListCallback;
import com.welvaren.facebook.FBInviteFriendsCallback;
import com.welvaren.facebook.FBLoginCallback;
import com.welvaren.facebook.FBShareCallback;
import com.welvaren.facebook.FBShareDoc;
import com.welvaren.facebook.FBLeaderBoardsFriendsCallback;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.Welvaren;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.UserSession;
import com.welvaren.sdk.base.login.LoginManager;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

/** The Facebook jobs through the facade, with Graph and the account mapping answered by the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	/**
	 * Three users: Ann and Bob are friends, and only Ann carries a platform user_id and user_name;
	 * Cy is only invitable. So the invitable list should yield Cy alone, and the list of friends
	 * who play should yield Ann alone.
	 */
	static final String GRAPH = "{\"graph\":{\"users\":["
			+ "{\"id\":\"10001\",\"name\":\"Ann\",\"picture\":\"http://127.0.0.1/ann.png\",\"user_id\":\"501\",\"user_name\":\"ann_player\"},"
			+ "{\"id\":\"10002\",\"name\":\"Bob\",\"picture\":\"http://127.0.0.1/bob.png\"},"
			+ "{\"id\":\"10003\",\"name\":\"Cy\",\"picture\":\"http://127.0.0.1/cy.png\"}],"
			+ "\"friends\":[\"10001\",\"10002\"],\"invitable_friends\":[\"10003\"]}}";
	private Backend backend;
	private Activity activity;
	private CallbackManager callbackManager;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start(new JSONObject(GRAPH));
		ServerConfig.load();
		// Clearing the token makes each test start logged out of Facebook unless it sets a token
		// itself, as the login test does.
		AccessToken.setCurrentAccessToken(null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		callbackManager = CallbackManager.Factory.create();
	}

	@After
	public void tearDown() throws Exception {
		// currentUser is static, so it is set with a null receiver; clearing it keeps a session
		// put in by an upload test out of later tests.
		currentUser().set(null, null);
		Backend.stop();
	}

	/**
	 * currentUser is private in LoginManager; reflection lets tests put in or clear a logged-in
	 * session without running a login.
	 */
	private static Field currentUser() throws Exception {
		Field user = LoginManager.class.getDeclaredField("currentUser");
		user.setAccessible(true);
		return user;
	}

	/**
	 * Same polling as NetCheckDialogTest.waitFor, with a fixed limit of 20 seconds.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/**
	 * Collects the one answer of either friends-list callback type; the fields are volatile, so a
	 * write from a callback thread is seen by the polling loop.
	 */
	static class Friends implements FBGetFriendsListCallback, FBLeaderBoardsFriendsCallback {
		volatile ArrayList<FBFriend> list;
		volatile String failure;

		public void ongetListSuccess(ArrayList<FBFriend> friends) {
			list = friends;
		}

		public void ongetListNull() {
			failure = "null";
		}

		public void ongetListError() {
			failure = "error";
		}

		boolean done() {
			return list != null || failure != null;
		}
	}

	@Test
	public void invitableFriendsAfterLogin() throws Exception {
		final Friends friends = new Friends();
		Welvaren.getInstance().getFBfriendsList(activity, callbackManager, friends);
		waitFor(friends::done);
		// Only Cy comes back, the single id in invitable_friends; the friends Ann and Bob are left
		// out.
		assertNull(friends.failure);
		assertEquals(1, friends.list.size());
		assertEquals("10003", friends.list.get(0).id);
		assertEquals("Cy", friends.list.get(0).fbName);
		assertEquals("http://127.0.0.1/cy.png", friends.list.get(0).imageURL);
	}

	@Test
	public void friendsWhoPlayAreMappedToTheirAccounts() throws Exception {
		final Friends friends = new Friends();
		Welvaren.getInstance().getFBfriendsListWithAppInstall(activity, callbackManager, friends);
		waitFor(friends::done);
		assertEquals(1, friends.list.size());
		FBFriend ann = friends.list.get(0);
		assertEquals("10001", ann.id);
		assertEquals("501", ann.userId);
		assertEquals("ann_player", ann.userName);
		Backend.Request map = backend.received("user/fb/map_to_plat_user").get(0);
		// Both friend ids are sent for mapping as one string with a trailing semicolon, but only
		// Ann comes back, the user with a platform account; friends are fetched with limit 200.
		assertEquals("10001;10002;", map.param("fb_uid_list"));
		assertEquals("200", backend.received("graph/me/friends").get(0).param("limit"));
	}

	@Test
	public void aTokenAlreadyThereIsALoginAndANullInviteListIsRefused() throws Exception {
		AccessToken.setCurrentAccessToken(new AccessToken("token1", "app", "10001"));
		final String[] answer = new String[1];
		FBLogin.getInstance().login(activity, callbackManager, new FBLoginCallback() {
			public void onLoginSuccess() {
				answer[0] = "success";
			}

			public void onLoginFail() {
				answer[0] = "fail";
			}
		});
		// With a token already current, login answers at once, so answer is read right after the
		// call, with no wait.
		assertEquals("success", answer[0]);
		// A null friend list is refused with a toast; no callback is passed.
		Welvaren.getInstance().inviteFBfriends(activity, null, "Join me", callbackManager, null);
		assertEquals("invalid friends list!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickAndUploadUploadsTheCropWhenTheHostFetchesThePicker() throws Exception {
		// A session with a suid and an access token is placed directly, so the upload has a
		// logged-in user.
		currentUser().set(null, UserSession.fromJson(new JSONObject().put("suid", "7").put("access_token", "token7")));
		// A mounted state makes the external storage directory usable for the crop file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final Object[] answer = new Object[1];
		ImagePicker.getInstance().pickAndUploadImage(activity, "pickImageFromLocal", (code, msg, params) -> answer[0] = code);
		ImagePicker.getInstance().pickImageFromCrop("head.png");
		// The crop output, named mRegion plus "_head_crop.jpg", is written by hand with one byte
		// before handleActivityResult reports the crop as done, and that report leads to the
		// upload.
		Files.write(new File(Environment.getExternalStorageDirectory(), WelvarenSDK.mRegion + "_head_crop.jpg").toPath(), new byte[] {1});
		ImagePicker.getInstance().handleActivityResult(ImagePicker.REQUEST_CODE_CROP, Activity.RESULT_OK, null);
		waitFor(() -> answer[0] != null);
		// The flow must post to sdk/game/upload_img exactly once.
		assertEquals(1, backend.received("sdk/game/upload_img").size());
	}

	@Test
	public void userInfoOfAFacebookId() throws Exception {
		final Object[] answer = new Object[3];
		Welvaren.getInstance().getFBUserInfo(activity, "10002", callbackManager, new SsjjHaiWaiListener() {
			public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
				answer[0] = code;
				answer[1] = msg;
				answer[2] = params;
			}
		});
		waitFor(() -> answer[0] != null);
		// Code 0 comes with a userInfo JSON string that holds Bob's name, id and picture as given
		// in GRAPH.
		assertEquals(0, answer[0]);
		JSONObject user = new JSONObject(((SsjjHaiWaiParams) answer[2]).get("userInfo"));
		assertEquals("Bob", user.getString("name"));
		assertEquals("10002", user.getString("id"));
		assertEquals("http://127.0.0.1/bob.png", user.getString("picture"));
	}

	/** The social_share entries of the event logs received so far, oldest first. */
	private List<JSONObject> socialLogs() throws Exception {
		List<JSONObject> logs = new ArrayList<JSONObject>();
		for (Backend.Request log : backend.received("log/event")) {
			// Only entry 0 of each post's social_share array is kept.
			JSONArray entries = new JSONObject(log.param("data")).getJSONObject("data").getJSONArray("social_share");
			logs.add(entries.getJSONObject(0));
		}
		return logs;
	}

	/** Each log's click and result ("00" init, "10" dialog shown, "11" success), sorted: they are sent at once. */
	private static String results(List<JSONObject> logs) throws Exception {
		List<String> s = new ArrayList<String>();
		for (JSONObject log : logs) {
			s.add(log.getString("social_click") + log.getString("social_result"));
		}
		java.util.Collections.sort(s);
		return s.toString();
	}

	/**
	 * Returns the first log whose social_result equals result, or null if there is none. With
	 * results "00", "10" and "11", asking for "1" picks the "11" entry, the success log.
	 */
	private static JSONObject withResult(List<JSONObject> logs, String result) throws Exception {
		for (JSONObject log : logs) {
			if (result.equals(log.getString("social_result"))) {
				return log;
			}
		}
		return null;
	}

	@Test
	public void inviteSendsTheGameRequestAndLogsEachStep() throws Exception {
		final String[] answer = new String[1];
		Welvaren.getInstance().inviteFBfriends(activity, new ArrayList<String>(Arrays.asList("10001", "10002")), "Join me",
				callbackManager, new FBInviteFriendsCallback() {
					public void onSuccess() {
						answer[0] = "success";
					}

					public void onFail() {
						answer[0] = "fail";
					}
				});
		// Waits for both the callback and at least three event logs, since the logs can arrive
		// after the callback.
		waitFor(() -> answer[0] != null && backend.received("log/event").size() >= 3);
		assertEquals("success", answer[0]);
		List<JSONObject> logs = socialLogs();
		assertEquals("[00, 10, 11]", results(logs));
		// social_type 1 marks this invite, against 2 in the share test, and social_sum 2 matches
		// the two friend ids sent.
		assertEquals("1", withResult(logs, "1").getString("social_type"));
		assertEquals("2", withResult(logs, "1").getString("social_sum"));
	}

	@Test
	public void shareALinkAfterLogin() throws Exception {
		final String[] answer = new String[1];
		FBShareDoc doc = new FBShareDoc();
		doc.link = "http://127.0.0.1/game";
		FBShareInformation.getInstance().FBShareInit(activity, doc, callbackManager, new FBShareCallback() {
			public void onShareSuccess() {
				answer[0] = "success";
			}

			public void onShareFail() {
				answer[0] = "fail";
			}
		});
		// FBShareInit only prepares the share; shareToFB sends it, and the same three log steps
		// follow.
		FBShareInformation.getInstance().shareToFB();
		waitFor(() -> answer[0] != null && backend.received("log/event").size() >= 3);
		assertEquals("success", answer[0]);
		List<JSONObject> logs = socialLogs();
		assertEquals("[00, 10, 11]", results(logs));
		assertEquals("2", withResult(logs, "1").getString("social_type"));
	}

	@Test
	public void socialLogIsSignedAndKeepsOnlyTheCommonKeys() throws Exception {
		FBLog.getInstance().sendSocialLog(activity, "social_share", "1", "2", "0", "0", "0");
		waitFor(() -> !backend.received("log/event").isEmpty());
		Backend.Request log = backend.received("log/event").get(0);
		StringBuilder flag = new StringBuilder();
		// flag is the lowercase hex MD5 of data, then time, then the log sign key, joined in that
		// order; each digest byte gives two hex digits, so a correct flag has 32 characters.
		for (byte b : MessageDigest.getInstance("MD5").digest((log.param("data") + log.param("time") + "YOUR_LOG_SIGN_KEY").getBytes("UTF-8"))) {
			flag.append(String.format("%02x", b));
		}
		assertEquals(flag.toString(), log.param("flag"));
		JSONObject common = new JSONObject(log.param("data")).getJSONObject("data").getJSONObject("common");
		assertEquals("android", common.getString("os"));
		assertEquals("0", common.getString("serverId"));
		// The common block keeps os and serverId, but carries no uid or ip.
		assertFalse(common.has("uid"));
		assertFalse(common.has("ip"));
	}

	@Test
	public void uploadedHeadImageComesBack() throws Exception {
		currentUser().set(null, UserSession.fromJson(new JSONObject().put("suid", "7").put("access_token", "token7")));
		File file = new File(activity.getCacheDir(), "head.png");
		FileOutputStream out = new FileOutputStream(file);
		// A real 4 by 3 PNG is written, so the downloaded bitmap's size can be checked against it.
		Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		final Object[] upload = new Object[3];
		Welvaren.getInstance().uploadImage(file.getPath(), new SsjjHaiWaiListener() {
			public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
				upload[0] = code;
				upload[1] = msg;
				upload[2] = params;
			}
		});
		waitFor(() -> upload[0] != null);
		// msg is used as the failure message, so a refused upload shows the server's reason.
		assertEquals(String.valueOf(upload[1]), 0, upload[0]);
		SsjjHaiWaiParams uploaded = (SsjjHaiWaiParams) upload[2];
		// The returned url ends with "id=" plus the imageId, and that imageId is what getImage
		// then fetches.
		assertTrue(uploaded.get("url").endsWith("id=" + uploaded.get("imageId")));

		final Object[] download = new Object[3];
		Welvaren.getInstance().getImage(activity, uploaded.get("imageId"), new SsjjHaiWaiListener() {
			public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
				// params is stored before code because the wait watches code, so once code is set,
				// params is already there.
				download[2] = params;
				download[0] = code;
			}
		});
		waitFor(() -> download[0] != null);
		assertEquals(0, download[0]);
		Bitmap image = (Bitmap) ((SsjjHaiWaiParams) download[2]).getObj("imageData");
		// The width and height survive the upload and the download.
		assertEquals(4, image.getWidth());
		assertEquals(3, image.getHeight());
	}
}
