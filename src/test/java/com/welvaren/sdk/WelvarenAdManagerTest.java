/*
 * Checks that one rewarded-video show reaches the game's listener exactly once, after the main
 * looper has run. That call carries code 0, and its params hold the placement name and id and the
 * reward name and amount.
 */
package com.welvaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rewarded video through the ironSource stand-in: the reward reaches the game under the keys 001 reads. */
@RunWith(RobolectricTestRunner.class)
public class WelvarenAdManagerTest {

	@Test
	public void aWatchedVideoReportsItsRewardOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each callback is stored as code, message and params, so the test can count the calls as
		// well as read them.
		final List<Object[]> results = new ArrayList<Object[]>();
		SsjjHaiWaiListener listener = new SsjjHaiWaiListener() {
			@Override
			public void onCallback(int code, String msg, SsjjHaiWaiParams params) {
				results.add(new Object[] { code, msg, params });
			}
		};

		// The manifest's ironSource key starts the ad SDK.
		WelvarenAdManager.getInstance().init(activity);
		WelvarenAdManager.getInstance().showRewardedVideo("DefaultRewardedVideo", listener);
		// Runs the main thread's queued work, through which the callback arrives before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, results.size());
		assertEquals(0, results.get(0)[0]);
		SsjjHaiWaiParams params = (SsjjHaiWaiParams) results.get(0)[2];
		assertEquals("DefaultRewardedVideo", params.get("placementName"));
		assertEquals("0", params.get("placementId"));
		assertEquals("reward", params.get("rewardName"));
		assertEquals("1", params.get("rewardAmount"));
	}
}
