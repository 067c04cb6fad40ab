/*
 * Stand-in for the Easy2Pay SMS billing SDK (a vendor jar that is not served): the listener the SDK reports a
 * purchase, its events and its errors to.
 */
package com.android.easy2pay;

public abstract class Easy2PayListener {
	protected abstract void onPurchaseResult(String ptxId, String userId, String txId, String priceId, int code,
			String desc);

	protected abstract void onEvent(String ptxId, String userId, String txId, String desc);

	protected abstract void onError(String ptxId, String userId, String txId, int errCode, String desc);
}
