/*
 * Stand-in for the Easy2Pay SMS billing SDK (a vendor jar that is not served). No carrier billing is behind it, so it
 * answers unpaid: purchase never reports PURCHASE_SUCCESS, it reports ERR_SDK_INTERNAL_ERROR. Only a test's own call
 * to Easy2Pay.setPaidForTests(true) makes purchase report PURCHASE_SUCCESS. The listener is called at once.
 */
package com.android.easy2pay;

import android.content.Context;

public class Easy2Pay {
	public enum Language {
		TH, EN
	}

	public static final int PURCHASE_SUCCESS = 100;
	public static final int ERR_NETWORK_OPERATOR_INVALID = 301;
	public static final int ERR_SDK_INTERNAL_ERROR = 302;
	public static final int ERR_PAYSMS_MISMATCHING_ANY_TEMPLATES_REQUEST3TIMES = 303;
	public static final int ERR_PAYSMS_USER_SEND_BLACK_LIST = 304;
	public static final int ERR_SMS_SEND_FAIL = 305;
	public static final int ERR_SMS_ARRIVAL_TIMEOUT = 306;

	private static boolean paid = false;
	private static int txCount = 0;

	private Easy2PayListener listener;

	/** Only tests call this: true makes purchase report PURCHASE_SUCCESS. */
	public static void setPaidForTests(boolean paidForTests) {
		paid = paidForTests;
	}

	public Easy2Pay(Context context, String merchantId, String secretKey, int timeoutSeconds, boolean showDialog,
			Language language) {
	}

	public void setEasy2PayListener(Easy2PayListener listener) {
		this.listener = listener;
	}

	public void purchase(String ptxId, String userId, String priceId) {
		if (listener == null)
			return;
		if (paid) {
			String txId = "E2P-STANDIN-" + (++txCount);
			listener.onEvent(ptxId, userId, txId, "SMS sent");
			listener.onPurchaseResult(ptxId, userId, txId, priceId, PURCHASE_SUCCESS, "Purchase success");
		} else {
			listener.onError(ptxId, userId, null, ERR_SDK_INTERNAL_ERROR, "No carrier billing here: nothing was paid.");
		}
	}
}
