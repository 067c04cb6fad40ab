/*
 * Stand-in for the Play in-app billing helper (renamed com.welvaren.billing.util; not served): one purchase as the store reports it.
 */
package com.welvaren.billing.util;

public class Purchase {
	private final String orderId;
	private final String productId;
	private final String originalData;
	private final String signature;
	private final String developerPayload;

	public Purchase(String orderId, String productId, String originalData, String signature, String developerPayload) {
		this.orderId = orderId;
		this.productId = productId;
		this.originalData = originalData;
		this.signature = signature;
		this.developerPayload = developerPayload;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductId() {
		return productId;
	}

	public String getOriginalData() {
		return originalData;
	}

	public String getSignature() {
		return signature;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String toString() {
		return "Purchase: " + originalData;
	}
}
