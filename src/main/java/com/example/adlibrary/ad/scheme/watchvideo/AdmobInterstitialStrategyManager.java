/*
 * Singleton that drives interstitial ads for one ad position through an
 * ADInstanceProxyManagerService. init stores the activity weakly and builds a provider list that
 * holds only type 28. It turns each type into an AdInstanceConfiguration and hands these, with two
 * callback listeners, to a newly created proxy service, which happens only while no proxy exists
 * yet. preCache and loadAndPlay first rebuild the configurations for the current position, then
 * ask the proxy to load ads or to load and show one. Load and play callbacks are logged, passed to
 * an optional VideoInterstitialStategyListener and reported as analytics events.
 */
package com.example.adlibrary.ad.scheme.watchvideo;

import android.app.Activity;

import com.example.adlibrary.ad.abstracts.interfaces.AdLoadCallbackListener;
import com.example.adlibrary.ad.abstracts.interfaces.AdPlayCallbackListener;
import com.example.adlibrary.ad.data.EnumAdType;
import com.example.adlibrary.ad.exception.data.ErrorMsg;
import com.example.adlibrary.ad.scheme.ADInstanceProxyManagerService;
import com.example.adlibrary.ad.scheme.data.AdInstanceLoadAndPlayManagerData;
import com.example.adlibrary.config.abstracts.AbstractAdInstanceConfigManagerCallbackListener;
import com.example.adlibrary.config.data.AdInstanceConfiguration;
import com.example.adlibrary.utils.EventConstant;
import com.example.adlibrary.utils.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.log.DTLog;

/**
 * 插页广告管理器
 */
public class AdmobInterstitialStrategyManager {
    public static final String TAG = "AdmobInterstitialStrategyManager";
    /**
     * Passed as both the per-provider and the per-placement play-times value in
     * generalInterstitialAdBuilder.
     */
    public static final int MAX_ADMOB_COUNT = 0x20000000;
    private ADInstanceProxyManagerService adInstanceProxyIManagerService;
    private VideoInterstitialStategyListener mWatchVideoStategyManagerListener;
    private List<Integer> interstitialAdList;
    private int mAdPosition;
    /**
     * Set to true only right after init creates the proxy. preCache uses it to choose between a
     * full init and just updating the position and activity.
     */
    private boolean isInit = false;

    /**
     * Holder idiom: INSTANCE is created when the holder class is first used, so every caller
     * shares one manager and its state.
     */
    public static AdmobInterstitialStrategyManager getInstance() {
        return AdmobInterstitialStrategyManagerHolder.INSTANCE;
    }

    /**
     * Held weakly so the manager does not keep an activity alive. generalCommonAdBuilder reads it
     * with get(), which returns null once the activity has been collected, and that null goes into
     * the configuration.
     */
    private WeakReference<Activity> activityWeakReference;

    /**
     * Builds the settings shared by every provider from VideoInterstitialConfig and the current
     * mAdPosition, so each configuration reflects the position at the moment it is built. setKey
     * is called twice with the same value, and the later call wins. The load timeout is 3 * 1000L
     * = 3000 milliseconds.
     */
    private AdInstanceConfiguration.Builder generalCommonAdBuilder(int adProviderType) {
        return new AdInstanceConfiguration
                .Builder()
                .setActivity(activityWeakReference.get())
                .setKey(VideoInterstitialConfig.getInstance().getAppId(adProviderType))
                .setUserId(VideoInterstitialConfig.getInstance().getUserId())
                .setAdPlacementId(VideoInterstitialConfig.getInstance().getPlacementId(adProviderType, mAdPosition))
                .setPlaySuccessReloadSelf(true)
                .setPlaySuccessPreloadNext(false)
                .setLoadErrorReloadSelf(false)
                .setDebug(true)
                .setAddPlayTimesByAdProviderType(false)
                .setAddPlayTimesByAdPlacementId(false)
                .setPosition(mAdPosition)
                .setLoadTimeoutMilliseconds(3 * 1000L)
                .setAdProviderType(adProviderType)
                .setKey(VideoInterstitialConfig.getInstance().getAppId(adProviderType))
                .setClazz(AdInstanceClassMapManager.getAdInstanceClassWithAdproviderType(adProviderType));
    }


    /**
     * Only types 28 and 1 produce a configuration, both as interstitials. Any other type returns
     * null, which initAdConfigurations then drops.
     */
    private AdInstanceConfiguration getAdInstanceConfigurationByType(int adType) {
        L.i(TAG, "getAdInstanceConfigurationByType adType = " + adType);
        switch (adType) {
            case 28:
                return getInterstitialAdConfiguration(adType);
            case 1:
                return getInterstitialAdConfiguration(adType);
        }
        return null;

    }

