package com.welvaren.sdk;

/**
 * Where the SDK's server calls go. The setting "welvaren.server" (a base URL ending in "/"), when it is set,
 * points them all at that server.
 */
public class ServerConfig {

	private static final String SETTING = "welvaren.server";

	public static String baseUrl;
	public static String redirectUri;
	public static String LOG_URL;

	static {
		load();
	}

	/** Reads the setting again (it may change between runs of the same process). */
	public static void load() {
		String server = System.getProperty(SETTING);
		baseUrl = server == null || server.isEmpty() ? "https://api.example/" : server;
		redirectUri = baseUrl + "service/user/callback";
		LOG_URL = baseUrl + "log/event";
	}
}
