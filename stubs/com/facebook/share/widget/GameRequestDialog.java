/*
 * Stand-in for the Facebook SDK's GameRequestDialog (the SDK is served only as Android archives here). No dialog can
 * reach Facebook: showing a request reports it sent, through the registered callback on the main thread.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
	public static final class Result {
	}

	private FacebookCallback<Result> callback;

	public GameRequestDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		// callbackManager is ignored; the SDK delivers results through it from onActivityResult.
		this.callback = callback;
	}

	public void show(GameRequestContent content) {
		final FacebookCallback<Result> current = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (current != null) {
					current.onSuccess(new Result());
				}
			}
		});
	}
}
