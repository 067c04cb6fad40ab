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
	/**
	 * There is one lazily built instance, and this is not thread-safe. configure must be called
	 * before startPay, or the context and tradeInfo are null.
	 */
	public static PaymentRequester getInstance(){
		if(instance == null){
			instance = new PaymentRequester();
		}
		return instance;
	}
	
	static String lastPayType;
	
	ProgressDialog progressDialog;
	
	/**
	 * The progress dialog cannot be cancelled, so PaymentRequestCallback is expected to close it.
	 */
	public void startPay(String payType){
		progressDialog = ProgressDialog.show(context, StringResolver.resolve("请稍后"), StringResolver.resolve("发送订单中..."), true, false);
		
		String url = ServerConfig.baseUrl + "pay/center/pay";
		
		f obj = new f();
		// The pay type key is always fixed to codapay, while payType chooses the method within it.
		obj.c("pay_type_key", "codapay");
		LoginManager.getInstance().sdkConfig.fillRequestParams(obj);
		// This needs a logged-in user, because getCurrentUser() is dereferenced directly.
		obj.c("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		obj.c("client_id", clientId);
		obj.c("server_id", tradeInfo.serverId);
		obj.c("get_money", tradeInfo.money);
		obj.c("currency_code", tradeInfo.curtype);
		obj.c("pay_type", payType);
		obj.c("callback_info", tradeInfo.callbackInfo);
		
		b_2 client = new b_2();
		obj.a("Cookie", LoginManager.getInstance().getLanguageParam(context));
		client.a(c_2.GET, url, obj, new PaymentRequestCallback(this));
	}
	
	public void configure(String clientId, Context context, WelvarenTradeInfo ty){
		this.clientId = clientId;
		this.context = context;
		this.tradeInfo = ty;
	}
}
