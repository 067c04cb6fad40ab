/*
 * Wraps the IronSource rewarded-video SDK behind a lazily created shared instance. init must run
 * first with an Activity: it reads the IronSource app key from config and starts IronSource only
 * when that key is present. The same check sets the initialized flag that gates the onPause and
 * onResume forwarding. showRewardedVideo sets a listener for the request, then either shows the ad
 * or reports failure at once. Results reach the caller's SsjjHaiWaiListener as code 0 with reward
 * details, or code 1 with a message and null params.
 */
package com.welvaren.sdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;

public class WelvarenAdManager {
    private static WelvarenAdManager instance;
    private Activity activity = null;
    /**
     * Set only after IronSource.init has run with a non-empty key; the lifecycle forwarding checks
     * it, so pausing before init or without a key does nothing.
     */
    private boolean initialized = false;

    public static WelvarenAdManager getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (WelvarenAdManager.instance == null) {
            synchronized (WelvarenAdManager.class) {
                if (WelvarenAdManager.instance == null)
                {
                    WelvarenAdManager.instance = new WelvarenAdManager();
                }
            }
        }
        return WelvarenAdManager.instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        String appKey = CryptoUtils.getConfigValue(activity, "com.welvaren.ironsource.appkey");
        Log.i("IntegrationHelper", "appKey:" + appKey);
        // A null or empty key leaves IronSource uninitialized and initialized false, though the
        // activity is still stored.
        if (appKey != null && !"".equals(appKey)) {
            IronSource.init(activity, appKey);
            initialized = true;
        }
    }

    public boolean isRewardedVideoAvailable() {
        return IronSource.isRewardedVideoAvailable();
    }

    public void onPause() {
        if (initialized && this.activity != null) {
            IronSource.onPause(this.activity);
        }
    }

    public void onResume() {
        if (initialized && this.activity != null) {
            IronSource.onResume(this.activity);
        }
    }

    /**
     * 显示视频广告
     */
    public void showRewardedVideo(String placementName, SsjjHaiWaiListener listener) {
        // The listener is set before the show call below, so callbacks fired while the ad is
        // showing reach the caller's listener captured here.
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                Log.i("IntegrationHelper", "onRewardedVideoAvailabilityChanged:" + available);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.i("IntegrationHelper", "onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.i("IntegrationHelper", "onRewardedVideoAdClosed");
            }

            @Override
            public void onRewardedVideoAdStarted() {
                Log.i("IntegrationHelper", "onRewardedVideoAdStarted");
            }

            @Override
            public void onRewardedVideoAdEnded() {
                Log.i("IntegrationHelper", "onRewardedVideoAdEnded");
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                params.add("placementName", placement.getPlacementName());
                // Placement id and reward amount are turned into strings by concatenation, so
                // params carries only string values.
                params.add("placementId", "" + placement.getPlacementId());
                params.add("rewardName", placement.getRewardName());
                params.add("rewardAmount", "" + placement.getRewardAmount());
                if (listener != null) {
                    listener.onCallback(0, "success", params);
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                Log.i("IntegrationHelper", "onRewardedVideoAdShowFailed:" + ironSourceError.getErrorMessage());
                if (listener != null) {
                    listener.onCallback(1, ironSourceError.getErrorMessage(), null);
                }
            }
        });

        // When no ad is ready the caller gets code 1 right away and nothing is shown.
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo(placementName);
            Log.i("IntegrationHelper", "available");

        } else {
            Log.i("IntegrationHelper", "not available");
            if (listener != null) {
                listener.onCallback(1, "not available", null);
            }
        }
    }
}
