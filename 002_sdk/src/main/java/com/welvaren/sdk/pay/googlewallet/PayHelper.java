/*
 * Sends the SDK's platform-currency requests: the payment config query, the amount-to-gold
 * conversion and the transfer of platform coins into the game. Each request fills the SDK's common
 * parameters and the current user's oauth token, then hands the reply to a callback class that
 * reports to a caller-supplied Handler. setTradeInfo must run before payToGame, whose request and
 * callback read the stored client id, context and trade.
 */
package com.welvaren.sdk.pay.googlewallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest.HttpMethod;

public class PayHelper {

	private static PayHelper instance;
	private String clientId;
	Context context;
	WelvarenTradeInfo tradeInfo;
	ProgressDialog progressDialog;
	/**
	 * Order number from the last successful pay-to-game reply, set by PayToGameCallback.
	 */
	static String orderNumber;

	public static PayHelper getInstance() {
		if (instance == null) {
			instance = new PayHelper();
		}
		return instance;
	}

	public void setTradeInfo(String clientId, Context ctx, WelvarenTradeInfo tradeInfo) {
		this.clientId = clientId;
		this.context = ctx;
		this.tradeInfo = tradeInfo;
	}

	/**
	 * 获取平台支付配置信息
	 */
	public void queryPayConfig(Context context, Handler handler) {

		String url = ServerConfig.baseUrl + "pay/util/config";
		RequestParams params = new RequestParams();
		LoginManager.getInstance();
		// The common SDK parameters go first; the current user must be logged in for the token
		// read below.
		LoginManager.sdkConfig.fillRequestParams(params);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);

		HttpUtils client = new HttpUtils(10000);
		client.send(HttpMethod.GET, url, params, new PayConfigCallback(this, context, handler));
	}
	
	/**
	 * 获取平台币与法定币所对应的兑换比例
	 */
	public void convertAmountToGold(Context context, Handler handler, String amount, String currency) {
		// A zero amount is answered locally without a request, with obj set to the Integer 0,
		// while the network path delivers a String.
		if("0".equals(amount)) {
			Message message = new Message();
			if("PLAT_MONEY".equals(currency)){
				message.what = 0;
			}else {
				message.what = 2;
			}
			message.obj = 0;
			// Delivered synchronously through handleMessage.
			if (handler != null)
				handler.handleMessage(message);
		}else {
			String url = ServerConfig.baseUrl + "pay/util/amount_to_gold";
			RequestParams params = new RequestParams();
			LoginManager.getInstance();
			LoginManager.sdkConfig.fillRequestParams(params);
			params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
			// The amount is sent as amount_list, and the reply is keyed by that same string.
			params.addQueryStringParameter("amount_list", amount);
			params.addQueryStringParameter("currency_code", currency);

			HttpUtils client = new HttpUtils();
			client.send(HttpMethod.GET, url, params, new AmountToGoldCallback(this, currency, amount, handler,context));
		}
	}
	
	/**
	 * 平台币充值到游戏
	 */
	public void payToGame(Handler handler) {
		// The progress dialog cannot be cancelled; PayToGameCallback dismisses it on every
		// outcome.
		progressDialog = ProgressDialog.show(context, StringResolver.resolve("请稍后"), StringResolver.resolve("发送订单中..."), true, false);

		String url = ServerConfig.baseUrl + "pay/platmoney/pay_to_game";
		RequestParams params = new RequestParams();
		LoginManager.getInstance();
		LoginManager.sdkConfig.fillRequestParams(params);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.addQueryStringParameter("client_id", clientId);
		params.addQueryStringParameter("server_id", tradeInfo.serverId);
		// The trade's money is sent as the platform-coin amount.
		params.addQueryStringParameter("plat_money", tradeInfo.money);
		params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);

		// The language parameter travels as a Cookie header.
		params.addHeader("Cookie", LoginManager.getInstance().getLanguageParam(context));

		HttpUtils client = new HttpUtils();

		client.send(HttpMethod.GET, url, params, new PayToGameCallback(this, handler));
	}
}
