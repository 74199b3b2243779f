package com.draratix.mediate;

import android.app.Activity;

import java.util.Map;

/**
 * One ad provider inside the mediation, loaded by name ("<Provider>_HyprAdapter"). Its events go
 * to the HyprMediateAdapterDelegate given to init.
 */
public interface HyprMediateAdapter {

    /**
     * @return this adapter, ready, or null when it could not be set up
     */
    HyprMediateAdapter init(Activity activity, Map<String, Object> configuration, String userId, HyprMediateAdapterDelegate delegate);

    /**
     * Adapter API version the adapter was written for.
     */
    int requiredAdapterAPIVersion();

    /**
     * The adapter's own version, separate from requiredAdapterAPIVersion and the provider SDK
     * version.
     */
    int version();

    String adProviderSdkVersion();

    /**
     * Answers through the callback, so an adapter may answer later.
     */
    void canShowAd(HyprMediate.CanShowAdCallback callback);

    void showAd(Activity activity);

    /**
     * Replaces the user id that init already received.
     */
    void setUserId(String userId);

    void onResume(Activity activity);

    void onPause(Activity activity);
}
