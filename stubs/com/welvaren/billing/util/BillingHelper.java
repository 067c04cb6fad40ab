/*
 * Stand-in for the Play in-app billing helper (renamed com.welvaren.billing.util; not served). No store is behind
 * it, so it answers unpaid: setup succeeds, a purchase flow ends unpurchased, the inventory is empty (not null) and
 * submitOrder fails. Only a test's own call to BillingHelper.setPaidForTests(true) makes it answer paid: then a
 * purchase succeeds, its order submit and its consume succeed too. Listeners are called at once, on the caller's
 * thread.
 */
package com.welvaren.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welvaren.xutils.http.RequestParams;

import org.json.JSONObject;

public class BillingHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	private static boolean paid = false;
	private static int orderCount = 0;

	private boolean debug = false;

	/** Only tests call this: true makes purchases, order submits and consumes succeed. */
	public static void setPaidForTests(boolean paidForTests) {
		paid = paidForTests;
	}

	/**
	 * The key is ignored: no purchase signature is checked against it.
	 */
	public BillingHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		debug = enable;
	}

	public void startSetup(OnSetupFinishedListener listener) {
		log("setup");
		listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnPurchaseFinishedListener listener,
			String payload) {
		log("purchase " + sku);
		if (!paid) {
			listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing unavailable: nothing was paid."), null);
			return;
		}
		String orderId = "GPA.STANDIN-" + (++orderCount);
		JSONObject data = new JSONObject();
		try {
			data.put("orderId", orderId);
			data.put("productId", sku);
			data.put("purchaseTime", System.currentTimeMillis());
			data.put("developerPayload", payload);
			data.put("purchaseToken", "token-" + orderId);
		} catch (Exception e) {
			// put with a String key never fails
		}
		// The signature is empty, where Play signs each purchase.
		listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success"),
				new Purchase(orderId, sku, data.toString(), "", payload));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void queryInventoryAsync(OnQueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				new PurchaseInventory());
	}

	public void submitOrder(Context context, Object extra, RequestParams params, Purchase purchase,
			OnOrderSubmitListener listener) {
		log("submit order " + (purchase == null ? null : purchase.getOrderId()));
		if (paid && purchase != null)
			listener.onOrderSubmitted(purchase);
		else
			listener.onOrderFailed("unpaid");
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (paid)
			listener.onConsumeFinished(purchase, new BillingResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku "
					+ purchase.getProductId()));
		else
			listener.onConsumeFinished(purchase, new BillingResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED,
					"Item not owned."));
	}

	public void dispose() {
	}

	private void log(String msg) {
		if (debug)
			Log.d("BillingHelper", msg);
	}
}
