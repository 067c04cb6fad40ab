/*
 * Keeps the product arrays and sub-channel map last passed to setProducts, for other code to read
 * through the getters.
 */
package com.welvaren.sdk.pay.checkout;

import com.welvaren.sdk.pay.checkout2.PayProduct;

import java.util.HashMap;
import java.util.Map;

public class PayProductHolder {

	private PayProduct[] googleProducts;
	private PayProduct[] easy2payProducts;
	private PayProduct[] newE2pProducts;
	private Map productsByChannel;
	public static PayProductHolder instance;
	/**
	 * 9 is the payType the click listener assigns to the Google button.
	 */
	public static int defaultPayType = 9;

	public static PayProductHolder getInstance() {
		if (instance == null) {
			instance = new PayProductHolder();
		}
		return instance;
	}

	/**
	 * Until setProducts runs, the map is empty and the three arrays are null.
	 */
	public PayProductHolder() {
		productsByChannel = new HashMap();
	}

	public void setProducts(PayProduct[] googleProducts,
			PayProduct[] easy2payProducts, PayProduct[] newE2pProducts,
			Map productsByChannel) {
		// Stores the references it is given, so later puts into the loader's map show up here too.
		this.googleProducts = googleProducts;
		this.easy2payProducts = easy2payProducts;
		this.newE2pProducts = newE2pProducts;
		this.productsByChannel = productsByChannel;
	}

	public PayProduct[] getGoogleProducts() {
		return googleProducts;
	}

	public PayProduct[] getEasy2payProducts() {
		return easy2payProducts;
	}

	public PayProduct[] getNewE2pProducts() {
		return newE2pProducts;
	}

	public Map getProductsByChannel() {
		return productsByChannel;
	}
}
