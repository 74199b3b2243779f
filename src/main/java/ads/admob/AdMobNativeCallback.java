package ads.admob;

import ad.manager.ShowcaseAdView;

/**
 * An interface to receive notifications from {@link ShowcaseAdMobNativeAdView}
 * for its life cycle events.
 */
public interface AdMobNativeCallback {


    void onAdLoaded(Object data);

    void onAdClicked(Object data);

    void onError(String errorCode);

    void onAdLoadFailed(int errorCode);

    /**
     * Sent once an ad is bound into a view that is ready to attach.
     */
    void onAdReady(Object ad, ShowcaseAdView adView);
}
