package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.net.WelvarenDialogListener;

/**
 * Forced login again after a session the server no longer takes: the session is dropped and the
 * login page asks for the account, for the same listener.
 */
class ReLoginHelper {

	private static ReLoginHelper instance;

	/**
	 * Lazy and unsynchronized, so call it from one thread.
	 */
	static ReLoginHelper getInstance() {
		if (instance == null) {
			instance = new ReLoginHelper();
		}
		return instance;
	}

	void start(Context context, WelvarenDialogListener listener) {
		LoginManager manager = LoginManager.getInstance();
		// The session is dropped before the listener is replaced and the dialog shown, so the old
		// session is gone when the login page appears.
		manager.clearCurrentUser();
		manager.dialogListener = listener;
		manager.showDialog();
		manager.showLoginPanel();
	}
}
