/*
 * Starts an Easy2Pay order. startPayment shows a blocking progress dialog and builds a GET request
 * to the server's easy2pay new_pay path. The request carries the SDK config params, the stored
 * client id, the current user's token and the trade's server, currency, amount and callback info.
 * The reply goes to a PayUrlCallback built from this processor, the context, the channel id and
 * the purchase listener. setClientCredentials has to run first, or clientId is still null when the
 * query is built.
 */
package com.welvaren.sdk.pay.checkout2;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest.HttpMethod;

public class Easy2PayProcessor {
	private static Easy2PayProcessor instance;
	/**
	 * Lazily creates the one shared processor on first call, without any locking.
	 */
	public static Easy2PayProcessor getInstance() {
		if (instance == null)
			instance = new Easy2PayProcessor();
		return instance;
	}
	private String clientId;
	/**
	 * Package-visible so the PayUrlCallback, which receives this processor, can reach the dialog
	 * opened in startPayment; each call replaces it.
	 */
	ProgressDialog progressDialog;
	String channelId;
	@SuppressWarnings("unused")
	private String clientSecret;
	
	public void startPayment(Context context, final WelvarenTradeInfo tradeInfo, String channelId, final SsjjPurchaseCallBackListener callback) {
		// Indeterminate and not cancelable, so the back key cannot close it while the order is
		// sent.
		progressDialog = ProgressDialog.show(context, StringResolver.resolve("请稍后"), StringResolver.resolve("发送订单中..."), true, false);
        String url = ServerConfig.baseUrl+"pay/easy2pay/new_pay";
        // The tracking event is recorded with the target URL before any parameter is built.
        EventTracker.track(context, "0001", "NewEasy2pay_1初始化完成", url, true);
		RequestParams params = new RequestParams();
		// Shared SDK config parameters go in first, then the Easy2Pay-specific ones.
		LoginManager.getInstance().sdkConfig.fillRequestParams(params);
		params.addQueryStringParameter("client_id", clientId);
		params.addQueryStringParameter("server_id", tradeInfo.serverId);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.addQueryStringParameter("channel_id", channelId);
		params.addQueryStringParameter("currency_code", tradeInfo.curtype);
		params.addQueryStringParameter("get_money", tradeInfo.money);
		params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
		HttpUtils http = new HttpUtils();
		params.addHeader("Cookie", LoginManager.getInstance().getLanguageParam(context));
		// The send is asynchronous, so startPayment returns at once; the callback gets the
		// channelId argument, not the field.
		http.send(HttpMethod.GET, url, params, new PayUrlCallback(this,context,channelId,callback));
	}
	
	public void setClientCredentials(String clientId, String clientSecret) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}
}
