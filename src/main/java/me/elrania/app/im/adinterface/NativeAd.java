package me.elrania.app.im.adinterface;

import android.app.Activity;

/**
 * A native ad network: fetches ads in the background and hands out one at a time.
 */
public interface NativeAd extends ADCom {

    /**
     * The next fetched ad, or null when none is left.
     */
    NativeAdInfo getNextAdInfo();

    /**
     * Starts fetching more ads.
     */
    void fetchAd();

    /**
     * Drops the fetched ads and fetches again; a null listener keeps the one set before.
     */
    void resetNativeAds(Activity activity, FlurryFetchListener listener);

    void setFlurryFetchListener(FlurryFetchListener listener);

    /**
     * Receiver of the events of the ad being shown.
     */
    void setNativeAdEventListener(NativeAdEventListener listener);
}
