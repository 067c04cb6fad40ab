package com.welvaren.sdk.pay.checkout2;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.SsjjPurchaseCallBackListener;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.b_2;
import com.welvaren.xutils.d.f;
import com.welvaren.xutils.d.b.c_2;

public class Easy2PayProcessor {
	private static Easy2PayProcessor instance;
	public static Easy2PayProcessor getInstance() {
		if (instance == null)
			instance = new Easy2PayProcessor();
		return instance;
	}
	private String clientId;
	ProgressDialog progressDialog;
	String channelId;
	@SuppressWarnings("unused")
	private String clientSecret;
	
	public void startPayment(Context context, final WelvarenTradeInfo tradeInfo, String channelId, final SsjjPurchaseCallBackListener callback) {
		progressDialog = ProgressDialog.show(context, StringResolver.resolve("请稍后"), StringResolver.resolve("发送订单中..."), true, false);
        String url = ServerConfig.baseUrl+"pay/easy2pay/new_pay";
        EventTracker.track(context, "0001", "NewEasy2pay_1初始化完成", url, true);
		f params = new f();
		LoginManager.getInstance().sdkConfig.fillRequestParams(params);
		params.c("client_id", clientId);
		params.c("server_id", tradeInfo.serverId);
		params.c("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.c("channel_id", channelId);
		params.c("currency_code", tradeInfo.curtype);
		params.c("get_money", tradeInfo.money);
		params.c("callback_info", tradeInfo.callbackInfo);
		b_2 http = new b_2();
		params.a("Cookie", LoginManager.getInstance().getLanguageParam(context));
		http.a(c_2.GET, url, params, new PayUrlCallback(this,context,channelId));
	}
	
	public void setClientCredentials(String clientId, String clientSecret) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}
}
