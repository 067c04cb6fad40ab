/*
 * Hears how sharing an item ended: cancelled, failed or succeeded.
 */
package com.lanvelor.fnsdk.core.share;

public interface FNShareListener {
	void onCancel(FNShareItem item);

	void onFail(FNShareItem item, String errMsg);

	void onSucceed(FNShareItem item);
}
