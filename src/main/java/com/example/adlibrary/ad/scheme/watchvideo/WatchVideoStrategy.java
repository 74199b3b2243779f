/*
 * Keeps one shared strategy instance that turns configured ad provider type lists into
 * AdInstanceConfiguration objects and drives an ADInstanceProxyManagerService to preload and play
 * them for one ad position. init or initForAdVpn must run first: they store the activity, position
 * and application context, build the configurations and start the service with the two callback
 * objects. Those callbacks forward load and play events to the single registered
 * VideoInterstitialStategyListener and record show and close events. The load-and-play methods
 * rebuild the configurations from VideoInterstitialConfig each time and, if the service exists,
 * play cached ads, load and play one, or both in turn, passing a list filtered to video provider
 * types. Shared mutable state includes the current lists, the position, the load timeout and the
 * flag that decides which configuration initializes eagerly.
 */
package com.example.adlibrary.ad.scheme.watchvideo;

import android.app.Activity;
import android.content.Context;

import com.example.adlibrary.ad.abstracts.AbstractAdLoadCallbackListener;
import com.example.adlibrary.ad.abstracts.AbstractAdPlayCallbackListener;
import com.example.adlibrary.ad.abstracts.interfaces.AdLoadCallbackListener;
import com.example.adlibrary.ad.abstracts.interfaces.AdPlayCallbackListener;
import com.example.adlibrary.ad.abstracts.interfaces.VideoPlayListener;
import com.example.adlibrary.ad.data.EnumAdType;
import com.example.adlibrary.ad.exception.data.ErrorMsg;
import com.example.adlibrary.ad.scheme.ADInstanceProxyManagerService;
import com.example.adlibrary.ad.scheme.data.AdInstanceLoadAndPlayManagerData;
import com.example.adlibrary.ad.scheme.data.VideoListLimitData;
import com.example.adlibrary.config.abstracts.AbstractAdInstanceConfigManagerCallbackListener;
import com.example.adlibrary.config.abstracts.AdInstanceConfigManagerCallBack;
import com.example.adlibrary.config.data.AdInstanceConfiguration;
import com.example.adlibrary.utils.CheckUtils;
import com.example.adlibrary.utils.EventConstant;
import com.example.adlibrary.utils.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.elrania.app.im.log.DTLog;

/**
 * 播放视频组件管理接口
 * 提供预加载，播放场景选定
 */
public class WatchVideoStrategy implements IBaseStrategy {

    /**
     * Also returned by getStrategyKeyName and used as the key in VideoListLimitData.
     */
    private final static String TAG = "WatchVideoStrategy";
    /**
     * 默认超时时间
     */
    private final static int DEFAULT_LOAD_TIMEOUT_TIME = 2;
    /**
     * Starting load timeout in seconds, which becomes 30000 ms in generalCommonAdBuilder;
     * resetConfig and resetConfigForAdVpn replace it with DEFAULT_LOAD_TIMEOUT_TIME (2000 ms), and
     * no shown code sets it back.
     */
    private final static int DEFAULT_PRECACHE_LOAD_TIMEOUT_TIME = 30;
    /**
     * Video-path list as configured; it may contain 98, which initAdConfigurations expands into
     * the interstitial list, and generalVideoAdList filters it before each play request.
     */
    private List<Integer> mVideoAdList;
    /**
     * Interstitial provider types for mAdPosition, re-read on every reset and used only when 98
     * appears in the video list.
     */
    private List<Integer> mInterstitialAdList;
    /**
     * Types to drop from the interstitial list; it starts empty, so filterAdListWithBlackList
     * keeps everything until setFilterAdProviderTypes supplies a list.
     */
    private List<Integer> mFilterAdProviderTypes = new ArrayList<>();
    /**
     * Weak reference so the singleton does not hold the activity; generalCommonAdBuilder and
     * playRelative read it, so init, initForAdVpn or a load-and-play method must have set it
     * before any configuration is built.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * Created by the first init or initForAdVpn call and replaced by resetConfigurations;
     * elsewhere every call on it is preceded by a null check that skips the work.
     */
    private ADInstanceProxyManagerService adInstanceProxyIManagerService;
    /**
     * Application context captured at initialization; resetConfigurations(List) reuses it to
     * create the replacement service.
     */
    public Context mContext;
    /**
     * The one listener both shared callback objects forward to; while null, events are only
     * logged.
     */
    private VideoInterstitialStategyListener mWatchVideoStategyManagerListener;
    /**
     * Position used in placement id lookup, interstitial list lookup and event labels.
     */
    private int mAdPosition;
    private Activity activity;
    /**
     * Read by generalCommonAdBuilder: while true, the next configuration built initializes at once
     * instead of waiting for its load; initAdConfigurations sets it true first and false after the
     * first configuration is added.
     */
    private boolean isFirstAdNeedInit = false;
    /**
     * Seconds, multiplied by 1000 into each configuration's load timeout.
     */
    private int mLoadTimeOutSecond = DEFAULT_PRECACHE_LOAD_TIMEOUT_TIME;

