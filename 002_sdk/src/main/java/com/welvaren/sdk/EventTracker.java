package com.welvaren.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Records the SDK's own events (id, name, detail) in the log.
 */
public class EventTracker {

	/**
	 * Events logged through this overload are not important.
	 */
	public static void track(Context context, String id, String name, String detail) {
		track(context, id, name, detail, false);
	}

	/** An important event goes to the log as a warning, the others as information. */
	public static void track(Context context, String id, String name, String detail, boolean important) {
		// Fields are joined with spaces, and a null prints as "null".
		String line = id + " " + name + " " + detail;
		if (important) {
			Log.w("EventTracker", line);
		} else {
			Log.i("EventTracker", line);
		}
	}
}
