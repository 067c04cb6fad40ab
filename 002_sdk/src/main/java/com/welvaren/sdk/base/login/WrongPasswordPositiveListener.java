package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

/**
 * "找回密碼" of the wrong-password dialog: opens the forgot-password page.
 */
class WrongPasswordPositiveListener implements DialogInterface.OnClickListener {

	final LoginManager manager;

	WrongPasswordPositiveListener(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The alert is dismissed before the page changes, so it does not stay over the
		// forgot-password page.
		dialog.dismiss();
		manager.showPasswordPanel();
	}
}
