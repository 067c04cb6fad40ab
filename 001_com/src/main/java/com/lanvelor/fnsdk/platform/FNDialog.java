/*
 * show builds the Android dialog on its first call and reuses it after that. The back key goes to
 * onBackPressed, which dismisses by default, and each dismissal calls release; subclasses override
 * these hooks.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A dialog whose content is a layout (getResId) or, where that is 0, the view that inflate builds.
 */
public abstract class FNDialog {
	protected Context context;
	protected View view;
	private Dialog dialog;

	public FNDialog(Context context) {
		this.context = context;
	}

	protected abstract int getResId();

	protected void inflate() {
		view = LayoutInflater.from(context).inflate(getResId(), null);
	}

	protected void release() {
	}

	protected void onBackPressed() {
		dismiss();
	}

	public void show() {
		// inflate runs only here, so the content view is built once per FNDialog.
		if (dialog == null) {
			inflate();
			dialog = new Dialog(context) {
				@Override
				public void onBackPressed() {
					FNDialog.this.onBackPressed();
				}
			};
			// Must come before setContentView, because Android rejects window features requested
			// after the content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					release();
				}
			});
		}
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
