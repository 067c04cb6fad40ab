/*
 * Holds the state for one MOLPoints payment. init records the context, trade and channel id and
 * maps channels "1", "2" and "3" to a display name. pay then sends a GET to the server's gmol pay
 * path with the token, channel, amount, currency and callback info. MolPayCallback reads the same
 * fields to open the returned URL, so init must precede pay.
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

public class MolPayProcessor {
	private static MolPayProcessor instance;
	public static MolPayProcessor getInstance() {
		if (instance == null) {
			instance = new MolPayProcessor();
		}
		return instance;
	}
	private WelvarenTradeInfo tradeInfo;	
	String channelId = "";
	Context context;	
	ProgressDialog progressDialog;	
	String payTypeName = "";
	/**
	 * Static and written only by MolPayCallback on success; it keeps the last URL opened.
	 */
	static String payUrl;
	
	/**
	 * For any other channel id, payTypeName keeps its previous value: "" at first, or an earlier
	 * channel's name, since the instance is shared.
	 */
	private void resolvePayTypeName(String channelId) {
		if ("1".equals(channelId)) {
			payTypeName = "MOLPoints Cash In Cyberspace";
		} else if ("2".equals(channelId)) {
			payTypeName = "MOLPoints Rixty";
		} else if ("3".equals(channelId)) {
			payTypeName = "MOLPoints Direct Top Up";
		}
	}
	
	public void init(Context context, WelvarenTradeInfo tradeInfo, String channelId) {
		this.context = context;
		this.tradeInfo = tradeInfo;
		this.channelId = channelId;		
		resolvePayTypeName(channelId);
	}
	
	public void pay() {
		// This dialog stays open until MolPayCallback closes it in one of its branches.
		progressDialog = ProgressDialog.show(context, StringResolver.resolve("请稍后"), StringResolver.resolve("发送订单中..."), true, false);
        String url = ServerConfig.baseUrl+"pay/gmol/pay";
		RequestParams params = new RequestParams();
		LoginManager.getInstance().sdkConfig.fillRequestParams(params);
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.addQueryStringParameter("payment_channel_id", channelId);
		params.addQueryStringParameter("amount", tradeInfo.money);
		params.addQueryStringParameter("currencyCode", tradeInfo.curtype);
		params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
		HttpUtils http = new HttpUtils();
		params.addHeader("Cookie", LoginManager.getInstance().getLanguageParam(MolPayProcessor.this.context));
		// The callback holds this processor, not copies of its fields, so another init before the
		// reply arrives changes the context and name it uses.
		http.send(HttpMethod.GET, url, params, new MolPayCallback(this));
	}
}
