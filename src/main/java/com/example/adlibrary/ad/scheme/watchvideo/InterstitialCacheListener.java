package com.example.adlibrary.ad.scheme.watchvideo;

import com.example.adlibrary.config.data.AdInstanceConfiguration;

/**
 * Told by InterstitialStrategyManager each time an interstitial got cached.
 */
public interface InterstitialCacheListener {

    /**
     * Called last of the load listeners, for every interstitial the chain caches.
     */
    void onCache(AdInstanceConfiguration adInstanceConfiguration);
}
