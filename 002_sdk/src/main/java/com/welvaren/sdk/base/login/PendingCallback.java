package com.welvaren.sdk.base.login;

import android.app.Dialog;

/**
 * A login result waiting for the user (the bind page's enter or skip button). It belongs to the
 * dialog that was open when it was made.
 */
abstract class PendingCallback implements Runnable {

	/**
	 * Taken when the object is made, so a later dialog does not change it.
	 */
	final Dialog dialog = LoginManager.dialog;
}
