/*
 * Runs one ad network instance through a single status machine. load and play pass shared gates
 * and then call the subclass's startLoad or startPlay. Every outcome the subclass reports comes
 * back through setAdStatus, which stores it, updates the configuration's AdInstanceStatus and
 * tells two listener sets: the configuration's own first, then the one set on this service.
 * initializeConFig must come before load or play, a main-looper timer fails a load that stays
 * pending too long, and destroy resets everything so the next load inits again.
 */
package com.example.adlibrary.ad.abstracts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.adlibrary.ad.abstracts.interfaces.AdInstanceService;
import com.example.adlibrary.ad.abstracts.interfaces.AdLoadCallbackListener;
import com.example.adlibrary.ad.abstracts.interfaces.AdPlayCallbackListener;
import com.example.adlibrary.ad.data.EnumAdStatus;
import com.example.adlibrary.ad.exception.data.ErrorMsg;
import com.example.adlibrary.ad.exception.data.LoadError;
import com.example.adlibrary.config.data.AdInstanceConfiguration;
import com.example.adlibrary.config.data.AdInstanceStatus;
import com.example.adlibrary.utils.AdDisableUtils;
import com.example.adlibrary.utils.AdPositionPLayTimesUtils;
import com.example.adlibrary.utils.AdTypeAndPlacementPlayTimesUtils;

import me.elrania.app.im.log.DTLog;

/**
 * Base of every ad network wrapper (the ...ServiceImpl classes). A wrapper implements init,
 * startLoad, startPlay and destroyInstance on its SDK and reports each outcome with setAdStatus;
 * this class keeps the status, runs the shared checks around load and play (init on demand,
 * disabled-for-today flag, play-count limits, interceptors, load timeout), keeps the
 * configuration's AdInstanceStatus up to date and turns each status into the load and play
 * listener calls.
 */
public abstract class AbstractAdInstanceService implements AdInstanceService {

    private static final String TAG = "AbstractAdInstanceService";

    /**
     * Passed with AD_STATUS_LOAD_LOAD_READY when the SDK itself called back with a loaded ad, as
     * opposed to startLoad finding an ad that was loaded before. Only then is onAdLoadReceived
     * sent.
     */
    public static final String AD_CALL_BACK_LOAD_READY = "ad_call_back_load_ready";

    /**
     * Context given with the configuration; the proxy manager passes the application context.
     */
    protected Context mContext;

    /**
     * Null until initializeConFig; load and play treat a null configuration as not initialised.
     */
    private AdInstanceConfiguration mAdInstanceConfiguration;
    /**
     * Volatile so a status written on one thread is seen by the others, including the timeout
     * runnable on the main looper. It starts at UNKNOWN and returns there on destroy.
     */
    private volatile EnumAdStatus mAdStatus = EnumAdStatus.AD_STATUS_UNKNOWN;
    /**
     * Set only by a successful init and cleared by destroy; play reads it directly and never
     * triggers init itself.
     */
    private boolean mIsInitialized = false;
    /**
     * Makes onAdPlaySucceeded (and the play counters) happen once per startPlay.
     */
    private boolean mHasReportedPlaySucceeded = false;

    private AdLoadCallbackListener mAdLoadCallbackListener;
    private AdPlayCallbackListener mAdPlayCallbackListener;

    /**
     * Bound to the main looper, so the timeout runnable always runs on the main thread, whichever
     * thread posted it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLoadTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Only a load still pending is failed. If the SDK already answered, the status is
            // READY or FAIL and the timeout does nothing.
            if (mAdStatus == EnumAdStatus.AD_STATUS_LOAD_START
                    || mAdStatus == EnumAdStatus.AD_STATUS_LOAD_IS_LOADING) {
                DTLog.i(TAG, getAdName() + " load time out");
                // Goes through the same path as an SDK failure, so listeners get onAdLoadError
                // with AD_LOAD_TIMEOUT's code and text.
                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL, LoadError.AD_LOAD_TIMEOUT.getErrorMsg(),
                        LoadError.AD_LOAD_TIMEOUT.getErrorCode());
            }
        }
    };

    /**
     * Name used in logs and by the lifecycle helpers.
     */
    protected abstract String getAdName();

