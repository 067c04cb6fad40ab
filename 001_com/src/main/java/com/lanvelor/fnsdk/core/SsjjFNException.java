/*
 * Checked exception with a message; getOrderId uses it to pass on the server's or the network's
 * message.
 */
package com.lanvelor.fnsdk.core;

public class SsjjFNException extends Exception {
	public SsjjFNException(String msg) {
		super(msg);
	}
}
