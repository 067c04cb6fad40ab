/*
 * Stand-in for the Facebook SDK's LoginResult (the SDK is served only as Android archives here).
 */
package com.facebook.login;

import com.facebook.AccessToken;
import java.util.Collection;

public class LoginResult {
	private final AccessToken accessToken;
	private final Collection<String> permissions;

	LoginResult(AccessToken accessToken, Collection<String> permissions) {
		this.accessToken = accessToken;
		this.permissions = permissions;
	}
}
