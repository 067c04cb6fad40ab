package com.lanvelor.fnsdk.core;

import java.util.HashMap;

/**
 * Text values and object values passed to and from the FN functions.
 */
public class SsjjFNParams {
	/**
	 * Text and objects live in separate maps, so a key given to put is not seen by getObj.
	 */
	private final HashMap<String, String> values = new HashMap<String, String>();
	private final HashMap<String, Object> objs = new HashMap<String, Object>();

	public void put(String key, String value) {
		values.put(key, value);
	}

	public String get(String key) {
		return values.get(key);
	}

	public void putObj(String key, Object value) {
		objs.put(key, value);
	}

	public Object getObj(String key) {
		return objs.get(key);
	}
}
