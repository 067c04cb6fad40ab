package com.welvaren.sdk;

import android.util.Log;

/**
 * Keeps the tag of the last SDK call that the game made, for diagnostics.
 */
public class TagRecorder {

	public static void record(String tag) {
		Log.d("TagRecorder", tag);
	}
}
