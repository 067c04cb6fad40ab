package com.welvaren.sdk.pay.googlewallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.StringResolver;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.b_2;
import com.welvaren.xutils.d.f;
import com.welvaren.xutils.d.b.c_2;

public class PayHelper {

	private static PayHelper instance;
	private String clientId;
	Context context;
	WelvarenTradeInfo tradeInfo;
	ProgressDialog progressDialog;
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
		f params = new f();
		LoginManager.getInstance();
		LoginManager.sdkConfig.fillRequestParams(params);
		params.c("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);

		b_2 client = new b_2(10000);
		client.a(c_2.GET, url, params, new PayConfigCallback(this, context, handler));
	}
	
	/**
	 * 获取平台币与法定币所对应的兑换比例
	 */
	public void convertAmountToGold(Context context, Handler handler, String amount, String currency) {
		if("0".equals(amount)) {
			Message message = new Message();
			if("PLAT_MONEY".equals(currency)){
				message.what = 0;
			}else {
				message.what = 2;
			}
			message.obj = 0;
			if (handler != null)
				handler.handleMessage(message);
		}else {
			String url = ServerConfig.baseUrl + "pay/util/amount_to_gold";
			f params = new f();
			LoginManager.getInstance();
			LoginManager.sdkConfig.fillRequestParams(params);
			params.c("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
			params.c("amount_list", amount);
			params.c("currency_code", currency);

			b_2 client = new b_2();
			client.a(c_2.GET, url, params, new AmountToGoldCallback(this, currency, amount, handler,context));
		}
	}
	
	/**
	 * 平台币充值到游戏
	 */
	public void payToGame(Handler handler) {
		progressDialog = ProgressDialog.show(context, StringResolver.resolve("请稍后"), StringResolver.resolve("发送订单中..."), true, false);

		String url = ServerConfig.baseUrl + "pay/platmoney/pay_to_game";
		f params = new f();
		LoginManager.getInstance();
		LoginManager.sdkConfig.fillRequestParams(params);
		params.c("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
		params.c("client_id", clientId);
		params.c("server_id", tradeInfo.serverId);
		params.c("plat_money", tradeInfo.money);
		params.c("callback_info", tradeInfo.callbackInfo);

		params.a("Cookie", LoginManager.getInstance().getLanguageParam(context));

		b_2 client = new b_2();

		client.a(c_2.GET, url, params, new PayToGameCallback(this, handler));
	}
}
