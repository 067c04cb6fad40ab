/*
 * Receives the outcome of the purchase flow launched by PaymentStarter. A failure is reported to
 * PurchaseHandler as -1000. A success is tracked in the event and stats reporters, then submitted
 * to the server with the order parameters, after which RechargeListener consumes the purchase.
 */
package com.welvaren.sdk.pay.googlewallet;

import android.util.Log;

import com.welvaren.billing.util.BillingResult;
import com.welvaren.billing.util.OnPurchaseFinishedListener;
import com.welvaren.billing.util.Purchase;
import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.GameStatsReporter;
import com.welvaren.sdk.LoginStatsReporter;
import com.welvaren.sdk.base.login.LoginManager;

class PurchaseFinishedListener implements OnPurchaseFinishedListener{

	final GoogleWalletManager payManager;

	PurchaseFinishedListener(GoogleWalletManager payManager) {
		this.payManager = payManager;
	}

	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		Log.d("ssjjSdkLog", "Purchase finished1: " + result
				+ ", purchase: " + purchase);
		if (result.isFailure()) {
			// 充值失败
			Log.i("google wallet", "result" + result);
			// No submit or consume happens after a failure.
			GoogleWalletManager.handler.sendEmptyMessage(-1000);
			return;
		}

		Log.i("google wallet", "verifyDeveloperPayload(purchase)");
		// The payload check decides whether the order is submitted; when it fails, the method
		// returns without telling the handler.
		if (!GoogleWalletManager.verifyDeveloperPayload(purchase)){
			Log.i("google wallet", "verifyDeveloperPayload faild");
		return;
		
		}else{
			Log.i("google wallet", "verifyDeveloperPayload pass");
		}

		Log.d("ssjjSdkLog", "Purchase successful.");
		EventTracker.track(payManager.context, GoogleWalletManager.currentTimeString() + "---1001",
				"购买成功", purchase == null ? "null" : purchase.getOrderId(), true);
		// The amount tracked is the stored trade's money, not a value read from the purchase.
		LoginStatsReporter.getInstance().trackPurchase(payManager.context, payManager.tradeInfo.money);
		GameStatsReporter.getInstance().trackPurchase(payManager.context, payManager.tradeInfo.money);
		com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();
		LoginManager.getInstance();
		LoginManager.sdkConfig.fillRequestParams(params);

		payManager.addOrderParams(params, purchase);

		Log.i("google wallet","start sendPurchaseOrderLog");

		// The purchase is not consumed here. Consumption waits for
		// RechargeListener.onOrderSubmitted, so a failed submit leaves the purchase in Google's
		// inventory for the pending-order listeners to find.
		payManager.billingHelper.submitOrder(payManager.context, null, params, purchase, payManager.rechargeListener);
	}

}
