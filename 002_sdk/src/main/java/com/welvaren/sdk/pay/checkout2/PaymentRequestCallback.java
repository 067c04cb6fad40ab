/*
 * Handles the answer to an order sent for a PaymentRequester; both outcomes first dismiss the
 * requester's progress dialog when there is one.
 */
package com.welvaren.sdk.pay.checkout2;

import android.widget.Toast;

import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to a CodaPay order (pay/center/pay): code "0" opens the returned page, given as
 * result or content, in the web dialog; any other answer is shown in a toast.
 */
class PaymentRequestCallback extends RequestCallBack {
	final PaymentRequester owner;

	PaymentRequestCallback(PaymentRequester requester) {
		this.owner = requester;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		Toast.makeText(owner.context, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(ResponseInfo response) {
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
		try {
			JSONObject json = new JSONObject((String) response.result);
			// The result key wins even when it is empty: content is read only when result is
			// absent, and optString gives an empty string when that is missing too.
			String url = json.has("result") ? json.getString("result") : json.optString("content");
			// For example, code "0" with an empty page falls to the toast, which then reads code=0
			// result=.
			if ("0".equals(json.getString("code")) && !"".equals(url)) {
				WebDialog.show(owner.context, url, "CodaPay", null);
			} else {
				Toast.makeText(owner.context, "code=" + json.getString("code") + " result=" + url, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(owner.context, "Network connection failed, please try again later", Toast.LENGTH_SHORT).show();
		}
	}
}
