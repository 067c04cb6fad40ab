/*
 * Stand-in for Bugly's crash-report agent for games (its Unity plug-in jar cannot be had here). No crash reports
 * are sent; it only notes that it was started.
 */
package com.tencent.bugly.agent;

import android.util.Log;

public class GameAgent {
	public static void initCrashReport(String appId, boolean debug) {
		Log.i("GameAgent", "crash report stand-in started for app " + appId);
	}
}
