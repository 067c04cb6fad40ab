package com.welvaren.sdk;

/**
 * The SDK's shared state: its version, the client id and the region that init gives.
 */
public class WelvarenSDK {

	public static String SDK_VERSION = "3.4.1.17";
	public static String TAG_LOGIN = "login";
	/** The same client id as Welvaren.clientId, set by init. */
	public static String mClientId = "";
	/** "5" th, "6" en, "7" ru, "8" vn, set by init. */
	public static String mRegion = "";

	private static WelvarenSDK instance;

	public static WelvarenSDK getInstance() {
		if (instance == null) {
			instance = new WelvarenSDK();
		}
		return instance;
	}
}
