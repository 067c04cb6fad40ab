/*
 * Handles the reply of the amount-to-gold HTTP request started by PayHelper.convertAmountToGold
 * and hands the converted value to the caller's Handler. The reply is a JSON object whose
 * "content" string is itself JSON, keyed by the requested amount.
 */
package com.welvaren.sdk.pay.googlewallet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class AmountToGoldCallback extends com.welvaren.xutils.http.callback.RequestCallBack {

	final PayHelper payHelper;

	AmountToGoldCallback(PayHelper payHelper, String currency, String amount,
			Handler handler, Context context) {
		this.payHelper = payHelper;
		this.currency = currency;
		this.amount = amount;
		this.handler = handler;
		this.context = context;
	}

	private final String currency;
	private final String amount;
	private final Handler handler;
	private final Context context;

	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException e, String s) {

		Toast.makeText(context, s, Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo responseInfo) {
		// The result is cast to String, so the request must have been sent expecting a text body.
		String response = (String) responseInfo.result;
		try {
			JSONObject rootObject = new JSONObject(response);
			if (("0".equals(rootObject.getString("code")))
					&& (!"".equals(rootObject.getString("content")))) {
				String content = rootObject.getString("content");
				JSONObject contentObject = new JSONObject(content);

				Message message = new Message();
				// what=0 marks a platform-coin conversion and what=2 any other currency, the same
				// codes PayHelper sends for a zero amount.
				if ("PLAT_MONEY".equals(currency)) {
					message.what = 0;
				} else {
					message.what = 2;
				}
				// The converted value is looked up under the amount string itself: for amount
				// "100" the callback reads contentObject.getString("100").
				message.obj = contentObject.getString(amount);
				// handleMessage runs the handler's code directly on this callback's thread instead
				// of queueing the message.
				if (handler != null)
					handler.handleMessage(message);

			} else {
				String showString = "code=" + rootObject.getString("code")
						+ " result=" + rootObject.getString("result");
				Toast.makeText(context, showString, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
