/*
 * Keeps one lazily created instance that only logs each purchase amount at info level; init does
 * nothing.
 */
package com.welvaren.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Records the game's purchases in the log.
 */
public class GameStatsReporter {

	private static GameStatsReporter instance;

	public static GameStatsReporter getInstance() {
		if (instance == null) {
			instance = new GameStatsReporter();
		}
		return instance;
	}

	public void init(Context context) {
	}

	/**
	 * The amount is logged exactly as passed, so null shows as "null".
	 */
	public void trackPurchase(Context context, String money) {
		Log.i("GameStatsReporter", "purchase " + money);
	}
}
