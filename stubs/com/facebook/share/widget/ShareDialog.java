/*
 * Stand-in for the Facebook SDK's ShareDialog (the SDK is served only as Android archives here). No dialog can
 * reach Facebook: every content can be shown, and showing it reports it shared, through the registered callback on
 * the main thread.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
	}

	public static boolean canShow(Class<?> contentType) {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		// callbackManager is ignored; the SDK delivers results through it from onActivityResult.
		this.callback = callback;
	}

	public void show(ShareLinkContent content) {
		reportShared();
	}

	public void show(SharePhotoContent content) {
		reportShared();
	}

	private void reportShared() {
		final FacebookCallback<Sharer.Result> current = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (current != null) {
					current.onSuccess(new Sharer.Result());
				}
			}
		});
	}
}
