/*
 * Runs rewarded videos through the IronSource SDK for one shared service instance and reports
 * progress by setting ad statuses on the base class. initializeConFig must run first: it stores
 * the configured activity and binds a LifecycleHelper, whose pause and resume hooks are passed on
 * to the SDK. On its first full pass, startLoad registers the SDK listeners, sets the user id and
 * initializes the SDK. From then on, load results arrive only through the availability callback.
 * Every SDK callback reposts its work to the activity's UI thread, so status changes run on the
 * main thread.
 */
package com.example.adlibrary.ad.adinstance.supersonic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.example.adlibrary.ad.abstracts.AbstractVideoAdInstanceService;
import com.example.adlibrary.ad.data.EnumAdStatus;
import com.example.adlibrary.config.data.AdInstanceConfiguration;
import com.example.adlibrary.utils.CheckUtils;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.lifecycle.ad.helper.LifecycleHelper;

import me.elrania.app.im.log.DTLog;

public class SupersonicVideoServiceImpl extends AbstractVideoAdInstanceService {

    private static final String TAG = "SupersonicVideoServiceImpl";
    private static final int UNKNOWN_AD_TYPE_MIN_EXACTLY = Integer.MIN_VALUE;
    private LifecycleHelper lifecycleManager;
    /**
     * The activity comes from the configuration in initializeConFig and is cleared by
     * destroyInstance. Callbacks use it to reach the UI thread, and SDK init, pause and resume
     * receive it.
     */
    private Activity mActivity;
    /**
     * Set to true only at the end of the first startLoad that reaches SDK initialization, and
     * nothing in this class sets it back to false. Later loads therefore skip listener
     * registration and IronSource.init.
     */
    private boolean isInit = false;

    /**
     * The holder idiom builds the instance when SupersonicVideoServiceImplHolder is first
     * initialized, which happens on the first call here, and JVM class initialization runs only
     * once.
     */
    public static SupersonicVideoServiceImpl getInstance() {

        return SupersonicVideoServiceImplHolder.INSTANCE;
    }

    public static class SupersonicVideoServiceImplHolder {
        private static SupersonicVideoServiceImpl INSTANCE = new SupersonicVideoServiceImpl();

        private SupersonicVideoServiceImplHolder() {
        }
    }

    private boolean isInited() {
        return isInit;
    }

