package com.welvaren.sdk.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.xutils.http.ResponseInfo;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.backend.Backend;

/** Push start-up (click log, app registration, token report) and the click log's cache and resend. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = Backend.start(null);
		ServerConfig.load();
		// As initPush does at start: the push URLs follow the setting.
		PushConfig.getInstance().setRegion(RuntimeEnvironment.getApplication(), "en");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/**
	 * Polls for up to 10 s until count requests have arrived. It then waits 200 ms more and idles
	 * again, so a request beyond count is also seen and fails the exact equality.
	 */
	private void await(String path, int count) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; backend.received(path).size() < count
				&& System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(path, count, backend.received(path).size());
	}

	@Test
	public void startFromANotificationLogsTheClickRegistersAndReportsTheToken() throws Exception {
		Intent launch = new Intent().putExtra("message_id", "m1").putExtra("trigger_operation", "open_url")
				.putExtra("url", "https://example.org/news");
		Activity activity = Robolectric.buildActivity(Activity.class, launch).setup().get();

		PushManager.getInstance().initPush(activity, "6", "example.org");

		assertEquals("https://example.org/news", shadowOf(activity).getNextStartedActivity().getDataString());
		await("push/log", 1);
		Backend.Request log = backend.received("push/log").get(0);
		JSONObject data = new JSONObject(log.param("data")).getJSONObject("data");
		assertEquals("m1", data.getJSONObject("common").getString("msgId"));
		assertTrue(data.has("notify_click"));
		await("push/register", 1);
		// The app key is the host passed to initPush, "11" and the package name, joined by
		// underscores.
		assertEquals("example.org_11_" + activity.getPackageName(),
				backend.received("push/register").get(0).param("appid"));
		await("push/update_info", 1);
		assertEquals(FirebaseInstanceId.getInstance().getToken(),
				backend.received("push/update_info").get(0).param("push_data"));

		// After login the user is registered under the same key.
		PushManager.getInstance().registerPush(activity, "suid7");
		await("push/register", 2);
		assertEquals("suid7", backend.received("push/register").get(1).param("appuid"));
	}

	@Test
	public void aRefusedClickLogStaysCachedAndIsResentUntilAccepted() throws Exception {
		final AtomicBoolean accept = new AtomicBoolean(false);
		// The flag is read on every request, so setting it changes only the replies that follow.
		backend.route("push/log", request -> Backend.json(new JSONObject().put("code", accept.get() ? 200 : 500)));
		Context context = RuntimeEnvironment.getApplication();
		// An sdcard is reported as mounted so the check below shows the cache still goes to
		// getFilesDir.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// The app is in the foreground: the click is logged at once.
		PushClickHandler.getInstance().handleClick(context, context.getPackageName(), "m2", "", null);
		// Refused: the reply's handler resends the cached row once, and it is refused again.
		await("push/log", 2);
		// The cache (device and user ids) stays in the app's own storage, even with an sdcard.
		assertTrue(new File(context.getFilesDir(), "welvaren/push/push_log.db").exists());
		Backend.Request first = backend.received("push/log").get(0);
		Backend.Request resent = backend.received("push/log").get(1);
		// The resend carries the same flag and data as the first post, so the cached row is sent
		// unchanged.
		assertEquals(first.param("flag"), resent.param("flag"));
		assertEquals(first.param("data"), resent.param("data"));

		accept.set(true);
		LogManager.resendCachedLogs(context);
		await("push/log", 3);
		// Accepted: the row is gone, so nothing is left to resend.
		LogManager.resendCachedLogs(context);
		// The count stays at 3: a fourth post arriving within await's grace period would fail
		// this.
		await("push/log", 3);
	}

	@Test
	public void aFailedTokenReportIsRetriedFiveTimesThenDropped() throws Exception {
		backend.route("push/update_info", request -> Backend.text(500, "down"));
		PushManager.getInstance().reportToken(RuntimeEnvironment.getApplication(), "t1");
		// The first try, then retries while the count is 0 to 5.
		await("push/update_info", 7);
		// The count is back to 0 once the round gives up.
		assertEquals(0, PushRegistrar.getInstance().retryCount);
		// A reply without a body ends the round too.
		PushRegistrar.getInstance().retryCount = 3;
		new InfoUpdateCallback(PushRegistrar.getInstance(), RuntimeEnvironment.getApplication(), "t1", "fcm")
				.onSuccess(new ResponseInfo(null));
		assertEquals(0, PushRegistrar.getInstance().retryCount);
	}
}
