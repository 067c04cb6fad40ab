package com.welvaren.sdk.base.login;

import android.view.View;

/**
 * The switch button of the auto-login account card: drops the running auto-login (its reply is
 * ignored while the page is locked) and shows the login page.
 */
class SwitchAccountClickListener implements View.OnClickListener {

	final LoginManager manager;

	SwitchAccountClickListener(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		// Locked before the login page shows, so a reply to the running auto-login that lands in
		// between is ignored.
		manager.lockPageSwitching();
		manager.showLoginPanel();
	}
}
