package com.welvaren.sdk.pay.checkout2;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the payment channel groups and sub-payment products as one shared instance, filled by setChannelGroups.
 */
public class PayChannelConfig
{
	/** Version of the channel configuration. */
	public static int version = 9;

	private ChannelItem[] gmolEWalletProducts;
	private ChannelItem[] googleWalletProducts;
	private ChannelItem[] mycardProducts;
	private ChannelItem[] myrProducts;
	private ChannelItem[] phpProducts;
	private ChannelItem[] idrProducts;
	private ChannelItem[] prepaidProducts;
	private Map subPayments = new HashMap();

	private ChannelItem[] thbProducts;
	private ChannelItem[] thbNewProducts;
	private ChannelItem[] paypalProducts;
	/**
	 * The instance is public and mutable, so it can be replaced directly, bypassing getInstance.
	 */
	public static PayChannelConfig instance;

	/**
	 * Lazy creation with no locking; calls from two threads at once could create two instances.
	 */
	public static PayChannelConfig getInstance()
	{
		if (instance == null) {
			instance = new PayChannelConfig();
		}
		return instance;
	}

	/**
	 * The parameter order differs from the field order (googleWallet, mycard, gmolEWallet first). Swapping
	 * two arguments compiles without error and silently puts channels in the wrong group.
	 */
	public void setChannelGroups(ChannelItem[] googleWalletProducts, ChannelItem[] mycardProducts, ChannelItem[] gmolEWalletProducts,
		ChannelItem[] myrProducts, ChannelItem[] phpProducts, ChannelItem[] idrProducts, ChannelItem[] prepaidProducts,
				ChannelItem[] paypalProducts, ChannelItem[] thbProducts, ChannelItem[] thbNewProducts,
		Map subPayments) {
		this.googleWalletProducts = googleWalletProducts;
		this.mycardProducts = mycardProducts;
		this.gmolEWalletProducts = gmolEWalletProducts;
		this.myrProducts = myrProducts;
		this.phpProducts = phpProducts;
		this.idrProducts = idrProducts;
		this.prepaidProducts = prepaidProducts;
		this.paypalProducts = paypalProducts;
		this.thbProducts = thbProducts;
		this.thbNewProducts = thbNewProducts;
		// Passing null replaces the default empty map, and getSubPayments then returns null.
		this.subPayments = subPayments;
	}

	/**
	 * The getters return the stored arrays themselves, so changes made by a caller are seen by
	 * everyone; before setChannelGroups runs they return null.
	 */
	public ChannelItem[] getGoogleWalletProducts() {
		return this.googleWalletProducts;
	}

	public ChannelItem[] getMycardProducts() {
		return this.mycardProducts;
	}

	public ChannelItem[] getGmolEWalletProducts() {
		return this.gmolEWalletProducts;
	}

	public ChannelItem[] getMyrProducts() {
		return this.myrProducts;
	}

	public ChannelItem[] getPhpProducts() {
		return this.phpProducts;
	}

	public ChannelItem[] getIdrProducts() {
		return this.idrProducts;
	}

	public ChannelItem[] getPaypalProducts() {
		return this.paypalProducts;
	}

	public ChannelItem[] getPrepaidProducts() {
		return this.prepaidProducts;
	}

	public ChannelItem[] getThbProducts() {
		return this.thbProducts;
	}

	public ChannelItem[] getThbNewProducts() {
		return this.thbNewProducts;
	}

	public Map getSubPayments() {
		return this.subPayments;
	}
}
