package com.welvaren.sdk.pay.checkout2;

/**
 * A product of a pay channel, as the pay configuration lists it; the Thai checkout package uses
 * it too.
 */
public class PayProduct {

	public String id;
	public String image;
	public String name;
	public String priceLabel;
	/**
	 * price is text, as the configuration lists it; nothing here parses or checks it as a number.
	 */
	public String price;

	public PayProduct(String id, String image, String name, String priceLabel, String price) {
		this.id = id;
		this.image = image;
		this.name = name;
		this.priceLabel = priceLabel;
		this.price = price;
	}
}
