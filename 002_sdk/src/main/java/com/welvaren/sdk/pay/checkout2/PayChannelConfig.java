package com.welvaren.sdk.pay.checkout2;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the payment channel groups and extras as one shared instance, filled by setChannelGroups.
 */
public class PayChannelConfig
{
	/** Version of the channel configuration. */
	public static int version = 9;

	private ChannelItem[] convenienceChannels;
	private ChannelItem[] cardChannels;
	private ChannelItem[] bankChannels;
	private ChannelItem[] mobileChannels;
	private ChannelItem[] smsChannels;
	private ChannelItem[] walletChannels;
	private ChannelItem[] gameChannels;
	private Map extras = new HashMap();

	private ChannelItem[] voucherChannels;
	private ChannelItem[] offlineChannels;
	private ChannelItem[] prepaidChannels;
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
	 * The parameter order differs from the field order (card, bank, convenience first). Swapping
	 * two arguments compiles without error and silently puts channels in the wrong group.
	 */
	public void setChannelGroups(ChannelItem[] cardChannels, ChannelItem[] bankChannels, ChannelItem[] convenienceChannels,
		ChannelItem[] mobileChannels, ChannelItem[] smsChannels, ChannelItem[] walletChannels, ChannelItem[] gameChannels,
				ChannelItem[] prepaidChannels, ChannelItem[] voucherChannels, ChannelItem[] offlineChannels,
		Map extras) {
		this.cardChannels = cardChannels;
		this.bankChannels = bankChannels;
		this.convenienceChannels = convenienceChannels;
		this.mobileChannels = mobileChannels;
		this.smsChannels = smsChannels;
		this.walletChannels = walletChannels;
		this.gameChannels = gameChannels;
		this.prepaidChannels = prepaidChannels;
		this.voucherChannels = voucherChannels;
		this.offlineChannels = offlineChannels;
		// Passing null replaces the default empty map, and getExtras then returns null.
		this.extras = extras;
	}

	/**
	 * The getters return the stored arrays themselves, so changes made by a caller are seen by
	 * everyone; before setChannelGroups runs they return null.
	 */
	public ChannelItem[] getCardChannels() {
		return this.cardChannels;
	}

	public ChannelItem[] getBankChannels() {
		return this.bankChannels;
	}

	public ChannelItem[] getConvenienceChannels() {
		return this.convenienceChannels;
	}

	public ChannelItem[] getMobileChannels() {
		return this.mobileChannels;
	}

	public ChannelItem[] getSmsChannels() {
		return this.smsChannels;
	}

	public ChannelItem[] getWalletChannels() {
		return this.walletChannels;
	}

	public ChannelItem[] getPrepaidChannels() {
		return this.prepaidChannels;
	}

	public ChannelItem[] getGameChannels() {
		return this.gameChannels;
	}

	public ChannelItem[] getVoucherChannels() {
		return this.voucherChannels;
	}

	public ChannelItem[] getOfflineChannels() {
		return this.offlineChannels;
	}

	public Map getExtras() {
		return this.extras;
	}
}
