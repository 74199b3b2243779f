package com.example.adlibrary.ad.scheme.interfaces;

import com.example.adlibrary.config.data.AdInstanceConfiguration;

/**
 * Load listener of InterstitialStrategyManager (setmCommonAdListener).
 */
public interface CommonAdListener {

    /**
     * An interstitial load ran out of time.
     */
    void onTimeout();

    /**
     * Called for every interstitial the shared chain caches, whichever caller started the load.
     */
    void onAdLoaded(AdInstanceConfiguration adInstanceConfiguration);
}