    /**
     * Adds the play-times values and the interstitial ad type to the common builder. It is public
     * so a caller can adjust the builder before building.
     */
    public AdInstanceConfiguration.Builder generalInterstitialAdBuilder(int adProviderType) {
        return generalCommonAdBuilder(adProviderType)
                .setPlayTimesByAdProviderType(MAX_ADMOB_COUNT)
                .setPlayTimesByAdPlacementId(MAX_ADMOB_COUNT)
                .setAdType(EnumAdType.AD_TYPE_INTERSTITIAL);

    }

    public AdInstanceConfiguration getInterstitialAdConfiguration(int adProviderType) {
        return generalInterstitialAdBuilder(adProviderType).build();
    }

    /**
     * Keeps the source order and skips types that yield no configuration. For example, [28] gives
     * one configuration, [28, 5] still gives one, and an empty list gives an empty list.
     */
    private List<AdInstanceConfiguration> initAdConfigurations(List<Integer> sourceList) {
        L.i(TAG, "initAdConfigurations");
        List<AdInstanceConfiguration> adInstanceConfigurationList = new ArrayList<AdInstanceConfiguration>();
        for (int adproviderType : sourceList) {

            AdInstanceConfiguration adInstanceConfiguration = getAdInstanceConfigurationByType(adproviderType);
            if (null != adInstanceConfiguration) {
                adInstanceConfigurationList.add(adInstanceConfiguration);
            }
        }
        return adInstanceConfigurationList;
    }

    /**
     * The listener, position, activity and provider list are replaced on every call. The proxy,
     * however, is created and initialized only the first time, and later calls keep it with the
     * listener objects it already holds.
     */
    public void init(Activity activity, int position, VideoInterstitialStategyListener listener) {
        DTLog.i(TAG, "init adInstanceProxyIManagerService = " + adInstanceProxyIManagerService);
        mAdPosition = position;
        mWatchVideoStategyManagerListener = listener;
        activityWeakReference = new WeakReference<>(activity);
        interstitialAdList = new ArrayList<>();
        interstitialAdList.add(28);
        // Guarding on the proxy rather than on isInit means isInit only becomes true together with
        // a live proxy.
        if (null == adInstanceProxyIManagerService) {
            // Both the proxy and its initialize call receive the application context, not the
            // activity.
            adInstanceProxyIManagerService = new ADInstanceProxyManagerService(activity.getApplicationContext(), "LogAdmobInterstitial");
            adInstanceProxyIManagerService.initialize(activity.getApplicationContext(), initAdConfigurations(interstitialAdList), adLoadCallbackListener, adPlayCallbackListener);
            isInit = true;
        }
    }

    /**
     * When the manager is not yet initialized, init runs with a null listener, so callbacks are
     * only logged at first. A later init still installs its listener, because the callbacks read
     * the field each time they fire.
     */
    public void preCache(Activity activity, int position) {
        DTLog.i(TAG, "preCache adPosition = " + position);
        if (!isInit) {
            init(activity, position, null);
        } else {
            mAdPosition = position;
            activityWeakReference = new WeakReference<>(activity);
        }
        // Must run after the position and activity are stored, so the rebuilt configurations carry
        // the new placement id and activity.
        resetConfig();
        adInstanceProxyIManagerService.loadAllAds(1);
    }

    /**
     * Does nothing when no proxy exists. Otherwise it rebuilds the configurations from
     * interstitialAdList using the current position and activity.
     */
    private void resetConfig() {
        if (null != adInstanceProxyIManagerService) {
            adInstanceProxyIManagerService.resetConfigurations(initAdConfigurations(interstitialAdList));
        }
    }

    /**
     * True only when a proxy exists and reports an available interstitial provider type greater
     * than zero; zero or a negative value counts as nothing cached.
     */
    public boolean isAdmobCached() {
        boolean isAdmobCached = false;
        if (adInstanceProxyIManagerService != null && (adInstanceProxyIManagerService.getAvailableAdProviderType(EnumAdType.AD_TYPE_INTERSTITIAL) > 0)) {
            isAdmobCached = true;
        }
        DTLog.i(TAG, "isAdmobCached adInstanceProxyIManagerService = " + adInstanceProxyIManagerService + " " +
                " isAdmobCached = " + isAdmobCached);
        return isAdmobCached;
    }

