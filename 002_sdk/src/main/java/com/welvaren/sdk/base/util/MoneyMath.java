package com.welvaren.sdk.base.util;

import java.math.BigDecimal;

/**
 * Exact arithmetic on amounts given as decimal strings.
 */
public class MoneyMath {

	/**
	 * Returns a - b. A string that is no number throws NumberFormatException.
	 */
	public static double subtract(String a, String b) {
		// Both strings are read exactly and only the result becomes a double: "0.3" minus "0.1"
		// gives 0.2, where 0.3 - 0.1 in doubles gives 0.19999999999999998.
		return new BigDecimal(a).subtract(new BigDecimal(b)).doubleValue();
	}
}
