/*
 * Starts an Easy2Pay order request for the chosen channel and holds the state its reply needs.
 * createOrder shows a progress dialog that cannot be cancelled, sends a GET to
 * pay/easy2pay/new_pay with device, user and trade parameters, and hands the reply to
 * PayOrderResponseHandler. That handler dismisses the dialog and stores the returned payment page
 * link in orderUrl.
 */
package com.welvaren.sdk.pay.checkout;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest;

//创建支付订单
public class PayOrderManager {

	private static PayOrderManager instance;
	private String clientId;
	private String clientKey;

	String orderUrl;
	ProgressDialog progressDialog;

	public static PayOrderManager getInstance() {
		if (instance == null) {
			instance = new PayOrderManager();
		}
		return instance;
	}

	/**
	 * clientId is sent as client_id by createOrder, so set it before any order is made.
	 */
	public void setClientCredentials(String clientId, String clientKey) {
		this.clientId = clientId;
		this.clientKey = clientKey;
	}

	//Http请求支付
	public void createOrder(final Context context, WelvarenTradeInfo tradeInfo,
			final String channelId, SsjjPurchaseCallBackListener callback) {

		// The dialog is kept in the shared field so the response handler can dismiss it; a second
		// order started before the first reply replaces the reference.
		progressDialog = ProgressDialog.show(context,
				StringResolver.resolve("请稍后"),
				StringResolver.resolve("发送订单中..."), true, false);

		String url = ServerConfig.baseUrl + "pay/easy2pay/new_pay";

		RequestParams params = new RequestParams();
		// Requires LoginManager's sdkConfig and current user to be set; unlike fetchConfig,
		// sdkConfig is not filled in here.
		LoginManager.getInstance().sdkConfig.fillRequestParams(params);
		params.addQueryStringParameter("client_id", clientId);
		params.addQueryStringParameter("server_id", tradeInfo.serverId);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.addQueryStringParameter("channel_id", channelId);
		params.addQueryStringParameter("currency_code", tradeInfo.curtype);
		params.addQueryStringParameter("get_money", tradeInfo.money);
		params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);

		HttpUtils client = new HttpUtils();
		client.send(HttpRequest.HttpMethod.GET, url, params,
				new PayOrderResponseHandler(this, channelId, context, callback));
	}

}
