package com.example.adlibrary.ad.scheme.watchvideo;

import com.example.adlibrary.config.data.AdInstanceConfiguration;

/**
 * Events of a video or interstitial strategy (WatchVideoStrategy, InterstitialStrategyManager,
 * AdmobInterstitialStrategyManager), per ad instance and for the whole chain.
 */
public interface VideoInterstitialStategyListener {

    /**
     * The chain starts loading.
     */
    void onAdAllStartLoading();

    /**
     * No instance of the chain could be loaded or shown.
     */
    void onAdAllFailed();

    /**
     * Per-instance events carry that instance's configuration, while the chain-wide events carry
     * none.
     */
    void onAdStartLoading(AdInstanceConfiguration adInstanceConfiguration);

    /**
     * Reports a load failure of one instance only; onAdAllFailed covers the whole chain.
     */
    void onAdLoadError(AdInstanceConfiguration adInstanceConfiguration);

    /**
     * An instance holds a loaded ad.
     */
    void onAdCached(AdInstanceConfiguration adInstanceConfiguration);

    /**
     * An ad is on screen.
     */
    void onAdShowing(AdInstanceConfiguration adInstanceConfiguration);

    /**
     * An ad ran to its end.
     */
    void onAdComplete(AdInstanceConfiguration adInstanceConfiguration);

    void onAdClosed(AdInstanceConfiguration adInstanceConfiguration);

    void onAdPlayError(AdInstanceConfiguration adInstanceConfiguration);
}
