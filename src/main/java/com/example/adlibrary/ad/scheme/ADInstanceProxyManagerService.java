/*
 * Runs one sequential load, play or load-then-play pass over a chain of ad wrappers, each found by
 * reflection and bound to this manager's listeners. startAction resets the run state and posts
 * nextStep to the main-looper Handler. nextStep polls the run's work queue, skips instances ruled
 * out by provider type, video limit or readiness, and starts one load or play. The wrappers'
 * events return through the two internal listeners, which forward every event outward and use
 * takeCurrentEvent to advance the run only for the instance it waits on. finishAction ends the run
 * when the target count is met or the queue is empty.
 */
package com.example.adlibrary.ad.scheme;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.adlibrary.ad.abstracts.interfaces.AdInstanceService;
import com.example.adlibrary.ad.abstracts.interfaces.AdLoadCallbackListener;
import com.example.adlibrary.ad.abstracts.interfaces.AdPlayCallbackListener;
import com.example.adlibrary.ad.data.EnumAdStatus;
import com.example.adlibrary.ad.data.EnumAdType;
import com.example.adlibrary.ad.exception.data.ErrorMsg;
import com.example.adlibrary.ad.scheme.data.AdInstanceLoadAndPlayCallbackStatus;
import com.example.adlibrary.ad.scheme.data.AdInstanceLoadAndPlayManagerData;
import com.example.adlibrary.ad.scheme.data.VideoListLimitData;
import com.example.adlibrary.config.abstracts.AdInstanceConfigManagerCallBack;
import com.example.adlibrary.config.data.AdInstanceConfigKeyData;
import com.example.adlibrary.config.data.AdInstanceConfiguration;
import com.example.adlibrary.utils.AdVideoLimitPlayTimesUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import me.elrania.app.im.log.DTLog;

/**
 * Runs a chain of ad instances in the order of their configurations. Each configuration names its
 * wrapper class (AdInstanceConfiguration.clazz); the wrapper's shared instance is taken from its
 * static getInstance()/newInstance() accessor (or built with its no-argument constructor) and
 * given the configuration.
 *
 * One run at a time:
 * - loadAllAds: loads the instances one after another until the wanted number loaded or the list
 *   ends;
 * - playAllAds: plays the instances that hold a loaded ad, one after another (the next after the
 *   previous one closed), until the wanted number played;
 * - loadOneAndPlayOne: loads an instance and plays it as soon as it loaded; on a failure it goes on
 *   with the next instance.
 * A run may be limited to some provider types. Its counters (AdInstanceLoadAndPlayManagerData)
 * come with the end events of the AdInstanceConfigManagerCallBack. Every load and play event of the
 * instances is also passed on to the listeners given to initialize. After a successful play the
 * configuration's flags may reload the same instance and preload the next one.
 */
public class ADInstanceProxyManagerService {

    private static final String TAG = "ADInstanceProxyManagerService";

    /**
     * Marks that no run is in progress; nextStep, takeCurrentEvent and the posted runnables then
     * do nothing for a run.
     */
    private static final int ACTION_NONE = -1;
    /**
     * Target of the overloads without a count; no run reaches it, so those runs end only when
     * their work queue is empty.
     */
    private static final int ALL_TIMES = Integer.MAX_VALUE;

    private final String mLogTag;
    /**
     * Replaced by initialize; used to configure instances and to read and store the video list
     * play count.
     */
    private Context mContext;
    /**
     * Outside listeners; each may be null, and every forward checks for that.
     */
    private AdLoadCallbackListener mAdLoadCallbackListener;
    private AdPlayCallbackListener mAdPlayCallbackListener;
    /**
     * Null means no video limit, so isVideoListLimitReached is then always false.
     */
    private VideoListLimitData mVideoListLimitData;

