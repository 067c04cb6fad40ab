package com.lanvelor.fnsdk.platform;

/**
 * The flavour-neutral ids that the core and the game read, filled from this build's flavour (FNConfigEN),
 * and the flavour's adapter classes, which SsjjFNSDK creates.
 */
public class FNConfig {
	/**
	 * These copy FNConfigEN's values once, at class load; later assignments to either class do not
	 * reach the other.
	 */
	public static String fn_gameId = FNConfigEN.fn_gameId;
	public static String fn_platformId = FNConfigEN.fn_platformId;
	public static String fn_platformTag = FNConfigEN.fn_platformTag;

	/**
	 * Classes named as strings are loaded by name at run time, so these must match the adapter
	 * classes' full names exactly.
	 */
	public static final String fn_adapterClass = "com.lanvelor.fnsdk.platform.FNAdapterEN";
	public static final String fn_specialAdapterClass = "com.lanvelor.fnsdk.platform.FNSpecialAdapterEN";
}
