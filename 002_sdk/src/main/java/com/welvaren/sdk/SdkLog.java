/*
 * Debug-level logging under the caller's tag; a null message is logged as "null".
 */
package com.welvaren.sdk;

import android.util.Log;

public class SdkLog {

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
