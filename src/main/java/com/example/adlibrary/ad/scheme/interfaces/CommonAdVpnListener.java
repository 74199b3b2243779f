package com.example.adlibrary.ad.scheme.interfaces;

import com.example.adlibrary.config.data.AdInstanceConfiguration;

/**
 * Load listener of the ad-VPN flow on InterstitialStrategyManager (setAdVpnListener).
 */
public interface CommonAdVpnListener {

    /**
     * Called for every cached interstitial, after CommonAdListener and before the banner listener.
     */
    void onAdLoaded(AdInstanceConfiguration adInstanceConfiguration);
}
