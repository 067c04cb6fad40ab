package com.welvaren.sdk.base.login;

import android.content.Context;

/**
 * Remembers the name of the account last bound or registered from a guest: it fills the
 * forgot-password page (LoginManager.prefillUsername).
 */
class LastAccountSaver {

	final Context context;

	LastAccountSaver(Context context) {
		this.context = context;
	}

	void save(String username) {
		// A null name keeps the prefill that was there before.
		if (username != null) {
			LoginManager.prefillUsername = username;
		}
	}
}
