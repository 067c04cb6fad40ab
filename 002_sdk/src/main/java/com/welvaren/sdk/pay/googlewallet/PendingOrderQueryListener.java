/*
 * Re-submits purchases that Google still holds, after initWithPublicKey sets up billing. For each
 * purchase it builds the same order parameters as a new purchase and adds the order fields saved
 * in the developer payload. It then submits through RechargeListener, which consumes the purchase
 * once the server accepts it.
 */
package com.welvaren.sdk.pay.googlewallet;

import android.util.Log;

import com.welvaren.billing.util.BillingResult;
import com.welvaren.billing.util.OnQueryInventoryFinishedListener;
import com.welvaren.billing.util.Purchase;
import com.welvaren.billing.util.PurchaseInventory;
import com.welvaren.sdk.base.login.LoginManager;

import java.util.List;

class PendingOrderQueryListener implements OnQueryInventoryFinishedListener {

	final GoogleWalletManager payManager;

	PendingOrderQueryListener(GoogleWalletManager payManager) {
		this.payManager = payManager;
	}

	@Override
	public void onQueryInventoryFinished(BillingResult result, PurchaseInventory inv) {
		Log.d("ssjjSdkLog", "Query inventory finished.");
		// On failure nothing is submitted and no message is sent.
		if (result.isFailure()) {
			String error = result.getMessage();
			new Exception(error);
			return;
		}

		Log.d("ssjjSdkLog", "Query inventory was successful.");

		List<Purchase> pendingOrders = inv.getPurchases();
		Log.d("ssjjSdkLog", "发现有上次提交失败的订单1：" + pendingOrders.size());
		if (pendingOrders == null || pendingOrders.size() <= 0) {
			return;
		}
		Log.d("ssjjSdkLog", "发现有上次提交失败的订单："+pendingOrders.size());

		// Null entries are skipped.
		for (Purchase purchase : pendingOrders) {
			if (purchase == null) {
				continue;
			}

			String devPayload = purchase.getDeveloperPayload();
			// The payload carries the oauth token, so only its presence is logged
			Log.d("ssjjSdkLog", "发现有上次提交失败的订单：devPayload:" + (devPayload == null ? "null" : "<hidden>"));
			// Each purchase gets its own parameters, starting from the SDK's common set and
			// addOrderParams.
			com.welvaren.xutils.http.RequestParams params = new com.welvaren.xutils.http.RequestParams();
			LoginManager.getInstance();
			LoginManager.sdkConfig.fillRequestParams(params);
			payManager.addOrderParams(params, purchase);
			// Restore the order fields saved in the developer payload
			if (devPayload != null && devPayload.contains("_SSJJ_")) {
				// Fields are read by index from the payload built by PaymentStarter; index 0 holds
				// the prefix, sku and time and is not used. A shorter payload adds only the fields
				// present. For example, "x_SSJJ_cb_SSJJ_tok" splits into 3 with lastIndex 2, so
				// only callback_info and oauth_token are added.
				String[] payloadFields = devPayload.split("_SSJJ_");
				int lastIndex = payloadFields.length - 1;
				if (lastIndex >= 1) {
					// These values are added after the ones from addOrderParams, which already
					// sent callback_info, oauth_token, uid and roleLevel.
					params.addQueryStringParameter("callback_info", payloadFields[1]);
				}
				if (lastIndex >= 2) {
					params.addQueryStringParameter("oauth_token", payloadFields[2]);
				}
				if (lastIndex >= 3) {
					params.addQueryStringParameter("uid", payloadFields[3]);
				}

				if (lastIndex >= 4) {
					params.addQueryStringParameter("server_id", payloadFields[4]);
				}

				if (lastIndex >= 5) {
					params.addQueryStringParameter("roleLevel", payloadFields[5]);
				}
			}
			// RechargeListener receives the result: it consumes the purchase on success or posts
			// -1000 on failure.
			payManager.billingHelper.submitOrder(payManager.context, null, params, purchase,
					payManager. rechargeListener);

			Log.d("ssjjSdkLog", GoogleWalletManager.currentTimeString() + "-->发现有上次提交失败的订单："
					+ (purchase == null ? "null" : purchase.getOrderId()));
		}
	}

}
