package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

import com.welvaren.net.WelvarenDialogListener;

/**
 * Tells the game's listener of this dialog that the login was cancelled when the dialog closes
 * without a login made in it. A success closes the dialog itself (or waits on the bind page in
 * pendingCallback, made while this dialog was open), and gets no cancel.
 */
class DismissListener implements DialogInterface.OnDismissListener {

	final LoginManager manager;
	final WelvarenDialogListener listener;

	DismissListener(LoginManager manager) {
		this.manager = manager;
		// Read once, here, so a later change of dialogListener does not reach this dialog.
		this.listener = manager.dialogListener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		PendingCallback callback = manager.pendingCallback;
		// Compares the dialog instance. A callback pending for another dialog still lets this one
		// cancel.
		if (callback != null && callback.dialog == dialog) {
			return;
		}
		if (listener != null) {
			listener.onCancel();
		}
	}
}
