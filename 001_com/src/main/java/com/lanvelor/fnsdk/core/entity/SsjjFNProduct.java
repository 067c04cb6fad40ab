/*
 * Plain holder of a purchase's fields, which SsjjFNSDK.pay hands to the channel adapter as given.
 */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNProduct {
	public String uid;
	public String productName;
	public String productDesc;
	public String price;
	public String productCount;
	public String productId;
	public String coinName;
	public String callbackInfo;
	public String serverId;
	public String roleName;
	public String roleId;
	public String level;
	public int rate;
}
