/*
 * Re-submits purchases that Google still holds, queried by SetupListener after a purchase flow is
 * launched. Unlike PendingOrderQueryListener, it sends only the parameters from addOrderParams.
 * The callback info and role level therefore come from the current trade rather than the saved
 * payload.
 */
package com.welvaren.sdk.pay.googlewallet;

import android.util.Log;

import com.welvaren.billing.util.BillingResult;
import com.welvaren.billing.util.OnQueryInventoryFinishedListener;
import com.welvaren.billing.util.Purchase;
import com.welvaren.billing.util.PurchaseInventory;
import com.welvaren.sdk.base.login.LoginManager;

import java.util.List;

class PendingOrderRecoveryListener implements OnQueryInventoryFinishedListener {

	final GoogleWalletManager payManager;

	PendingOrderRecoveryListener(GoogleWalletManager payManager) {
		this.payManager = payManager;
		}

	@Override
	public void onQueryInventoryFinished(BillingResult result, PurchaseInventory inv) {
		Log.d("ssjjSdkLog", "Query inventory finished.");

		// A failed query is reported to PurchaseHandler as -1000, which calls onPurchaseFailure on
		// the registered listener.
		if (result.isFailure()) {

			if (GoogleWalletManager.handler != null) {
				GoogleWalletManager.handler.sendEmptyMessage(-1000);
			}

			return;
		}

		Log.d("ssjjSdkLog", "Query inventory was successful.");

		List<Purchase> pendingOrders = inv.getPurchases();
		// An empty or null list sends no message.
		if (pendingOrders != null && pendingOrders.size() > 0) {
			for (Purchase purchase : pendingOrders) {
				if (purchase == null) {
					continue;
				}
				
				com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();
				LoginManager.getInstance();
				LoginManager.sdkConfig.fillRequestParams(params);

				payManager. addOrderParams(params, purchase);
				// Each submission goes through RechargeListener, so a successful one is consumed
				// and then reported as 1000.
				payManager.billingHelper.submitOrder(payManager.context, null, params, purchase,
						payManager. rechargeListener);
				Log.d("ssjjSdkLog", "发现有上次提交失败的订单："+(purchase == null ? "null" : purchase.getOrderId()));
			}
		}

	}
}
