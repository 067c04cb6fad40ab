/*
 * Result of SsjjFNLogManager.getOrderId on the main thread; every failure, network included,
 * arrives as onException.
 */
package com.lanvelor.fnsdk.core.listener;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNException;

public interface SsjjFNOrderListener {
	/** values holds "orderId". */
	void onCompleted(Bundle values);

	void onException(SsjjFNException e);
}
