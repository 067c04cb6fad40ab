package com.welvaren.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.welvaren.facebook.FBLoginCallback;
import com.welvaren.sdk.base.login.LoginFormPanel;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.social.FBLogin;

/**
 * The SDK's shared state: its version, the client id and the region that init gives. Also the
 * Facebook and Google sign-in of the login dialog: the token goes to LoginManager's token login,
 * type 7 (bind the guest) on the guest-bind page, else 5 (Facebook) or 6 (Google).
 */
public class WelvarenSDK {

	public static String SDK_VERSION = "3.4.1.17";
	public static String TAG_LOGIN = "login";
	/** The same client id as Welvaren.clientId, set by init. */
	public static String mClientId = "";
	/** "5" th, "6" en, "7" ru, "8" vn, set by init. */
	public static String mRegion = "";
	/** The game's Facebook callback manager (Welvaren.setFBCallbackManager). */
	public static CallbackManager mCallbackManager = null;

	private static WelvarenSDK instance;

	private GoogleSignInClient googleSignInClient = null;

	/**
	 * One shared instance, made on first use.
	 */
	public static WelvarenSDK getInstance() {
		if (instance == null) {
			instance = new WelvarenSDK();
		}
		return instance;
	}

	/**
	 * FBLogin signs in only when there is no token; a token already there is used as it is.
	 */
	public void facebookSignIn(Activity activity, int requestCode) {
		// An existing token skips the dialog and goes straight to the token login.
		if (AccessToken.getCurrentAccessToken() != null) {
			loginWithFacebookToken();
			return;
		}
		// requestCode is not used here; the Facebook result comes back through mCallbackManager.
		FBLogin.getInstance().login(activity, mCallbackManager, new FBLoginCallback() {
			@Override
			public void onLoginSuccess() {
				loginWithFacebookToken();
			}

			@Override
			public void onLoginFail() {
				// A failure only logs; no login request is sent.
				Log.i("sdk log", "facebook sign-in failed");
			}
		});
	}

	private static void loginWithFacebookToken() {
		// Runs only once a current token exists; type 5 becomes 7 on the guest-bind page.
		LoginManager.getInstance().loginWithFacebookToken(signInType(5),
				AccessToken.getCurrentAccessToken().getToken());
	}

	private static int signInType(int loginType) {
		// currentPage is read when the token is sent, so it must be set before the sign-in starts,
		// as AutoLoginListenerImpl does.
		return LoginManager.currentPage == LoginFormPanel.PAGE_TEMP_BIND ? 7 : loginType;
	}

	public void facebookLogout() {
		// Clears only the local token, so the next facebookSignIn opens the dialog again.
		AccessToken.setCurrentAccessToken(null);
	}

	/**
	 * Starts Google Sign-In (the server client id is the manifest meta-data
	 * com.welvaren.google.clientId); its activity result comes to onActivityResult.
	 */
	public void googleSignInAccount(Activity activity) {
		GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(CryptoUtils.getConfigValue(activity, "com.welvaren.google.clientId")).build();
		// The client is kept so that onActivityResult and googleSignOut can use it.
		googleSignInClient = GoogleSignIn.getClient(activity, options);
		// onActivityResult compares against the same field, so googleRequestCode must not change
		// until the result arrives.
		activity.startActivityForResult(googleSignInClient.getSignInIntent(), LoginManager.googleRequestCode);
	}

	public void googleSignOut() {
		if (googleSignInClient != null) {
			googleSignInClient.signOut();
		}
	}

	/**
	 * The game's activity results (Welvaren.doOnActivityResult): the Google Sign-In result sends
	 * its id token to the token login.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with other codes, or from before any Google sign-in started, are ignored.
		if (requestCode != LoginManager.googleRequestCode || googleSignInClient == null) {
			return;
		}
		try {
			GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data)
					.getResult(ApiException.class);
			// signInType reads currentPage at this point, so a sign-in started from the bind page
			// logs in as type 7.
			LoginManager.getInstance().loginWithGoogleToken(signInType(6), account.getIdToken());
		} catch (ApiException e) {
			// A cancelled or failed sign-in only logs its status code.
			Log.i("sdk log", "google sign-in failed: " + e.getStatusCode());
		}
	}

	/**
	 * The assistant (the float plugin in another process) is not part of this SDK; it reads prefs
	 * login_type, where LoginManager has cleared assistant_logout.
	 */
	public void updateUserInfoToAssistant() {
	}
}
