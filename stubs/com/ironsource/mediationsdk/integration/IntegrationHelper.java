/*
 * Stand-in for ironSource's integration checker (served only from ironSource's own repository). There are no ad
 * network adapters to check; it logs that.
 */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public final class IntegrationHelper {
	public static void validateIntegration(Activity activity) {
		Log.i("IntegrationHelper", "stand-in ad SDK: no ad network adapters to validate");
	}
}
