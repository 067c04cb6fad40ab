package com.welvaren.sdk;

import android.content.Context;

/**
 * Sends the login results to the attribution service (AppsFlyer) once WelvarenMedia has started it: a new user as
 * the register event, a returning one as the login event.
 */
public class LoginStatsReporter {

	/** Set when AppsFlyer has started; until then nothing is sent. */
	public static boolean enabled = false;

	private static LoginStatsReporter instance;

	public static LoginStatsReporter getInstance() {
		if (instance == null) {
			instance = new LoginStatsReporter();
		}
		return instance;
	}

	/**
	 * Does nothing; whether anything is sent depends on enabled alone.
	 */
	public void init(Context context) {
	}

	/**
	 * Sends an empty detail. Nothing is queued while enabled is false, so events from before the
	 * start are never sent.
	 */
	public void onNewUser(Context context) {
		if (enabled) {
			WelvarenMedia.getInstance().event(context, WelvarenMedia.REGISTER_SUCCESS_EVENT, "");
		}
	}

	public void onReturningUser(Context context) {
		if (enabled) {
			WelvarenMedia.getInstance().event(context, WelvarenMedia.LOGIN_SUCCESS_EVENT, "");
		}
	}

	/** A Google Play purchase of the given amount, as the purchase event. */
	public void trackPurchase(Context context, String money) {
		// The amount goes as the event's detail, unchanged.
		if (enabled) {
			WelvarenMedia.getInstance().event(context, WelvarenMedia.PURCHASE_EVENT, money);
		}
	}
}
