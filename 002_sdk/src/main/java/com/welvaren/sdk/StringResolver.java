package com.welvaren.sdk;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

/**
 * Gives the code's Chinese source texts in the current language: prefs "language" key "language" ("1" zh_cn,
 * "5" th, "6" en), else the region, else English. The tables are assets/strings/LANG.properties; a text that
 * the table lacks, or a language without a table, gives the source text itself.
 */
public class StringResolver {

	private static Context appContext;
	private static final HashMap<String, Properties> tables = new HashMap<String, Properties>();

	public static void init(Context context) {
		// The application context outlives activities; a context without one is kept as given.
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static String resolve(String text) {
		// The language is worked out on every call, so a changed preference takes effect at once.
		Properties table = table(language());
		String value = table == null ? null : table.getProperty(text);
		return value == null ? text : value;
	}

	private static String language() {
		// Before init, no preference is read and the region decides.
		String code = appContext == null ? null
				: appContext.getSharedPreferences("language", Context.MODE_PRIVATE).getString("language", null);
		if (code == null || code.isEmpty()) {
			code = WelvarenSDK.mRegion;
		}
		if ("1".equals(code)) {
			return "zh_cn";
		}
		if ("5".equals(code)) {
			return "th";
		}
		// Every other code, region "7" or "8" included, falls back to English.
		return "en";
	}

	/**
	 * synchronized because tables is a plain HashMap shared by all callers.
	 */
	private static synchronized Properties table(String lang) {
		if (appContext == null) {
			return null;
		}
		// A missing table is cached as null too, so each language's asset is opened at most once.
		if (!tables.containsKey(lang)) {
			Properties table = null;
			try {
				InputStream in = appContext.getAssets().open("strings/" + lang + ".properties");
				try {
					table = new Properties();
					table.load(new InputStreamReader(in, "UTF-8"));
				} finally {
					in.close();
				}
			} catch (Exception e) {
				table = null;
			}
			tables.put(lang, table);
		}
		return tables.get(lang);
	}
}
