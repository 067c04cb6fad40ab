package com.welvaren.sdk.base.netcheck;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a check's result text and offers to copy it to the clipboard.
 */
class ClipboardDialog {
	private final AlertDialog dialog;

	ClipboardDialog(Context context, String text) {
		// Cancel has no listener and only dismisses. Copy gets this dialog with the text.
		dialog = new AlertDialog.Builder(context).setMessage(text)
				.setPositiveButton("Copy", new CopyTextListener(this, text))
				.setNegativeButton("Cancel", null).create();
	}

	void show() {
		dialog.show();
	}
}
