/*
 * Stand-in for the Play in-app billing helper (renamed com.welvaren.billing.util; not served): the listener told whether the order server took a purchase.
 */
package com.welvaren.billing.util;

public interface OnOrderSubmitListener {
	void onOrderSubmitted(Purchase purchase);

	void onOrderFailed(String msg);
}
