package com.welvaren.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Records whether a login was a new or a returning user in the log.
 */
public class LoginEventReporter {

	private static LoginEventReporter instance;

	/**
	 * One shared instance, made on first use.
	 */
	public static LoginEventReporter getInstance() {
		if (instance == null) {
			instance = new LoginEventReporter();
		}
		return instance;
	}

	/**
	 * Only logs; the context is not used.
	 */
	public void onNewUser(Context context) {
		Log.i("LoginEventReporter", "new user");
	}

	public void onReturningUser(Context context) {
		Log.i("LoginEventReporter", "returning user");
	}
}
