package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

/**
 * "否" of the already-bound dialog: stays on the current page.
 */
class BindConflictNegativeListener implements DialogInterface.OnClickListener {

	final LoginManager manager;

	BindConflictNegativeListener(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog. The page and the input on it stay as they were.
		dialog.dismiss();
	}
}
