package com.welvaren.sdk.base.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's small key-value store (SharedPreferences "welvaren_data"). init runs at SDK start,
 * before the account stores; get and put are for the login slots and other single values.
 */
public class DataStore {

	private static SharedPreferences prefs = null;

	public static void init(Context context) {
		// Only the first call binds the store. The application context keeps an activity from
		// being held.
		if (prefs == null) {
			prefs = context.getApplicationContext().getSharedPreferences("welvaren_data", Context.MODE_PRIVATE);
		}
	}

	/**
	 * Returns the stored value, or null when there is none or init has not run.
	 */
	public static String get(String key) {
		return prefs == null ? null : prefs.getString(key, null);
	}

	/**
	 * Stores the value; null removes the key.
	 */
	public static void put(String key, String value) {
		// Before init, writes are dropped without notice.
		if (prefs == null) {
			return;
		}
		if (value == null) {
			// apply writes to disk in the background, but a get right after already sees the new
			// value.
			prefs.edit().remove(key).apply();
		} else {
			prefs.edit().putString(key, value).apply();
		}
	}
}
