package com.example.adlibrary.ad.scheme.interfaces;

import com.example.adlibrary.config.data.AdInstanceConfiguration;

/**
 * Load listener of the banner flow on InterstitialStrategyManager (setCommonBannerAdListener).
 */
public interface CommonBannerAdListener {

    /**
     * Called for every cached interstitial, after the ad-VPN listener, before the cache listener.
     */
    void onAdLoaded(AdInstanceConfiguration adInstanceConfiguration);
}
