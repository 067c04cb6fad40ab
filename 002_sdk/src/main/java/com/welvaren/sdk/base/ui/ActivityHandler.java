package com.welvaren.sdk.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Handles the lifecycle calls of one Activity for it; subclasses override what they need.
 */
public class ActivityHandler {

	private final Activity activity;

	public ActivityHandler(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * Does nothing unless a subclass overrides it.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
