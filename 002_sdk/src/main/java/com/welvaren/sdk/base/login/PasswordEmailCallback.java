/*
 * Handles the server's reply to the password-reset request. Both outcomes hide the loading overlay
 * first, then either switch to the mail-sent page or toast a message.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.util.ToastUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * Reply of the password-reset mail (envelope as LoginResponseCallback): code 1 shows the "mail
 * sent" page, else the message.
 */
class PasswordEmailCallback extends RequestCallBack {

	final LoginManager manager;

	PasswordEmailCallback(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		manager.hideOverlay();
		// The default message is set before parsing, so a reply that fails to parse still toasts
		// something.
		String msg = StringResolver.resolve("发送失败，请稍后再试");
		try {
			JSONObject reply = new JSONObject(String.valueOf(responseInfo.result));
			// optInt gives 0 when "code" is absent, so a reply without a code counts as a failure.
			if (reply.optInt("code") == 1) {
				manager.showEmailSentPanel();
				// Returning here skips the toast on success.
				return;
			}
			// The default message stays when the reply has no "msg".
			msg = reply.optString("msg", msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ToastUtils.show(LoginManager.appContext, msg);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		manager.hideOverlay();
		ToastUtils.show(LoginManager.appContext, StringResolver.resolve("发送失败，请稍后再试"));
	}
}
