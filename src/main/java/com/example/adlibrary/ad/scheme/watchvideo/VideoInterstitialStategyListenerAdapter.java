/*
 * Every one of the nine listener callbacks has an empty body, so events a subclass doesn't
 * override are dropped without any effect. The class is abstract although it declares no abstract
 * method, so a caller has to subclass it, usually anonymously.
 */
package com.example.adlibrary.ad.scheme.watchvideo;

import com.example.adlibrary.config.data.AdInstanceConfiguration;

/**
 * Empty VideoInterstitialStategyListener, so a caller overrides only the events it wants.
 */
public abstract class VideoInterstitialStategyListenerAdapter implements VideoInterstitialStategyListener {

    /**
     * Chain-wide events take no argument; the per-instance events below receive the
     * AdInstanceConfiguration of the instance concerned.
     */
    @Override
    public void onAdAllStartLoading() {
    }

    @Override
    public void onAdAllFailed() {
    }

    @Override
    public void onAdStartLoading(AdInstanceConfiguration adInstanceConfiguration) {
    }

    @Override
    public void onAdLoadError(AdInstanceConfiguration adInstanceConfiguration) {
    }

    @Override
    public void onAdCached(AdInstanceConfiguration adInstanceConfiguration) {
    }

    @Override
    public void onAdShowing(AdInstanceConfiguration adInstanceConfiguration) {
    }

    @Override
    public void onAdComplete(AdInstanceConfiguration adInstanceConfiguration) {
    }

    @Override
    public void onAdClosed(AdInstanceConfiguration adInstanceConfiguration) {
    }

    @Override
    public void onAdPlayError(AdInstanceConfiguration adInstanceConfiguration) {
    }
}
