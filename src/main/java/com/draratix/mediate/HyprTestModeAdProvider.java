/*
 * Simulates an ad SDK for exercising mediation adapters, as a single enum instance shared by every
 * caller. It allows one ad at a time: hasAd is true until showAd sets isShowingAd, and only
 * adHasFinished clears it. showAd notifies the listener and then launches
 * HyprMediateTestModeActivity, passing the video URL as an extra. The protected adHas* methods
 * relay finish, error and reward events to whichever listener was set last.
 */
package com.draratix.mediate;

import android.content.Context;
import android.content.Intent;

/**
 * Test Ad Provider for testing Video Mediation Adapters
 */
enum HyprTestModeAdProvider {
    INSTANCE;

    private static final String SDK_VERSION = "1.0.0";

    private HyprTestModeAdProviderListener listener;
    private String userID;
    /**
     * False means an ad is available. It is set in showAd and reset only by adHasFinished;
     * adHasError and adHasReward leave it unchanged.
     */
    private boolean isShowingAd = false;

    protected void adHasError() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        if (this.listener != null) {
            this.listener.adHasError();
        }
    }

    protected void adHasFinished() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        isShowingAd = false;
        if (this.listener != null) {
            this.listener.adFinishedDisplaying();
        }
    }

    protected void adHasReward() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        if (this.listener != null) {
            this.listener.adRewardReceived();
        }
    }

    public String getSdkVersion() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        return SDK_VERSION;
    }

    public String getUserID() {
        return this.userID;
    }

    public boolean hasAd() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        return !isShowingAd;
    }

    public void setListener(HyprTestModeAdProviderListener listener) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        this.listener = listener;
    }

    public void setUserID(String userID) {
        // Stored as given. Unlike most methods here, the setter and getter make no looper check.
        this.userID = userID;
    }


    public void showAd(final Context context, final String videoURL) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        if (isShowingAd) {
            HyprMediateLog.w("Test Ad Provider already showing an ad");
        } else {
            if (this.listener != null) {
                // The listener hears "started" before the flag is set and before the activity is
                // launched.
                this.listener.adStartedDisplaying();
            }
            // Setting the flag before startActivity makes any further showAd call log a warning
            // instead of opening a second activity.
            isShowingAd = true;
            final Intent startVideo = new Intent(context, HyprMediateTestModeActivity.class);
            startVideo.putExtra(HyprMediate_HyprAdapter.VIDEO_URL_KEY, videoURL);
            context.startActivity(startVideo);
        }
    }
}
