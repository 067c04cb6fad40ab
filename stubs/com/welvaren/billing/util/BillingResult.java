/*
 * Stand-in for the Play in-app billing helper (renamed com.welvaren.billing.util; not served): the outcome of a billing step: response 0 is success.
 */
package com.welvaren.billing.util;

public class BillingResult {
	private final int response;
	private final String message;

	public BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == BillingHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String getMessage() {
		return message;
	}

	public String toString() {
		return "BillingResult: " + message + " (response " + response + ")";
	}
}
