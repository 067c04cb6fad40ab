package com.welvaren.sdk.pay.specialway;

import com.welvaren.sdk.pay.checkout.PayConfigLoader;

/**
 * The Thai form of SsjjXinmaThaiSsjjEasy2Pay: the same Easy2Pay SMS purchase, with the merchant
 * credentials of the Thai pay configuration (PayConfigLoader).
 */
public class SsjjThaiSsjjEasy2Pay extends SsjjXinmaThaiSsjjEasy2Pay {
	private static SsjjThaiSsjjEasy2Pay mThaiEasy2Pay;

	/**
	 * Not synchronized: two threads calling at once could each make an instance.
	 */
	public static SsjjThaiSsjjEasy2Pay getInstance() {
		if (mThaiEasy2Pay == null) {
			mThaiEasy2Pay = new SsjjThaiSsjjEasy2Pay();
		}
		return mThaiEasy2Pay;
	}

	/**
	 * Read on every call, so a reloaded configuration applies without a new instance.
	 */
	@Override
	String merchantId() {
		return PayConfigLoader.easy2payMerchantId;
	}

	@Override
	String secretKey() {
		return PayConfigLoader.easy2paySecretKey;
	}
}
