/*
 * Stand-in for the Facebook SDK's AppEventsLogger (the SDK is served only as Android archives here). No events reach
 * Facebook: each one is kept in `events`, in order.
 */
package com.facebook.appevents;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	public static void activateApp(Activity activity) {
		events.add("activateApp");
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
		events.add(eventName);
	}
}
