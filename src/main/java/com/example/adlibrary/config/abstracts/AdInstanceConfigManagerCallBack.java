package com.example.adlibrary.config.abstracts;

import com.example.adlibrary.ad.scheme.data.AdInstanceLoadAndPlayManagerData;

/**
 * Start and end of one load or play run of ADInstanceProxyManagerService. The end events carry the
 * run's counters (loadSucceedTimes, playSucceedTimes).
 */
public interface AdInstanceConfigManagerCallBack {

    /**
     * Load and play runs have separate start and end events. Only the end events carry the run's
     * data.
     */
    void onAdsLoadStart();

    void onAdsLoadEnd(AdInstanceLoadAndPlayManagerData adInstanceLoadAndPlayManagerData);

    /**
     * Sent when the first ad of the run starts to play.
     */
    void onAdsPlayStart();

    void onAdsPlayEnd(AdInstanceLoadAndPlayManagerData adInstanceLoadAndPlayManagerData);
}
