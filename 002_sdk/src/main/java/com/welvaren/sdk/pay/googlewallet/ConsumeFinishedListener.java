/*
 * This is the last step of a Google purchase. After a submitted order is consumed, it reports the
 * outcome to PurchaseHandler as 1000 for success or -1000 for failure.
 */
package com.welvaren.sdk.pay.googlewallet;

import android.util.Log;

import com.welvaren.billing.util.BillingResult;
import com.welvaren.billing.util.OnConsumeFinishedListener;
import com.welvaren.billing.util.Purchase;

class ConsumeFinishedListener implements OnConsumeFinishedListener {

	final GoogleWalletManager payManager;

	ConsumeFinishedListener(GoogleWalletManager payManager) {
		this.payManager = payManager;
	}

	@Override
	public void onConsumeFinished(Purchase purchase, BillingResult result) {
		Log.d("ssjjSdkLog", "Consumption finished. Purchase: " + purchase + ", result: " + result);

		// Both messages are dropped when GoogleWalletManager.handler is null.
		if (result.isSuccess()) {
			if (GoogleWalletManager.handler != null) {
				Log.i("google wallet","消费成功");
				GoogleWalletManager.handler.sendEmptyMessage(1000);
			}
		} else {
			if (GoogleWalletManager.handler != null) {
				GoogleWalletManager.handler.sendEmptyMessage(-1000);
			}
		}
		
	}

}
