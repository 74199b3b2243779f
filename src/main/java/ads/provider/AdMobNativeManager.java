/*
 * Acts as an AdSlot for AdMob native ads: setCallback and setPlacement store the listener and
 * placement, and showAd builds a new ShowcaseAdMobNativeAdView for each call and starts its
 * asynchronous load. NativeAdListener2 receives that view's events, logs and tracks them, and
 * passes them to the stored listener tagged with provider 34. setPlacement should come before
 * showAd, since the placement is copied into the view and used in tracking names.
 */
package ads.provider;

import android.content.Context;

import ad.manager.AdEventListener;
import ad.manager.AdEventReporter;
import ad.manager.AdSlot;
import ad.manager.ShowcaseAdView;

import ads.admob.AdMobNativeCallback;
import ads.admob.ShowcaseAdMobNativeAdView;

import app.analytics.AnalyticsTracker;

import me.elrania.app.im.datatype.BannerInfo;
import me.elrania.app.im.log.DTLog;

public class AdMobNativeManager implements AdSlot {

	public AdEventListener listener;
	public Context context;
	/**
	 * Stays -1 until setPlacement is called.
	 */
	public int placement = -1;
	public String placementName;
	public int adType;

    public AdMobNativeManager(Context context, int adType) {
        this.context = context;
        this.adType = adType;
    }

	@Override
	public void setCallback(AdEventListener adListener) {
		DTLog.i("AdMobNativeManager", "setCommonListener set ad listener");
		this.listener = adListener;
	}

	@Override
	public void setPlacement(int placement) {
		this.placement = placement;
		// The key comes from AdSlotNames for provider 34 and is null for placements that table
		// does not map.
		placementName = AdSlotNames.getPlacementKey(34, placement);
	}



	@Override
	public void showAd(Context ctx) {

		context = ctx;
		DTLog.i("AdMobNativeManager", "showDisConnectAd activity = " + context);
		if (context != null) {
            // A new view is made on every call, each with its own listener instance that reads
            // this manager's placement and listener fields.
            ShowcaseAdMobNativeAdView adView = new ShowcaseAdMobNativeAdView(context, this.adType, new NativeAdListener2());
			adView.setPlacement(placement);
			adView.loadNextAd();
		} else if (listener != null) {
			listener.onAdClicked(34);
		}
	}

	public class NativeAdListener2 implements AdMobNativeCallback {

        @Override
        public void onAdLoaded(Object ad) {
            DTLog.i("AdMobNativeManager", "AdMobNativeManager onAdLoaded:");
            AdEventReporter.reportVpnEvent("NativeADViewShow", 34);
            AnalyticsTracker.getInstance().trackEventLegacy("admob_native", BannerInfo.getGaActionPrefix(placement) + "native_ad_impression", "", 0L);
            if (listener != null) {
                listener.onAdShown(34);
            }
        }

        @Override
        public void onAdClicked(Object ad)  {
            DTLog.i("AdMobNativeManager", "AdMobNativeManager onAdClicked");
            AdEventReporter.reportVpnEvent("NativeADViewClick", 34);
            AnalyticsTracker.getInstance().trackEventLegacy("admob_native", BannerInfo.getGaActionPrefix(placement) + "native_ad_clikced", "", 0L);
            if (listener != null) {
                listener.onAdFailed(34);
            }
        }

        @Override
        public void onError(String errorCode) {
            DTLog.i("AdMobNativeManager", "AdMobNativeManager onError:" + errorCode);
            if (listener != null) {
                listener.onAdClicked(34);
            }
        }

        @Override
        public void onAdLoadFailed(int position) {
        }

        @Override
        public void onAdReady(Object ad, ShowcaseAdView nativeAdView) {
            DTLog.i("AdMobNativeManager", "AdMobNativeManager onAdLoaded:");
            if (listener != null) {
                listener.onAdData(nativeAdView);
            }
        }
    }
}
