package com.lanvelor.fnsdk.core;

public class SsjjFNUtility {
	/**
	 * Stands where the flavour's hidden strings are read; nothing is decoded here, the argument comes back
	 * as it is.
	 */
	public static String dd(String s) {
		// Null comes back as null.
		return s;
	}
}
