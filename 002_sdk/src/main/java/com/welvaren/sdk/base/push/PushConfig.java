package com.welvaren.sdk.base.push;

import android.content.Context;

import com.welvaren.sdk.ServerConfig;

/**
 * Where the push calls go for the region ("hk", "th", "en", "ru", "vn"). Every region's push server is under
 * ServerConfig.baseUrl, which the one setting points at.
 */
public class PushConfig {

	public static String logUrl;
	public static String registerUrl;
	public static String updateUrl;

	/** The region name that setRegion gave, or null before it ran. */
	public String region;

	private static PushConfig instance;

	static {
		// Built when the class loads, from baseUrl as it is then; setRegion rebuilds them.
		loadUrls();
	}

	public static synchronized PushConfig getInstance() {
		if (instance == null) {
			instance = new PushConfig();
		}
		return instance;
	}

	public void setRegion(Context context, String regionName) {
		region = regionName;
		// The URLs depend only on baseUrl, not on the region.
		loadUrls();
	}

	private static void loadUrls() {
		// The path is appended directly, so baseUrl has to end with "/".
		String base = ServerConfig.baseUrl + "push/";
		logUrl = base + "log";
		registerUrl = base + "register";
		updateUrl = base + "update_info";
	}
}
