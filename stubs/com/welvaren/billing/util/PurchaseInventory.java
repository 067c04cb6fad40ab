/*
 * Stand-in for the Play in-app billing helper (renamed com.welvaren.billing.util; not served): the purchases owned and not yet consumed (the stand-in keeps none).
 */
package com.welvaren.billing.util;

import java.util.ArrayList;
import java.util.List;

public class PurchaseInventory {
	private final List<Purchase> purchases = new ArrayList<Purchase>();

	public List<Purchase> getPurchases() {
		return purchases;
	}
}
