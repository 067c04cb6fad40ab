package com.pelratia.union;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quanonor.tool.AndroidCallbackUnity;

/**
 * Tells Unity each change of the network: an "OnNetChange" message with the connected network's type
 * ("WIFI", "MOBILE", ...) or "NONE".
 */
public class NetChangeBroadCast extends BroadcastReceiver {
	public static final String UNITY_METHOD = "OnNetChange";

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no service or no active network, info is null; that case, or a network still
		// connecting, reports "NONE".
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Sent on every broadcast, so Unity can receive the same type twice in a row.
		AndroidCallbackUnity.Callback(UNITY_METHOD, info != null && info.isConnected() ? info.getTypeName() : "NONE");
	}
}
