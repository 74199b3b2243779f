/*
 * Adapts the test-mode ad provider singleton to the HyprMediateAdapter contract. init validates
 * the "videoUrl" entry of the configuration. On success it registers this adapter as the
 * provider's listener, passes the user id on and keeps the delegate. canShowAd and showAd forward
 * to the provider, with showAd using the URL stored by init. The provider's listener callbacks are
 * relayed to the delegate. Each entry point except the lifecycle hooks first calls
 * assertMyLooperIsMainLooper, so callers are expected to stay on the main looper.
 */
package com.draratix.mediate;

import android.app.Activity;
import android.webkit.URLUtil;

import java.util.Map;

public class HyprMediate_HyprAdapter implements HyprMediateAdapter, HyprTestModeAdProviderListener {

    private final static String ADAPTER_NAME = "HyprMediate";
    private final static int ADAPTER_VERSION = 2; // Mediation Adapter Version
    private static final int REQUIRED_MEDIATION_API_VERSION = 3; // Required Mediation API Version
    /**
     * Used both as the configuration key that init reads and as the Intent extra name under which
     * the provider hands the URL to the test activity.
     */
    public final static String VIDEO_URL_KEY = "videoUrl";


    /**
     * required methods and variables of HYPRMediateAdapter
     */
    private String videoURL = null;
    /**
     * Assigned only when init succeeds. Until then, every provider callback below is dropped by
     * its null check.
     */
    protected HyprMediateAdapterDelegate delegate;

    @Override
    public String adProviderSdkVersion() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        return HyprTestModeAdProvider.INSTANCE.getSdkVersion();
    }

    @Override
    public int requiredAdapterAPIVersion() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        return REQUIRED_MEDIATION_API_VERSION;
    }

    @Override
    public void canShowAd(HyprMediate.CanShowAdCallback callback) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        // The answer is delivered synchronously, before canShowAd returns.
        callback.OnResult(canShowTestAd());
    }

    /**
     * Overridable hook; the provider reports an ad as available whenever it is not already showing
     * one.
     */
    protected boolean canShowTestAd() {
        return HyprTestModeAdProvider.INSTANCE.hasAd();
    }

    @Override
    public int version() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        return ADAPTER_VERSION;
    }

    @Override
    public HyprMediateAdapter init(Activity activity, Map<String, Object> configuration, String userId, HyprMediateAdapterDelegate delegate) {
        // Stays null on every failure branch, so a null return means initialization failed. Those
        // branches report through the delegate parameter because the field is still unset.
        HyprMediateAdapter instance = null;
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        if (!configuration.containsKey(VIDEO_URL_KEY)) {
            delegate.mediateAdapterFailedToInitializeWithError(this, ADAPTER_NAME + "_HyprAdapter could not initialize - videoURL is a required field");
        } else {
            Object maybeVideoUrl = configuration.get(VIDEO_URL_KEY);
            if (maybeVideoUrl == null || !(maybeVideoUrl instanceof String)) {
                delegate.mediateAdapterFailedToInitializeWithError(this, ADAPTER_NAME + "_HyprAdapter could not initialize - videoURL is not a string");
            } else {
                videoURL = (String) configuration.get(VIDEO_URL_KEY);
                if (!URLUtil.isValidUrl(videoURL)) {
                    delegate.mediateAdapterFailedToInitializeWithError(this, ADAPTER_NAME + "_HyprAdapter could not initialize - videoURL is malformed");
                } else {
                    instance = this;
                    // The provider keeps a single listener, so the adapter initialized most
                    // recently receives all provider events.
                    HyprTestModeAdProvider.INSTANCE.setListener(this);
                    HyprTestModeAdProvider.INSTANCE.setUserID(userId);
                    this.delegate = delegate;
                }
            }
        }
        return instance;
    }

    /**
     * The test provider needs no pause or resume handling, so both lifecycle hooks are empty.
     */
    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void setUserId(String userId) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        HyprTestModeAdProvider.INSTANCE.setUserID(userId);
    }

    @Override
    public void showAd(Activity activity) {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        // If the provider is already showing an ad, it only logs a warning, and no callback
        // reaches the delegate.
        HyprTestModeAdProvider.INSTANCE.showAd(activity, videoURL);
    }

    /**
     * methods of HyprTestModeAdProviderListener
     */

    @Override
    public void adStartedDisplaying() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        if (this.delegate != null) {
            this.delegate.mediateStartedDisplaying(this);
        }
    }

    @Override
    public void adFinishedDisplaying() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        if (this.delegate != null) {
            this.delegate.mediateAdapterFinishedDisplaying(this);
        }
    }

    @Override
    public void adHasError() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        if (this.delegate != null) {
            // The message is fixed text. The error is typed AD_ERROR and attributed to
            // ADAPTER_NAME.
            String OnErrorFormat = ADAPTER_NAME + " stopped having an ad available just before attempting to play an ad.";
            this.delegate.mediateAdapterFailedToDisplay(this,
                    new HyprMediateError(HyprMediateError.ErrorType.AD_ERROR, ADAPTER_NAME, OnErrorFormat));
        }
    }

    @Override
    public void adRewardReceived() {
        HyprUtilities.getInstance().assertMyLooperIsMainLooper();
        if (this.delegate != null) {
            this.delegate.mediateAdapterRewardReceived(this);
        }
    }
}
