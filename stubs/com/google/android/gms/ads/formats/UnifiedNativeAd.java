// Stand-in for the Google Mobile Ads SDK (play-services-ads 19): a native ad whose texts are made
// from its ad unit id; it has no images. Its call to action is "Open" (not a download ad); only a
// test may give it another, through setTestCallToAction; nothing in the app calls it.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.List;

public class UnifiedNativeAd {
    private static String testCallToAction;

    private final String adUnitId;
    final AdListener adListener;

    public UnifiedNativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    /** Test hook: native ads answer this call to action from now on (null: "Open"). Not called by the app. */
    public static void setTestCallToAction(String callToAction) {
        testCallToAction = callToAction;
    }

    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public String getBody() {
        return "Ad text " + adUnitId;
    }

    public String getCallToAction() {
        return testCallToAction != null ? testCallToAction : "Open";
    }

    public String getAdvertiser() {
        return "Advertiser " + adUnitId;
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public List<NativeAd.Image> getImages() {
        return new ArrayList<>();
    }

    /**
     * Does nothing here; the SDK frees the ad's resources.
     */
    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
