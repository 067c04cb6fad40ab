package com.welvaren.sdk.base.model;

/**
 * A CodaPay sub-payment of the pay configuration: its id (the pay_type sent with the order), its
 * name (also the name of its image), the least amount it takes and its currency.
 */
public class PayChannel {

	private String id;
	private String name;
	/**
	 * Kept as the string received. Parse it before comparing amounts.
	 */
	private String minMoney;
	private String currency;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMinMoney() {
		return minMoney;
	}

	public void setMinMoney(String minMoney) {
		this.minMoney = minMoney;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
