/*
 * Handles the reply to submitCardPayment. A JSON body with code "0" shows its content in an alert
 * and reports success to the processor's stored purchase listener. Any other code shows the
 * content and reports failure, as does a transport error. A parse error only toasts and tracks
 * event "0005", and an empty body toasts a timeout; neither calls the listener.
 */
package com.welvaren.sdk.pay.checkout2;

import android.widget.Toast;

import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.SdkLog;
import com.welvaren.sdk.StringResolver;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class MyCardPayCallback extends RequestCallBack {
	final MyCardPayProcessor owner;

	MyCardPayCallback(MyCardPayProcessor owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		owner.showAlert(msg);
		if (owner.callback != null) {
			owner.callback.onPurchaseFailure();
		}
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		String result = (String) response.result;
		SdkLog.debug("WelvarenLog", "ingame result: " + result);
		if (result != null && !"".equals(result)) {
			try {
				JSONObject obj = new JSONObject(result);
				// A body lacking code or content ends handling here with no message and no
				// listener call.
				if (obj == null
						|| obj.isNull("code")
						|| obj.isNull("content")) {
					return;
				}
				// Content is read before the code check, so both outcomes show the server's own
				// text.
				String content = obj.getString("content");
				if ("0".equals(obj.getString("code"))) {
					if (owner.progressDialog != null) {
						owner.progressDialog.dismiss();
					}
					owner.showAlert(content);

					// The listener is whatever requestOrderId last stored; it is null if the
					// caller passed none.
					if (owner.callback != null) {
						owner.callback.onPurchaseSuccess();
					}
				} else {
					if (owner.progressDialog != null) {
						owner.progressDialog.dismiss();
					}
					owner.showAlert(content);
					if (owner.callback != null) {
						owner.callback.onPurchaseFailure();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(owner.context, "Network connection failed, please try again later", Toast.LENGTH_SHORT)
				.show();
				EventTracker.track(owner.context, "0005", "MyCard解析出错", "e:"+e.toString(), true);
				if (owner.progressDialog != null)
					owner.progressDialog.dismiss();
			}
		} else {
			// No listener call and no dialog dismissal on this path.
			Toast.makeText(owner.context, StringResolver.resolve("网络超时"), Toast.LENGTH_SHORT).show();
		}
	}
}
