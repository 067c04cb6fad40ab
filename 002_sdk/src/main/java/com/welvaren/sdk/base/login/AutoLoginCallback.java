package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.database.UserSession;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * Reply of service/user/auto_login (envelope as LoginResponseCallback). A session from the primary
 * slot stays there (type 2). A failure goes to handleLoginResult. With needLoading the account
 * card was showing: once its switch button locked the page, the reply is dropped.
 */
class AutoLoginCallback extends RequestCallBack {

	final LoginManager manager;
	final boolean needLoading;
	final UserSession info;
	final boolean needVerification;

	AutoLoginCallback(LoginManager manager, boolean needLoading, UserSession info,
			boolean needVerification) {
		this.manager = manager;
		this.needLoading = needLoading;
		this.info = info;
		this.needVerification = needVerification;
	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		// The card's switch button locked the page, so this reply no longer applies and nothing is
		// touched.
		if (needLoading && manager.pageLocked) {
			return;
		}
		manager.hideOverlay();
		// The default message, replaced by the server's msg when the reply has one.
		String msg = manager.loginFailedMessage;
		try {
			JSONObject reply = new JSONObject(String.valueOf(responseInfo.result));
			// Code 1 is success. Any other code, or a reply that is not JSON, falls through to the
			// failure path.
			if (reply.optInt("code") == 1) {
				UserSession primary = LoginManager.accountStore.getSlot(AccountStore.SLOT_PRIMARY);
				// Type 2 only for the account held in the primary slot; a session from any other
				// slot gives 1.
				int type = primary != null && info.suid.equals(primary.suid) ? 2 : 1;
				manager.onLoginSuccess(type, reply.getJSONObject("data"), null);
				return;
			}
			msg = reply.optString("msg", msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// needVerification is passed for both flags.
		manager.handleLoginResult(info, needVerification, needVerification, msg);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (needLoading && manager.pageLocked) {
			return;
		}
		manager.hideOverlay();
		// Network failures always use the default message.
		manager.handleLoginResult(info, needVerification, needVerification,
				manager.loginFailedMessage);
	}
}
