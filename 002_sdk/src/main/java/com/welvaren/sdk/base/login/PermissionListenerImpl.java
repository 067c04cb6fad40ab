package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.os.Build;

/**
 * The storage permission page: asks for the permission (the account records are kept on the
 * sdcard when it is granted) or goes on without it; both then show the login page.
 */
class PermissionListenerImpl implements PermissionListener {

	/**
	 * The result of the permission request comes back with this code.
	 */
	static final int PERMISSION_REQUEST_CODE = 7;

	final LoginManager manager;

	PermissionListenerImpl(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onGrant() {
		// Runtime permissions exist from API 23. Below that, or without an Activity, nothing is
		// asked.
		if (Build.VERSION.SDK_INT >= 23 && LoginManager.appContext instanceof Activity) {
			((Activity) LoginManager.appContext).requestPermissions(
					new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, PERMISSION_REQUEST_CODE);
		}
		// The login page shows at once, without waiting for the user's answer.
		manager.showLoginPanel();
	}

	@Override
	public void onDeny() {
		manager.showLoginPanel();
	}
}
