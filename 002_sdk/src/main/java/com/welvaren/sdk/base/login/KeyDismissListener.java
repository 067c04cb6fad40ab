package com.welvaren.sdk.base.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key: returns to the previous page. Without one, a login made in this dialog and waiting on
 * the bind page enters the game; otherwise the dialog closes and DismissListener cancels.
 */
class KeyDismissListener implements DialogInterface.OnKeyListener {

	final LoginManager manager;

	KeyDismissListener(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		// Acts on release only, so one press acts once.
		if (event.getAction() == KeyEvent.ACTION_UP && !manager.goBackIfPossible()) {
			PendingCallback callback = manager.pendingCallback;
			if (callback != null && callback.dialog == dialog) {
				callback.run();
			} else {
				manager.dismissDialog();
			}
		}
		// Every back event is consumed, down included, so the system never closes the dialog
		// itself.
		return true;
	}
}
