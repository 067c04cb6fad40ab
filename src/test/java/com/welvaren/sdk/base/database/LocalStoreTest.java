/*
 * Covers the common request parameters DeviceInfo adds and the two SQLite account stores, BindDao
 * and CacheStore. The first test sends a GET to a path the local backend does not serve and polls
 * the main looper until the failure callback fires. It then reads the parameters the backend
 * logged. It also checks that a later DeviceInfo is no longer a new install, and that removing the
 * channel meta-data key leaves an empty channel name. The second test checks that both stores
 * share one folder and that a repeated key updates its row.
 */
package com.welvaren.sdk.base.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.Backend;

/** The common request parameters and the two local account stores (real SQLite). */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

	@After
	public void tearDown() {
		// Stops the backend a test started, so it does not outlive that test.
		Backend.stop();
	}

	@Test
	public void everyRequestCarriesTheCommonParameters() throws Exception {
		Backend backend = Backend.start(null);
		// ServerConfig.load runs after Backend.start, so the baseUrl used below is read once the
		// backend is up.
		ServerConfig.load();
		Context context = RuntimeEnvironment.getApplication();
		DeviceInfo info = new DeviceInfo(context);
		info.clientId = "1001";
		info.serverId = "s9";
		RequestParams params = new RequestParams();
		info.fillRequestParams(params);
		// No endpoint has this path: the stand-in answers 404 and keeps the request.
		final boolean[] answered = new boolean[1];
		new HttpUtils().send(HttpMethod.GET, ServerConfig.baseUrl + "probe", params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				answered[0] = true;
			}
		});
		// Polls for up to 10 s of wall time, running the main looper each round so a posted
		// callback can run, and sleeps 20 ms between rounds. The backend's log is read even if the
		// wait ran out.
		for (long end = System.currentTimeMillis() + 10000; !answered[0] && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		Backend.Request request = backend.received("probe").get(0);
		assertEquals("1001", request.param("client_id"));
		// game_id repeats the client id, so both read 1001.
		assertEquals("1001", request.param("game_id"));
		assertEquals("s9", request.param("server_id"));
		assertEquals("union", request.param("channelId"));
		assertEquals(WelvarenSDK.SDK_VERSION, request.param("sdkVersion"));
		assertEquals("android", request.param("os"));
		assertEquals("1", request.param("new_install"));
		// channel_id arrives twice, so the backend's list for that name holds two values.
		assertEquals(2, request.params.get("channel_id").size());
		assertTrue(request.params.containsKey("utm_campaign"));
		// The second start is no longer a new install.
		assertEquals("0", new DeviceInfo(context).newInstall);
		// A package without a channel id starts with none.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData.remove("com.welvaren.channelId");
		assertEquals("", new DeviceInfo(context).channelName);
	}

	@Test
	public void bothStoresKeepTheirRowsInTheSameFolder() {
		Context context = RuntimeEnvironment.getApplication();
		WelvarenSDK.mRegion = "6";
		BindDao.init(context);
		CacheStore.init(context);
		// Both stores must name the same directory, which is the app's files dir followed by
		// welvaren/bin/.
		assertEquals(BindDao.getStorageDir(context), CacheStore.getDbDirectory(context));
		assertEquals(context.getFilesDir().getAbsolutePath() + "/welvaren/bin/", CacheDatabase.getDbDirectory(context));

		// LoginManager looks the last server up by (suid, client id).
		AccountRecord record = new AccountRecord();
		record.sapp = "u1";
		record.suin = "1001";
		record.suid = "u1";
		record.sid = "s1";
		BindDao.save(BindDao.getDatabase(), record);
		// A second save with the same suid and client id but sid s2 must update the row, so find
		// returns s2.
		record.sid = "s2";
		BindDao.save(BindDao.getDatabase(), record);
		assertEquals("s2", BindDao.find(BindDao.getDatabase(), "u1", "1001").sid);

		CacheEntry entry = new CacheEntry();
		entry.key = "k1";
		entry.description = "alice";
		entry.title = "first";
		CacheStore.saveEntry(CacheStore.getDatabase(), entry);
		entry.title = "second";
		CacheStore.saveEntry(CacheStore.getDatabase(), entry);
		List<?> all = CacheStore.loadAll(CacheStore.getDatabase());
		// The second save of key k1 replaces the first, leaving one row titled second, which
		// findByTdValue finds by its description value.
		assertEquals(1, all.size());
		assertEquals("second", CacheStore.findByTdValue(CacheStore.getDatabase(), "alice").title);
	}
}
