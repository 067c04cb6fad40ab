package com.welvaren.sdk.base.login;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * Reply of the guest creation (envelope as LoginResponseCallback): the guest logs in (type 3);
 * a failure goes to handleLoginResult, which shows the login page.
 */
class TempUserCallback extends RequestCallBack {

	final LoginManager manager;

	TempUserCallback(LoginManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		manager.hideOverlay();
		// The failure text used when the reply has no msg or cannot be parsed.
		String msg = manager.loginFailedMessage;
		try {
			JSONObject reply = new JSONObject(String.valueOf(responseInfo.result));
			if (reply.optInt("code") == 1) {
				// getJSONObject throws when "data" is missing, so that case falls through to the
				// failure path.
				manager.onLoginSuccess(3, reply.getJSONObject("data"), null);
				return;
			}
			msg = reply.optString("msg", msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failure shows the login page, with the server's message if it sent one.
		manager.handleLoginResult(null, false, false, msg);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		manager.hideOverlay();
		manager.handleLoginResult(null, false, false, manager.loginFailedMessage);
	}
}
