/*
 * Stand-in for Google Sign-In's GoogleSignInClient (Play services are not served here). No Google sign-in can be had:
 * the sign-in intent already carries the stand-in account's id token (GoogleSignIn.STAND_IN_ID_TOKEN); nothing on a
 * device answers it, so whoever runs the program hands it back as the activity result.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
	GoogleSignInClient() {
	}

	public Intent getSignInIntent() {
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra(GoogleSignIn.EXTRA_ID_TOKEN,
				GoogleSignIn.STAND_IN_ID_TOKEN);
	}

	public Task<Void> signOut() {
		return new Task<Void>(null, null);
	}
}
