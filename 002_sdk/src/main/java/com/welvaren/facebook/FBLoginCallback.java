package com.welvaren.facebook;

/**
 * Result of a Facebook login.
 */
public interface FBLoginCallback {
	void onLoginSuccess();

	void onLoginFail();
}
