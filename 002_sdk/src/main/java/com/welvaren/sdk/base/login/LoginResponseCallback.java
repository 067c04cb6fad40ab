package com.welvaren.sdk.base.login;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * Reply of a login, register or token login: {"code":1,"msg":"","data":{user}} on success, else
 * {"code":N,"msg":"..."}. 2003/2004: the account is already bound to Facebook/Google;
 * WRONG_PASSWORD opens the wrong-password dialog; other codes show the message.
 */
class LoginResponseCallback extends RequestCallBack {

	static final int WRONG_PASSWORD = 2001;

	final LoginManager manager;
	final LoginRequest request;

	LoginResponseCallback(LoginManager manager, LoginRequest request) {
		this.manager = manager;
		this.request = request;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		// The overlay is hidden first, so it clears on every outcome, a parse failure included.
		manager.hideOverlay();
		try {
			// A null result becomes the text "null", which fails to parse and ends in the catch
			// below.
			JSONObject reply = new JSONObject(String.valueOf(responseInfo.result));
			// optInt gives 0 when the code is missing, so such a reply ends up in the message
			// branch.
			int code = reply.optInt("code");
			String msg = reply.optString("msg");
			if (code == 1) {
				// A success without a data object throws and falls to the generic failure message.
				manager.onLoginSuccess(request.type, reply.getJSONObject("data"), null);
			} else if (code == 2003 || code == 2004) {
				manager.showBindConflictDialog(code, msg);
			} else if (code == WRONG_PASSWORD) {
				manager.showPasswordErrorDialog(msg);
			} else {
				manager.showMessageIfValid(msg);
			}
		} catch (Exception e) {
			manager.showMessageIfValid(manager.loginFailedMessage);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		manager.hideOverlay();
		manager.showMessageIfValid(manager.loginFailedMessage);
	}
}
