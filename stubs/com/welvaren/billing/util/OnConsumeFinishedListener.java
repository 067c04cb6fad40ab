/*
 * Stand-in for the Play in-app billing helper (renamed com.welvaren.billing.util; not served): the listener told when a consume ends.
 */
package com.welvaren.billing.util;

public interface OnConsumeFinishedListener {
	void onConsumeFinished(Purchase purchase, BillingResult result);
}
