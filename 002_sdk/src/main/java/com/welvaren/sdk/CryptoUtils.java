package com.welvaren.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.welvaren.net.WelvarenParameters;

import java.net.URLEncoder;
import java.security.MessageDigest;

public class CryptoUtils {

	/** MD5 of the UTF-8 bytes, as 32 lower-case hex digits. */
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// OR with 0x100 forces three hex digits and substring(1) drops the leading 1, so
				// byte 0x0a gives "0a", not "a".
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure gives null, a null text included, instead of an exception.
			return null;
		}
	}

	/** k1=v1&k2=v2 in the parameters' order, keys and values URL-encoded; a null value gives an empty one. */
	public static String encodeParameters(WelvarenParameters params) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			if (i > 0) {
				sb.append("&");
			}
			String value = params.getValue(i);
			try {
				// Example: key "a b" with a null value gives "a+b=".
				sb.append(URLEncoder.encode(params.getKey(i), "UTF-8")).append("=")
						.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/** The app's targetSdkVersion. */
	public static int getTargetSdkVersion(Context context) {
		return context.getApplicationInfo().targetSdkVersion;
	}

	/** The mobile network operator's name, or "" when there is none. */
	public static String getMobileOperator(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// tm may be null, and a null name also falls back to "".
			String name = tm == null ? null : tm.getNetworkOperatorName();
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	/** The Wi-Fi MAC address as the system gives it, or "". */
	public static String getMacAddress(Context context) {
		try {
			// WIFI_SERVICE is taken from the application context so that an activity is not held
			// by the manager.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Newer Android versions give apps a fixed value instead of the real address; it is
			// returned as given.
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * True when any one of these build strings matches.
	 */
	public static boolean isEmulator(Context context) {
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
				|| Build.PRODUCT.contains("sdk");
	}

	/** A manifest meta-data value as text, or "" when it is absent. */
	public static String getConfigValue(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the manifest has no meta-data at all. A number comes back as
			// text, e.g. an integer 5 gives "5".
			Object value = ai.metaData == null ? null : ai.metaData.get(key);
			return value == null ? "" : String.valueOf(value);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Needs an activity context and the UI thread; OK only closes the dialog.
	 */
	public static void showAlert(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}
}
