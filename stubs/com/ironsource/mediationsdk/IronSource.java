// Stand-in for the ironSource mediation SDK 6/7: init makes a rewarded video available at once; a
// shown video reports opened, started, ended, rewarded and closed, and the next one is available
// again afterwards, all on the main looper. It draws nothing.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static RewardedVideoListener rewardedVideoListener;
    private static LogListener logListener;
    private static String userId;
    private static boolean available;

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /**
     * The listener is kept but never called here, so no SDK log lines reach it.
     */
    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        HANDLER.post(() -> setAvailable(true));
    }

    public static boolean isRewardedVideoAvailable() {
        return available;
    }

    public static void showRewardedVideo() {
        // Returns silently when nothing is ready, where the SDK calls onRewardedVideoAdShowFailed.
        if (!available) {
            return;
        }
        available = false;
        HANDLER.post(() -> {
            RewardedVideoListener listener = rewardedVideoListener;
            if (listener != null) {
                listener.onRewardedVideoAvailabilityChanged(false);
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoAdStarted();
                listener.onRewardedVideoAdEnded();
                // The reward is fixed, named Reward with amount 1; the SDK takes these from the
                // placement's settings.
                listener.onRewardedVideoAdRewarded(new Placement("Reward", 1));
                listener.onRewardedVideoAdClosed();
            }
            setAvailable(true);
        });
    }

    private static void setAvailable(boolean nowAvailable) {
        available = nowAvailable;
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(nowAvailable);
        }
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER
    }
}
