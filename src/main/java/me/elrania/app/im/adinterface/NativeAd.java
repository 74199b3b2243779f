package me.elrania.app.im.adinterface;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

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

    /**
     * resetNativeAds keeps this listener when it is given null.
     */
    void setFlurryFetchListener(FlurryFetchListener listener);

    /**
     * Receiver of the events of the ad being shown.
     */
    void setNativeAdEventListener(NativeAdEventListener listener);

    /**
     * Tracks impressions and clicks of the ad shown in adView, collapsed: the collapse control is
     * the click target.
     */
    void setCollapsableTrackingView(View adView, RelativeLayout collapseLayout);

    /**
     * Tracks the ad shown in adView, expandable: the call-to-action layout is the click target.
     */
    void setExpandableTrackingView(View adView, RelativeLayout ctaLayout);

    /**
     * Stops tracking adView (it is reused for another row).
     */
    void removeTrackingView(View adView);
}
