/*
 * Stand-in for the Facebook SDK's LoginManager (the SDK is served only as Android archives here). No Facebook
 * sign-in can be had: logging in signs in the stand-in user STAND_IN_USER_ID with a new token and the manifest's
 * app id, then calls the registered callback's onSuccess on the main thread, as the login screen would on return.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
	public static final String STAND_IN_USER_ID = "100000000000001";

	private static LoginManager instance;

	private FacebookCallback<LoginResult> callback;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, final Collection<String> permissions) {
		final AccessToken token = new AccessToken(UUID.randomUUID().toString(),
				FacebookSdk.applicationId(activity), STAND_IN_USER_ID);
		final FacebookCallback<LoginResult> current = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AccessToken.setCurrentAccessToken(token);
				if (current != null) {
					current.onSuccess(new LoginResult(token, permissions));
				}
			}
		});
	}
}
