package com.welvaren.sdk.base.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.welvaren.facebook.FBFriend;
import com.welvaren.facebook.FBGetFriendsListCallback;
import com.welvaren.facebook.FBLeaderBoardsFriendsCallback;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.net.Welvaren;
import com.welvaren.sdk.ServerConfig;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Backend;

/** The Facebook jobs through the facade, with Graph and the account mapping answered by the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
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
		AccessToken.setCurrentAccessToken(null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		callbackManager = CallbackManager.Factory.create();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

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
		assertEquals("10001;10002;", map.param("fb_uid_list"));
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
		assertEquals(0, answer[0]);
		JSONObject user = new JSONObject(((SsjjHaiWaiParams) answer[2]).get("userInfo"));
		assertEquals("Bob", user.getString("name"));
		assertEquals("10002", user.getString("id"));
		assertEquals("http://127.0.0.1/bob.png", user.getString("picture"));
	}
}