    /**
     * Holds the chain queue in configuration order, the key-to-instance map, the per-key callback
     * statuses, the work queues polled by nextStep and the success counters handed to the end
     * events.
     */
    private final AdInstanceLoadAndPlayManagerData mManagerData = new AdInstanceLoadAndPlayManagerData();
    /**
     * This manager's configuration of each instance; shared instances may be configured by another
     * manager in between, so the configuration is given again before each use.
     */
    private final Map<AdInstanceService, AdInstanceConfiguration> mServiceConfigurationMap =
            new IdentityHashMap<AdInstanceService, AdInstanceConfiguration>();
    /**
     * Every step is posted to the main looper. removeCallbacksAndMessages(null) drops only this
     * manager's pending steps, reloads and preloads.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // the run in progress
    private int mCurrentAction = ACTION_NONE;
    /**
     * Compared with >=, so 0 ends a load run at the first success and a play run after the first
     * play ends, shown or not.
     */
    private int mTargetTimes;
    /**
     * A private copy, so later changes to the caller's list do not affect the run; null allows
     * every provider type.
     */
    private List<Integer> mAdProviderTypes;
    private AdInstanceConfigManagerCallBack mCallBack;
    /**
     * The instance whose load or play event the run is waiting for; null outside a run.
     */
    private AdInstanceService mCurrentService;
    /**
     * Tells takeCurrentEvent whether the awaited event is a play event (true) or a load event
     * (false).
     */
    private boolean mIsCurrentServicePlaying;
    /**
     * Allows a single reload per selected instance when isLoadErrorReloadSelf is set; nextStep
     * clears it.
     */
    private boolean mHasRetriedCurrentService;
    /**
     * Ensures onAdsPlayStart reaches the run's callback at most once per run.
     */
    private boolean mHasReportedPlayStart;

    public ADInstanceProxyManagerService(Context context, String logTag) {
        mContext = context;
        mLogTag = logTag;
    }

    /**
     * Daily play limit of the whole video list; video instances are skipped once it is reached.
     */
    public void setVideoListLimitData(VideoListLimitData videoListLimitData) {
        mVideoListLimitData = videoListLimitData;
    }

    /**
     * The listeners set here receive every event of every bound instance, whether or not a run is
     * in progress.
     */
    public void initialize(Context context, List<AdInstanceConfiguration> adInstanceConfigurationList,
                           AdLoadCallbackListener adLoadCallbackListener, AdPlayCallbackListener adPlayCallbackListener) {
        mContext = context;
        mAdLoadCallbackListener = adLoadCallbackListener;
        mAdPlayCallbackListener = adPlayCallbackListener;
        resetConfigurations(adInstanceConfigurationList);
    }

    /**
     * Replaces the chain with instances for the given configurations, in their order. A run in
     * progress goes on with the instances it already picked.
     */
    public void resetConfigurations(List<AdInstanceConfiguration> adInstanceConfigurationList) {
        // Snapshot of the instances the current run holds (still queued plus the current one),
        // with their configurations and callback statuses, so they survive the clearing below.
        Map<AdInstanceService, AdInstanceConfiguration> runConfigurations =
                new IdentityHashMap<AdInstanceService, AdInstanceConfiguration>();
        Map<AdInstanceConfiguration, AdInstanceLoadAndPlayCallbackStatus> runStatuses =
                new IdentityHashMap<AdInstanceConfiguration, AdInstanceLoadAndPlayCallbackStatus>();
        if (mCurrentAction != ACTION_NONE) {
            List<AdInstanceService> runServices = new ArrayList<AdInstanceService>(getWorkQueue());
            // mCurrentService may be null here; the null check in the loop drops it.
            runServices.add(mCurrentService);
            for (AdInstanceService runService : runServices) {
                AdInstanceConfiguration runConfiguration = mServiceConfigurationMap.get(runService);
                if (runService != null && runConfiguration != null) {
                    runConfigurations.put(runService, runConfiguration);
                    runStatuses.put(runConfiguration, getCallbackStatus(runConfiguration));
                }
            }
        }
        mServiceConfigurationMap.clear();
        mManagerData.getAdCaCheServiceQueue().clear();
        mManagerData.getAdLoadInstanceLinkedMap().clear();
        mManagerData.getAdLoaderConfigKeyDataAdCallbackStatusArrayMap().clear();
        // A null list empties the chain but still keeps the run's instances.
        if (adInstanceConfigurationList == null) {
            keepRunServices(runConfigurations, runStatuses);
            return;
        }
        for (AdInstanceConfiguration configuration : adInstanceConfigurationList) {
            if (configuration == null || configuration.clazz == null) {
                DTLog.w(mLogTag, "resetConfigurations no ad instance class for " + configuration);
                continue;
            }
            // Entries are keyed by provider type and placement id. A configuration whose key is
            // already in the map is dropped, so the earlier one wins.
            AdInstanceConfigKeyData keyData = new AdInstanceConfigKeyData(configuration.adProviderType, configuration.adPlacementId);
            if (mManagerData.getAdLoadInstanceLinkedMap().containsKey(keyData)) {
                DTLog.w(mLogTag, "resetConfigurations duplicated " + keyData);
                continue;
            }
            // getInstance may return one shared object for a class. A second configuration of the
            // same wrapper class then resolves to an instance that is already mapped, and it is
            // skipped.
            AdInstanceService service = obtainService(configuration.clazz);
            if (service == null || mServiceConfigurationMap.containsKey(service)) {
                continue;
            }
            // A wrapper that throws while taking the configuration is left out of the chain
            // entirely.
            try {
                service.initializeConFig(mContext, configuration);
            } catch (RuntimeException e) {
                // e.g. a wrapper that needs an activity the configuration does not have
                DTLog.e(mLogTag, "resetConfigurations " + configuration.adProviderType + " refused: " + e.getMessage());
                continue;
            }
            // bindService reads the configuration from this map, so the put has to come first.
            mServiceConfigurationMap.put(service, configuration);
            bindService(service);
            mManagerData.getAdLoadInstanceLinkedMap().put(keyData, service);
            // The chain order is the list order; getAvailableAdProviderType and findNextService
            // rely on it.
            mManagerData.getAdCaCheServiceQueue().add(service);
            mManagerData.getAdLoaderConfigKeyDataAdCallbackStatusArrayMap().put(keyData, new AdInstanceLoadAndPlayCallbackStatus());
        }
        // Runs after the loop, so an instance present in the new list keeps its new configuration.
        keepRunServices(runConfigurations, runStatuses);
        DTLog.i(mLogTag, "resetConfigurations instances = " + mManagerData.getAdLoadInstanceLinkedMap().keySet());
    }

