package com.lanvelor.fnsdk.lang;

import com.lanvelor.fnsdk.core.LogUtil;

/**
 * The flavour's texts and server addresses. A flavour subclass fills the fields in its constructor and is
 * made current by setLang; the core reads the current one.
 */
public class SsjjFNLang {
	/** The setting that points the FN services at a base URL (ending in "/") where a flavour's URL is blank. */
	public static final String SETTING = "welvaren.server";

	/**
	 * Starts as the base class with every URL empty, so get() never returns null, even if setLang
	 * is never called or fails.
	 */
	private static SsjjFNLang current = new SsjjFNLang();

	public boolean isHW;
	public String URL_UDP = "";
	public String URL_SHARE = "";
	public String URL_FNS = "";
	public String URL_FNSS = "";
	public String URL_FXD = "";
	public String URL_FXD_TEST = "";
	public String URL_API = "";
	public String URL_INIT_INFO = "";

	public void afterInit() {
	}

	public static void setLang(Class<? extends SsjjFNLang> langClass) {
		try {
			SsjjFNLang lang = langClass.newInstance();
			// afterInit runs before the swap, so readers never see a flavour whose afterInit has
			// not yet run.
			lang.afterInit();
			current = lang;
		} catch (Exception e) {
			// On any failure, such as a class without a public no-arg constructor, the previous
			// flavour stays current.
			LogUtil.i("setLang failed: " + e);
		}
	}

	public static SsjjFNLang get() {
		return current;
	}

	/**
	 * The address of one FN service: the flavour's URL, or, where that is blank, the service's path under the
	 * setting's base. Empty when neither is there.
	 */
	public static String url(String langUrl, String path) {
		if (langUrl != null && langUrl.length() > 0) {
			return langUrl;
		}
		String base = System.getProperty(SETTING);
		// No separator is added, so the base must end in "/": base "B/" and path "p" give
		// "B/fn/p".
		return base == null || base.length() == 0 ? "" : base + "fn/" + path;
	}
}