    /**
     * init or preCache must have run first. Otherwise resetConfig skips, and
     * adInstanceProxyIManagerService is still null when loadOneAndPlayOne is called.
     */
    public void loadAndPlay() {
        DTLog.i(TAG, "loadAndPlay");
        resetConfig();
        adInstanceProxyIManagerService.loadOneAndPlayOne(1, new AbstractAdInstanceConfigManagerCallbackListener() {
            @Override
            public void onAdsLoadStart() {
                DTLog.i(TAG, "loadAndPlay onAdsLoadStart");
            }

            @Override
            public void onAdsLoadEnd(AdInstanceLoadAndPlayManagerData mAdInstanceLoadAndPlayManagerData) {
                DTLog.i(TAG, "loadAndPlay onAdsLoadEnd");
            }

            @Override
            public void onAdsPlayStart() {
                DTLog.i(TAG, "loadAndPlay onAdsPlayStart");
                // This label always uses provider 28 with an empty placement, and it is logged
                // here whether or not a listener is set.
                EventConstant.event("adInterstitialCategory", "show_success", EventConstant.makeInterstitialLabel(28, mAdPosition, ""));
            }

            @Override
            public void onAdsPlayEnd(AdInstanceLoadAndPlayManagerData mAdInstanceLoadAndPlayManagerData) {
                L.d(TAG, "loadAndPlay onAdsPlayEnd play count = " + mAdInstanceLoadAndPlayManagerData.getPlaySucceedTimes());
                // Zero play successes in the run is treated as every ad failing, and the listener
                // is told only if one is set. Otherwise a close event is logged, again labelled
                // with provider 28.
                if (mAdInstanceLoadAndPlayManagerData.getPlaySucceedTimes() == 0) {
                    if (mWatchVideoStategyManagerListener != null)
                        mWatchVideoStategyManagerListener.onAdAllFailed();
                } else {
                    EventConstant.event("adInterstitialCategory", "close", EventConstant.makeInterstitialLabel(28, mAdPosition, ""));
                }
            }
        });
    }

    /**
     * Load start and load success are passed to the listener when one is set, while received and
     * error callbacks are only logged.
     */
    private AdLoadCallbackListener adLoadCallbackListener = new AdLoadCallbackListener() {
        @Override
        public void onAdLoadStart(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(TAG, "onAdLoadStart_adProviderType=" + adInstanceConfiguration.adProviderType);
            if (null != mWatchVideoStategyManagerListener) {
                mWatchVideoStategyManagerListener.onAdStartLoading(adInstanceConfiguration);
            }
        }

        @Override
        public void onAdLoadReceived(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(TAG, "onAdLoadReceived_adProviderType=" + adInstanceConfiguration.adProviderType);
        }

        @Override
        public void onAdLoadError(ErrorMsg errorMsg) {
            DTLog.i(TAG, "onAdLoadError=" + errorMsg.toString());
        }

        @Override
        public void onAdLoadSucceeded(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(TAG, "onAdLoadSucceeded_adProviderType=" + adInstanceConfiguration.adProviderType);
            if (null != mWatchVideoStategyManagerListener) {
                mWatchVideoStategyManagerListener.onAdCached(adInstanceConfiguration);
            }
        }
    };

    /**
     * Play success, end and close are passed to the listener. Success and close also log events,
     * but only when a listener is set, so nothing is recorded without one.
     */
    private AdPlayCallbackListener adPlayCallbackListener = new AdPlayCallbackListener() {
        @Override
        public void onAdPlayStart(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(TAG, "onAdPlayStart_adProviderType=" + adInstanceConfiguration.adProviderType);
        }

        @Override
        public void onAdOpened(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(TAG, "onAdOpened_adProviderType=" + adInstanceConfiguration.adProviderType);
        }

        @Override
        public void onAdPlaySucceeded(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(TAG, "onAdPlaySucceeded_adProviderType=" + adInstanceConfiguration.adProviderType);
            if (null != mWatchVideoStategyManagerListener) {
                mWatchVideoStategyManagerListener.onAdShowing(adInstanceConfiguration);
                EventConstant.event("adInterstitialCategory", "show_success", EventConstant.makeInterstitialLabel(adInstanceConfiguration.adProviderType, mAdPosition, adInstanceConfiguration.adPlacementId + ""));
            }
        }

        @Override
        public void onAdPlayError(ErrorMsg errorMsg) {
            DTLog.i(TAG, "onAdPlayError_" + errorMsg.toString());
        }

        @Override
        public void onAdEnded(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(TAG, "onAdEnded_adProviderType=" + adInstanceConfiguration.adProviderType);
            if (null != mWatchVideoStategyManagerListener) {
                mWatchVideoStategyManagerListener.onAdComplete(adInstanceConfiguration);
            }
        }

        @Override
        public void onAdClosed(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(TAG, "onAdClosed_adProviderType=" + adInstanceConfiguration.adProviderType);
            if (null != mWatchVideoStategyManagerListener) {
                mWatchVideoStategyManagerListener.onAdClosed(adInstanceConfiguration);
                EventConstant.event("adInterstitialCategory", "close", EventConstant.makeInterstitialLabel(adInstanceConfiguration.adProviderType, mAdPosition, adInstanceConfiguration.adPlacementId + ""));
            }
        }
    };


    public static class AdmobInterstitialStrategyManagerHolder {
        public static AdmobInterstitialStrategyManager INSTANCE = new AdmobInterstitialStrategyManager();

        private AdmobInterstitialStrategyManagerHolder() {
        }
    }
}
