/*
 * Handles the reply to MyCardPayProcessor.requestOrderId. A body equal to the processor's
 * invalidToken string is treated as an expired login. Otherwise the JSON must have code "0" and a
 * content object whose trade_type picks the path. For "1" the order id is stored and, if card
 * number and password are both non-empty, all three go to submitCardPayment. For "2" the
 * ingame_type2_pay_url is opened in a WebDialog. Other codes show code and content in a toast, and
 * parse errors are also tracked as event "0004".
 */
package com.welvaren.sdk.pay.checkout2;

import android.util.Log;
import android.widget.Toast;

import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class MyCardOrderCallback extends RequestCallBack {
	final MyCardPayProcessor owner;
	/**
	 * The card data is captured when the order is requested but checked only after an order id
	 * arrives, so a blank card still creates an order.
	 */
	private final String cardNumber;
	private final String cardPassword;

	MyCardOrderCallback(MyCardPayProcessor owner, String cardNumber, String cardPassword) {
		this.owner = owner;
		this.cardNumber = cardNumber;
		this.cardPassword = cardPassword;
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
		String result = (String) response.result;
		// A null or empty body counts as a failed order load; transport errors go to onFailure
		// instead.
		if (result != null && !"".equals(result)) {
			// The whole body is compared, so a JSON reply is never mistaken for the invalid-token
			// marker.
			if (result.equals(owner.invalidToken)) {
				if (owner.progressDialog != null) {
					owner.progressDialog.dismiss();
				}
				Toast.makeText(owner.context, StringResolver.resolve("验证已过期，请重新登录"), Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject json = new JSONObject(result);
					if ("0".equals(json.getString("code"))
							&& !"".equals(json.getString("content"))) {
						JSONObject content = (JSONObject) json.get("content");
						// This writes the processor's static tradeType, so the value stays for
						// later calls.
						owner.tradeType = content.getString("trade_type");
						// 交易类型为1（点卡）
						if (owner.tradeType.equals("1")) {
							owner.cpOrderId = content.getString("order_id");
							Log.i("cpOrderId", owner.cpOrderId);
							// The number is checked before the password, so with both blank only
							// the card-number prompt appears.
							if ("".equals(cardNumber)) {
								Toast.makeText(owner.context, StringResolver.resolve("请输入卡号"),
										Toast.LENGTH_SHORT).show();
								if (owner.progressDialog != null)
									owner.progressDialog.dismiss();
            				}else if ("".equals(cardPassword)) {
								Toast.makeText(owner.context, StringResolver.resolve("请输入充值卡密码"),
										Toast.LENGTH_SHORT).show();
								if (owner.progressDialog != null)
									owner.progressDialog.dismiss();
            				} else {
            					// The dialog closes before submitCardPayment, which opens none of
            					// its own, so the pay request runs with no progress indicator.
            					if (owner.progressDialog != null)
            						owner.progressDialog.dismiss();
            					owner.submitCardPayment(owner.cpOrderId, cardNumber, cardPassword);
            				}
						}
						// 交易类型为2（网页）
						else if (owner.tradeType.equals("2")) {
							if (owner.progressDialog != null) {
								owner.progressDialog.dismiss();
							}
							// The URL is kept on the processor as well as opened here.
							owner.payUrl = content.getString("ingame_type2_pay_url");
							new WebDialog(owner.context, owner.payUrl, null,
									null).show("mycard_web",
									"MyCard");
						}
					} else {
						if (owner.progressDialog != null)
							owner.progressDialog.dismiss();
						// For {"code":"2","content":"x"} the toast reads "code=2 content=x".
						String msg = "code=" + json.getString("code") + " content="
								+ json.getString("content");
						Toast.makeText(owner.context, msg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(owner.context, "Network connection failed, please try again later",
							Toast.LENGTH_SHORT).show();
					EventTracker.track(owner.context, "0004", "MyCard解析出错", "e:"+e.toString(), true);
					if (owner.progressDialog != null)
						owner.progressDialog.dismiss();
				}
			}
		} else {
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			Toast.makeText(owner.context, StringResolver.resolve("加载订单失败"), Toast.LENGTH_SHORT).show();
		}
	}
}
