package com.welvaren.sdk.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state: whether the device is online, and the kind of network sent as the request
 * parameter "nm" ("wifi", "2g", "3g", "4g", "5g" or "none").
 */
public class NetworkChecker {

	/**
	 * Null when there is no connectivity service or no active network; callers read null as
	 * offline.
	 */
	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// A network that is still connecting counts as "none".
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Wi-Fi and other fixed lines (ethernet) count as "wifi"; mobile data goes by its subtype.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return "wifi";
		}
		// Subtypes not listed here, LTE and unknown ones alike, count as "4g".
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_GSM:
				return "2g";
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
				return "3g";
			case TelephonyManager.NETWORK_TYPE_NR:
				return "5g";
			default:
				return "4g";
		}
	}
}
