package com.welvaren.sdk.pay.checkout2;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.b_2;
import com.welvaren.xutils.d.f;
import com.welvaren.xutils.d.b.c_2;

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
	static String payUrl;
	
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
		progressDialog = ProgressDialog.show(context, StringResolver.resolve("请稍后"), StringResolver.resolve("发送订单中..."), true, false);
        String url = ServerConfig.baseUrl+"pay/gmol/pay";
		f params = new f();
		LoginManager.getInstance().sdkConfig.fillRequestParams(params);
		params.c("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.c("payment_channel_id", channelId);
		params.c("amount", tradeInfo.money);
		params.c("currencyCode", tradeInfo.curtype);
		params.c("callback_info", tradeInfo.callbackInfo);
		b_2 http = new b_2();
		params.a("Cookie", LoginManager.getInstance().getLanguageParam(MolPayProcessor.this.context));
		http.a(c_2.GET, url, params, new MolPayCallback(this));
	}
}
