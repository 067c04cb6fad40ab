/*
 * Keeps values in a map with string keys; adding an existing key replaces its value.
 */
package com.welvaren.net;

import java.util.HashMap;

/**
 * Named values handed back by an SDK call.
 */
public class SsjjHaiWaiParams {

	private final HashMap<String, Object> values = new HashMap<String, Object>();

	public void add(String key, String value) {
		values.put(key, value);
	}

	public void addObj(String key, Object value) {
		values.put(key, value);
	}

	public String get(String key) {
		Object value = values.get(key);
		// get turns any stored object into text, so a value added with addObj reads as its
		// toString; a missing key gives null.
		return value == null ? null : String.valueOf(value);
	}

	public Object getObj(String key) {
		return values.get(key);
	}
}