    /**
     * Registers one RewardedVideoListener and one LogListener with the SDK. The listener maps
     * events to statuses: opened gives PLAYING, closed gives CLOSED, ended gives COMPLETE, and an
     * availability change gives READY or LOAD_FAIL. The rewarded, show-failed, clicked and started
     * events only log.
     */
    private void setCallBackListener() {
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            /**
             * Invoked when the RewardedVideo ad view has opened.
             */
            @Override
            public void onRewardedVideoAdOpened() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DTLog.i(TAG, "Supersonic onRewardedVideoAdOpened");
                        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
                    }
                });
            }

            /*
             * Invoked when the RewardedVideo ad view is closed.
             */
            @Override
            public void onRewardedVideoAdClosed() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DTLog.i(TAG, "Supersonic onRewardedVideoAdClosed");
                        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
                    }
                });
            }

            /**
             * Invoked when there is a change in the ad availability status.
             *
             * @param available - true when a rewarded video is available, false otherwise.
             */
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The SDK loads on its own after init, so this flag is the load result. A
                        // change to true moves the status from LOAD_START to LOAD_READY and also
                        // passes AD_CALL_BACK_LOAD_READY, which the direct ready path in startLoad
                        // does not pass.
                        if (available) {
                            DTLog.i(TAG, "Supersonic, load success");
                            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AD_CALL_BACK_LOAD_READY);
                        } else {
                            DTLog.i(TAG, "Supersonic, load fail");
                            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
                        }
                    }
                });
            }


            /**
             * Invoked when the user completed the video and should be rewarded.
             *
             * @param placement - the Placement the user completed a video from.
             */
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reward name and amount are only logged. Completion reaches callers
                        // through AD_STATUS_PLAY_COMPLETE in onRewardedVideoAdEnded, not through
                        // this event.
                        String rewardName = placement.getRewardName();
                        int rewardAmount = placement.getRewardAmount();
                        DTLog.i(TAG, "Supersonic onRewardedVideoAdRewarded");
                        DTLog.i(TAG, "Supersonic rewardName=" + rewardName);
                        DTLog.i(TAG, "Supersonic rewardAmount=" + rewardAmount);
                    }
                });
            }

            /**
             * Invoked when RewardedVideo call to show a rewarded video has failed
             * IronSourceError contains the reason for the failure.
             */
            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DTLog.i(TAG, "Supersonic onRewardedVideoAdShowFailed");
                    }
                });
            }

            /*
             * Invoked when the user clicks on the RewardedVideo ad
             */
            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DTLog.i(TAG, "Supersonic, onRewardedVideoAdClicked");
                    }
                });
            }

            /**
             * Invoked when the rewarded video has started.
             */
            public void onRewardedVideoAdStarted() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DTLog.i(TAG, "Supersonic, onRewardedVideoAdStarted");
                    }
                });
            }

            /**
             * Invoked when the rewarded video has ended.
             */
            public void onRewardedVideoAdEnded() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DTLog.i(TAG, "Supersonic, onRewardedVideoAdEnded");
                        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_COMPLETE);
                    }
                });
            }
        });

        // Each SDK log message is sent to DTLog under this class's TAG; the SDK tag and level are
        // dropped.
        IronSource.setLogListener(new LogListener() {

            @Override
            public void onLog(IronSourceLogger.IronSourceTag tag, String message, int level) {
                DTLog.i(TAG, "IronSource log = " + message);
            }
        });
    }

    @Override
    public void destroyInstance() {
        // Only the activity reference is dropped. Until initializeConFig runs again, startLoad
        // stops at its activity check with NOT_INIT.
        mActivity = null;
    }

    @Override
    public void init() {
        // No work happens here, because SDK initialization is deferred to the first full pass of
        // startLoad.
        DTLog.i(TAG, "Supersonic start init and start to load automatically,so in this initAD() method do noting ");
    }

    @Override
    public void initializeConFig(Context appContext, AdInstanceConfiguration adInstanceConfiguration) {
        super.initializeConFig(appContext, adInstanceConfiguration);
        // A configuration without an activity is rejected here, before anything is stored.
        mActivity = CheckUtils.checkNotNull(getAdInstanceConfiguration().activity, "activity can not be null");
        // Each call creates a new helper named by getAdName and binds it to the current activity
        // and this service, replacing any earlier helper.
        lifecycleManager = new LifecycleHelper(getAdName());
        lifecycleManager.bind(mActivity, this);

    }

    @Override
    public void onDestroy() {
        DTLog.i(TAG, "Supersonic, onDestroy");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        DTLog.i(TAG, "Supersonic, onPause");
        super.onPause();
        // The SDK is told when the host activity pauses, and onResume below does the matching
        // resume call.
        IronSource.onPause(mActivity);
    }

    @Override
    public void onResume() {
        DTLog.i(TAG, "Supersonic, onResume");
        super.onResume();
        IronSource.onResume(mActivity);
    }

    @Override
    public void onStart() {
        DTLog.i(TAG, "Supersonic, onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        DTLog.i(TAG, "Supersonic, onStop");
        super.onStop();
    }

    /**
     * The checks run in order: user id, key, activity, already loading, already available. The
     * first one that fails sets a status and returns. For example, with an empty userId and an
     * empty key, the status is NOT_INIT with reason "null == mUserId", and the key is never
     * checked.
     */
    @Override
    public void startLoad() {
        if (TextUtils.isEmpty(getAdInstanceConfiguration().userId)) {
            DTLog.i(TAG, "Supersonic, null == mUserId");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT, "null == mUserId");
            return;
        }

        if (TextUtils.isEmpty(getAdInstanceConfiguration().key)) {
            DTLog.i(TAG, "Supersonic, null == key");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT, "null == key");
            return;
        }

        if (null == mActivity) {
            DTLog.i(TAG, "Supersonic, Activity is null");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT, "Activity is null");
            return;
        }

        // A second call while a load is pending reports IS_LOADING and does not touch the SDK.
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
            DTLog.i(TAG, "Supersonic isLoading");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
            return;
        }

        // If a video is already cached, the status becomes READY at once, without the load-ready
        // callback constant.
        if (IronSource.isRewardedVideoAvailable()) {
            // ads is ready
            DTLog.i(TAG, "Supersonic, is ready");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
            return;
        }

        // LOAD_START is set before initialization, so a repeat call during init takes the
        // IS_LOADING branch above.
        setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);

        if (!isInited()) {
            DTLog.i(TAG, "appKey = " + getAdInstanceConfiguration().key);
            DTLog.i(TAG, "mUserId = " + getAdInstanceConfiguration().userId);

            c.f.d.b_2.a().a(mContext);

            // Listeners are registered before IronSource.init so that availability changes caused
            // by initialization are not missed. The user id is also set before init.
            setCallBackListener();

            IronSource.setUserId(getAdInstanceConfiguration().userId);
            IronSource.init(mActivity, getAdInstanceConfiguration().key, IronSource.AD_UNIT.REWARDED_VIDEO);

            // The integration check runs only when the configuration has isDebug set.
            if (getAdInstanceConfiguration().isDebug) {
                IntegrationHelper.validateIntegration(mActivity);
            }
            isInit = true;
        }

        // No explicit load request is made here. The result comes later through
        // onRewardedVideoAvailabilityChanged.
        DTLog.i(TAG, "Supersonic, start load");
    }

    @Override
    public void startPlay() {
        // Readiness is taken from the SDK's availability, not from the stored status. A call while
        // the status is READY but the SDK reports no video therefore gives PLAY_IS_NOT_READY.
        if (!IronSource.isRewardedVideoAvailable()) {
            // not ready yet.
            DTLog.i(TAG, "Supersonic, not ready");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
            return;
        }

        DTLog.i(TAG, "Supersonic, start play");
        // show the video
        IronSource.showRewardedVideo();

        // PLAY_START is set right after the show request. The opened callback later posts PLAYING
        // on the UI thread, which overwrites it.
        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
    }

    @Override
    public String getAdName() {
        // TAG also serves as the ad name, so the LifecycleHelper is named with the same string.
        return TAG;
    }
}
