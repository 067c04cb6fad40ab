/*
 * Sends a GET request asking the server for a PayPal order, using values stored by setup, and
 * passes the reply to PayPalOrderCallback. One shared instance keeps the context and progress
 * dialog that the callback reads, so setup must run before requestPayPalOrder.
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
import com.welvaren.xutils.http.client.HttpRequest;

/**
 * PayPal订单管理器
 * 
 * <p>负责与服务器通信，生成 PayPal 支付订单。</p>
 * 
 */
public class PayPalOrderManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PayPalOrderManager instance = null;
    private String clientId;
    Context context;
    ProgressDialog progressDialog;
    private WelvarenTradeInfo tradeInfo;
    /**
     * Static; PayPalOrderCallback sets it to the last order URL received.
     */
    static String payPalUrl;

    /**
     * 获取 PayPalOrderManager 单例实例
     * 
     * @return PayPalOrderManager 实例
     */
    public static PayPalOrderManager getInstance() {
        if (instance == null) {
            instance = new PayPalOrderManager();
        }
        return instance;
    }

    /**
     * 初始化 PayPal 支付参数
     * 
     * @param clientId 客户端 ID
     * @param context 上下文
     * @param tradeInfo 交易信息
     */
    public void setup(String clientId, Context context, WelvarenTradeInfo tradeInfo) {
        this.clientId = clientId;
        this.context = context;
        this.tradeInfo = tradeInfo;
    }

    /**
     * 向服务器请求 PayPal 支付订单
     */
    public void requestPayPalOrder() {
        // Indeterminate and not cancelable, so it stays until the callback dismisses it.
        progressDialog = ProgressDialog.show(
            context,
            StringResolver.resolve("请稍后"),
            StringResolver.resolve("发送订单中..."),
            true, false
        );
        
        // baseUrl is joined with no separator, so it must end with "/". String.valueOf turns a
        // null baseUrl into "null".
        String url = new StringBuilder(String.valueOf(ServerConfig.baseUrl))
            .append("pay/paypal/pay")
            .toString();
        
        RequestParams params = new RequestParams();
        // The shared SDK parameters go first, then the current user's token and the trade fields.
        // A missing current user or tradeInfo throws here.
        LoginManager.getInstance().sdkConfig.fillRequestParams(params);
        params.addQueryStringParameter("oauth_token", 
            LoginManager.getInstance().getCurrentUser().accessToken);
        params.addQueryStringParameter("client_id", clientId);
        params.addQueryStringParameter("server_id", tradeInfo.serverId);
        params.addQueryStringParameter("amount", tradeInfo.money);
        params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
        
        HttpUtils httpClient = new HttpUtils();
        params.addHeader("Cookie", 
            LoginManager.getInstance().getLanguageParam(context));
        httpClient.send(HttpRequest.HttpMethod.GET, url, params, new PayPalOrderCallback(this));
    }
}
