package com.welvaren.sdk.base.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.welvaren.sdk.base.util.LogUtil;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest.HttpMethod;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Registers the app and its user with the push server and reports the push token. appId is the app's registration
 * key, appUid the game user's id ("" before login), uid this install's push id (made once). A failed call is sent
 * again by its callback (InfoUpdateCallback, PushLogCallback), up to 5 more times.
 */
public class PushRegistrar {

	private static final String PREFS = "welvaren_push";

	public String appId = "";
	public String appUid = "";
	public String uid = "";
	public String deviceId = "";
	public String appVersion = "";
	/**
	 * Set to 0 by register and reportToken and raised by 1 on each retry.
	 */
	public int retryCount = 0;
	public int logRetryCount = 0;

	private static PushRegistrar instance;

	public static synchronized PushRegistrar getInstance() {
		if (instance == null) {
			instance = new PushRegistrar();
		}
		return instance;
	}

	/** Loads the ids that register stored, the device id and the app version. */
	public void init(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		appId = prefs.getString("appid", "");
		appUid = prefs.getString("appuid", "");
		uid = prefs.getString("uid", "");
		// Made only when none is stored; after the commit it stays the same across calls and
		// restarts.
		if (uid.length() == 0) {
			uid = UUID.randomUUID().toString();
			prefs.edit().putString("uid", uid).commit();
		}
		try {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// ANDROID_ID can be null; it is kept as "".
			deviceId = id == null ? "" : id;
			// If this throws, deviceId is already set and appVersion keeps its earlier value.
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			LogUtil.log("push", "init: " + e);
		}
	}

	/** Registers the app under registrationKey and, when userId is given, the user; null keeps the stored one. */
	public void register(Context context, String registrationKey, String userId) {
		// Reloads the stored ids first, so a null argument keeps the stored value rather than the
		// one in memory.
		init(context);
		if (registrationKey != null) {
			appId = registrationKey;
		}
		if (userId != null) {
			appUid = userId;
		}
		// Stored before the request, so later calls keep the new ids even when the request fails.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("appid", appId)
				.putString("appuid", appUid).commit();
		String payload = "";
		try {
			// region is null before setRegion, and org.json drops a key whose value is null, so
			// the payload then holds only appVersion.
			payload = new JSONObject().put("appVersion", appVersion).put("region", PushConfig.getInstance().region)
					.toString();
		} catch (Exception e) {
			LogUtil.log("push", "register: " + e);
		}
		// A fresh registration starts its retry count again.
		logRetryCount = 0;
		postLog(appId, appUid, uid, payload, deviceId);
	}

	public void reportToken(Context context, String token) {
		init(context);
		retryCount = 0;
		// A token reported this way always has push type "fcm".
		updateInfo(context, token, "fcm");
	}

	/**
	 * Sends the same data and type again, with the ids currently held.
	 */
	public void retryUpdate(Context context, String pushData, String pushType) {
		retryCount++;
		updateInfo(context, pushData, pushType);
	}

	/**
	 * Sends the values it is given rather than the fields, so the original request can be repeated
	 * as it was.
	 */
	public void retryLog(String appId, String appUid, String uid, String payload, String deviceId) {
		logRetryCount++;
		postLog(appId, appUid, uid, payload, deviceId);
	}

	private void updateInfo(Context context, String pushData, String pushType) {
		RequestParams params = ids(appId, appUid, uid, deviceId);
		params.addBodyParameter("appVersion", appVersion);
		params.addBodyParameter("push_type", pushType);
		params.addBodyParameter("push_data", pushData);
		new HttpUtils().send(HttpMethod.POST, PushConfig.updateUrl, params,
				new InfoUpdateCallback(this, context, pushData, pushType));
	}

	private void postLog(String appId, String appUid, String uid, String payload, String deviceId) {
		RequestParams params = ids(appId, appUid, uid, deviceId);
		params.addBodyParameter("data", payload);
		new HttpUtils().send(HttpMethod.POST, PushConfig.registerUrl, params, new PushLogCallback(this, payload));
	}

	/**
	 * The four id fields that both push requests carry.
	 */
	private static RequestParams ids(String appId, String appUid, String uid, String deviceId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("appid", appId);
		params.addBodyParameter("appuid", appUid);
		params.addBodyParameter("uid", uid);
		params.addBodyParameter("did", deviceId);
		return params;
	}
}
