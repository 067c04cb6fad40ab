/*
 * Logs the user into Facebook with public_profile and user_friends and reports only success or
 * failure to an FBLoginCallback. An existing token counts as success at once.
 */
package com.welvaren.sdk.base.social;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.welvaren.facebook.FBLoginCallback;

import java.util.Arrays;

public class FBLogin {
	private static FBLogin mFBLogin;

	public static synchronized FBLogin getInstance() {
		if (mFBLogin == null)
			mFBLogin = new FBLogin();
		return mFBLogin;
	}

	/**
	 * Same as onClickLogin; the callback may be null.
	 */
	public void login(Activity activity, CallbackManager callbackManager,FBLoginCallback callback) {
		onClickLogin(activity, callbackManager, callback);

	}

	/**
	 * Login starts only when there is no current token. If a token already exists, that is a
	 * login success.
	 */
	public void onClickLogin(Activity activity,CallbackManager callbackManager,final FBLoginCallback callback) {
		if (AccessToken.getCurrentAccessToken() == null) {
			// Registered again on every call without a token. Cancel and error both report
			// onLoginFail, and results arrive only through callbackManager.
			LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					if (callback != null) {
						callback.onLoginSuccess();
					}
				}
				@Override
				public void onCancel() {
					if (callback != null) {
						callback.onLoginFail();
					}
				}
				@Override
				public void onError(FacebookException exception) {
					if (callback != null) {
						callback.onLoginFail();
					}
				}
			});
			LoginManager.getInstance().logInWithReadPermissions(activity,
					Arrays.asList("public_profile", "user_friends"));
		} else if (callback != null) {
			callback.onLoginSuccess();
		}
	}

}
