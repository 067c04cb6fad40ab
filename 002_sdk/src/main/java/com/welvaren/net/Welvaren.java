package com.welvaren.net;

/**
 * The SDK's entry point for the game. The client id and key given at init are read by the SDK's requests.
 */
public class Welvaren {

	public static String clientId = "";
	public static String clientKey = "";
}
