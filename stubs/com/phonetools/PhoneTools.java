/*
 * Replacement for the PhoneTools device-info helper library (not served anywhere): the static getters the launcher
 * activity puts into the login string, read from Build, TelephonyManager, ConnectivityManager, the display metrics
 * and the Android id.
 */
package com.phonetools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class PhoneTools {
	public static String getPhoneVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static String getPhoneBrand() {
		return android.os.Build.BRAND;
	}

	public static String getPhoneType() {
		return android.os.Build.MODEL;
	}

	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getNetworkOperatorName();
		return name == null ? "" : name;
	}

	public static String getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return "none";
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return "wifi";
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String sub = info.getSubtypeName();
			return sub == null || sub.length() == 0 ? "mobile" : sub;
		}
		return info.getTypeName();
	}

	public static String getWeithAndHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	// The IMEI needs READ_PHONE_STATE and is refused to apps from Android 10 on: the Android id stands for it then.
	public static String getDeviceID(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null)
				id = tm.getDeviceId();
		} catch (Exception e) {
			id = null;
		}
		if (id == null || id.length() == 0)
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
