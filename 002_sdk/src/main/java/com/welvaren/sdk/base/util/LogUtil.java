package com.welvaren.sdk.base.util;

import android.util.Log;

/**
 * Thin wrapper around android.util.Log for the SDK's own log lines.
 */
public class LogUtil {

	/**
	 * String.valueOf logs a null msg as the text "null".
	 */
	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	/**
	 * A null msg is logged as "null" here too.
	 */
	public static void logError(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
