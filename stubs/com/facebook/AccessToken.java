/*
 * Stand-in for the Facebook SDK's AccessToken (the SDK is served only as Android archives here). The stand-in login
 * (com.facebook.login.LoginManager) makes the current token; there is none before it.
 */
package com.facebook;

public final class AccessToken {
	private static AccessToken current;

	private final String token;
	private final String applicationId;
	private final String userId;

	public AccessToken(String token, String applicationId, String userId) {
		this.token = token;
		this.applicationId = applicationId;
		this.userId = userId;
	}

	public static synchronized AccessToken getCurrentAccessToken() {
		return current;
	}

	public static synchronized void setCurrentAccessToken(AccessToken token) {
		current = token;
	}

	public String getToken() {
		return token;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getUserId() {
		return userId;
	}
}
