/*
 * Ends the billing setup started by GoogleWalletManager.setup. On failure it shows an alert and
 * calls onSetupFailed. On success it starts the purchase through the payment callback, then
 * queries Google for unfinished purchases.
 */
package com.welvaren.sdk.pay.googlewallet;

import android.util.Log;

import com.welvaren.billing.util.BillingResult;
import com.welvaren.billing.util.OnSetupFinishedListener;
import com.welvaren.sdk.CryptoUtils;

class SetupListener implements OnSetupFinishedListener {

	final GoogleWalletManager payManager;

	SetupListener(GoogleWalletManager payManager) {
		this.payManager = payManager;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		Log.d("ssjjSdkLog", "Setup finished.");

		// A setup failure returns before the inventory query, so no pending purchase is retried.
		if (!result.isSuccess()) {
			// Oh noes, there was a problem.
			CryptoUtils.showAlert(payManager.context  ,"Message", "Problem setting up in-app billing: " + result);
			payManager.paymentCallback.onSetupFailed();
			return;
		} else {
			payManager.paymentCallback.onSetupSucceeded();
		}
		// The query runs after the purchase flow is launched and hands its results to
		// PendingOrderRecoveryListener.
		payManager.billingHelper.queryInventoryAsync(payManager.pendingRecoveryListener);
	}
}
