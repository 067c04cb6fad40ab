package com.welvaren.sdk.base.social;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Login started by a share without a token: on success the share dialog opens, otherwise the share
 * fails.
 */
class FBShareLoginCallback implements FacebookCallback<LoginResult> {
	final FBShareInformation owner;

	FBShareLoginCallback(FBShareInformation owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(LoginResult loginResult) {
		// loginResult is not read; the new login is enough for the share to go on.
		owner.showDialogWithoutNotificationBar();
	}

	@Override
	public void onCancel() {
		// Cancel and error both end as a failed share; nothing is reported when no callback is
		// set.
		if (owner.callback != null) {
			owner.callback.onShareFail();
		}
	}

	@Override
	public void onError(FacebookException error) {
		if (owner.callback != null) {
			owner.callback.onShareFail();
		}
	}
}
