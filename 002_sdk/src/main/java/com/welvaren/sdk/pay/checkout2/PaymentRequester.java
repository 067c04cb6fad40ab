/*
 * Sends a third-party payment order to the server as a GET to ServerConfig.baseUrl plus
 * "pay/center/pay" while a progress dialog is up. configure must run before startPay, because
 * startPay reads the context, client id and trade info that configure stores. The response is
 * handled by PaymentRequestCallback, which is given this instance.
 */
package com.welvaren.sdk.pay.checkout2;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 发送第三方(codapay)支付订单请求
 * 
 * 
 */
public class PaymentRequester {
	
	private WelvarenTradeInfo tradeInfo;
	private String clientId;
	Context context;
	
	private static PaymentRequester instance;
	public static PaymentRequester getInstance(){
		if(instance == null){
			instance = new PaymentRequester();
		}
		return instance;
	}
	
	static String lastPayType;
	
	ProgressDialog progressDialog;
	
	public void startPay(String payType){
		// The last two arguments make the progress indicator indeterminate and not cancelable, so
		// the user cannot close it while the order is sent.
		progressDialog = ProgressDialog.show(context, StringResolver.resolve("请稍后"), StringResolver.resolve("发送订单中..."), true, false);
		
		String url = ServerConfig.baseUrl + "pay/center/pay";
		
		RequestParams obj = new RequestParams();
		// pay_type_key is fixed, while the caller's choice goes into pay_type.
		obj.addQueryStringParameter("pay_type_key", "codapay");
		// The SDK config adds its own parameters before the per-order ones that follow.
		LoginManager.getInstance().sdkConfig.fillRequestParams(obj);
		// Needs a logged-in user: a null current user makes this line throw NullPointerException.
		obj.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		obj.addQueryStringParameter("client_id", clientId);
		obj.addQueryStringParameter("server_id", tradeInfo.serverId);
		obj.addQueryStringParameter("get_money", tradeInfo.money);
		obj.addQueryStringParameter("currency_code", tradeInfo.curtype);
		obj.addQueryStringParameter("pay_type", payType);
		obj.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
		
		HttpUtils client = new HttpUtils();
		// The language setting is sent as the Cookie header value.
		obj.addHeader("Cookie", LoginManager.getInstance().getLanguageParam(context));
		client.send(HttpMethod.GET, url, obj, new PaymentRequestCallback(this));
	}
	
	public void configure(String clientId, Context context, WelvarenTradeInfo tradeInfo){
		this.clientId = clientId;
		this.context = context;
		this.tradeInfo = tradeInfo;
	}
}
