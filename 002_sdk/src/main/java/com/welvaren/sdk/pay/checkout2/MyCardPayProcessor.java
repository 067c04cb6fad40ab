/*
 * Runs a two-step MyCard in-game card payment. setContext and setClientAndTradeInfo come first.
 * requestOrderId then shows a progress dialog, stores the purchase listener and asks the
 * ingame_get_order_id path for an order. MyCardOrderCallback either opens a web payment or calls
 * submitCardPayment with the order id and card data. MyCardPayCallback then reports the outcome
 * through showAlert and the listener. The callbacks share this instance's package fields, so a
 * second flow started before the first reply overwrites the dialog, listener and order id it
 * reads.
 */
package com.welvaren.sdk.pay.checkout2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest.HttpMethod;

public class MyCardPayProcessor {
	private static MyCardPayProcessor instance;
	
	public static MyCardPayProcessor getInstance() {
		if (instance == null)
			instance = new MyCardPayProcessor();
		return instance;
	}
	
	private String clientId;
	private WelvarenTradeInfo tradeInfo;
	Context context;
	ProgressDialog progressDialog;
	
	SsjjPurchaseCallBackListener callback;
	
	//交易类型
	public static String tradeType = "1";
	String payUrl;
	String cpOrderId;
	/**
	 * MyCardOrderCallback compares the whole reply body with this; a match is handled as an
	 * expired login.
	 */
	String invalidToken = "invalid_token";
	
	/**
	 * Builds a non-cancelable alert whose only button just closes it; the context must be able to
	 * host a dialog, as an Activity can.
	 */
	void showAlert(String msg) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setCancelable(false);
		alertDialog.setMessage(msg)
		.setPositiveButton(StringResolver.resolve("确定"), null).show();
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public void setClientAndTradeInfo(String clientId, WelvarenTradeInfo tradeInfo) {
		this.clientId = clientId;
		this.tradeInfo = tradeInfo;
	}
	
	public void requestOrderId(final String cardNumber, final String cardPassword, SsjjPurchaseCallBackListener callback) {
		// Shown before the listener is stored; MyCardOrderCallback closes it on each branch that
		// ends or hands off the flow.
		progressDialog = ProgressDialog.show(context, StringResolver.resolve("请稍后"), StringResolver.resolve("发送订单中..."), true, false);
		this.callback = callback;
        // The order request sends no amount; only the server id and callback info describe the
        // trade here.
        String url = ServerConfig.baseUrl+"pay/mycard/ingame_get_order_id/";
		RequestParams params = new RequestParams();
		LoginManager.getInstance().sdkConfig.fillRequestParams(params);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.addQueryStringParameter("client_id", clientId);
		params.addQueryStringParameter("server_id", tradeInfo.serverId);
		params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
		HttpUtils http = new HttpUtils();
		params.addHeader("Cookie", LoginManager.getInstance().getLanguageParam(MyCardPayProcessor.this.context));
		http.send(HttpMethod.GET, url, params, new MyCardOrderCallback(this, cardNumber, cardPassword));
	}
	
	public void submitCardPayment(String orderId, String cardNumber, String cardPassword) {
		// Unlike requestOrderId, this adds neither SDK config params nor the client id; the
		// order_id links it to the earlier order.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.addQueryStringParameter("order_id", orderId);
		params.addQueryStringParameter("card_id", cardNumber);
		params.addQueryStringParameter("card_pwd", cardPassword);
		String url = ServerConfig.baseUrl+"pay/mycard/ingame_pay/";
		HttpUtils http = new HttpUtils();
		params.addHeader("Cookie", LoginManager.getInstance().getLanguageParam(MyCardPayProcessor.this.context));
		// The outcome goes to MyCardPayCallback, which informs the listener saved by
		// requestOrderId.
		http.send(HttpMethod.GET, url, params, new MyCardPayCallback(this));
	}
	
}
