/*
 * Gives each of the four load and play callbacks an empty body. The class is abstract with no
 * abstract method, so a caller must subclass it, and any callback left alone ignores its run data.
 */
package com.example.adlibrary.config.abstracts;

import com.example.adlibrary.ad.scheme.data.AdInstanceLoadAndPlayManagerData;

/**
 * Empty AdInstanceConfigManagerCallBack, so a caller overrides only the events it wants.
 */
public abstract class AbstractAdInstanceConfigManagerCallbackListener implements AdInstanceConfigManagerCallBack {

    @Override
    public void onAdsLoadStart() {
    }

    @Override
    public void onAdsLoadEnd(AdInstanceLoadAndPlayManagerData adInstanceLoadAndPlayManagerData) {
    }

    @Override
    public void onAdsPlayStart() {
    }

    @Override
    public void onAdsPlayEnd(AdInstanceLoadAndPlayManagerData adInstanceLoadAndPlayManagerData) {
    }
}
