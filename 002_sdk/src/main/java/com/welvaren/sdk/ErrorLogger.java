/*
 * Writes any throwable and its stack trace to the Android error log.
 */
package com.welvaren.sdk;

import android.util.Log;

public class ErrorLogger {

	public static void log(Throwable e) {
		Log.e("WelvarenError", String.valueOf(e), e);
	}
}
