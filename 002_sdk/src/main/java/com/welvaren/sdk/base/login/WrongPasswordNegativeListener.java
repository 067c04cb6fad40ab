package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

/**
 * "再試一次" of the wrong-password dialog: stays on the login page, with the password emptied.
 */
class WrongPasswordNegativeListener implements DialogInterface.OnClickListener {

	final LoginManager manager;

	WrongPasswordNegativeListener(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// With no login page built, the dialog only closes.
		if (manager.loginPanel != null) {
			manager.loginPanel.clearInput();
		}
	}
}