    /**
     * Keeps the configurations of the instances the run in progress already picked.
     */
    private void keepRunServices(Map<AdInstanceService, AdInstanceConfiguration> runConfigurations,
                                 Map<AdInstanceConfiguration, AdInstanceLoadAndPlayCallbackStatus> runStatuses) {
        // Run instances that are missing from the new chain stay mapped to their old
        // configuration, so their pending events still match takeCurrentEvent. They are not added
        // to the chain queue.
        for (Map.Entry<AdInstanceService, AdInstanceConfiguration> entry : runConfigurations.entrySet()) {
            if (mServiceConfigurationMap.containsKey(entry.getKey())) {
                continue;
            }
            AdInstanceConfiguration configuration = entry.getValue();
            mServiceConfigurationMap.put(entry.getKey(), configuration);
            AdInstanceLoadAndPlayCallbackStatus status = runStatuses.get(configuration);
            // The old status is restored only when the new list created no status under the same
            // key.
            if (status != null && getCallbackStatus(configuration) == null) {
                mManagerData.getAdLoaderConfigKeyDataAdCallbackStatusArrayMap().put(
                        new AdInstanceConfigKeyData(configuration.adProviderType, configuration.adPlacementId), status);
            }
        }
    }

    /**
     * The wrapper's shared instance from its static accessor, else a new one.
     */
    private AdInstanceService obtainService(Class clazz) {
        // Tries a public static getInstance, then a public static newInstance, each with no
        // parameters and a return type assignable to the class. Otherwise it falls back to the
        // public no-argument constructor. Any failure, including a class that is not an
        // AdInstanceService, is logged and yields null.
        try {
            for (String accessor : new String[]{"getInstance", "newInstance"}) {
                try {
                    Method method = clazz.getMethod(accessor);
                    // For example, a static getInstance declared to return Object fails this
                    // check, and the next accessor is tried.
                    if (Modifier.isStatic(method.getModifiers()) && clazz.isAssignableFrom(method.getReturnType())) {
                        return (AdInstanceService) method.invoke(null);
                    }
                } catch (NoSuchMethodException e) {
                    // try the next accessor
                }
            }
            return (AdInstanceService) clazz.newInstance();
        } catch (Exception e) {
            DTLog.e(mLogTag, "obtainService " + clazz + " failed: " + e);
            return null;
        }
    }

