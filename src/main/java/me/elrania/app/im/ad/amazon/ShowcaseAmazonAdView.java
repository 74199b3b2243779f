/*
 * A PlaceholderAdView that fetches one banner from AmazonBigNativeAdLoader and exposes it through
 * getView. loadAd initializes the shared loader with this view's context and requests a banner. A
 * hit stores it as adView, calls onAdReady and logs an impression labelled with placement2; a miss
 * becomes onError, and expand events become onAdClicked plus a click event.
 */
package me.elrania.app.im.ad.amazon;

import android.content.Context;
import android.view.View;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdLayout;

import ad.manager.PlaceholderAdView;

import app.analytics.AnalyticsTracker;

import ads.admob.AdMobNativeCallback;

import me.elrania.app.im.util.DTTimer;

public class ShowcaseAmazonAdView extends PlaceholderAdView {
    public Context context;
    public View adView;

    public AdMobNativeCallback callback;
    public int placement2;

    public ShowcaseAmazonAdView(Context context, int placement2, AdMobNativeCallback cb) {
        this.context = context;
        // Type 133 matches the code AmazonNativeAdWrapper sends with its listener calls.
        setAdType(133);
        callback = cb;
        this.placement2 = placement2;
    }

    @Override
    public View getView() {
        // Null until the loader delivers a banner.
        return adView;
    }

    @Override
    public void onTimer(DTTimer timer) {
    }

    public void loadAd() {
        AmazonBigNativeAdLoader.getInstance().init(context);
        // On a miss this listener becomes the loader's loadCallback, so later banner expands still
        // reach this view's callback.
        AmazonBigNativeAdLoader.getInstance().requestAd(new AmazonAdLoadListener() {
            @Override
            public void onAdLoaded(AdLayout ad) {
                adView = ad;
                callback.onAdReady(null, ShowcaseAmazonAdView.this);
                AnalyticsTracker.getInstance().trackEventImpl("amazon", "onAdImpression", "ShowcaseAmazonAdView " + placement2, 0L);
            }

            @Override
            public void onAdLoadError(String error) {
                callback.onError(error);
            }

            @Override
            public void onAdClicked(Ad ad) {
                callback.onAdClicked(ad);
                AnalyticsTracker.getInstance().trackEventImpl("amazon", "onAdClick", "ShowcaseAmazonAdView " + placement2, 0L);
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return false;
    }
}
