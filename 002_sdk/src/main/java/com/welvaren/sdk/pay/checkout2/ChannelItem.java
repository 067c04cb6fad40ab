package com.welvaren.sdk.pay.checkout2;

/**
 * A product of an EN pay channel: the same bean as PayProduct, so its arrays go wherever
 * PayProduct arrays are taken.
 */
public class ChannelItem extends PayProduct {

	/**
	 * Passes every field to PayProduct unchanged; it adds no state of its own.
	 */
	public ChannelItem(String id, String image, String name, String priceLabel, String price) {
		super(id, image, name, priceLabel, price);
	}
}
