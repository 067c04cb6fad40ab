/*
 * Stand-in for the Play in-app billing helper (renamed com.welvaren.billing.util; not served): the listener told when setup ends.
 */
package com.welvaren.billing.util;

public interface OnSetupFinishedListener {
	void onSetupFinished(BillingResult result);
}
