/*
 * Keeps one ADInstanceProxyManagerService built from interstitial configurations for the current
 * position, and forwards its load and play events to listeners. load, loadAndPlay and playCacheAd
 * all drive that one service. Two private callback objects get every instance event and pass each
 * one to whichever listener fields are set, so the setters change what the next event reaches. The
 * service exists only after an init that had an activity, whether that init was called directly or
 * by prepareRun. mAdPosition, the activity reference and the time-out counter persist across all
 * calls.
 */
package com.example.adlibrary.ad.scheme.watchvideo;

import android.app.Activity;
import android.content.Context;

import com.example.adlibrary.ad.abstracts.AbstractAdPlayCallbackListener;
import com.example.adlibrary.ad.abstracts.interfaces.AdLoadCallbackListener;
import com.example.adlibrary.ad.abstracts.interfaces.AdPlayCallbackListener;
import com.example.adlibrary.ad.data.EnumAdType;
import com.example.adlibrary.ad.exception.data.ErrorMsg;
import com.example.adlibrary.ad.exception.data.LoadError;
import com.example.adlibrary.ad.scheme.ADInstanceProxyManagerService;
import com.example.adlibrary.ad.scheme.data.AdInstanceLoadAndPlayManagerData;
import com.example.adlibrary.ad.scheme.interfaces.CommonAdListener;
import com.example.adlibrary.ad.scheme.interfaces.CommonAdVpnListener;
import com.example.adlibrary.ad.scheme.interfaces.CommonBannerAdListener;
import com.example.adlibrary.config.abstracts.AbstractAdInstanceConfigManagerCallbackListener;
import com.example.adlibrary.config.data.AdInstanceConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.log.DTLog;

/**
 * Shared interstitial chain of one ad position: the position's interstitial list
 * (VideoInterstitialConfig.getInterstitialAdListWithPosition) without the blacklisted types, tried
 * in order. init picks the position and activity; load caches one interstitial, loadAndPlay plays a
 * cached one or else loads and plays one, playCacheAd plays a cached one with a listener of its
 * own. Every caller shares this singleton, so the last init and the last listeners set win.
 */
public class InterstitialStrategyManager {

    /**
     * Each configuration gets this 3000 ms load time-out; a time-out counts toward mTimeOutTimes
     * in onAdLoadError.
     */
    private static final String TAG = "InterstitialStrategyManager";
    private static final long DEFAULT_LOAD_TIMEOUT_MILLISECONDS = 3 * 1000L;

    /**
     * Null until an init that has an activity; it is created once, and later inits only reset its
     * configurations.
     */
    private ADInstanceProxyManagerService adInstanceProxyIManagerService;
    /**
     * Starts with a null referent so get() can be called before any init; the weak reference lets
     * the activity be collected.
     */
    private WeakReference<Activity> activityWeakReference = new WeakReference<>(null);
    /**
     * Position whose list the current configurations were built from; prepareRun compares each
     * run's position with it.
     */
    private int mAdPosition;
    private List<Integer> mFilterAdProviderTypes = new ArrayList<>();

    /**
     * Each listener below may be null, and every use checks for that.
     */
    private VideoInterstitialStategyListener mWatchVideoStategyManagerListener;
    private CommonAdListener mCommonAdListener;
    private CommonAdVpnListener mAdVpnListener;
    private CommonBannerAdListener mCommonBannerAdListener;
    private InterstitialCacheListener mInterstitialCacheListener;
    /**
     * Listener of the play started by playCacheAd; dropped when that play run ends.
     */
    private AdPlayCallbackListener mCachePlayListener;

    /**
     * Load time-outs tolerated in this process; once reached, load reports all failed at once.
     */
    private int mInterstitialTimeOutCount = Integer.MAX_VALUE;
    /**
     * onAdLoadError adds one for each load time-out; prepareRun compares the total with
     * mInterstitialTimeOutCount.
     */
    private int mTimeOutTimes = 0;

    /**
     * The holder class is loaded on the first call, so the instance is created then, once, under
     * the JVM's class-initialisation lock.
     */
    public static InterstitialStrategyManager getInstance() {
        return InterstitialStrategyManagerHolder.INSTANCE;
    }

