package com.welvaren.sdk.base.login;

import android.app.Activity;

import com.welvaren.sdk.WelvarenSDK;

/**
 * The welcome-back / bind page. Entering the game delivers the login held in pendingCallback.
 * Binding with Facebook or Google sends the token with type 7 (the guest is bound to it), the
 * register entry opens the temp-bind form (type 8). Switching shows the login page.
 */
class AutoLoginListenerImpl implements AutoLoginListener {

	final LoginManager manager;

	AutoLoginListenerImpl(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onEnterGame() {
		// With no pending login there is nothing to deliver, so the dialog only closes.
		PendingCallback callback = manager.pendingCallback;
		if (callback != null) {
			callback.run();
		} else {
			manager.dismissDialog();
		}
	}

	@Override
	public void onSwitchAccount() {
		manager.showLoginPanel();
	}

	@Override
	public void onBindFacebook() {
		// Must come first: signInType reads currentPage to send type 7.
		LoginManager.currentPage = LoginFormPanel.PAGE_TEMP_BIND;
		LoginManager.facebookRequestCode = 5;
		// Logging out first makes facebookSignIn open the dialog instead of reusing an earlier
		// token.
		WelvarenSDK.getInstance().facebookLogout();
		// appContext must be an Activity here, or the cast throws.
		WelvarenSDK.getInstance().facebookSignIn((Activity) LoginManager.appContext,
				LoginManager.facebookRequestCode);
	}

	@Override
	public void onBindGoogle() {
		LoginManager.currentPage = LoginFormPanel.PAGE_TEMP_BIND;
		// Set before the sign-in starts, since onActivityResult matches against this code.
		LoginManager.googleRequestCode = 6;
		// Signing out first lets the user choose an account instead of reusing the last one.
		WelvarenSDK.getInstance().googleSignOut();
		WelvarenSDK.getInstance().googleSignInAccount((Activity) LoginManager.appContext);
	}

	@Override
	public void onBindRegister() {
		manager.showTempBindPanel();
	}
}
