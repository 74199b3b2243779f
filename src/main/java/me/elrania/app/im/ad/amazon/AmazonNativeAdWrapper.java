/*
 * Adapts the Amazon banner to the AdSlot interface. showAd builds a ShowcaseAmazonAdView with the
 * stored slot and a ShowcaseAdCallback, then starts its load; the callback turns load results into
 * AdEventListener calls, always with ad type 133. setCallback must precede showAd for results to
 * be delivered, because every forward is skipped while listener is null.
 */
package me.elrania.app.im.ad.amazon;

import android.content.Context;

import ad.manager.AdEventListener;
import ad.manager.AdSlot;
import ad.manager.ShowcaseAdView;
import ads.admob.AdMobNativeCallback;

import me.elrania.app.im.log.DTLog;

public class AmazonNativeAdWrapper implements AdSlot {

    public Context context;
    /**
     * Stays -1 until setPlacement; it is only written to logs.
     */
    public int placement = -1;
    public AdEventListener listener;
    /**
     * Passed to ShowcaseAmazonAdView as its placement2, which labels analytics events.
     */
    public int slot;

    public AmazonNativeAdWrapper(Context context, int slot) {
        this.context = context;

        this.slot = slot;
    }

    @Override
    public void setCallback(AdEventListener listener) {
        DTLog.i("alex amazon AmazonNativeAdLoader", "setListener set ad listener");
        this.listener = listener;
    }


    @Override
    public void setPlacement(int placement) {
        this.placement = placement;
    }


    @Override
    public void showAd(Context context) {
        this.context = context;
        if( context != null ) {
            ShowcaseAmazonAdView showcaseAmazonAdView = new ShowcaseAmazonAdView(context, slot, new ShowcaseAdCallback());
            showcaseAmazonAdView.loadAd();
        } else {
            if (listener != null) {
                listener.onAdClicked(133);
            }
        }
    }


    public class ShowcaseAdCallback implements AdMobNativeCallback {
        @Override
        public void onAdLoaded(Object o) {
            DTLog.i("alex amazon AmazonNativeAdLoader", "onImpression mPlacement = " + placement);
        }

        @Override
        public void onAdLoadFailed(int code) {
        }

        @Override
        public void onError(String error) {
            DTLog.i("alex amazon AmazonNativeAdLoader", "onError:" + error + " ; mPlacement = " + placement);
            if (listener != null) {
                listener.onAdClicked(133);
            }
        }

        @Override
        public void onAdReady(Object o, ShowcaseAdView view) {
            DTLog.i("alex amazon AmazonNativeAdLoader", "onAdLoaded ad = " + o + " ; mPlacement = " + placement);
            if (listener != null) {
                listener.onAdData(view);
            }
        }

        @Override
        public void onAdClicked(Object o) {
            DTLog.i("alex amazon AmazonNativeAdLoader", "onAdClicked mPlacement = " + placement);
            if (listener != null) {
                listener.onAdFailed(133);
            }
        }
    }

}
