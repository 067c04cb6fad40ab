package com.welvaren.datalog;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvaren.net.WelvarenParameters;

/**
 * The install's attribution ("union") parameters, kept in the preferences "welvaren_datalog"; each is "" until
 * the install referrer has been stored there.
 */
public class WelvarenDataLog {

	public static final String PREFS = "welvaren_datalog";
	private static final String[] UNION_KEYS = { "aid", "oid", "utm_term", "utm_medium", "utm_content",
			"utm_campaign", "channel_id" };

	private static WelvarenDataLog instance;

	private final SharedPreferences prefs;

	private WelvarenDataLog(Context context) {
		// Keeps the application context, so the shared instance holds no activity.
		this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** One log per install; the client id does not change what it holds. */
	public static synchronized WelvarenDataLog getInstance(Context context, String clientId) {
		// Later calls return the first instance; their context is not used.
		if (instance == null) {
			instance = new WelvarenDataLog(context);
		}
		return instance;
	}

	public void addUnionParameters(WelvarenParameters params) {
		// Every key is added, in this order, with "" where the install referrer has not been
		// stored.
		for (String key : UNION_KEYS) {
			params.add(key, prefs.getString(key, ""));
		}
	}
}
