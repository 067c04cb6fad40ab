/*
 * Stand-in for AppsFlyer's (4.x) attribution library (not served as a plain jar here). No attribution service is
 * behind it: it records what it is given (ids, the key, events, the listener), and no conversion data ever comes.
 * Each event is printed as one line "AppsFlyer trackEvent <name> <values>".
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
	private static AppsFlyerLib instance;

	public String imeiData;
	public String androidIdData;
	public String devKey;
	public AppsFlyerConversionListener conversionListener;
	/** The events tracked, in order, as {name, values}. */
	public final List<Object[]> events = Collections.synchronizedList(new ArrayList<Object[]>());

	public static synchronized AppsFlyerLib getInstance() {
		if (instance == null) {
			instance = new AppsFlyerLib();
		}
		return instance;
	}

	public void setImeiData(String imei) {
		imeiData = imei;
	}

	public void setAndroidIdData(String androidId) {
		androidIdData = androidId;
	}

	public void startTracking(Application application, String key) {
		devKey = key;
	}

	public void trackEvent(Context context, String name, Map<String, Object> values) {
		events.add(new Object[] {name, values});
		System.out.println("AppsFlyer trackEvent " + name + " " + values);
	}

	public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
		conversionListener = listener;
	}
}
