package com.welvaren.sdk.base.netcheck;

/**
 * Result of a ping, traceroute or port probe; the three values are the tool's result text and its two
 * figures (loss and average, path and rtt, or host and port).
 */
public interface PingResultListener {
	/**
	 * Values may be empty: PingTool passes an empty rtt when the host never answered.
	 */
	void onResult(String result, String info, String stats);
}