    private static final class InterstitialStrategyManagerHolder {
        private static final InterstitialStrategyManager INSTANCE = new InterstitialStrategyManager();
    }

    /**
     * Sets the position and activity of the chain and rebuilds its instances. A null activity
     * keeps the previous one.
     */
    public void init(Activity activity, int adPosition) {
        DTLog.i(TAG, "init adPosition = " + adPosition + " activity = " + activity);
        if (activity != null) {
            activityWeakReference = new WeakReference<>(activity);
        }
        // Set before initAdConfigurations runs, because that method and buildConfiguration read
        // mAdPosition.
        mAdPosition = adPosition;
        Activity currentActivity = activityWeakReference.get();
        // The service is built only once, with the two callback objects below, so later inits keep
        // those callbacks and change only the configuration list.
        if (adInstanceProxyIManagerService == null) {
            // With no activity ever given, the service stays null; prepareRun then reports
            // onAdAllFailed and playCacheAd reports an error.
            if (currentActivity == null) {
                DTLog.w(TAG, "init without activity");
                return;
            }
            // The service gets the application context, while buildConfiguration still passes the
            // activity itself into each configuration.
            Context context = currentActivity.getApplicationContext();
            adInstanceProxyIManagerService = new ADInstanceProxyManagerService(context, "LogInterstitial");
            adInstanceProxyIManagerService.initialize(context, initAdConfigurations(), adLoadCallbackListener, adPlayCallbackListener);
        } else {
            // This is where a new position or blacklist takes effect on a service that already
            // exists.
            adInstanceProxyIManagerService.resetConfigurations(initAdConfigurations());
        }
    }

    /**
     * A null list keeps the previous blacklist; it applies from the next init.
     */
    public void setFilterAdProviderTypes(List<Integer> filterAdProviderTypes) {
        // The caller's list is stored, not copied, so changes the caller makes to it also show in
        // the next init.
        if (filterAdProviderTypes != null) {
            mFilterAdProviderTypes = filterAdProviderTypes;
        }
    }

    public void setWatchVideoStategyManagerListener(VideoInterstitialStategyListener listener) {
        mWatchVideoStategyManagerListener = listener;
    }

    public void setmCommonAdListener(CommonAdListener commonAdListener) {
        mCommonAdListener = commonAdListener;
    }

    public void setAdVpnListener(CommonAdVpnListener adVpnListener) {
        mAdVpnListener = adVpnListener;
    }

    public void setCommonBannerAdListener(CommonBannerAdListener commonBannerAdListener) {
        mCommonBannerAdListener = commonBannerAdListener;
    }

    public void setInterstitialCacheListener(InterstitialCacheListener interstitialCacheListener) {
        mInterstitialCacheListener = interstitialCacheListener;
    }

    /**
     * The value is compared with mTimeOutTimes using >=, so 0 or a negative value makes every
     * later load and loadAndPlay fail at once, even before any time-out.
     */
    public void setInterstitialTimeOutCount(int interstitialTimeOutCount) {
        DTLog.i(TAG, "setInterstitialTimeOutCount " + interstitialTimeOutCount);
        mInterstitialTimeOutCount = interstitialTimeOutCount;
    }

    /**
     * True when one instance of the chain holds a loaded interstitial.
     */
    public boolean isAdLoaded() {
        // Counts as loaded when the service returns a positive value for the interstitial type;
        // false before init.
        boolean isLoaded = adInstanceProxyIManagerService != null
                && adInstanceProxyIManagerService.getAvailableAdProviderType(EnumAdType.AD_TYPE_INTERSTITIAL) > 0;
        DTLog.i(TAG, "isAdLoaded " + isLoaded);
        return isLoaded;
    }