    /**
     * Creates the SDK objects from the configuration. Runs once, before the first load, until
     * destroy.
     */
    protected abstract void init();

    /**
     * Asks the SDK for an ad and reports LOAD_START, LOAD_IS_LOADING, LOAD_LOAD_READY, LOAD_FAIL or
     * LOAD_NOT_INIT.
     */
    protected abstract void startLoad();

    /**
     * Shows the loaded ad and reports PLAY_START and later PLAY_IS_PLAYING, PLAY_COMPLETE,
     * PLAY_CLOSED, or one of the play errors.
     */
    protected abstract void startPlay();

    /**
     * Releases the SDK objects.
     */
    protected abstract void destroyInstance();

    @Override
    public void initializeConFig(Context context, AdInstanceConfiguration adInstanceConfiguration) {
        mContext = context;
        mAdInstanceConfiguration = adInstanceConfiguration;
        // With isDelayInitUntilLoad false the SDK is created now; otherwise the first load does
        // it. A null configuration skips init, and a later load reports LOAD_NOT_INIT.
        if (adInstanceConfiguration != null && !adInstanceConfiguration.isDelayInitUntilLoad) {
            initIfNeeded();
        }
    }

    @Override
    public AdInstanceConfiguration getAdInstanceConfiguration() {
        return mAdInstanceConfiguration;
    }

    @Override
    public EnumAdStatus getAdStatus() {
        return mAdStatus;
    }

    @Override
    public void setAdLoadCallbackListener(AdLoadCallbackListener adLoadCallbackListener) {
        mAdLoadCallbackListener = adLoadCallbackListener;
    }

    @Override
    public void setAdPlayCallbackListener(AdPlayCallbackListener adPlayCallbackListener) {
        mAdPlayCallbackListener = adPlayCallbackListener;
    }

    /**
     * Runs init the first time; a failing init (for example a missing activity) is logged and
     * leaves the instance uninitialised, so load reports LOAD_NOT_INIT.
     */
    private boolean initIfNeeded() {
        // A successful init is remembered, so init runs once until destroy clears the flag.
        if (mIsInitialized) {
            return true;
        }
        try {
            DTLog.i(TAG, getAdName() + " init");
            init();
            // The flag is set only after init returns, so a throwing init is tried again on the
            // next load. Only RuntimeException is caught; Errors propagate.
            mIsInitialized = true;
        } catch (RuntimeException e) {
            DTLog.e(TAG, getAdName() + " init failed: " + e.getMessage());
        }
        return mIsInitialized;
    }

