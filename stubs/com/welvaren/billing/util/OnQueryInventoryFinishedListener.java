/*
 * Stand-in for the Play in-app billing helper (renamed com.welvaren.billing.util; not served): the listener told when an inventory query ends.
 */
package com.welvaren.billing.util;

public interface OnQueryInventoryFinishedListener {
	void onQueryInventoryFinished(BillingResult result, PurchaseInventory inventory);
}