    /**
     * Makes this manager the receiver of the instance's events, with this manager's configuration.
     */
    private void bindService(AdInstanceService service) {
        // Re-applies this manager's configuration only when the instance holds a different
        // configuration object, as happens when another manager configured a shared instance. A
        // refusal is logged, and the listeners are set anyway.
        AdInstanceConfiguration configuration = mServiceConfigurationMap.get(service);
        if (configuration != null && service.getAdInstanceConfiguration() != configuration) {
            try {
                service.initializeConFig(mContext, configuration);
            } catch (RuntimeException e) {
                DTLog.e(mLogTag, "bindService " + configuration.adProviderType + " refused: " + e.getMessage());
            }
        }
        // Called before every load or play this manager starts, so this manager's listeners are
        // set again each time.
        service.setAdLoadCallbackListener(mInternalLoadListener);
        service.setAdPlayCallbackListener(mInternalPlayListener);
    }

    /**
     * Provider type of the first instance of the given kind that holds a loaded ad, or -1.
     */
    public int getAvailableAdProviderType(EnumAdType adType) {
        // Walks the chain in configuration order and returns the first match; an empty chain or no
        // ready instance gives -1.
        for (AdInstanceService service : mManagerData.getAdCaCheServiceQueue()) {
            AdInstanceConfiguration configuration = mServiceConfigurationMap.get(service);
            if (configuration != null && configuration.adType == adType
                    && service.getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
                return configuration.adProviderType;
            }
        }
        return -1;
    }

    public void loadAllAds() {
        loadAllAds(ALL_TIMES, null, null);
    }

    /**
     * Loads until loadSucceedTimes instances hold an ad.
     */
    public void loadAllAds(int loadSucceedTimes) {
        loadAllAds(loadSucceedTimes, null, null);
    }

    /**
     * @param adProviderTypes only these provider types, or all when null
     */
    public void loadAllAds(int loadSucceedTimes, List<Integer> adProviderTypes) {
        loadAllAds(loadSucceedTimes, null, adProviderTypes);
    }

    public void loadAllAds(int loadSucceedTimes, AdInstanceConfigManagerCallBack callBack) {
        loadAllAds(loadSucceedTimes, callBack, null);
    }

    /**
     * Every load, play and load-and-play overload ends in startAction.
     */
    public void loadAllAds(int loadSucceedTimes, AdInstanceConfigManagerCallBack callBack, List<Integer> adProviderTypes) {
        startAction(AdInstanceLoadAndPlayManagerData.ACTION_LOAD, loadSucceedTimes, callBack, adProviderTypes);
    }

    public void playAllAds() {
        playAllAds(ALL_TIMES, null, null);
    }

    public void playAllAds(int playSucceedTimes, AdInstanceConfigManagerCallBack callBack) {
        playAllAds(playSucceedTimes, callBack, null);
    }

    /**
     * Plays loaded instances one after another until playSucceedTimes of them were shown.
     */
    public void playAllAds(int playSucceedTimes, AdInstanceConfigManagerCallBack callBack, List<Integer> adProviderTypes) {
        startAction(AdInstanceLoadAndPlayManagerData.ACTION_PLAY, playSucceedTimes, callBack, adProviderTypes);
    }

    public void loadOneAndPlayOne() {
        loadOneAndPlayOne(1, null, null);
    }

    public void loadOneAndPlayOne(int playSucceedTimes, AdInstanceConfigManagerCallBack callBack) {
        loadOneAndPlayOne(playSucceedTimes, callBack, null);
    }

    /**
     * Loads the instances in order and plays each one as soon as it loaded, until
     * playSucceedTimes were shown.
     */
    public void loadOneAndPlayOne(int playSucceedTimes, AdInstanceConfigManagerCallBack callBack, List<Integer> adProviderTypes) {
        startAction(AdInstanceLoadAndPlayManagerData.ACTION_LOAD_AND_PLAY, playSucceedTimes, callBack, adProviderTypes);
    }

    /**
     * Ends the run in progress without its end events; loads and plays already asked of the SDKs
     * still report to the listeners.
     */
    public void stopAllAdsAction() {
        DTLog.i(mLogTag, "stopAllAdsAction action = " + mCurrentAction);
        // Drops pending steps and the delayed reload or preload of handleAfterPlay. With
        // mCurrentService cleared, later events only reach the outside listeners.
        mHandler.removeCallbacksAndMessages(null);
        clearRun();
        mManagerData.clearWorkQueue();
    }