    @Override
    public void load() {
        // The gates run in this order: configuration and init, disabled today, play limits,
        // interceptor. The first that refuses reports a status and returns, and startLoad never
        // runs.
        AdInstanceConfiguration configuration = getAdInstanceConfiguration();
        if (configuration == null || !initIfNeeded()) {
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT, LoadError.AD_IS_NOT_INIT.getErrorMsg(),
                    LoadError.AD_IS_NOT_INIT.getErrorCode());
            return;
        }
        Context context = getContext();
        // The daily-disable check is skipped when no context is known.
        if (context != null && AdDisableUtils.getAdDisableStatus(context, configuration.adProviderType)) {
            DTLog.i(TAG, getAdName() + " is disabled for today");
            // A disabled or intercepted load carries AD_LOAD_FAILED's code with its own text,
            // while an exceeded limit carries AD_LOAD_EXCEED_LIMIT_TIMES.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL, "ad is disabled today", LoadError.AD_LOAD_FAILED.getErrorCode());
            return;
        }
        if (isPlayTimesExceeded()) {
            DTLog.i(TAG, getAdName() + " play times exceed the limit, do not load");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL, LoadError.AD_LOAD_EXCEED_LIMIT_TIMES.getErrorMsg(),
                    LoadError.AD_LOAD_EXCEED_LIMIT_TIMES.getErrorCode());
            return;
        }
        // An interceptor returning true blocks the load.
        if (configuration.loadInterceptor != null && configuration.loadInterceptor.intercept(configuration)) {
            DTLog.i(TAG, getAdName() + " load is intercepted");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL, "load intercepted", LoadError.AD_LOAD_FAILED.getErrorCode());
            return;
        }
        // The subclass reports LOAD_START itself, and the timeout is armed only when that status
        // arrives.
        startLoad();
    }

    @Override
    public void play() {
        AdInstanceConfiguration configuration = getAdInstanceConfiguration();
        // play only checks the flag; the init must already have happened in initializeConFig or
        // load.
        if (configuration == null || !mIsInitialized) {
            // The one-argument overload gives this error the ordinal of PLAY_NOT_INIT as its code.
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_NOT_INIT);
            return;
        }
        if (configuration.playInterceptor != null && configuration.playInterceptor.intercept(configuration)) {
            DTLog.i(TAG, getAdName() + " play is intercepted");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY, "play intercepted");
            return;
        }
        // Reset after the gates, so a refused play leaves the previous play's flag alone. Reset
        // before startPlay, so the first of IS_PLAYING, COMPLETE or CLOSED from this play is
        // counted.
        mHasReportedPlaySucceeded = false;
        startPlay();
    }

    @Override
    public void destroy() {
        // Cancels a pending timeout first, so it cannot report LOAD_FAIL for an instance that is
        // already released.
        mHandler.removeCallbacks(mLoadTimeoutRunnable);
        destroyInstance();
        mIsInitialized = false;
        // Set directly, without listener calls; the next load runs init again because the flag is
        // now false.
        mAdStatus = EnumAdStatus.AD_STATUS_UNKNOWN;
    }

    /**
     * Marks this ad type as disabled for the rest of the day; load refuses it until tomorrow.
     */
    protected void saveAdDisableStatus(boolean disableStatus) {
        // Does nothing when the context or the configuration is missing.
        Context context = getContext();
        if (context != null && getAdInstanceConfiguration() != null) {
            AdDisableUtils.saveAdDisableStatus(context, getAdInstanceConfiguration().adProviderType, disableStatus);
        }
    }

    public void setAdStatus(EnumAdStatus adStatus) {
        setAdStatus(adStatus, null);
    }

    /**
     * @param msg AD_CALL_BACK_LOAD_READY for a load callback of the SDK, otherwise the error text
     *            of a failure (null gives a default text)
     */
    public void setAdStatus(EnumAdStatus adStatus, String msg) {
        // Load statuses get fixed LoadError codes; every other status gets its ordinal. For
        // example, PLAY_PLAY_ERROR sends its enum position, so reordering EnumAdStatus changes the
        // codes listeners see.
        int errorCode;
        if (adStatus == EnumAdStatus.AD_STATUS_LOAD_NOT_INIT) {
            errorCode = LoadError.AD_IS_NOT_INIT.getErrorCode();
        } else if (adStatus == EnumAdStatus.AD_STATUS_LOAD_FAIL) {
            errorCode = LoadError.AD_LOAD_FAILED.getErrorCode();
        } else {
            // play errors carry the status' place in EnumAdStatus as their code
            errorCode = adStatus.ordinal();
        }
        setAdStatus(adStatus, msg, errorCode);
    }

    private void setAdStatus(EnumAdStatus adStatus, String msg, int errorCode) {
        // Stored before any callback, so getAdStatus already shows the new status inside the
        // listeners. Without a configuration, only the status and the log change.
        mAdStatus = adStatus;
        AdInstanceConfiguration configuration = getAdInstanceConfiguration();
        DTLog.i(TAG, getAdName() + " setAdStatus " + adStatus + (msg == null ? "" : " msg = " + msg));
        if (configuration == null) {
            return;
        }
        // May be null; each case checks it before writing.
        AdInstanceStatus instanceStatus = configuration.adInstanceStatus;
        // Read once, so the start time and the spend time come from the same clock reading.
        long now = System.currentTimeMillis();
        switch (adStatus) {
            case AD_STATUS_LOAD_START:
                if (instanceStatus != null) {
                    // A new load clears the earlier success and records its start time.
                    instanceStatus.setStartLoad(true);
                    instanceStatus.setLoadSuccess(false);
                    instanceStatus.setStartLoadTime(now);
                }
                // Removing before posting restarts the timer on a repeated LOAD_START instead of
                // stacking two timeouts.
                mHandler.removeCallbacks(mLoadTimeoutRunnable);
                // A timeout of 0 or less means the load waits for the SDK without limit.
                if (configuration.loadTimeoutMilliseconds > 0) {
                    mHandler.postDelayed(mLoadTimeoutRunnable, configuration.loadTimeoutMilliseconds);
                }
                // The configuration's listener is always called before this service's listener,
                // here and in every case below.
                if (configuration.adLoadCallbackListener != null) {
                    configuration.adLoadCallbackListener.onAdLoadStart(configuration);
                }
                if (mAdLoadCallbackListener != null) {
                    mAdLoadCallbackListener.onAdLoadStart(configuration);
                }
                break;
            // The armed timeout keeps running.
            case AD_STATUS_LOAD_IS_LOADING:
                // a load is already on its way; its own callback will report the outcome
                break;
            case AD_STATUS_LOAD_LOAD_READY:
                // A ready ad ends the wait, so the timeout is cancelled.
                mHandler.removeCallbacks(mLoadTimeoutRunnable);
                if (instanceStatus != null) {
                    instanceStatus.setLoadSuccess(true);
                    // Only when a start time was recorded. For example, a start at 1000 and ready
                    // at 3500 store 2500.
                    if (instanceStatus.getStartLoadTime() > 0) {
                        instanceStatus.setLoadSpendTime(now - instanceStatus.getStartLoadTime());
                    }
                }
                // onAdLoadReceived is sent before onAdLoadSucceeded; an ad that was already loaded
                // skips it and gets only onAdLoadSucceeded.
                if (AD_CALL_BACK_LOAD_READY.equals(msg)) {
                    if (configuration.adLoadCallbackListener != null) {
                        configuration.adLoadCallbackListener.onAdLoadReceived(configuration);
                    }
                    if (mAdLoadCallbackListener != null) {
                        mAdLoadCallbackListener.onAdLoadReceived(configuration);
                    }
                }
                if (configuration.adLoadCallbackListener != null) {
                    configuration.adLoadCallbackListener.onAdLoadSucceeded(configuration);
                }
                if (mAdLoadCallbackListener != null) {
                    mAdLoadCallbackListener.onAdLoadSucceeded(configuration);
                }
                break;
            case AD_STATUS_LOAD_NOT_INIT:
            // The error code comes from the caller. The one-argument overload gives AD_IS_NOT_INIT
            // or AD_LOAD_FAILED, while load()'s gates pass their own codes.
            case AD_STATUS_LOAD_FAIL: {
                mHandler.removeCallbacks(mLoadTimeoutRunnable);
                // A null msg falls back to the default text of the matching LoadError.
                String errorText = msg != null ? msg
                        : (adStatus == EnumAdStatus.AD_STATUS_LOAD_FAIL ? LoadError.AD_LOAD_FAILED.getErrorMsg()
                        : LoadError.AD_IS_NOT_INIT.getErrorMsg());
                if (instanceStatus != null) {
                    instanceStatus.setLoadSuccess(false);
                    instanceStatus.setErrorMsg(errorText);
                }
                // One ErrorMsg is shared by both listeners.
                ErrorMsg errorMsg = new ErrorMsg(errorCode, errorText, configuration);
                if (configuration.adLoadCallbackListener != null) {
                    configuration.adLoadCallbackListener.onAdLoadError(errorMsg);
                }
                if (mAdLoadCallbackListener != null) {
                    mAdLoadCallbackListener.onAdLoadError(errorMsg);
                }
                break;
            }
            case AD_STATUS_PLAY_START:
                // Clears the flags of the previous play; mHasReportedPlaySucceeded was already
                // reset by play().
                if (instanceStatus != null) {
                    instanceStatus.setPlaySuccess(false);
                    instanceStatus.setPlayClosed(false);
                }
                if (configuration.adPlayCallbackListener != null) {
                    configuration.adPlayCallbackListener.onAdPlayStart(configuration);
                }
                if (mAdPlayCallbackListener != null) {
                    mAdPlayCallbackListener.onAdPlayStart(configuration);
                }
                break;
            case AD_STATUS_PLAY_IS_PLAYING:
                if (configuration.adPlayCallbackListener != null) {
                    configuration.adPlayCallbackListener.onAdOpened(configuration);
                }
                if (mAdPlayCallbackListener != null) {
                    mAdPlayCallbackListener.onAdOpened(configuration);
                }
                // Here onAdOpened comes before onAdPlaySucceeded.
                reportPlaySucceeded(configuration);
                break;
            case AD_STATUS_PLAY_COMPLETE:
                // Counted first, so onAdPlaySucceeded precedes onAdEnded even when IS_PLAYING
                // never arrived.
                reportPlaySucceeded(configuration);
                if (configuration.adPlayCallbackListener != null) {
                    configuration.adPlayCallbackListener.onAdEnded(configuration);
                }
                if (mAdPlayCallbackListener != null) {
                    mAdPlayCallbackListener.onAdEnded(configuration);
                }
                break;
            case AD_STATUS_PLAY_CLOSED:
                // Same ordering as COMPLETE: a close without an earlier IS_PLAYING still counts
                // the play once before onAdClosed.
                reportPlaySucceeded(configuration);
                if (instanceStatus != null) {
                    instanceStatus.setPlayClosed(true);
                }
                if (configuration.adPlayCallbackListener != null) {
                    configuration.adPlayCallbackListener.onAdClosed(configuration);
                }
                if (mAdPlayCallbackListener != null) {
                    mAdPlayCallbackListener.onAdClosed(configuration);
                }
                break;
            case AD_STATUS_PLAY_NOT_INIT:
            case AD_STATUS_PLAY_IS_NOT_READY:
            case AD_STATUS_PLAY_PLAY_ERROR: {
                // A null msg falls back to the status name; play errors leave the timeout and the
                // success flags untouched.
                String errorText = msg != null ? msg : adStatus.name();
                if (instanceStatus != null) {
                    instanceStatus.setErrorMsg(errorText);
                }
                ErrorMsg errorMsg = new ErrorMsg(errorCode, errorText, configuration);
                if (configuration.adPlayCallbackListener != null) {
                    configuration.adPlayCallbackListener.onAdPlayError(errorMsg);
                }
                if (mAdPlayCallbackListener != null) {
                    mAdPlayCallbackListener.onAdPlayError(errorMsg);
                }
                break;
            }
            // Other statuses are only stored and logged.
            default:
                break;
        }
    }

    /**
     * First sign that the ad was really on screen: counts the play once and tells the listeners.
     */
    private void reportPlaySucceeded(AdInstanceConfiguration configuration) {
        // Only the first call after play() passes; later calls return until the next play resets
        // the flag.
        if (mHasReportedPlaySucceeded) {
            return;
        }
        mHasReportedPlaySucceeded = true;
        if (configuration.adInstanceStatus != null) {
            configuration.adInstanceStatus.setPlaySuccess(true);
        }
        // The counters grow before the listeners run, so a listener checking limits sees the new
        // count.
        savePlayTimes();
        if (configuration.adPlayCallbackListener != null) {
            configuration.adPlayCallbackListener.onAdPlaySucceeded(configuration);
        }
        if (mAdPlayCallbackListener != null) {
            mAdPlayCallbackListener.onAdPlaySucceeded(configuration);
        }
    }

    /**
     * Context for the counters: the one given with the configuration, else the configuration's own.
     */
    protected Context getContext() {
        if (mContext != null) {
            return mContext;
        }
        AdInstanceConfiguration configuration = getAdInstanceConfiguration();
        if (configuration == null) {
            return null;
        }
        // Falls back to the activity when the configuration has no context.
        return configuration.context != null ? configuration.context : configuration.activity;
    }

    /**
     * Key of the per-placement daily counter: provider type and placement id, e.g. "28_abc".
     */
    protected String getPlacementTimesKey() {
        AdInstanceConfiguration configuration = getAdInstanceConfiguration();
        // isPlayTimesExceeded and savePlayTimes both use this key, so the counter read is the one
        // written.
        return configuration.adProviderType + "_" + configuration.adPlacementId;
    }

    /**
     * True when the placement's or the position's plays of today reached their limit. The
     * interstitial and video bases add their per-type limit.
     */
    protected boolean isPlayTimesExceeded() {
        AdInstanceConfiguration configuration = getAdInstanceConfiguration();
        Context context = getContext();
        if (configuration == null || context == null) {
            // Without a configuration or a context, no limit applies.
            return false;
        }
        int placementTimes = AdTypeAndPlacementPlayTimesUtils.getADAlreadyPlayTimesByPlacementId(context, getPlacementTimesKey());
        // Inclusive: with a limit of 3, three plays today block further loads, and a limit of 0
        // blocks every load.
        if (placementTimes >= configuration.playTimesByAdPlacementId) {
            DTLog.i(TAG, getAdName() + " placement play times " + placementTimes + " >= " + configuration.playTimesByAdPlacementId);
            return true;
        }
        // Checked only after the placement limit has passed.
        int positionTimes = AdPositionPLayTimesUtils.getAlreadyPlayTimesByAdPosition(context, configuration.position);
        if (positionTimes >= configuration.playTimesByAdPosition) {
            DTLog.i(TAG, getAdName() + " position play times " + positionTimes + " >= " + configuration.playTimesByAdPosition);
            return true;
        }
        return false;
    }

    /**
     * Adds one play to the counters the configuration asks for.
     */
    protected void savePlayTimes() {
        AdInstanceConfiguration configuration = getAdInstanceConfiguration();
        Context context = getContext();
        if (configuration == null || context == null) {
            return;
        }
        // The flags choose which counters grow; a counter this instance never grows cannot reach
        // its limit through it.
        if (configuration.isAddPlayTimesByAdPlacementId) {
            AdTypeAndPlacementPlayTimesUtils.savePlayTimesByPlacementId(context, getPlacementTimesKey());
        }
        if (configuration.isAddPlayTimesByAdPosition) {
            AdPositionPLayTimesUtils.savePlayTimesByAdPosition(context, configuration.position);
        }
    }

    /**
     * The lifecycle hooks only log here; subclasses override them to forward events to their SDK.
     */
    @Override
    public void onStart() {
        DTLog.d(TAG, getAdName() + " onStart");
    }

    @Override
    public void onResume() {
        DTLog.d(TAG, getAdName() + " onResume");
    }

    @Override
    public void onPause() {
        DTLog.d(TAG, getAdName() + " onPause");
    }

    @Override
    public void onStop() {
        DTLog.d(TAG, getAdName() + " onStop");
    }

    @Override
    public void onDestroy() {
        DTLog.d(TAG, getAdName() + " onDestroy");
    }
}
