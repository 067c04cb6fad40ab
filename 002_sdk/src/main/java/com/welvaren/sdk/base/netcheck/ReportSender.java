package com.welvaren.sdk.base.netcheck;

import android.content.Context;

import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues the records of the network checks and uploads them: POST {baseUrl}sdk/netcheck/report with
 * the form field "data" = a JSON array of records. Records whose upload fails stay queued for the next
 * submit.
 */
public class ReportSender {
	static final String REPORT_PATH = "sdk/netcheck/report";
	/**
	 * Guarded by its own lock, since records can be added from several check threads.
	 */
	private static final List<JSONObject> records = new ArrayList<JSONObject>();

	/**
	 * type and target tell which check made the record (1/1 the game server, 1/0 the SDK server,
	 * 0/0 the dialog); kind is DNS, CURL, PING, TRACEROUTE or TELNET.
	 */
	public static void addRecord(Context context, int type, int target, String kind, String host, String refHost,
			String clientInfo, String hostStatus, String hostPath, String hostRtt, String refStatus, String refPath,
			String refRtt) {
		try {
			JSONObject record = new JSONObject();
			record.put("type", type);
			record.put("target", target);
			record.put("kind", kind);
			record.put("host", host);
			record.put("ref_host", refHost);
			record.put("client_info", clientInfo);
			record.put("host_status", hostStatus);
			record.put("host_path", hostPath);
			record.put("host_rtt", hostRtt);
			record.put("ref_status", refStatus);
			record.put("ref_path", refPath);
			record.put("ref_rtt", refRtt);
			record.put("did", DeviceInfo.getInstance(context).deviceId);
			// Seconds since the epoch, as a string: 1700000000123 ms gives "1700000000".
			record.put("time", String.valueOf(System.currentTimeMillis() / 1000));
			synchronized (records) {
				records.add(record);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void submit(Context context) {
		final List<JSONObject> sending;
		// Copied and cleared under the lock, so records added during the upload stay queued and
		// nothing is sent twice.
		synchronized (records) {
			if (records.isEmpty()) {
				return;
			}
			sending = new ArrayList<JSONObject>(records);
			records.clear();
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("client_id", WelvarenSDK.mClientId);
		params.addBodyParameter("data", new JSONArray(sending).toString());
		new HttpUtils().send(HttpMethod.POST, ServerConfig.baseUrl + REPORT_PATH, params, new RequestCallBack() {
			@Override
			public void onSuccess(ResponseInfo responseInfo) {
			}

			// On success the sent batch is simply dropped.
			@Override
			public void onFailure(HttpException error, String msg) {
				synchronized (records) {
					// Put back at the front, so older records come before the ones queued
					// meanwhile in the next submit.
					records.addAll(0, sending);
				}
			}
		});
	}
}