    /**
     * Leaves mTargetTimes and mIsCurrentServicePlaying as they are; takeCurrentEvent checks
     * ACTION_NONE before reading them.
     */
    private void clearRun() {
        mCurrentAction = ACTION_NONE;
        mCurrentService = null;
        mCallBack = null;
        mAdProviderTypes = null;
    }

    /**
     * A run already in progress is replaced, and its callback never receives end events.
     */
    private void startAction(int action, int times, AdInstanceConfigManagerCallBack callBack, List<Integer> adProviderTypes) {
        if (mCurrentAction != ACTION_NONE) {
            DTLog.i(mLogTag, "startAction " + action + " replaces the running action " + mCurrentAction);
            mHandler.removeCallbacksAndMessages(null);
        }
        mCurrentAction = action;
        mTargetTimes = times;
        mCallBack = callBack;
        mAdProviderTypes = adProviderTypes == null ? null : new ArrayList<Integer>(adProviderTypes);
        mCurrentService = null;
        mHasReportedPlayStart = false;
        mManagerData.resetData(action);
        DTLog.i(mLogTag, "startAction action = " + action + " times = " + times + " adProviderTypes = " + adProviderTypes);
        // Load and load-and-play runs report a load start. A play run has no start event here; its
        // start comes from onAdPlayStart.
        if (action != AdInstanceLoadAndPlayManagerData.ACTION_PLAY && callBack != null) {
            callBack.onAdsLoadStart();
        }
        // The first step is posted rather than called, so it runs on the main looper after the
        // caller returns.
        postNextStep();
    }

