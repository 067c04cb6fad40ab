/*
 * Reacts to the server's answer to a submitted order. An accepted order is consumed with
 * ConsumeFinishedListener, and a rejected one is reported as -1000.
 */
package com.welvaren.sdk.pay.googlewallet;

import android.util.Log;

import com.welvaren.billing.util.OnOrderSubmitListener;
import com.welvaren.billing.util.Purchase;

class RechargeListener implements OnOrderSubmitListener {
	final GoogleWalletManager payManager;

	RechargeListener(GoogleWalletManager payManager) {
		this.payManager = payManager;
	}

	@Override
	public void onOrderSubmitted(Purchase purchase) {
		// A null purchase is neither consumed nor reported, so the handler gets no message.
		if (purchase != null) {
			payManager.billingHelper.consumeAsync(purchase, payManager.consumeListener);
			Log.i("google wallet", "google wallet充值成功");
		}

	}

	@Override
	public void onOrderFailed(String msg) {
		// The failure message text is not passed on.
		Log.i("google wallet", "google wallet充值失败");
		if (GoogleWalletManager.handler != null) {
			GoogleWalletManager.handler.sendEmptyMessage(-1000);
		}
		
	}

}
