/*
 * Runs once billing setup succeeds. It builds the developer payload for the current trade and
 * launches the Google purchase flow, whose result goes to the manager's PurchaseFinishedListener.
 */
package com.welvaren.sdk.pay.googlewallet;

import android.app.Activity;

import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.LoginManager;

class PaymentStarter implements PaymentCallback {

	final GoogleWalletManager payManager;

	PaymentStarter(GoogleWalletManager payManager) {
		this.payManager = payManager;
	}

	@Override
	public void onSetupSucceeded() {
		String oauthToken = LoginManager.getInstance().getCurrentUser().accessToken;
		String uid = LoginManager.getInstance().getCurrentUser().suid;
		// Developer payload: order fields joined by "_SSJJ_"
		StringBuilder builder = new StringBuilder();
		// The payload reads
		// ssjj_order_payload_<sku>_<millis>_SSJJ_<callbackInfo>_SSJJ_<token>_SSJJ_<uid>_SSJJ_<serverId>_SSJJ_<roleLevel>.
		// Split on _SSJJ_ this gives indexes 0 to 5, the order PendingOrderQueryListener reads
		// back, so the fields must keep this order.
		if (payManager.tradeInfo != null) {
			builder.append("ssjj_order_payload_");
			builder.append(payManager.tradeInfo.sku);
			builder.append("_");
			builder.append(System.currentTimeMillis());
			builder.append("_SSJJ_");
			builder.append(payManager.tradeInfo.callbackInfo);
			builder.append("_SSJJ_");
			builder.append(oauthToken);
			builder.append("_SSJJ_");
			builder.append(uid);
			builder.append("_SSJJ_");
			builder.append(DeviceInfo.getInstance(payManager.context).serverId);
			builder.append("_SSJJ_");
			builder.append(payManager.tradeInfo.roleLevel);
		}
		String payload = builder.toString();
		// Only an Activity can host the purchase flow; with any other context nothing is launched.
		// Request code 10001 comes back to handleActivityResult.
		if (payManager.context instanceof Activity) {
			payManager.billingHelper.launchPurchaseFlow((Activity)payManager.context, payManager.tradeInfo.sku, 10001, payManager.purchaseListener, payload);
		}
	}

	@Override
	public void onSetupFailed() {

	}

}
