package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.welvaren.net.WelvarenLogoutListener;

/**
 * Logout: the current user is cleared (kept only in the account list, so the next start does not
 * log in by itself), the assistant is told (prefs login_type, assistant_logout), then the
 * listener's onLogout.
 */
public class LogoutHelper {

	private static Context appContext;

	public static void init(Context context) {
		// Keeps the application context, not the caller's, so no Activity is held.
		appContext = context.getApplicationContext();
	}

	public static void logout(Activity activity, WelvarenLogoutListener listener) {
		LoginManager.getInstance().clearCurrentUser();
		// Before init the preference is not written, but the user is still cleared and the
		// listener still called.
		if (appContext != null) {
			SharedPreferences.Editor edit = appContext.getSharedPreferences("login_type",
					Context.MODE_MULTI_PROCESS).edit();
			edit.putBoolean("assistant_logout", true);
			// commit writes synchronously, so the flag is stored before onLogout runs.
			edit.commit();
		}
		if (listener != null) {
			listener.onLogout();
		}
	}
}
