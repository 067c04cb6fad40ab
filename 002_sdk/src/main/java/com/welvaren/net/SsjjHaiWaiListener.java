package com.welvaren.net;

/**
 * Result of an SDK call; code 0 means success.
 */
public interface SsjjHaiWaiListener {

	/**
	 * Welvaren's own calls pass null data with every non-zero code.
	 */
	void onCallback(int code, String msg, SsjjHaiWaiParams data);
}
