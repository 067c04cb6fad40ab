package com.welvaren.sdk.base.login;

import android.view.View;

/**
 * A tap outside the page hides the keyboard.
 */
class RootClickListener implements View.OnClickListener {

	final LoginManager manager;

	RootClickListener(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		// Only hides the keyboard. The page and dialog stay.
		manager.hidePanelKeyboard();
	}
}
