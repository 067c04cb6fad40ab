/*
 * Stand-in for Google Sign-In's GoogleSignIn (Play services are not served here). The result of the stand-in sign-in
 * intent gives the stand-in account; no result (null data) is a cancelled sign-in (status 12501).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
	public static final String STAND_IN_ID_TOKEN = "stand-in-google-id-token";
	static final String EXTRA_ID_TOKEN = "stand_in_id_token";

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		// Ignores options; Play services gives no id token without requestIdToken.
		return new GoogleSignInClient();
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		String token = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
		if (token == null) {
			return new Task<GoogleSignInAccount>(null, new ApiException(12501));
		}
		return new Task<GoogleSignInAccount>(new GoogleSignInAccount(token), null);
	}
}
