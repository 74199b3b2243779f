/*
 * Callback pair through which FbNativeAdLoader delivers a loaded native ad or an error message.
 */
package app.ads.facebook;

import com.facebook.ads.NativeAd;

public interface FbNativeAdLoaderListener {
    void onNativeAdReady(NativeAd nativeAd);
    void onAdLoadError(String error);
}
