/*
 * Wraps an Audience Network NativeAd and forwards its click and logged-impression callbacks as
 * NativeAdEventListener2 events with ad type 39, logging each one to AnalyticsTracker as well.
 * setListener stores the listener and sets an SDK listener directly on the wrapped ad.
 */
package ad.nativeloader.data;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import app.analytics.AnalyticsTracker;

public class FacebookNativeData extends NativeAdData {

    public FacebookNativeData(NativeAd ad, int adType) {
        super(ad, adType);
    }

    @Override
    public void setListener(final NativeAdEventListener2 listener) {
        super.setListener(listener);
        // Only clicks and impressions are acted on, and the media, error and load callbacks are
        // empty.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                // listener here is the final method parameter captured by the callback, not the
                // field, so clearListener does not reach these events. Clicks always pass false
                // for the call-to-action flag.
                if (listener != null) {
                    listener.onClick(39, FacebookNativeData.this, false);
                }
                AnalyticsTracker.getInstance().trackEvent("facebook_native", "ad_click", "mira new add FBAdData", 0L);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (listener != null) {
                    listener.onImpression(39, FacebookNativeData.this);
                }
                AnalyticsTracker.getInstance().trackEvent("facebook_native", "ad_impression", "mira new add FBAdData", 0L);

            }
        };
        getNativeAd().setAdListener(nativeAdListener);
    }


    public NativeAd getNativeAd() {
        return (NativeAd) ad;
    }
}
