/*
 * Ends the billing setup started by initWithPublicKey. It launches no purchase and only queries
 * Google for unfinished purchases, which PendingOrderQueryListener re-submits with their saved
 * payload fields.
 */
package com.welvaren.sdk.pay.googlewallet;

import android.util.Log;

import com.welvaren.billing.util.BillingResult;
import com.welvaren.billing.util.OnSetupFinishedListener;

class SetupQueryListener implements OnSetupFinishedListener {
	final GoogleWalletManager payManager;

	SetupQueryListener(GoogleWalletManager payManager) {
		this.payManager = payManager;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		Log.d("ssjjSdkLog", "Setup finished.");

		// On failure it returns without posting a message, so no listener hears of it.
		if (!result.isSuccess()) {
			// Oh noes, there was a problem.
			String tip = result.getMessage();
			new Exception(tip);
			return;
		}

		Log.d("ssjjSdkLog", "Setup successful. Querying inventory.");
		payManager.billingHelper.queryInventoryAsync(payManager.pendingQueryListener);
	}

}
