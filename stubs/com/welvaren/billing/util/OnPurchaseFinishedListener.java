/*
 * Stand-in for the Play in-app billing helper (renamed com.welvaren.billing.util; not served): the listener told when a purchase flow ends.
 */
package com.welvaren.billing.util;

public interface OnPurchaseFinishedListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
