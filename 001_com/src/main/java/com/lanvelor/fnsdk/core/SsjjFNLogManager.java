/*
 * Sends funnel events and order-id requests to the FN servers as form POSTs on background threads.
 * Each public log method passes a type name and field pairs to log, which puts the type first and
 * calls request. request adds the game, platform and channel ids from FNConfig, parses the JSON
 * reply into a SsjjFNParams and posts the result to the main thread. The public log methods pass
 * no listener, so their replies are dropped; getOrderId and SsjjFNSDK's core functions pass one.
 * Any failure, from the connection to the JSON parsing, becomes code CODE_NET_ERROR.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.lang.SsjjFNLang;
import com.lanvelor.fnsdk.platform.FNConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The FN data-log client: the channel, the FN order id and the game's funnel logs, sent to the FN servers.
 */
public class SsjjFNLogManager {
	/** Code of a request that got no answer from the server. */
	static final int CODE_NET_ERROR = -1;

	/**
	 * Lazily created singleton; getInstance is synchronized so that two threads cannot each create
	 * one.
	 */
	private static SsjjFNLogManager instance;

	public static synchronized SsjjFNLogManager getInstance() {
		if (instance == null) {
			instance = new SsjjFNLogManager();
		}
		return instance;
	}

	/**
	 * The channel id sent with every request comes from here, that is from
	 * FNConfig.fn_platformTag.
	 */
	public String getChannel() {
		return FNConfig.fn_platformTag;
	}

	/**
	 * The activity argument is not used; only the type appOpen is sent.
	 */
	public void logAppOpen(Activity activity) {
		log("appOpen");
	}

	public void logBeforeLogin() {
		log("beforeLogin");
	}

	public void logLoginFinish(String uid) {
		log("loginFinish", "uid", uid);
	}

	public void logSelectServer(String roleLevel, String uid, String userName, String serverId) {
		log("selectServer", "roleLevel", roleLevel, "uid", uid, "userName", userName, "serverId", serverId);
	}

	public void logCreateRole(String roleName, String uid, String serverId) {
		log("createRole", "roleName", roleName, "uid", uid, "serverId", serverId);
	}

	public void logRoleLevel(String roleLevel, String uid, String serverId) {
		log("roleLevel", "roleLevel", roleLevel, "uid", uid, "serverId", serverId);
	}

	/** Asks the FN server for the order id of a purchase; the answer comes on the main thread. */
	public void getOrderId(String uid, String serverId, String price, String callbackInfo, final SsjjFNOrderListener listener) {
		// Posts uid, serverId, price and callbackInfo to the order endpoint; code 0 passes on
		// data's orderId, which is null if the reply has none, and any other code, CODE_NET_ERROR
		// included, becomes an exception carrying msg.
		request(SsjjFNLang.url(SsjjFNLang.get().URL_FNSS, "order"), new SsjjFNListener() {
			@Override
			public void onCallback(int code, String msg, SsjjFNParams data) {
				// With a null listener the request is still sent, but its answer is ignored.
				if (listener == null) {
					return;
				}
				if (code == 0) {
					Bundle values = new Bundle();
					values.putString("orderId", data.get("orderId"));
					listener.onCompleted(values);
				} else {
					listener.onException(new SsjjFNException(msg));
				}
			}
		}, "uid", uid, "serverId", serverId, "price", price, "callbackInfo", callbackInfo);
	}

	private void log(String type, String... fields) {
		log(type, null, fields);
	}

	void log(String type, SsjjFNListener listener, String... fields) {
		// Puts type first, then the caller's fields: log("loginFinish", null, "uid", "42") gives
		// [type, loginFinish, uid, 42], two fixed entries plus the two given.
		String[] pairs = new String[fields.length + 2];
		pairs[0] = "type";
		pairs[1] = type;
		System.arraycopy(fields, 0, pairs, 2, fields.length);
		request(SsjjFNLang.url(SsjjFNLang.get().URL_FXD, "log"), listener, pairs);
	}

	/**
	 * POSTs the name/value pairs, with the game, platform and channel ids, to an FN service on a worker thread.
	 * The reply {"code":0,"msg":"","data":{...}} reaches the listener on the main thread, its data as text.
	 */
	static void request(final String url, final SsjjFNListener listener, final String... pairs) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starts at the network error code, so any exception before the reply is parsed
				// leaves it there.
				int code = CODE_NET_ERROR;
				String msg;
				SsjjFNParams data = new SsjjFNParams();
				try {
					StringBuilder body = new StringBuilder();
					// The fixed ids go first in the body; every name and value is URL-encoded as
					// UTF-8.
					body.append("gameId=").append(enc(FNConfig.fn_gameId)).append("&platformId=").append(enc(FNConfig.fn_platformId))
							.append("&channel=").append(enc(getInstance().getChannel()));
					// Reads pairs two at a time, so an odd count leaves the last name unsent: five
					// entries send indexes 0 and 1, then 2 and 3.
					for (int i = 0; i + 1 < pairs.length; i += 2) {
						body.append('&').append(enc(pairs[i])).append('=').append(enc(pairs[i + 1]));
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Both timeouts are 15 seconds, so an unanswering server ends in the catch
					// below instead of holding the thread.
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					// Any HTTP status other than 200 is reported through the catch, like a network
					// failure.
					if (conn.getResponseCode() != 200) {
						throw new Exception("http " + conn.getResponseCode());
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					// Copies the body in 4 KB chunks until read signals the end of the stream.
					for (int n; (n = in.read(buf)) > 0;) {
						bytes.write(buf, 0, n);
					}
					in.close();
					JSONObject json = new JSONObject(bytes.toString("UTF-8"));
					// code is required: a reply without an integer code throws and is reported as
					// CODE_NET_ERROR, while msg and data are optional.
					code = json.getInt("code");
					msg = json.optString("msg");
					JSONObject values = json.optJSONObject("data");
					if (values != null) {
						// Flattens data's top-level entries to text; a nested object or array
						// arrives as its JSON text through optString.
						for (Iterator<String> keys = values.keys(); keys.hasNext();) {
							String key = keys.next();
							data.put(key, values.optString(key));
						}
					}
				} catch (Exception e) {
					LogUtil.i("fn request " + url + " failed: " + e);
					code = CODE_NET_ERROR;
					msg = "network error: " + e.getMessage();
				}
				// Copies into final locals so that the main-thread runnable can capture them.
				final int fCode = code;
				final String fMsg = msg;
				final SsjjFNParams fData = data;
				if (listener != null) {
					// Posting to the main looper lets listeners touch the UI; with no listener the
					// result is dropped.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							listener.onCallback(fCode, fMsg, fData);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Encodes null as an empty string, so a missing field is still sent with an empty value, for
	 * example "uid=".
	 */
	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}
}
