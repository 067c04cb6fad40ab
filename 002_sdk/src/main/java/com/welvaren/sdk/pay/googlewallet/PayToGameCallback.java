/*
 * Handles the reply of PayHelper.payToGame and dismisses the progress dialog on every outcome. On
 * success it stores the order number, shows it in an alert and tells the caller's Handler the
 * amount paid. Transport, server and JSON parsing errors are shown as toasts.
 */
package com.welvaren.sdk.pay.googlewallet;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welvaren.sdk.StringResolver;

import org.json.JSONException;
import org.json.JSONObject;

class PayToGameCallback extends com.welvaren.xutils.http.callback.RequestCallBack {

	final PayHelper payHelper;

	PayToGameCallback(PayHelper payHelper, Handler handler) {
		this.payHelper = payHelper;
		this.handler = handler;
	}

	private final Handler handler;

	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException e, String s) {

		Toast.makeText(payHelper.context, s, Toast.LENGTH_SHORT).show();
		if (payHelper.progressDialog != null) {
			payHelper.progressDialog.dismiss();
		}

	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo responseInfo) {
		String response = (String) responseInfo.result;
		try {
			JSONObject rootObject = new JSONObject(response);
			// Success needs code "0" and a non-empty "result", which carries the order number.
			if (("0".equals(rootObject.getString("code"))) && (!"".equals(rootObject.getString("result")))) {
				if (payHelper.progressDialog != null) {
					payHelper.progressDialog.dismiss();
				}
				PayHelper.orderNumber = rootObject.getString("result");

				AlertDialog.Builder builder = new AlertDialog.Builder(payHelper.context);
				// The back key cannot dismiss the alert; only its button closes it.
				builder.setCancelable(false);
				builder.setMessage(StringResolver.resolve("订单号") + ": " + PayHelper.orderNumber).setPositiveButton(
						StringResolver.resolve("是"), null).setTitle(StringResolver.resolve("成功")).show();
				Message message = new Message();
				// The message carries what=0 and obj set to the trade's money string. Unlike the
				// other callbacks, this one queues its message with sendMessage.
				message.what = 0;
				message.obj = payHelper.tradeInfo.money;
				if (handler != null)
					handler.sendMessage(message);
			} else {
				if (payHelper.progressDialog != null) {
					payHelper.progressDialog.dismiss();
				}
				// Any other reply shows its code and result as a toast.
				String showString = "code=" + rootObject.getString("code")
						+ " result=" + rootObject.getString("result");
				Toast.makeText(payHelper.context, showString, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(payHelper.context, "Network connection failed, please try again later", Toast.LENGTH_SHORT).show();
			if (payHelper.progressDialog != null) {
				payHelper.progressDialog.dismiss();
			}
		}

	}
}
