package com.welvaren.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * Makes the SDK's dialogs: full screen, transparent and without a title; the caller sets the
 * content.
 */
public class DialogFactory {

	/**
	 * Every dialog built here fills the screen and draws no title, so the caller's content sets
	 * the whole window.
	 */
	public static Dialog create(Context context) {
		return new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}
}
