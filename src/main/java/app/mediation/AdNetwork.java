/*
 * Base class for one ad network. Subclasses supply a name and an adapter for each format, and this
 * class builds and caches a VpnManager loader for each format from those adapters. canShow reports
 * a format as available only when its adapter is non-null. getLoader returns the cached loader,
 * which stays null until the matching load method has built it. The banner loader is tied to the
 * callback it was given, while the interstitial loader is built once and reused for every request.
 */
package app.mediation;

import android.app.Activity;
import android.content.Context;

import app.ads.banner.adapter.AdResponse;
import app.ads.banner.adapter.BannerMediationAdapter;
import ads.interstitial.adapter.InterstitialMediationAdapter;
import app.ads.interstitial.callback.InterstitialCallback;
import app.ads.request.AdRequest;
import app.ads.rewarded.adapter.RewardedMediationAdapter;
import app.requesters.core.loading.VpnManager;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;

import java.util.concurrent.Future;

/**
 * Represents a generic Ad network.
 */
public abstract class AdNetwork {

    public VpnManager<AdResponse, com.fyber.ads.banners.mediation.a_2> bannerLoader;
    public VpnManager<Boolean, com.fyber.exceptions.a_2>               interstitialLoader;
    public VpnManager<Boolean, com.fyber.exceptions.a_2>               rewardedLoader;

    /**
     * Callback the current bannerLoader was built with; loadBanner compares it by reference to
     * decide whether to rebuild.
     */
    private VpnManager.ResultCallback<AdResponse> bannerCallback;

    public abstract String getName();

    public abstract BannerMediationAdapter<? extends AdNetwork> getBannerAdapter();

    public abstract RewardedMediationAdapter<? extends AdNetwork> getRewardedAdapter();

    public abstract InterstitialMediationAdapter<? extends AdNetwork> getInterstitialAdapter();

    /**
     * Hook for network-wide events; it does nothing unless a subclass overrides it.
     */
    public void onAdapterEvent(int event) { }

    public final boolean canShow(AdFormat adFormat) {
        switch (adFormat) {
            case REWARDED_VIDEO:
                return getRewardedAdapter() != null;
            case INTERSTITIAL:
                return getInterstitialAdapter() != null;
            case BANNER:
                return getBannerAdapter() != null;
            // Formats other than the three handled above are never showable.
            default: {
                return false;
            }
        }
    }

    /**
     * Returns null for unhandled formats and for any format whose loader has not been assigned
     * yet.
     */
    public final VpnManager getLoader(AdFormat adFormat) {
        switch (adFormat) {
            case REWARDED_VIDEO:
                return rewardedLoader;
            case INTERSTITIAL:
                return interstitialLoader;
            case BANNER:
                return bannerLoader;
            default: {
                return null;
            }
        }
    }

    public final Future<Boolean> loadBanner(final Context context, final AdRequest adRequest,
                                              final VpnManager.ResultCallback<AdResponse> callback) {
        // The loader is reused while the same callback is passed, and rebuilt when a different
        // callback is given so results go to the current caller's callback.
        if (bannerLoader == null || bannerCallback != callback) {
            bannerCallback = callback;
            bannerLoader = Fyber.b()
                    .a(getBannerAdapter())
                    .a(callback)
                    .d();
        }
        return bannerLoader.request(context, adRequest);
    }

    public final Future<Boolean> loadInterstitial(final Context context, final AdRequest adRequest) {
        // Built on the first call and then reused for all later interstitial requests, whatever
        // the request contains.
        if (interstitialLoader == null) {
            interstitialLoader = Fyber.b()
                    .a(getInterstitialAdapter())
                    .d();
        }
        return interstitialLoader.request(context, adRequest);
    }

    public final void showInterstitial(Activity fromActivity, InterstitialCallback callback) {
        InterstitialMediationAdapter<? extends AdNetwork> adapter=getInterstitialAdapter();
        // Does nothing when the network has no interstitial adapter, so this call gives the caller
        // no sign of whether anything was shown.
        if (adapter != null) { adapter.show(fromActivity, callback); }
    }

}
