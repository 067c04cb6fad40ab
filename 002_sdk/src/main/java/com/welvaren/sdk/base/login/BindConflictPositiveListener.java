package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.content.DialogInterface;

import com.welvaren.sdk.WelvarenSDK;

/**
 * "是" of the already-bound dialog: signs in with the Facebook (2003) or Google (2004) account that
 * is already bound, as a plain login.
 */
class BindConflictPositiveListener implements DialogInterface.OnClickListener {

	final LoginManager manager;
	final int errorCode;

	BindConflictPositiveListener(LoginManager manager, int errorCode) {
		this.manager = manager;
		this.errorCode = errorCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Set before the sign-in so that LoginWelvarenDialogListenerImpl tracks the result as a
		// login, not as a guest bind.
		LoginManager.currentPage = LoginFormPanel.PAGE_LOGIN;
		// Any other code only closes the dialog and resets the page.
		if (errorCode == 2003) {
			LoginManager.facebookRequestCode = 5;
			// appContext must be an Activity here, or the cast throws.
			WelvarenSDK.getInstance().facebookSignIn((Activity) LoginManager.appContext,
					LoginManager.facebookRequestCode);
		} else if (errorCode == 2004) {
			LoginManager.googleRequestCode = 6;
			WelvarenSDK.getInstance().googleSignInAccount((Activity) LoginManager.appContext);
		}
	}
}