    private void postNextStep() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nextStep();
            }
        });
    }

    /**
     * ACTION_LOAD_AND_PLAY, and any other value, falls to the load-and-play queue.
     */
    private BlockingQueue<AdInstanceService> getWorkQueue() {
        switch (mCurrentAction) {
            case AdInstanceLoadAndPlayManagerData.ACTION_LOAD:
                return mManagerData.getAdLoadServiceQueue();
            case AdInstanceLoadAndPlayManagerData.ACTION_PLAY:
                return mManagerData.getAdPlayServiceQueue();
            default:
                return mManagerData.getAdLoadPlayServiceQueue();
        }
    }

    /**
     * A step posted before a stop or a finish finds ACTION_NONE and returns.
     */
    private void nextStep() {
        if (mCurrentAction == ACTION_NONE) {
            return;
        }
        BlockingQueue<AdInstanceService> queue = getWorkQueue();
        AdInstanceService service;
        // Polled entries are not put back. Instances that are unmapped or filtered out are dropped
        // from this run, and at most one load or play is started per step.
        while ((service = queue.poll()) != null) {
            AdInstanceConfiguration configuration = mServiceConfigurationMap.get(service);
            if (configuration == null || !isAllowedInRun(service, configuration)) {
                continue;
            }
            mCurrentService = service;
            mHasRetriedCurrentService = false;
            // Clears the handled flag so the first event of this fresh start is accepted by
            // takeCurrentEvent.
            setDealed(configuration, false);
            bindService(service);
            if (mCurrentAction == AdInstanceLoadAndPlayManagerData.ACTION_PLAY) {
                DTLog.i(mLogTag, "play " + configuration.adProviderType);
                mIsCurrentServicePlaying = true;
                service.play();
            } else {
                DTLog.i(mLogTag, "load " + configuration.adProviderType);
                mIsCurrentServicePlaying = false;
                service.load();
            }
            return;
        }
        // The queue is empty, or everything left was skipped.
        finishAction();
    }

    /**
     * Filters in order: provider type, then the stored video play count, then readiness for plays
     * only. Example: with adProviderTypes [3], an instance of type 5 is skipped.
     */
    private boolean isAllowedInRun(AdInstanceService service, AdInstanceConfiguration configuration) {
        if (mAdProviderTypes != null && !mAdProviderTypes.contains(configuration.adProviderType)) {
            return false;
        }
        if (configuration.adType == EnumAdType.AD_TYPE_VIDEO && isVideoListLimitReached()) {
            DTLog.i(mLogTag, "skip " + configuration.adProviderType + ", video list limit reached " + mVideoListLimitData);
            return false;
        }
        if (mCurrentAction == AdInstanceLoadAndPlayManagerData.ACTION_PLAY
                && service.getAdStatus() != EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            return false;
        }
        return true;
    }

    /**
     * Example: a total limit of 5 with 5 stored plays counts as reached, and video instances are
     * skipped.
     */
    private boolean isVideoListLimitReached() {
        if (mVideoListLimitData == null || mContext == null) {
            return false;
        }
        int playTimes = AdVideoLimitPlayTimesUtils.getAlreadyPlayTimesByVideoListName(mContext, mVideoListLimitData.getVideoListKeyName());
        return playTimes >= mVideoListLimitData.getTotalLimit();
    }

    /**
     * The run is cleared before the callbacks, so a callback can start a new run without that run
     * being cleared afterward. A load-and-play run gets both end events with the same data object.
     */
    private void finishAction() {
        int action = mCurrentAction;
        AdInstanceConfigManagerCallBack callBack = mCallBack;
        DTLog.i(mLogTag, "finishAction action = " + action + " " + mManagerData);
        clearRun();
        if (callBack == null) {
            return;
        }
        if (action != AdInstanceLoadAndPlayManagerData.ACTION_PLAY) {
            callBack.onAdsLoadEnd(mManagerData);
        }
        if (action != AdInstanceLoadAndPlayManagerData.ACTION_LOAD) {
            callBack.onAdsPlayEnd(mManagerData);
        }
    }

    /**
     * Looks the status up with a new key built from the configuration's provider type and
     * placement id.
     */
    private AdInstanceLoadAndPlayCallbackStatus getCallbackStatus(AdInstanceConfiguration configuration) {
        return mManagerData.getAdLoaderConfigKeyDataAdCallbackStatusArrayMap()
                .get(new AdInstanceConfigKeyData(configuration.adProviderType, configuration.adPlacementId));
    }

    private void setDealed(AdInstanceConfiguration configuration, boolean dealed) {
        AdInstanceLoadAndPlayCallbackStatus status = getCallbackStatus(configuration);
        if (status != null) {
            status.setHasDealedNext(dealed);
        }
    }

    /**
     * True when the event belongs to the instance the run waits for and was not handled yet; it is
     * then marked handled.
     */
    private boolean takeCurrentEvent(AdInstanceConfiguration configuration, boolean playing) {
        // Accepts the event only when a run is in progress, the event carries the very
        // configuration object mapped to the current instance, and its kind matches the awaited
        // one.
        if (mCurrentAction == ACTION_NONE || mCurrentService == null || configuration == null
                || mServiceConfigurationMap.get(mCurrentService) != configuration || mIsCurrentServicePlaying != playing) {
            return false;
        }
        AdInstanceLoadAndPlayCallbackStatus status = getCallbackStatus(configuration);
        // The handled flag makes a repeated event for the same start return false; for example, a
        // second load success is ignored.
        if (status == null || status.isHasDealedNext()) {
            return false;
        }
        status.setHasDealedNext(true);
        return true;
    }

    /**
     * Example with a load target of 2: the first success gives 1 < 2 and moves to the next
     * instance; the second gives 2 >= 2 and ends the run.
     */
    private void onCurrentLoaded(final AdInstanceConfiguration configuration) {
        mManagerData.setLoadSucceedTimes(mManagerData.getLoadSucceedTimes() + 1);
        if (mCurrentAction == AdInstanceLoadAndPlayManagerData.ACTION_LOAD) {
            if (mManagerData.getLoadSucceedTimes() >= mTargetTimes) {
                finishAction();
            } else {
                postNextStep();
            }
            return;
        }
        // load and play: show the ad that just loaded
        final AdInstanceService service = mCurrentService;
        // Switching to play mode and clearing the handled flag lets the close or play error of
        // this instance be taken next.
        mIsCurrentServicePlaying = true;
        setDealed(configuration, false);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Plays only if the run still waits on the same instance; a stop or a new run in
                // between cancels the play.
                if (mCurrentService == service && mCurrentAction != ACTION_NONE) {
                    DTLog.i(mLogTag, "play " + configuration.adProviderType + " after load");
                    bindService(service);
                    service.play();
                }
            }
        });
    }

    /**
     * Load failures add to no counter. Without a retry the run simply goes on to the next
     * instance.
     */
    private void onCurrentLoadFailed(final AdInstanceConfiguration configuration) {
        if (configuration.isLoadErrorReloadSelf && !mHasRetriedCurrentService) {
            // one more try of the same instance before the next one
            mHasRetriedCurrentService = true;
            setDealed(configuration, false);
            final AdInstanceService service = mCurrentService;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentService == service && mCurrentAction != ACTION_NONE) {
                        DTLog.i(mLogTag, "reload " + configuration.adProviderType + " after load error");
                        bindService(service);
                        service.load();
                    }
                }
            });
            return;
        }
        postNextStep();
    }

    /**
     * Failed plays add nothing but still move on. Example with a target of 1: an error gives 0 < 1
     * and the next instance is tried; a shown close then gives 1 and ends the run.
     */
    private void onCurrentPlayEnded(boolean shown) {
        if (shown) {
            mManagerData.setPlaySucceedTimes(mManagerData.getPlaySucceedTimes() + 1);
        }
        if (mManagerData.getPlaySucceedTimes() >= mTargetTimes) {
            finishAction();
        } else {
            postNextStep();
        }
    }

    /**
     * After a play that was shown: reload the same instance and preload the next one of the chain,
     * as the configuration asks.
     */
    private void handleAfterPlay(AdInstanceConfiguration configuration) {
        // Called on every close of a bound instance, inside a run or not. A configuration this
        // manager does not map leads to no action.
        final AdInstanceService playedService = findService(configuration);
        if (playedService == null) {
            return;
        }
        if (configuration.isPlaySuccessReloadSelf) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Handler runs equal-time posts in order, so this check comes after any
                    // nextStep posted just before. An instance the run has just picked again is
                    // left to the run.
                    if (mCurrentService != playedService) {
                        bindService(playedService);
                        playedService.load();
                    }
                }
            });
        }
        if (configuration.isPlaySuccessPreloadNext) {
            final AdInstanceService nextService = findNextService(playedService);
            if (nextService != null) {
                // Integer.MIN_VALUE means no delay, and negative values are clamped to 0. For
                // example, 1500 waits 1.5 s, and -20 waits 0.
                long delay = configuration.preLoadNextAdDelayMilliseconds == Integer.MIN_VALUE
                        ? 0 : Math.max(0, configuration.preLoadNextAdDelayMilliseconds);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again when the delay ends: the instance is skipped if the run is
                        // using it, if it is already ready or if it is loading.
                        if (mCurrentService != nextService
                                && nextService.getAdStatus() != EnumAdStatus.AD_STATUS_LOAD_LOAD_READY
                                && nextService.getAdStatus() != EnumAdStatus.AD_STATUS_LOAD_START) {
                            bindService(nextService);
                            nextService.load();
                        }
                    }
                }, delay);
            }
        }
    }

    /**
     * Matches by identity of the configuration object, in no set order.
     */
    private AdInstanceService findService(AdInstanceConfiguration configuration) {
        for (Map.Entry<AdInstanceService, AdInstanceConfiguration> entry : mServiceConfigurationMap.entrySet()) {
            if (entry.getValue() == configuration) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * The first instance after the given one, in chain order, that holds no loaded ad.
     */
    private AdInstanceService findNextService(AdInstanceService service) {
        // Does not wrap around; an instance that is not in the chain gives null. Example: in chain
        // A, B, C with B ready, the result after A is C.
        boolean found = false;
        for (AdInstanceService candidate : mManagerData.getAdCaCheServiceQueue()) {
            if (found && candidate.getAdStatus() != EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
                return candidate;
            }
            if (candidate == service) {
                found = true;
            }
        }
        return null;
    }

    /**
     * Each handler forwards first, so outside listeners see an event before the run reacts to it.
     */
    private final AdLoadCallbackListener mInternalLoadListener = new AdLoadCallbackListener() {
        @Override
        public void onAdLoadStart(AdInstanceConfiguration adInstanceConfiguration) {
            if (mAdLoadCallbackListener != null) {
                mAdLoadCallbackListener.onAdLoadStart(adInstanceConfiguration);
            }
        }

        @Override
        public void onAdLoadReceived(AdInstanceConfiguration adInstanceConfiguration) {
            if (mAdLoadCallbackListener != null) {
                mAdLoadCallbackListener.onAdLoadReceived(adInstanceConfiguration);
            }
        }

        @Override
        public void onAdLoadSucceeded(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(mLogTag, "onAdLoadSucceeded " + adInstanceConfiguration.adProviderType);
            if (mAdLoadCallbackListener != null) {
                mAdLoadCallbackListener.onAdLoadSucceeded(adInstanceConfiguration);
            }
            // false selects load events; a load success arriving while the run waits for a play is
            // not taken.
            if (takeCurrentEvent(adInstanceConfiguration, false)) {
                onCurrentLoaded(adInstanceConfiguration);
            }
        }

        @Override
        public void onAdLoadError(ErrorMsg errorMsg) {
            DTLog.i(mLogTag, "onAdLoadError " + errorMsg.getErrorMsg());
            if (mAdLoadCallbackListener != null) {
                mAdLoadCallbackListener.onAdLoadError(errorMsg);
            }
            if (takeCurrentEvent(errorMsg.getAdInstanceConfiguration(), false)) {
                onCurrentLoadFailed(errorMsg.getAdInstanceConfiguration());
            }
        }
    };

    private final AdPlayCallbackListener mInternalPlayListener = new AdPlayCallbackListener() {
        @Override
        public void onAdPlayStart(AdInstanceConfiguration adInstanceConfiguration) {
            if (mAdPlayCallbackListener != null) {
                mAdPlayCallbackListener.onAdPlayStart(adInstanceConfiguration);
            }
            // Reported only for the awaited instance while it is playing. The handled flag is left
            // alone, so that instance's close is still taken.
            if (mCurrentAction != ACTION_NONE && mIsCurrentServicePlaying && !mHasReportedPlayStart
                    && mCurrentService != null && mServiceConfigurationMap.get(mCurrentService) == adInstanceConfiguration) {
                mHasReportedPlayStart = true;
                if (mCallBack != null) {
                    mCallBack.onAdsPlayStart();
                }
            }
        }

        @Override
        public void onAdOpened(AdInstanceConfiguration adInstanceConfiguration) {
            if (mAdPlayCallbackListener != null) {
                mAdPlayCallbackListener.onAdOpened(adInstanceConfiguration);
            }
        }

        @Override
        public void onAdPlaySucceeded(AdInstanceConfiguration adInstanceConfiguration) {
            // Each successful video play adds to the stored count read by isVideoListLimitReached,
            // in a run or not.
            if (adInstanceConfiguration.adType == EnumAdType.AD_TYPE_VIDEO && mVideoListLimitData != null && mContext != null) {
                AdVideoLimitPlayTimesUtils.savePlayTimesByVideoListName(mContext, mVideoListLimitData.getVideoListKeyName());
            }
            if (mAdPlayCallbackListener != null) {
                mAdPlayCallbackListener.onAdPlaySucceeded(adInstanceConfiguration);
            }
        }

        @Override
        public void onAdEnded(AdInstanceConfiguration adInstanceConfiguration) {
            if (mAdPlayCallbackListener != null) {
                mAdPlayCallbackListener.onAdEnded(adInstanceConfiguration);
            }
        }

        @Override
        public void onAdClosed(AdInstanceConfiguration adInstanceConfiguration) {
            DTLog.i(mLogTag, "onAdClosed " + adInstanceConfiguration.adProviderType);
            if (mAdPlayCallbackListener != null) {
                mAdPlayCallbackListener.onAdClosed(adInstanceConfiguration);
            }
            boolean isCurrent = takeCurrentEvent(adInstanceConfiguration, true);
            if (isCurrent) {
                // The play counts as shown when the configuration has no status object or that
                // status reports success.
                onCurrentPlayEnded(adInstanceConfiguration.adInstanceStatus == null
                        || adInstanceConfiguration.adInstanceStatus.isPlaySuccess());
            }
            handleAfterPlay(adInstanceConfiguration);
        }

        @Override
        public void onAdPlayError(ErrorMsg errorMsg) {
            DTLog.i(mLogTag, "onAdPlayError " + errorMsg.getErrorMsg());
            if (mAdPlayCallbackListener != null) {
                mAdPlayCallbackListener.onAdPlayError(errorMsg);
            }
            AdInstanceConfiguration configuration = errorMsg.getAdInstanceConfiguration();
            // Tried first as the end of an awaited play. While a load is awaited, it counts as a
            // load failure and may trigger the single retry.
            if (takeCurrentEvent(configuration, true)) {
                onCurrentPlayEnded(false);
            } else if (takeCurrentEvent(configuration, false)) {
                // an instance may answer a load with a play error (e.g. too many errors before)
                onCurrentLoadFailed(configuration);
            }
        }
    };
}
