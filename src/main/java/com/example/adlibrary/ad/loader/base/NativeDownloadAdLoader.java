package com.example.adlibrary.ad.loader.base;

/**
 * Loader of native app-install ads.
 */
public interface NativeDownloadAdLoader {

    /**
     * Hands up to count ads to the listener, from the cache or after loading, or an error after
     * timeOutSecond seconds.
     */
    void getNextAdWithListener(DownloadNativeAdLoaderListener listener, int timeOutSecond, int count);
}
