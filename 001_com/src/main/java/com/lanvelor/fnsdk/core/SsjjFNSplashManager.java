/*
 * Shows a full-screen dialog with the app's label in white on a dark blue background, then closes
 * it after SPLASH_MILLIS through the main looper.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start-up splash: the app's name on a plain background for a moment (the flavour ships no splash art).
 */
public class SsjjFNSplashManager {
	/**
	 * 1.5 seconds; showSplash does not wait, returning right after show.
	 */
	private static final long SPLASH_MILLIS = 1500;

	public static void showSplash(Activity activity) {
		final Dialog splash = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView name = new TextView(activity);
		name.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
		name.setTextColor(Color.WHITE);
		name.setTextSize(28);
		name.setGravity(Gravity.CENTER);
		name.setBackgroundColor(Color.rgb(20, 40, 80));
		splash.setContentView(name, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		splash.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// Skips the dismiss when the dialog has closed already, for example through the
				// back key.
				if (splash.isShowing()) {
					splash.dismiss();
				}
			}
		}, SPLASH_MILLIS);
	}
}
