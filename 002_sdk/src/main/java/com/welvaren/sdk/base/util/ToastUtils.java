package com.welvaren.sdk.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows a title and a longer text (such as the device info) in one long toast.
	 */
	public static void showInfo(Context context, String title, String text) {
		// A null title or text shows as "null", because string concatenation converts it.
		Toast.makeText(context, title + "\n" + text, Toast.LENGTH_LONG).show();
	}
}