    /**
     * Play callbacks handed to the shared service; each one forwards to
     * mWatchVideoStategyManagerListener only when a listener is registered.
     */
    private AdPlayCallbackListener adPlayCallbackListener = new AdPlayCallbackListener() {
        // The close event is recorded only when a listener is registered, whereas onAdPlayStart
        // records show_success regardless.
        @Override
        public void onAdClosed(AdInstanceConfiguration data) {
            DTLog.i(TAG, "onAdClosed_adProviderType="+data.adProviderType);
            DTLog.i(TAG, "onAdClosed hasAvailable = " + isCachedVideo());
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdClosed(data);
                EventConstant.event("videoCategory", "close", EventConstant.makeInterstitialLabel(data.adProviderType, mAdPosition, data.adPlacementId));
            }
        }

        // The end of playback reaches the listener as onAdComplete.
        @Override
        public void onAdEnded(AdInstanceConfiguration data) {
            DTLog.i(TAG, "onAdEnded_adProviderType=" + data.adProviderType);
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdComplete(data);
            }
        }

        @Override
        public void onAdOpened(AdInstanceConfiguration data) {
            DTLog.i(TAG, "onAdOpened_adProviderType="+data.adProviderType);
        }

        // Only the configuration carried inside the ErrorMsg is passed on, not the error details.
        @Override
        public void onAdPlayError(ErrorMsg errorMsg) {
            DTLog.i(TAG, "onAdPlayError_"+errorMsg.toString());
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdPlayError(errorMsg.getAdInstanceConfiguration());
            }
        }

        @Override
        public void onAdPlayStart(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(TAG, "onAdPlayStart_adProviderType="+adInstanceConfiguration.adProviderType);
            EventConstant.event("videoCategory", "show_success", EventConstant.makeInterstitialLabel(adInstanceConfiguration.adProviderType, mAdPosition, adInstanceConfiguration.adPlacementId));

        }

        // A successful play reaches the listener as onAdShowing; onAdPlayStart only logs and
        // records an event.
        @Override
        public void onAdPlaySucceeded(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(TAG, "onAdPlaySucceeded_adProviderType="+adInstanceConfiguration.adProviderType);
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdShowing(adInstanceConfiguration);
            }
        }
    };
    /**
     * Load callbacks for the shared service; load errors reach the listener as onAdPlayError, so
     * through this path a failed load looks the same as a failed play, and received loads are only
     * logged.
     */
    private AdLoadCallbackListener adLoadCallbackListener = new AdLoadCallbackListener() {
        @Override
        public void onAdLoadError(ErrorMsg errorMsg) {
            DTLog.i(TAG, "onAdLoadError="+errorMsg.toString());
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdPlayError(errorMsg.getAdInstanceConfiguration());
            }
        }

        @Override
        public void onAdLoadReceived(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(TAG, "onAdLoadReceived_adProviderType="+adInstanceConfiguration.adProviderType);

        }

        @Override
        public void onAdLoadStart(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(TAG, "onAdLoadStart_adProviderType="+adInstanceConfiguration.adProviderType);
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdStartLoading(adInstanceConfiguration);
            }
        }

        // A finished load is reported to the listener as onAdCached.
        @Override
        public void onAdLoadSucceeded(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(TAG, "onAdLoadSucceeded_adProviderType="+adInstanceConfiguration.adProviderType);
            if (mWatchVideoStategyManagerListener != null) {
                mWatchVideoStategyManagerListener.onAdCached(adInstanceConfiguration);
            }
        }
    };

    /**
     * Returns the single instance, which the JVM creates when it first initializes the holder
     * class.
     */
    public static WatchVideoStrategy getInstance() {
        return WatchVideoStrategyHolder.INSTANCE;
    }

    /**
     * Returns a new list of the original types whose normalized type matches no blacklisted
     * normalized type, keeping their order; an empty blacklist returns a copy of the original.
     * Example: original [3, 22, 28, 5] with blacklist [33] normalizes 33, 3 and 22 all to 3, so
     * the result is [28, 5].
     */
    public static List<Integer> filterAdListWithBlackList(List<Integer> originAdList, List<Integer> filterAdTypes) {
        List<Integer> checkedList = new ArrayList<Integer>();
        List<Integer> returnList = new ArrayList<>(originAdList);
        if (filterAdTypes.size() > 0) {

            for (Integer originAdType : originAdList) {
                boolean isConflict = false;
                for (Integer filterAdType : filterAdTypes) {
                    // Comparing normalized types blocks every alias of a blacklisted type
                    // together; the inner loop keeps scanning after a match.
                    if (getOriginalAdProviderType(filterAdType) == getOriginalAdProviderType(originAdType)) {
                        isConflict = true;
                    }
                }
                if (!isConflict) {
                    checkedList.add(originAdType);
                }
            }
            returnList = checkedList;
        }
        DTLog.i(TAG, "filterAdListWithBlackList originalAdList = " + Arrays.toString(originAdList.toArray()) +
                "  blackAdList = " + Arrays.toString(filterAdTypes.toArray()) +"  resultAdList = " + Arrays.toString(returnList.toArray()));
        return returnList;
    }

    /**
     * Fills the settings shared by video and interstitial configurations; callers add
     * type-specific play limits and the ad type before building. The load timeout is
     * mLoadTimeOutSecond * 1000, so 2 gives 2000 ms. delayInitUntilLoad is the negation of
     * isFirstAdNeedInit at the time of the call, so call order inside initAdConfigurations decides
     * which configuration initializes eagerly.
     */
    private AdInstanceConfiguration.Builder generalCommonAdBuilder(int adProviderType) {
        AdInstanceConfiguration.Builder defaultBuilder = new AdInstanceConfiguration.Builder()
                .setActivity(activityWeakReference.get())
                .setKey(VideoInterstitialConfig.getInstance().getAppId(adProviderType))
                .setUserId(VideoInterstitialConfig.getInstance().getUserId())
                .setAdPlacementId(VideoInterstitialConfig.getInstance().getPlacementId(adProviderType, mAdPosition))
                .setPosition(mAdPosition)
                .setLoadTimeoutMilliseconds(mLoadTimeOutSecond * 1000)
                .setAdProviderType(adProviderType)
                .setAllowPlayExceptionLimitTimes(VideoInterstitialConfig.getInstance().getAllowExceptionLimitTimes(adProviderType))
                .setAllowPlayMinDuration(VideoInterstitialConfig.getInstance().getAllowPlayMinDuration(adProviderType))
                .setPreLoadNextAdDelayMilliseconds(8000)
                .setExtraInputConfigurationMapData(VideoInterstitialConfig.getInstance().getExtraMap(adProviderType))
                .setPlaySuccessReloadSelf(true)
                .setPlaySuccessPreloadNext(true)
                .setLoadErrorReloadSelf(true)
                .setDelayInitUntilLoad(!isFirstAdNeedInit)
                .setDebug(true)
                .setClazz(AdInstanceClassMapManager.getAdInstanceClassWithAdproviderType(adProviderType));
        return defaultBuilder;
    }

    /**
     * Returns 0 when no service exists, otherwise the provider type the service reports as
     * available for video.
     */
    public int getCachedVideoProviderType() {
        if (adInstanceProxyIManagerService == null) {
            return 0;
        }
        return adInstanceProxyIManagerService.getAvailableAdProviderType(EnumAdType.AD_TYPE_VIDEO);
    }

    /**
     * Same value as getCachedVideoProviderType, with a log line.
     */
    public int getCachedVideoAdType() {
        int cachedVideo = getCachedVideoProviderType();
        DTLog.i(TAG, "isCachedVideo cachedVideo = " + cachedVideo);
        return cachedVideo;
    }

    /**
     * Treats any non-negative value from getCachedVideoProviderType as a cached video.
     */
    public boolean isCachedVideo() {
        int cachedVideo = getCachedVideoProviderType();
        DTLog.i(TAG, "isCachedVideo cachedVideo = " + cachedVideo);
        return cachedVideo >= 0;

    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    public void registerWatchVideoStategyManagerListener(VideoInterstitialStategyListener mWatchVideoStategyManagerListener) {
        this.mWatchVideoStategyManagerListener = mWatchVideoStategyManagerListener;
    }

    public void unRegisterWatchVideoStategyManagerListener() {
        this.mWatchVideoStategyManagerListener = null;
    }

    /**
     * Affects only configurations built later; the service keeps its current placement ids until a
     * reset rebuilds them with the new position.
     */
    public void setAdPosition(int mAdPosition) {
        this.mAdPosition = mAdPosition;
        DTLog.i(TAG, "setAdPosition:" + mAdPosition);
    }

    /**
     * Delegates to the service and does nothing before initialization.
     */
    public void stopAll() {
        if(adInstanceProxyIManagerService == null){
            return;
        }
        adInstanceProxyIManagerService.stopAllAdsAction();
    }

    /**
     * Re-reads the video list (queried with -1) and the interstitial list for the current
     * position, drops the timeout to 2 seconds, and pushes freshly built configurations to the
     * service. The fields are updated even when the service does not exist yet.
     */
    private void resetConfig() {

        DTLog.i(TAG, "resetConfigIfNeeded");
        List<Integer> adList = VideoInterstitialConfig.getInstance().getVideoAdList(-1);
        List<Integer> interstitialAdList = VideoInterstitialConfig.getInstance().getInterstitialAdListWithPosition(mAdPosition);
        mVideoAdList = adList;
        mInterstitialAdList = interstitialAdList;
        mLoadTimeOutSecond =DEFAULT_LOAD_TIMEOUT_TIME;
        if(adInstanceProxyIManagerService != null){
            // initAdConfigurations runs before the service call, so isFirstAdNeedInit is
            // recomputed and the first valid entry again initializes eagerly.
            adInstanceProxyIManagerService.resetConfigurations(initAdConfigurations(adList,interstitialAdList));
        }
    }

    /**
     * Works like resetConfig but takes the caller's list as the video list. An empty list is
     * filled in place with 120 and 128, so the caller's own list changes too. Of these two, only
     * 120 is in the switch of getAdInstanceConfigurationByType, so 128 gets no configuration.
     */
    private void resetConfigForAdVpn(List<Integer> vpnList){
        if (vpnList.size() == 0){
            vpnList.add(120);
            vpnList.add(128);
        }
        mVideoAdList = vpnList;
        mInterstitialAdList = VideoInterstitialConfig.getInstance().getInterstitialAdListWithPosition(mAdPosition);
        DTLog.i(TAG,"AdVpnAdManager resetConfigForAdVpn mVideoAdList = "+mVideoAdList+" mInterstitialAdList = "+mInterstitialAdList);

        mLoadTimeOutSecond =DEFAULT_LOAD_TIMEOUT_TIME;
        if(adInstanceProxyIManagerService != null){
            adInstanceProxyIManagerService.resetConfigurations(initAdConfigurations(mVideoAdList,mInterstitialAdList));
        }
    }

    /**
     * Replaces the activity reference and position on every call, but only the first call creates
     * and initializes the service; later calls keep the existing configurations. Configurations
     * are built before initialize, which also registers the two shared callback objects.
     */
    public void init(Activity activity, int adPosition) {
        activityWeakReference = new WeakReference<>(CheckUtils.checkNotNull(activity));
        Activity myActivity = CheckUtils.checkNotNull(activity);
        mAdPosition = adPosition;
        if (adInstanceProxyIManagerService == null) {
            List<Integer> adList = VideoInterstitialConfig.getInstance().getVideoAdList(-1);
            List<Integer> interstitialAdList = VideoInterstitialConfig.getInstance().getInterstitialAdListWithPosition(adPosition);
            mVideoAdList = adList;
            mInterstitialAdList = interstitialAdList;
            mContext = myActivity.getApplicationContext();
            adInstanceProxyIManagerService = new ADInstanceProxyManagerService(myActivity.getApplicationContext(), "LogWatchVideo");
            DTLog.i(TAG, "init___videoListLimitData="+getVideoListLimitData().toString());
            // Play-limit data keyed by this strategy is given to the service before initialize.
            adInstanceProxyIManagerService.setVideoListLimitData(getVideoListLimitData());
            adInstanceProxyIManagerService.initialize(mContext, initAdConfigurations(adList, interstitialAdList), adLoadCallbackListener, adPlayCallbackListener);
            DTLog.i(TAG, "init adList = " + Arrays.toString(adList.toArray()) + " interstitialAdList = " + Arrays.toString(interstitialAdList.toArray()));
        } else {
            DTLog.w(TAG, "init has already inited");
        }
    }

    /**
     * Works like init but with the caller's list as the video list; here mAdPosition changes only
     * when the service is created, so a repeated call updates just the activity reference.
     */
    public void initForAdVpn(Activity activity, int adPosition, List<Integer> vpnList){
        activityWeakReference = new WeakReference<>(CheckUtils.checkNotNull(activity));
        Activity myActivity = CheckUtils.checkNotNull(activity);
        if (adInstanceProxyIManagerService == null) {
            mAdPosition = adPosition;
            List<Integer> interstitialAdList = VideoInterstitialConfig.getInstance().getInterstitialAdListWithPosition(adPosition);
            mVideoAdList = vpnList;
            mInterstitialAdList = interstitialAdList;
            mContext = myActivity.getApplicationContext();
            adInstanceProxyIManagerService = new ADInstanceProxyManagerService(myActivity.getApplicationContext(), "LogWatchVideo");
            DTLog.i(TAG, "AdVpnAdManager init___videoListLimitData="+getVideoListLimitData().toString());
            adInstanceProxyIManagerService.setVideoListLimitData(getVideoListLimitData());
            adInstanceProxyIManagerService.initialize(mContext, initAdConfigurations(mVideoAdList, mInterstitialAdList), adLoadCallbackListener, adPlayCallbackListener);
            DTLog.i(TAG, "AdVpnAdManager init adList = " + Arrays.toString(vpnList.toArray()) + " interstitialAdList = " + Arrays.toString(interstitialAdList.toArray()));

        } else {
            DTLog.w(TAG, "AdVpnAdManager init has already inited");
        }
    }

    /**
     * Returns null for types AdInstanceClassMapManager does not support or that fall outside both
     * case groups; the first group gets a video configuration, the second an interstitial one. The
     * result depends on activityWeakReference, mAdPosition, mLoadTimeOutSecond and
     * isFirstAdNeedInit at call time.
     */
    public AdInstanceConfiguration getAdInstanceConfigurationByType(int adProviderType) {
        DTLog.i(TAG, "getAdInstanceConfigurationByType adType = " + adProviderType);
        if (!AdInstanceClassMapManager.isSupportAdProviderType(adProviderType)) {
            return null;
        }
        switch (adProviderType) {
            case 3:
            case 4:
            case 6:
            case 36:
            case 110:
            case 118:
            case 120:
            case 1237:
                return generalVideoAdBuilder(adProviderType);
            case 1:
            case 28:
            case 111:
            case 130:
            case 1231:
            case 1235:
            case 1236:
            case 1238:
            case 1239:
                return generalInterstitialAdBuilder(adProviderType);
            default:
                return null;
        }
    }

    /**
     * Adds two play limits: one keyed by the type as a string and one keyed by type and placement
     * id joined with an underscore, so type 111 with placement id p uses key 111_p.
     */
    private AdInstanceConfiguration generalInterstitialAdBuilder(int adProviderType) {
        AdInstanceConfiguration.Builder defaultBuilder = generalCommonAdBuilder(adProviderType);
        defaultBuilder.setPlayTimesByAdProviderType(VideoInterstitialConfig.getInstance().getAdLimitWithAdProviderType(adProviderType + ""));
        defaultBuilder.setPlayTimesByAdPlacementId(VideoInterstitialConfig.getInstance().getAdLimitWithPlacementId(adProviderType + "_" + VideoInterstitialConfig.getInstance().getPlacementId(adProviderType, mAdPosition)))
                .setAdType(EnumAdType.AD_TYPE_INTERSTITIAL);
        AdInstanceConfiguration videoAdInstanceConfiguration = defaultBuilder.build();

        return videoAdInstanceConfiguration;
    }

    /**
     * Walks the video list in order and builds one configuration per supported type; an entry of
     * 98 is replaced by the blacklist-filtered interstitial list, whose entries are built in turn,
     * and null results are skipped. Example: video [98, 3], interstitial [1, 28] and blacklist
     * [34] give configurations for 1 and then 3, since 34 and 28 normalize to the same type.
     */
    public List<AdInstanceConfiguration> initAdConfigurations(List<Integer> videoAdList, List<Integer> interstitialAdList) {

        DTLog.i(TAG, "initAdConfigurations videoAdList = " + videoAdList.toString() + " interstitialAdList = " + interstitialAdList.toString());
        List<AdInstanceConfiguration> adInstanceConfigurationList = new ArrayList<>();
        // 必须addFirst 其他广告延迟初始化
        isFirstAdNeedInit = true ;

        for (Integer adProviderType : videoAdList) {

            // 98 stands for the interstitial list, filtered by the black list
            if (adProviderType == 98) {
                List<Integer> filterList = filterAdListWithBlackList(interstitialAdList, mFilterAdProviderTypes);
                for (Integer interstitialAdProviderType : filterList) {
                    AdInstanceConfiguration adInstanceConfiguration = getAdInstanceConfigurationByType(interstitialAdProviderType);
                    if (adInstanceConfiguration != null) {
                        adInstanceConfigurationList.add(adInstanceConfiguration);
                        // Cleared only once a configuration is actually added, so unsupported
                        // leading types do not use up the eager-init slot; if nothing is added the
                        // flag stays true.
                        isFirstAdNeedInit = false;
                    }
                }
            } else {
                AdInstanceConfiguration adInstanceConfiguration = getAdInstanceConfigurationByType(adProviderType);
                if (adInstanceConfiguration != null) {
                    adInstanceConfigurationList.add(adInstanceConfiguration);
                    isFirstAdNeedInit = false;
                }
            }
        }
        return adInstanceConfigurationList;
    }

    /**
     * Video configurations take per-type play-count data from VideoInterstitialConfig instead of
     * the two keyed limits used for interstitials.
     */
    private AdInstanceConfiguration generalVideoAdBuilder(int adProviderType) {
        AdInstanceConfiguration.Builder defaultBuilder = generalCommonAdBuilder(adProviderType);

        defaultBuilder.setVideoAdPlayTimesData(VideoInterstitialConfig.getInstance().getVideoAdInstancePlayTimesData(adProviderType)).setAdType(EnumAdType.AD_TYPE_VIDEO);
        AdInstanceConfiguration videoAdInstanceConfiguration = defaultBuilder.build();
        return videoAdInstanceConfiguration;
    }

    /**
     * Rebuilds the configurations, then asks the service to play from cache. Only if that gives no
     * successful play does it fall back to loadOneAndPlayOne, and only if that also gives none is
     * onAdAllFailed sent. Both requests pass 1 and the video-only list. It returns without playing
     * when no service has been created.
     */
    public void loadAndPlay(final Activity activity) {
        DTLog.i(TAG, "loadAndPlay");
        activityWeakReference = new WeakReference<>(activity);
        resetConfig();
        if(adInstanceProxyIManagerService == null){
            return;
        }

        adInstanceProxyIManagerService.playAllAds(1, new AbstractAdInstanceConfigManagerCallbackListener() {
            @Override
            public void onAdsPlayEnd(AdInstanceLoadAndPlayManagerData adInstanceLoadAndPlayManagerData) {
                if (adInstanceLoadAndPlayManagerData.getPlaySucceedTimes() == 0) {
                    DTLog.i(TAG, "loadAndPlay onAdsPlayEnd playCachedVideo failed , try to load and playCachedVideo");
                    adInstanceProxyIManagerService.loadOneAndPlayOne(1, new AbstractAdInstanceConfigManagerCallbackListener() {
                        @Override
                        public void onAdsPlayEnd(AdInstanceLoadAndPlayManagerData adInstanceLoadAndPlayManagerData) {
                            DTLog.i(TAG, "loadAndPlay onAdsPlayEnd playCachedVideo count = " + adInstanceLoadAndPlayManagerData.getPlaySucceedTimes());
                            if (adInstanceLoadAndPlayManagerData.getPlaySucceedTimes() == 0) {
                                if (mWatchVideoStategyManagerListener != null) {
                                    mWatchVideoStategyManagerListener.onAdAllFailed();
                                }
                            }
                        }
                    }, generalVideoAdList());
                }
            }
        }, generalVideoAdList());
    }

    /**
     * Same two-step flow, plus a VideoPlayListener that gets true when the cached play succeeded.
     * False is sent right after the fallback load is started, before its outcome is known; the
     * later outcome reaches only the registered listener.
     */
    public void loadAndPlay(final Activity activity, final VideoPlayListener listener) {
        DTLog.i(TAG, "loadAndPlay");
        activityWeakReference = new WeakReference<>(activity);
        resetConfig();
        if(adInstanceProxyIManagerService == null){
            return;
        }

        adInstanceProxyIManagerService.playAllAds(1, new AbstractAdInstanceConfigManagerCallbackListener() {
            @Override
            public void onAdsPlayEnd(AdInstanceLoadAndPlayManagerData adInstanceLoadAndPlayManagerData) {
                if (adInstanceLoadAndPlayManagerData.getPlaySucceedTimes() == 0) {
                    DTLog.i(TAG, "loadAndPlay onAdsPlayEnd playCachedVideo failed , try to load and playCachedVideo");
                    adInstanceProxyIManagerService.loadOneAndPlayOne(1, new AbstractAdInstanceConfigManagerCallbackListener() {
                        @Override
                        public void onAdsPlayEnd(AdInstanceLoadAndPlayManagerData adInstanceLoadAndPlayManagerData) {
                            DTLog.i(TAG, "loadAndPlay onAdsPlayEnd playCachedVideo count = " + adInstanceLoadAndPlayManagerData.getPlaySucceedTimes());
                            if (adInstanceLoadAndPlayManagerData.getPlaySucceedTimes() == 0) {
                                if (mWatchVideoStategyManagerListener != null) {
                                    mWatchVideoStategyManagerListener.onAdAllFailed();
                                }
                            }
                        }
                    }, generalVideoAdList());
                    if(listener != null){
                        listener.onPlayEnd(false);
                    }
                }else {
                    if(listener != null){
                        listener.onPlayEnd(true);
                    }
                }
            }
        }, generalVideoAdList());
    }

    /**
     * Skips the cached attempt and goes straight to loading and playing one from the caller's list
     * after resetConfigForAdVpn. The listener gets whether any play succeeded, and onAdAllFailed
     * follows when none did. listener is called without a null check, so callers must pass one.
     */
    public void loadAndPlayForAdVpn(final Activity activity, final VideoPlayListener listener, List<Integer> vpnlist){
        DTLog.i(TAG, "AdVpnAdManager loadAndPlay");
        activityWeakReference = new WeakReference<>(activity);
        resetConfigForAdVpn(vpnlist);
        if(adInstanceProxyIManagerService == null){
            return;
        }

        adInstanceProxyIManagerService.loadOneAndPlayOne(1, new AbstractAdInstanceConfigManagerCallbackListener() {
            @Override
            public void onAdsPlayEnd(AdInstanceLoadAndPlayManagerData adInstanceLoadAndPlayManagerData) {
                DTLog.i(TAG, "AdVpnAdManager video play " + (adInstanceLoadAndPlayManagerData.getPlaySucceedTimes() != 0));
                listener.onPlayEnd(adInstanceLoadAndPlayManagerData.getPlaySucceedTimes() != 0);
                if (adInstanceLoadAndPlayManagerData.getPlaySucceedTimes() == 0) {
                    if (mWatchVideoStategyManagerListener != null) {
                        mWatchVideoStategyManagerListener.onAdAllFailed();
                    }
                }
            }
        }, generalVideoAdList());
    }

    /**
     * Tries only cached ads after rebuilding the configurations; its callback logs each stage and
     * starts no fallback or listener notification.
     */
    public void playCachedVideo(Activity activity) {
        DTLog.i(TAG, "playCachedVideo");
        resetConfig();
        if(adInstanceProxyIManagerService == null){
            return;
        }

        adInstanceProxyIManagerService.playAllAds(1, new AdInstanceConfigManagerCallBack() {
            @Override
            public void onAdsLoadEnd(AdInstanceLoadAndPlayManagerData adInstanceLoadAndPlayManagerData) {
                DTLog.i(TAG, "onAdsLoadEnd");
            }

            @Override
            public void onAdsLoadStart() {
                DTLog.i(TAG, "onAdsLoadStart");
            }

            @Override
            public void onAdsPlayEnd(AdInstanceLoadAndPlayManagerData adInstanceLoadAndPlayManagerData) {
                DTLog.i(TAG, "onAdsPlayEnd");
            }

            @Override
            public void onAdsPlayStart() {
                DTLog.i(TAG, "onAdsPlayStart");
            }
        }, generalVideoAdList());
    }

    /**
     * Delegates without a type list and does nothing before initialization.
     */
    public void loadAll(){
        if(adInstanceProxyIManagerService == null){
            return;
        }
        adInstanceProxyIManagerService.loadAllAds();
    }
    /**
     * Delegates without count or type list and does nothing before initialization.
     */
    public void playAll(){
        if(adInstanceProxyIManagerService == null){
            return;
        }
        adInstanceProxyIManagerService.playAllAds();
    }

    /**
     * Replaces the service with a new one using the caller's configurations and callbacks, so the
     * shared callback objects and the registered listener no longer get its events. The lists are
     * refreshed for the current position, but no limit data is set on the new service.
     */
    public void resetConfigurations(Activity activity, List<AdInstanceConfiguration> adInstanceConfigurationList,
                                    AbstractAdLoadCallbackListener adLoadCallbackListener,
                                    AbstractAdPlayCallbackListener adPlayCallbackListener
                                    ) {
        List<Integer> adList = VideoInterstitialConfig.getInstance().getVideoAdList(-1);
        List<Integer> interstitialAdList = VideoInterstitialConfig.getInstance().getInterstitialAdListWithPosition(mAdPosition);
        mVideoAdList = adList;
        mInterstitialAdList = interstitialAdList;
        adInstanceProxyIManagerService = new ADInstanceProxyManagerService(activity.getApplicationContext(),"LogWatchVideo");
        adInstanceProxyIManagerService.initialize(activity.getApplicationContext(),adInstanceConfigurationList,adLoadCallbackListener,adPlayCallbackListener);
        DTLog.i(TAG, "init adList = " + Arrays.toString(adList.toArray()) + " interstitialAdList = " + Arrays.toString(interstitialAdList.toArray()));
    }

    /**
     * Same replacement, but it keeps the shared callbacks; it depends on mContext, which only init
     * or initForAdVpn sets.
     */
    public void resetConfigurations(List<AdInstanceConfiguration> adInstanceConfigurationList) {
        List<Integer> adList = VideoInterstitialConfig.getInstance().getVideoAdList(-1);
        List<Integer> interstitialAdList = VideoInterstitialConfig.getInstance().getInterstitialAdListWithPosition(mAdPosition);
        mVideoAdList = adList;
        mInterstitialAdList = interstitialAdList;
        adInstanceProxyIManagerService = new ADInstanceProxyManagerService(mContext,"LogWatchVideo");
        adInstanceProxyIManagerService.initialize(mContext,adInstanceConfigurationList,adLoadCallbackListener, adPlayCallbackListener);
        DTLog.i(TAG, "init adList = " + Arrays.toString(adList.toArray()) + " interstitialAdList = " + Arrays.toString(interstitialAdList.toArray()));
    }

    /**
     * Maps alias types to one base type for blacklist comparison: 34 to 28, and 22 and 33 to 3;
     * every other value is returned unchanged.
     */
    private static int getOriginalAdProviderType(int adProviderType) {
        switch (adProviderType) {
            case 28:
            case 34:
                return 28;
            case 3:
            case 22:
            case 33:
                return 3;
            default:
                return adProviderType;
        }
    }

    /**
     * Asks the existing service to load with 2 and the video-only list, and does nothing before
     * initialization.
     */
    public void preCache() {
        if (adInstanceProxyIManagerService != null) {
            adInstanceProxyIManagerService.loadAllAds(2,generalVideoAdList());
        }
    }

    /**
     * Plays one given provider type through a separate, locally created service and leaves the
     * shared one untouched. Its callbacks report only to the listener passed in: load or play
     * errors become onAdAllFailed, and onAdEnded only logs. Building its configuration resets
     * isFirstAdNeedInit, and a type of 98 would expand the current interstitial list.
     */
    public void playRelative(int adProviderType,final VideoInterstitialStategyListener videoInterstitialStategyListener) {
        DTLog.i(TAG, "playRelative adType = " + adProviderType);
        // Needs an activity still held by the weak reference; if it is gone, the method logs and
        // returns without calling the listener.
        final Activity activity = activityWeakReference.get();
        if(activity == null){
            L.e(TAG, "playRelative adtivity is null");
            return;
        }
        final ADInstanceProxyManagerService adInstanceProxyIManagerService = new ADInstanceProxyManagerService(activity.getApplicationContext(),"WatchVideoStrategy");
        DTLog.i(TAG, "playRelative___videoListLimitData="+getVideoListLimitData().toString());
        adInstanceProxyIManagerService.setVideoListLimitData(getVideoListLimitData());
        List<Integer> list = new ArrayList<>();
        list.add(adProviderType);

        // 构造ad配置
        adInstanceProxyIManagerService.initialize(activity.getApplicationContext(),
                initAdConfigurations(list, mInterstitialAdList),
                new AbstractAdLoadCallbackListener() {
                    @Override
                    public void onAdLoadError(ErrorMsg errorMsg) {
                        super.onAdLoadError(errorMsg);
                        DTLog.i(TAG, "playRelative onAdLoadError");
                        videoInterstitialStategyListener.onAdAllFailed();
                    }

                    @Override
                    public void onAdLoadSucceeded(AdInstanceConfiguration adInstanceConfiguration) {
                        super.onAdLoadSucceeded(adInstanceConfiguration);
                        DTLog.i(TAG, "playRelative onAdLoadSucceeded");
                    }
                },
                new AbstractAdPlayCallbackListener() {
                    @Override
                    public void onAdClosed(AdInstanceConfiguration adInstanceConfiguration) {
                        DTLog.i(TAG, "playRelative onAdClosed");
                        videoInterstitialStategyListener.onAdClosed(adInstanceConfiguration);
                        EventConstant.event("videoCategory", "close", EventConstant.makeInterstitialLabel(adInstanceConfiguration.adProviderType, mAdPosition, adInstanceConfiguration.adPlacementId));

                    }

                    @Override
                    public void onAdEnded(AdInstanceConfiguration adInstanceConfiguration) {
                        DTLog.i(TAG, "playRelative onAdEnded");
                    }

                    @Override
                    public void onAdOpened(AdInstanceConfiguration adInstanceConfiguration) {
                        DTLog.i(TAG, "playRelative onAdOpened");
                    }

                    @Override
                    public void onAdPlayError(ErrorMsg errorMsg) {
                        DTLog.i(TAG, "playRelative onAdPlayError");
                        videoInterstitialStategyListener.onAdAllFailed();
                    }

                    @Override
                    public void onAdPlayStart(AdInstanceConfiguration adInstanceConfiguration) {
                        DTLog.i(TAG, "playRelative onAdPlayStart");
                        EventConstant.event("videoCategory", "show_success", EventConstant.makeInterstitialLabel(adInstanceConfiguration.adProviderType, mAdPosition, adInstanceConfiguration.adPlacementId));
                    }

                    @Override
                    public void onAdPlaySucceeded(AdInstanceConfiguration adInstanceConfiguration) {
                        DTLog.i(TAG, "playRelative onAdPlaySucceeded");
                        videoInterstitialStategyListener.onAdShowing(adInstanceConfiguration);
                    }
                });

        // 加载&播放广告
        adInstanceProxyIManagerService.loadOneAndPlayOne();
    }


    @Override
    public String getStrategyKeyName() {
        return TAG;
    }

    /**
     * Keeps, in order, only the seven types in the switch and drops 98, interstitial types and any
     * other value. Example: [98, 3, 1, 120] gives [3, 120].
     */
    private List<Integer> generalVideoAdList() {
        List<Integer> videoAdList = new ArrayList<>();
        for (Integer adProviderType : mVideoAdList) {
            switch (adProviderType) {
                case 3:
                case 4:
                case 6:
                case 36:
                case 110:
                case 118:
                case 120:
                    videoAdList.add(adProviderType);
                    break;
            }
        }
        DTLog.i(TAG, "generalVideoAdList videoAdList = " + Arrays.toString(videoAdList.toArray()));
        return videoAdList;
    }

    /**
     * A null argument is ignored and keeps the previous blacklist; the list is stored as given and
     * takes effect at the next initAdConfigurations.
     */
    public void setFilterAdProviderTypes(List<Integer> filterAd) {
        if (filterAd != null) {
            DTLog.i(TAG, "setFilterAdProviderTypes filterAd = " + Arrays.toString(filterAd.toArray()));
            mFilterAdProviderTypes = filterAd;
        }
    }

    /**
     * Builds new limit data on each call from the configured video play limit, with TAG as the
     * key.
     */
    public VideoListLimitData getVideoListLimitData(){
        return new VideoListLimitData(VideoInterstitialConfig.getInstance().getVideoLimitPlayTimes(),getStrategyKeyName());
    }

    /**
     * Holder pattern: INSTANCE is created when this nested class is first initialized.
     */
    public static final class WatchVideoStrategyHolder {
        public static WatchVideoStrategy INSTANCE = new WatchVideoStrategy();

        private WatchVideoStrategyHolder() {
        }
    }
}
