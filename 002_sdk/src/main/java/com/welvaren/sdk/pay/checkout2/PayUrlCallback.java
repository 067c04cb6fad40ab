package com.welvaren.sdk.pay.checkout2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to the pay-URL request: on a good reply it dismisses the progress dialog and
 * opens the returned URL, otherwise it shows the error as a toast and tells the purchase listener.
 */
class PayUrlCallback extends RequestCallBack {
	final Easy2PayProcessor payManager;
	private final Context context;
	private final String channel;
	private final SsjjPurchaseCallBackListener callback;

	PayUrlCallback(Easy2PayProcessor payManager, Context context, String channel, SsjjPurchaseCallBackListener callback) {
		this.payManager = payManager;
		this.context = context;
		this.channel = channel;
		this.callback = callback;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		if(payManager.progressDialog!=null){
			payManager.progressDialog.dismiss();
		}
		notifyFailure();
	}

	@Override
	public void onSuccess(ResponseInfo result) {
		String s = (String)result.result;
		try {
			JSONObject json = new JSONObject(s);
			EventTracker.track(context, "0002", "NewEasy2pay_2请求成功", "result:" + json, true);
			// Both "code" and "content" must be present, or getString throws into the catch below;
			// an empty content counts as failure.
			if (("0".equals(json.getString("code"))) && (!"".equals(json.getString("content")))) {
				if(payManager.progressDialog!=null){
					payManager.progressDialog.dismiss();
				}
				// The returned URL is stored in channelId, so channelId holds a URL from here on,
				// not a channel id.
				payManager.channelId = json.getString("content");
				// ‘mol_pay_url’为待传的支付地址
				EventTracker.track(context, "0003", "NewEasy2pay_3跳转网址", "mol_pay_url:" + payManager.channelId, true);
				Log.i("mol_pay_EW_url",payManager.channelId);
				// Only the truewallet channel checks the API level; every other channel always
				// opens in the in-app WebDialog.
				if("truewallet".equals(channel)){
					// 客户端内核版本，版本5以下用浏览器打开，版本5以上用WebView打开
					if (Build.VERSION.SDK_INT < 21) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(payManager.channelId));
							// Any failure to start the browser, such as no activity handling the
							// URL, is swallowed and nothing is shown to the user.
							context.startActivity(intent);
						} catch (Exception ignored) {
						}
					} else {
						WebDialog webDialog = new WebDialog(context, payManager.channelId, null, null);
						webDialog.show("Easy2Pay", "");
					}
				}else{
					WebDialog webDialog = new WebDialog(context, payManager.channelId, null, null);
					webDialog.show("Easy2Pay", "");
				}
				
			} else{
				if(payManager.progressDialog!=null){
					payManager.progressDialog.dismiss();
				}
				String errorInfo = "code=" + json.getString("code") + " content=" + json.getString("content");
				Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
				notifyFailure();
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			if(payManager.progressDialog!=null){
				payManager.progressDialog.dismiss();
			}
			Toast.makeText(context, StringResolver.resolve("加载订单失败"), Toast.LENGTH_SHORT).show();
			notifyFailure();
		}
	}

	/** The order was not made: the game's purchase listener is told. */
	private void notifyFailure() {
		if (callback != null) {
			callback.onPurchaseFailure();
		}
	}
}
