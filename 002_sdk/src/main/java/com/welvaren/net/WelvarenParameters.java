package com.welvaren.net;

import java.util.ArrayList;

/**
 * Request parameters in the order they were added.
 */
public class WelvarenParameters {

	/**
	 * Parallel lists where index i holds one pair. A repeated key is kept twice, in the order
	 * added.
	 */
	private final ArrayList<String> keys = new ArrayList<String>();
	private final ArrayList<String> values = new ArrayList<String>();

	public void add(String key, String value) {
		keys.add(key);
		values.add(value);
	}

	/** The value first added under the key, or null. */
	public String getValue(String key) {
		int i = keys.indexOf(key);
		return i < 0 ? null : values.get(i);
	}

	public int size() {
		return keys.size();
	}

	public String getKey(int i) {
		return keys.get(i);
	}

	public String getValue(int i) {
		return values.get(i);
	}
}
