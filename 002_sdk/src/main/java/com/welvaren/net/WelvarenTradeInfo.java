package com.welvaren.net;

/**
 * What the game asks to pay for.
 */
public class WelvarenTradeInfo {

	/**
	 * Every field is text except isShowMC, the amount included.
	 */
	public String money;
	public String curtype;
	public String sku;
	public String serverId;
	public String roleId;
	public String roleLevel;
	public String callbackInfo;
	public String GWPublicKey;
	public String storeType;
	public boolean isShowMC;
}
