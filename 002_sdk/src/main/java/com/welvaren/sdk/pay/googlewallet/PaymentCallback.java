package com.welvaren.sdk.pay.googlewallet;

/**
 * Hears whether the billing helper's setup succeeded.
 */
interface PaymentCallback {

	/**
	 * Setup outcome only: neither method carries a reason or a purchase result.
	 */
	void onSetupSucceeded();

	void onSetupFailed();
}
