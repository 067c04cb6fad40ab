/*
 * Writes info lines to the Android log under one fixed tag, with null printed as "null".
 */
package com.lanvelor.fnsdk.core;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "fnsdk";

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
