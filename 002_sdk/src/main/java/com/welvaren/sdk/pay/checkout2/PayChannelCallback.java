package com.welvaren.sdk.pay.checkout2;

/**
 * 使用支付渠道回调
 * 
 * 
 */
public interface PayChannelCallback {

	/**
	 * 拉取google play支付窗口
	 */
	public void onSelectGoogle();

	/**
	 * 拉取第三方支付窗口
	 */
	public void onSelectOther();
}
