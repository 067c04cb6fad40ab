package com.welvaren.sdk.pay.checkout2;

/**
 * A product of a pay channel, as the pay configuration lists it; the Thai checkout package uses
 * it too. The fields keep the order of the constructor: text is the id, buttonText the image
 * name, key the display name, tag the price label and rate the price.
 */
public class PayProduct {

	public String text;
	public String buttonText;
	public String key;
	public String tag;
	public String rate;

	public PayProduct(String id, String image, String name, String priceLabel, String price) {
		this.text = id;
		this.buttonText = image;
		this.key = name;
		this.tag = priceLabel;
		this.rate = price;
	}
}