    /**
     * Loads the chain until one interstitial is cached; onAdAllFailed when none could be.
     */
    public void load(int adPosition) {
        DTLog.i(TAG, "load adPosition = " + adPosition);
        // prepareRun may rebuild the chain for a new position, or refuse the run and report the
        // failure itself.
        if (!prepareRun(adPosition)) {
            return;
        }
        // A success is reported per instance through onAdLoadSucceeded; this end callback only
        // adds the all-failed case.
        adInstanceProxyIManagerService.loadAllAds(1, new AbstractAdInstanceConfigManagerCallbackListener() {
            @Override
            public void onAdsLoadEnd(AdInstanceLoadAndPlayManagerData adInstanceLoadAndPlayManagerData) {
                DTLog.i(TAG, "load onAdsLoadEnd load count = " + adInstanceLoadAndPlayManagerData.getLoadSucceedTimes());
                if (adInstanceLoadAndPlayManagerData.getLoadSucceedTimes() == 0 && mWatchVideoStategyManagerListener != null) {
                    mWatchVideoStategyManagerListener.onAdAllFailed();
                }
            }
        });
    }

    /**
     * Plays a cached interstitial, else loads one and plays it; onAdAllFailed when nothing was
     * shown.
     */
    public void loadAndPlay(int adPosition) {
        DTLog.i(TAG, "loadAndPlay adPosition = " + adPosition);
        if (!prepareRun(adPosition)) {
            return;
        }
        // The first pass plays only what is already cached; any successful play ends the run here.
        adInstanceProxyIManagerService.playAllAds(1, new AbstractAdInstanceConfigManagerCallbackListener() {
            @Override
            public void onAdsPlayEnd(AdInstanceLoadAndPlayManagerData adInstanceLoadAndPlayManagerData) {
                if (adInstanceLoadAndPlayManagerData.getPlaySucceedTimes() > 0) {
                    return;
                }
                DTLog.i(TAG, "loadAndPlay no cached interstitial played, load and play one");
                // The fallback loads and plays within the same run, and onAdAllFailed is sent only
                // when this second pass also plays nothing.
                adInstanceProxyIManagerService.loadOneAndPlayOne(1, new AbstractAdInstanceConfigManagerCallbackListener() {
                    @Override
                    public void onAdsPlayEnd(AdInstanceLoadAndPlayManagerData data) {
                        DTLog.i(TAG, "loadAndPlay onAdsPlayEnd play count = " + data.getPlaySucceedTimes());
                        if (data.getPlaySucceedTimes() == 0) {
                            if (mWatchVideoStategyManagerListener != null) {
                                mWatchVideoStategyManagerListener.onAdAllFailed();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Plays one cached interstitial; the listener hears this play's events. When nothing could
     * be played it gets onAdPlayError(null).
     */
    public void playCacheAd(final AbstractAdPlayCallbackListener listener) {
        DTLog.i(TAG, "playCacheAd");
        // Unlike load, this path neither calls init nor checks the time-out budget, and it does
        // not send onAdAllStartLoading.
        if (adInstanceProxyIManagerService == null) {
            if (listener != null) {
                listener.onAdPlayError(null);
            }
            return;
        }
        // Set before playAllAds so that play events raised during the run reach this listener
        // through adPlayCallbackListener.
        mCachePlayListener = listener;
        adInstanceProxyIManagerService.playAllAds(1, new AbstractAdInstanceConfigManagerCallbackListener() {
            @Override
            public void onAdsPlayEnd(AdInstanceLoadAndPlayManagerData adInstanceLoadAndPlayManagerData) {
                // A later playCacheAd, prepareRun or stopAll may already have replaced the field;
                // clearing it only when it still holds this listener leaves a newer one in place.
                if (mCachePlayListener == listener) {
                    mCachePlayListener = null;
                }
                // Callers must accept a null ErrorMsg here, since none is available when nothing
                // was played.
                if (adInstanceLoadAndPlayManagerData.getPlaySucceedTimes() == 0 && listener != null) {
                    listener.onAdPlayError(null);
                }
            }
        });
    }

    public void stopAll() {
        // Cleared first, so events from the stopping instances no longer reach a playCacheAd
        // listener.
        mCachePlayListener = null;
        if (adInstanceProxyIManagerService != null) {
            adInstanceProxyIManagerService.stopAllAdsAction();
        }
    }

    /**
     * Common start of load and loadAndPlay: follows a changed position, refuses when the time-out
     * budget is used up, and tells the listener that the chain starts.
     */
    private boolean prepareRun(int adPosition) {
        // Load and loadAndPlay events must not reach a listener left over from an earlier
        // playCacheAd.
        mCachePlayListener = null;
        // Uses the stored activity; if it has been collected and no service exists yet, init
        // returns without one and the check below fails the run.
        if (adPosition != mAdPosition || adInstanceProxyIManagerService == null) {
            init(activityWeakReference.get(), adPosition);
        }
        if (adInstanceProxyIManagerService == null) {
            DTLog.w(TAG, "not initialised");
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdAllFailed();
            }
            return false;
        }
        // Example: with a budget of 3, after three load time-outs every further run stops here
        // with onAdAllFailed; with the default Integer.MAX_VALUE this never happens.
        if (mTimeOutTimes >= mInterstitialTimeOutCount) {
            DTLog.i(TAG, "interstitial loads timed out " + mTimeOutTimes + " times, stop loading");
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdAllFailed();
            }
            return false;
        }
        // Sent only when the run really starts, never together with onAdAllFailed from this
        // method.
        if (mWatchVideoStategyManagerListener != null) {
            mWatchVideoStategyManagerListener.onAdAllStartLoading();
        }
        return true;
    }

    private List<AdInstanceConfiguration> initAdConfigurations() {
        // Order of the position's list is kept; blacklisted types are removed first, then types
        // with no instance class, so an empty result gives a service with no configurations.
        List<Integer> interstitialAdList = VideoInterstitialConfig.getInstance().getInterstitialAdListWithPosition(mAdPosition);
        List<Integer> filterList = WatchVideoStrategy.filterAdListWithBlackList(interstitialAdList, mFilterAdProviderTypes);
        List<AdInstanceConfiguration> configurations = new ArrayList<>();
        for (Integer adProviderType : filterList) {
            if (!AdInstanceClassMapManager.isSupportAdProviderType(adProviderType)) {
                DTLog.i(TAG, "initAdConfigurations no instance for " + adProviderType);
                continue;
            }
            configurations.add(buildConfiguration(adProviderType));
        }
        DTLog.i(TAG, "initAdConfigurations adPosition = " + mAdPosition + " list = " + filterList);
        return configurations;
    }

    private AdInstanceConfiguration buildConfiguration(int adProviderType) {
        VideoInterstitialConfig config = VideoInterstitialConfig.getInstance();
        // Resolved as type_position, then type, then the default placement, as getPlacementId
        // does.
        String placementId = config.getPlacementId(adProviderType, mAdPosition);
        // Limit keys are the type alone (e.g. "28") and type_placementId (e.g. "28_abc"), which
        // match the keys parsed by setWithInterstitialAdLimit.
        return new AdInstanceConfiguration.Builder()
                .setActivity(activityWeakReference.get())
                .setKey(config.getAppId(adProviderType))
                .setUserId(config.getUserId())
                .setAdPlacementId(placementId)
                .setPosition(mAdPosition)
                .setLoadTimeoutMilliseconds(DEFAULT_LOAD_TIMEOUT_MILLISECONDS)
                .setAdProviderType(adProviderType)
                .setAdType(EnumAdType.AD_TYPE_INTERSTITIAL)
                .setPlayTimesByAdProviderType(config.getAdLimitWithAdProviderType(adProviderType + ""))
                .setPlayTimesByAdPlacementId(config.getAdLimitWithPlacementId(adProviderType + "_" + placementId))
                .setExtraInputConfigurationMapData(config.getExtraMap(adProviderType))
                .setPlaySuccessReloadSelf(true)
                .setPlaySuccessPreloadNext(false)
                .setLoadErrorReloadSelf(false)
                .setDelayInitUntilLoad(true)
                .setClazz(AdInstanceClassMapManager.getAdInstanceClassWithAdproviderType(adProviderType))
                .build();
    }

    /**
     * Load events from every instance of the chain arrive here, whichever run started them.
     */
    private final AdLoadCallbackListener adLoadCallbackListener = new AdLoadCallbackListener() {
        @Override
        public void onAdLoadStart(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(TAG, "onAdLoadStart adProviderType = " + adInstanceConfiguration.adProviderType);
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdStartLoading(adInstanceConfiguration);
            }
        }

        @Override
        public void onAdLoadReceived(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(TAG, "onAdLoadReceived adProviderType = " + adInstanceConfiguration.adProviderType);
        }

        // Every cached interstitial is announced to all five listeners that are set, not only to
        // the one that asked for the run.
        @Override
        public void onAdLoadSucceeded(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(TAG, "onAdLoadSucceeded adProviderType = " + adInstanceConfiguration.adProviderType);
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdCached(adInstanceConfiguration);
            }
            if (mCommonAdListener != null) {
                mCommonAdListener.onAdLoaded(adInstanceConfiguration);
            }
            if (mAdVpnListener != null) {
                mAdVpnListener.onAdLoaded(adInstanceConfiguration);
            }
            if (mCommonBannerAdListener != null) {
                mCommonBannerAdListener.onAdLoaded(adInstanceConfiguration);
            }
            if (mInterstitialCacheListener != null) {
                mInterstitialCacheListener.onCache(adInstanceConfiguration);
            }
        }

        @Override
        public void onAdLoadError(ErrorMsg errorMsg) {
            DTLog.i(TAG, "onAdLoadError " + errorMsg.getErrorMsg());
            // Only time-out errors are counted and sent as onTimeout; other load errors are just
            // passed on as onAdLoadError.
            if (errorMsg.getErrorCode() == LoadError.AD_LOAD_TIMEOUT.getErrorCode()) {
                mTimeOutTimes++;
                if (mCommonAdListener != null) {
                    mCommonAdListener.onTimeout();
                }
            }
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdLoadError(errorMsg.getAdInstanceConfiguration());
            }
        }
    };

    /**
     * mCachePlayListener receives every play event; the strategy listener receives only success,
     * completion, close and errors.
     */
    private final AdPlayCallbackListener adPlayCallbackListener = new AdPlayCallbackListener() {
        @Override
        public void onAdPlayStart(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(TAG, "onAdPlayStart adProviderType = " + adInstanceConfiguration.adProviderType);
            // Start and open events go only to a playCacheAd listener.
            if (mCachePlayListener != null) {
                mCachePlayListener.onAdPlayStart(adInstanceConfiguration);
            }
        }

        @Override
        public void onAdOpened(AdInstanceConfiguration adInstanceConfiguration) {
            if (mCachePlayListener != null) {
                mCachePlayListener.onAdOpened(adInstanceConfiguration);
            }
        }

        @Override
        public void onAdPlaySucceeded(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(TAG, "onAdPlaySucceeded adProviderType = " + adInstanceConfiguration.adProviderType);
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdShowing(adInstanceConfiguration);
            }
            if (mCachePlayListener != null) {
                mCachePlayListener.onAdPlaySucceeded(adInstanceConfiguration);
            }
        }

        @Override
        public void onAdEnded(AdInstanceConfiguration adInstanceConfiguration) {
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdComplete(adInstanceConfiguration);
            }
            if (mCachePlayListener != null) {
                mCachePlayListener.onAdEnded(adInstanceConfiguration);
            }
        }

        @Override
        public void onAdClosed(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(TAG, "onAdClosed adProviderType = " + adInstanceConfiguration.adProviderType);
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdClosed(adInstanceConfiguration);
            }
            if (mCachePlayListener != null) {
                mCachePlayListener.onAdClosed(adInstanceConfiguration);
            }
        }

        @Override
        public void onAdPlayError(ErrorMsg errorMsg) {
            DTLog.i(TAG, "onAdPlayError " + errorMsg.getErrorMsg());
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdPlayError(errorMsg.getAdInstanceConfiguration());
            }
            // Here the cache listener gets the instance's real ErrorMsg, while playCacheAd's end
            // callback sends null.
            if (mCachePlayListener != null) {
                mCachePlayListener.onAdPlayError(errorMsg);
            }
        }
    };
}
