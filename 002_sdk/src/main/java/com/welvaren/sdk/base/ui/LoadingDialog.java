package com.welvaren.sdk.base.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner dialog while a request runs.
 */
public class LoadingDialog extends ProgressDialog {

	/**
	 * Behaves exactly as a plain ProgressDialog built on this context.
	 */
	public LoadingDialog(Context context) {
		super(context);
	}
}
