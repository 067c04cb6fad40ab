package com.welvaren.sdk.base.login;

import android.os.Bundle;

/**
 * Delivers the login result to the game's listener and closes the dialog.
 */
class LoginCompleteTask extends PendingCallback {

	final LoginManager manager;
	final Bundle result;

	LoginCompleteTask(LoginManager manager, Bundle result) {
		this.manager = manager;
		this.result = result;
	}

	@Override
	public void run() {
		// With no listener set, the result is dropped but the dialog still closes.
		if (manager.dialogListener != null) {
			manager.dialogListener.onComplete(result);
		}
		manager.dismissDialog();
	}
}
