/*
 * Holds the payment configuration shared by the checkout screens: per-channel visibility flags,
 * Easy2Pay merchant settings, currency and product labels, and product arrays. startConfigTimer
 * fetches the config at once and then every 10 seconds, up to three times, through
 * PayConfigTimerTask. Each fetchConfig sends a GET whose reply PayConfigResponseHandler parses
 * into these fields; the handler then cancels the timer and runs finishCallback. The status fields
 * start as View.GONE, so they read as hidden until a reply sets them.
 */
package com.welvaren.sdk.pay.checkout;

import android.content.Context;
import android.view.View;

import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.pay.checkout2.PayProduct;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

//拉取并保存各支付渠道的配置与商品列表
public class PayConfigLoader {

	private static PayConfigLoader instance;
	Context context;

	// 值为0表示对应渠道可用，默认8
	public static  int googleStatus = View.GONE;
	public static  int easy2payStatus = View.GONE;
	public static  int newE2pStatus = View.GONE;
	public static  int call12Status = View.GONE;
	public static  int molpointStatus = View.GONE;
	public static  int ewalletStatus = View.GONE;
	public static  int mPayStatus = View.GONE;
	public static  int trueWalletStatus = View.GONE;
	public static  int truemoneyStatus = View.GONE;
	public static  int dtacStatus = View.GONE;
	public static  int platMoneyStatus = View.GONE;

	public static  String easy2payMerchantId = "";
	public static  String easy2paySecretKey = "";

	public static  String platMoney = "";
	/**
	 * Kept as text; replaced by min_plat_money when a reply carries it.
	 */
	public static  String minPlatMoney = "99";

	/**
	 * Static so that the timer task and the response handler can cancel the same timer.
	 */
	static Timer configTimer = null;
	/**
	 * Fetches left in the current round; PayConfigTimerTask counts it down and cancels the timer
	 * when it reaches zero.
	 */
	static int retryCount = 3;

	public static String currency;
	public static String productName;
	public static String areaCode;

	/**
	 * Sub-channel products keyed by channel name; this same map is handed to PayProductHolder, so
	 * later puts show up there too.
	 */
	Map productsByChannel = new HashMap();
	PayProduct[] googleProducts;
	PayProduct[] easy2payProducts;
	PayProduct[] newE2pProducts;

	/**
	 * Run by the response handler after every reply, whether the request failed or succeeded.
	 */
	com.welvaren.sdk.SdkCallback finishCallback = new PayConfigFinishCallback(this);

	//单例模式
	public static PayConfigLoader getInstance() {
		if (instance == null) {
			instance = new PayConfigLoader();
		}
		return instance;
	}

	//启动计时器拉取支付列表配置
	public void startConfigTimer(final Context context) {

		// Stored for finishCallback, which passes it to LogoutHelper.
		this.context = context;
		try {
			// Cancel an earlier round so a second call does not leave two timers fetching, then
			// restart the three-fetch budget.
			if (configTimer != null) {
				configTimer.cancel();
				configTimer = null;
			}
			retryCount = 3;
			configTimer = new Timer();
			TimerTask task = new PayConfigTimerTask(this, context);
			// Delay 0 and period 10000 ms: fetches run at 0 s, 10 s and 20 s unless a reply
			// cancels the timer first.
			configTimer.schedule(task, 0, 10000);
		} catch (Exception e) {
			e.printStackTrace();
			// If the timer could not be set up, fetch once directly, with no retries.
			this.fetchConfig(context);
		}
	}
	//拉取http拉取支付列表配置
	public void fetchConfig(final Context context) {
		String url = ServerConfig.baseUrl + "pay/util/config";

		RequestParams params = new RequestParams();
		// Filled in lazily so the request parameters can be built even when sdkConfig was never
		// set.
		if (LoginManager.getInstance().sdkConfig == null) {
			LoginManager.getInstance().sdkConfig = DeviceInfo.getInstance(context);
		}
		LoginManager.getInstance().sdkConfig.fillRequestParams(params);
		// Needs a current user; the token is read at each fetch, so each retry sends the token
		// held at that moment.
		params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);

		HttpUtils client = new HttpUtils(10000);
		client.send(HttpRequest.HttpMethod.GET, url, params, new PayConfigResponseHandler(this, context));
	}

}
