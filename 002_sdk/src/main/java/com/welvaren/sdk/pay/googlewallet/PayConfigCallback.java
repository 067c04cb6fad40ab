/*
 * Handles the reply of PayHelper.queryPayConfig. It reads the platform-coin balance from the JSON
 * reply, stores it in the config holder that matches the device's API version, then notifies the
 * caller's Handler with what=1.
 */
package com.welvaren.sdk.pay.googlewallet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.pay.checkout.PayConfigLoader;
import com.welvaren.sdk.pay.checkout2.PayConfig;

import org.json.JSONException;
import org.json.JSONObject;

class PayConfigCallback extends com.welvaren.xutils.http.callback.RequestCallBack {

	final PayHelper payHelper;
	PayConfigCallback(PayHelper payHelper, Context context, Handler handler) {
		this.payHelper = payHelper;
		this.context = context;
		this.handler = handler;
	}

	private final Context context;
	private final Handler handler;

	@Override
	public void onFailure(com.welvaren.xutils.exception.HttpException e, String s) {

	}

	@Override
	public void onSuccess(com.welvaren.xutils.http.ResponseInfo responseInfo) {
		String response = (String) responseInfo.result;
		try {
			JSONObject rootObject = new JSONObject(response);
			if (("0".equals(rootObject.getString("code")))
					&& (!"".equals(rootObject.getString("content")))) {
				String content = rootObject.getString("content");
				JSONObject contentObject = new JSONObject(content);
				// The balance goes to PayConfig when apiVersion is "6" and to PayConfigLoader when
				// it is "5"; any other version stores nothing.
				if (contentObject.has("plat_money")) {
					if ("6".equals(DeviceInfo.getInstance(context).apiVersion)) {
						PayConfig.coinBalance = contentObject.getString("plat_money");
					} else if ("5".equals(DeviceInfo.getInstance(context).apiVersion)) {
						PayConfigLoader.platMoney = contentObject
								.getString("plat_money");
					}
				}
				// The what=1 message is delivered even when no "plat_money" key came back, but not
				// when code is not "0" or content is empty. handleMessage is called directly
				// rather than queued.
				Message message = new Message();
				message.what = 1;
				if (handler != null)
					handler.handleMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
