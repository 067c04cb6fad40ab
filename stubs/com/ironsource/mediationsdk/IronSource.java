/*
 * Stand-in for the ironSource ad mediation SDK (served only from ironSource's own repository). No ads are behind it:
 * after init a rewarded video is always available, and showing one runs the listener's opened, started, ended,
 * rewarded (with the Placement of that name) and closed callbacks on the main thread. Without init, showing fails
 * through onRewardedVideoAdShowFailed.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public final class IronSource {
	private static volatile String appKey;
	private static volatile RewardedVideoListener listener;

	public static void init(Activity activity, String key) {
		// Never fires onRewardedVideoAvailabilityChanged, which the SDK calls as ads load.
		appKey = key;
	}

	public static boolean isRewardedVideoAvailable() {
		return appKey != null;
	}

	public static void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
		listener = rewardedVideoListener;
	}

	public static void setAdaptersDebug(boolean debug) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void showRewardedVideo(final String placementName) {
		final RewardedVideoListener current = listener;
		final boolean available = isRewardedVideoAvailable();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (current == null) {
					return;
				}
				if (!available) {
					current.onRewardedVideoAdShowFailed(new IronSourceError("no ads to show: not initialized"));
					return;
				}
				current.onRewardedVideoAdOpened();
				current.onRewardedVideoAdStarted();
				current.onRewardedVideoAdEnded();
				current.onRewardedVideoAdRewarded(new Placement(0, placementName, "reward", 1));
				current.onRewardedVideoAdClosed();
			}
		});
	}
}
