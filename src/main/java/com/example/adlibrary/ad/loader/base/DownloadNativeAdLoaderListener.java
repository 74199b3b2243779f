/*
 * Receives the outcome of one native app-install ad request: the loaded ads, or an error text.
 */
package com.example.adlibrary.ad.loader.base;

import java.util.List;

/**
 * Answer of a NativeDownloadAdLoader request.
 */
public interface DownloadNativeAdLoaderListener {

    void onAdLoadSuccess(List<DownloadNativeAdInfo> nativeAdInfos);

    void onAdLoadError(String errorMsg);
}
