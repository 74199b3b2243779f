/*
 * Adapts a HyprMediate rewarded video to the shared ad-instance status machine as one lazily
 * created singleton. init reads the key, user id and activity from the configuration, binds a
 * lifecycle helper while the activity is alive and initialises the SDK with the inner listener.
 * startLoad asks the SDK to check inventory, and the listener's hyprMediateCanShowAd stamps
 * lastCachedTime and marks the ad ready. The overridden getAdStatus reports a ready status older
 * than ten minutes as LOAD_FAIL. SDK errors and abnormally short plays are counted by separate
 * counters: one blocks loading and playing, the other can disable the ad.
 */
package com.example.adlibrary.ad.adinstance.draratix;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.lifecycle.ad.helper.LifecycleHelper;
import com.example.adlibrary.ad.abstracts.AbstractVideoAdInstanceService;
import com.example.adlibrary.ad.data.EnumAdStatus;
import com.example.adlibrary.utils.CheckUtils;
import com.draratix.mediate.HyprMediate;
import com.draratix.mediate.HyprMediateError;
import com.draratix.mediate.HyprMediateListenerWithInit;
import com.draratix.mediate.HyprMediateReward;

import me.elrania.app.im.log.DTLog;

public class DraraTixVideoServiceImpl extends AbstractVideoAdInstanceService {
	private static final String AD_NAME = "DraraTixVideoServiceImpl";
	private static final String TAG = "DraraTixVideoServiceImpl";

	/**
	 * 10 * 60 * 1000 = 600,000 ms, or ten minutes; a READY status older than this counts as
	 * expired.
	 */
	private static final long DEFAULT_CACHE_TIME_OUT_TIME = 10 * 60 * 1000;
	/**
	 * Zero means no inventory yet: the current time minus 0 far exceeds the timeout, so
	 * isCacheTimeOut is true until the first successful inventory callback.
	 */
	private static long lastCachedTime = 0;
	
	private static class DraraTixVideoServiceImplHolder {
        private static DraraTixVideoServiceImpl INSTANCE = new DraraTixVideoServiceImpl();
    }
	
	private String mDraraTixAppId;
	private String mUserId;
	private Activity mActivity;
	private LifecycleHelper lifecycleManager;
	/**
	 * Set just before showAd; hyprMediateFinishedDisplaying subtracts it to measure how long the
	 * video ran.
	 */
	private long playStartTime;
	
	/** 允许的错误次数 */
    private static final int MAX_ERROR_TIME = 3;
    /** 播放异常次数 */
    private int playErrorTimes = 0;
    /** 当前错误次数 */
    private int currentPlayErrorTime = 0;
    
	public static DraraTixVideoServiceImpl getInstance() {
        return DraraTixVideoServiceImplHolder.INSTANCE;
    }
	
	@Override
    protected String getAdName() {
        return AD_NAME;
    }
	
	@Override
    protected void init() {
        DTLog.i(TAG, "init");

        mDraraTixAppId = CheckUtils.checkNotNull(getAdInstanceConfiguration().key);
        mUserId = CheckUtils.checkNotNull(getAdInstanceConfiguration().userId);
        mActivity = CheckUtils.checkNotNull(getAdInstanceConfiguration().activity);

        lifecycleManager = new LifecycleHelper(getAdName());
        // assertNotDestroyed returns true when the activity is destroyed, so binding happens only
        // for a live, non-finishing activity. A failing bind is swallowed so the SDK is still
        // initialised.
        if (null != mActivity && !mActivity.isFinishing() && !assertNotDestroyed(mActivity)) {
            try {
                lifecycleManager.bind(mActivity, this);
            } catch (Exception e) {
            }
        }

        HyprMediate.getInstance().initialize(mActivity, mDraraTixAppId, mUserId, new HyprMediateListenerImpl());
    }

    @TargetApi(17)
    private boolean assertNotDestroyed(Activity activity) {
        // Activity.isDestroyed exists from API 17; below that this returns false and only the
        // isFinishing check applies.
        return Build.VERSION.SDK_INT >= 17 && activity.isDestroyed();
    }
	
	@Override
    protected void startLoad() {
		// Example: with MAX_ERROR_TIME 3, the fourth SDK error makes currentPlayErrorTime 4 > 3,
		// and from then on every load and play is refused. Nothing in this class lowers the count.
		if (currentPlayErrorTime > MAX_ERROR_TIME) {
            DTLog.i(TAG, "startLoad error time is more than " + MAX_ERROR_TIME);
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_PLAY_ERROR, "error more than " + MAX_ERROR_TIME + " times");
        } else if (TextUtils.isEmpty(getAdInstanceConfiguration().userId)) {
        	DTLog.i(TAG, "startLoad null == mUserId");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT, "null == mUserId");
        } else if (null == mActivity) {
        	DTLog.i(TAG, "startLoad Activity is null");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_NOT_INIT, "Activity is null");
        } else if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
        	DTLog.i(TAG, "startLoad Supersonic isLoading");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY && !isCacheTimeOut()) {
        	DTLog.i(TAG, "startLoad is ready");
        	setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
        	DTLog.i(TAG, "startLoad start load");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
            // The result arrives later through hyprMediateCanShowAd, not from this call.
            HyprMediate.getInstance().checkInventory();
        }
    }
	
	@Override
    protected void startPlay() {
		DTLog.i(TAG, "startPlay");
		if (currentPlayErrorTime > MAX_ERROR_TIME) {
            DTLog.i(TAG, "startPlay error time is more than " + MAX_ERROR_TIME);
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_PLAY_ERROR, "error more than " + MAX_ERROR_TIME + " times");
        } else if (getAdStatus() != EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
        	DTLog.i(TAG, " is not ready");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        } else if (isCacheTimeOut()) {
        	DTLog.i(TAG, " cache is time out");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY, "cache is time out");
        } else {
            // Stamped before showAd so the measured duration covers the whole SDK display.
            playStartTime = System.currentTimeMillis();
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
            DTLog.i(TAG, "startPlay showAd");
            HyprMediate.getInstance().showAd();
        }
    }
	
	@Override
    protected void destroyInstance() {
		// Only logs: the SDK singleton and the lifecycle binding stay as they are.
		DTLog.i(TAG, "destroyInstance");
    }
	
	private boolean isCacheTimeOut() {
        // Example: lastCachedTime 1,000,000 and now 1,700,000 give 700,000 > 600,000, so the cache
        // has timed out; exactly 600,000 has not, because the test is strict.
        long timeDistance = System.currentTimeMillis() - lastCachedTime;
        DTLog.i(TAG, "isCacheTimeOut lastCachedTime = " + lastCachedTime + " timeDistance = " + timeDistance + " defaultTimeOut = " + DEFAULT_CACHE_TIME_OUT_TIME);
        return timeDistance > DEFAULT_CACHE_TIME_OUT_TIME;
    }
	
	@Override
    public EnumAdStatus getAdStatus() {
        EnumAdStatus adStatus = super.getAdStatus();
        if (adStatus == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            if (isCacheTimeOut()) {
                adStatus = EnumAdStatus.AD_STATUS_LOAD_FAIL;
            }
        }
        return adStatus;
    }
	
	@Override
    public void onResume() {
        super.onResume();
    }
	
	@Override
    public void onDestroy() {
        super.onDestroy();
    }
	
	/**
	 * Inner, not static, so callbacks can update this instance's status and counters.
	 */
	private class HyprMediateListenerImpl implements HyprMediateListenerWithInit {
        @Override
        public void hyprMediateCanShowAd(boolean b) {
        	DTLog.i(TAG, "draraTix hyprMediateCanShowAd b = "+b);
            if (b) {
                // Only a positive answer refreshes the cache stamp; false sets LOAD_FAIL and keeps
                // the old stamp.
                lastCachedTime = System.currentTimeMillis();
                DTLog.i(TAG, "draraTix set lastCachedTime = "+lastCachedTime);
                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AD_CALL_BACK_LOAD_READY);
            } else {
                setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
            }
        }

        @Override
        public void hyprMediateRewardDelivered(HyprMediateReward hyprMediateReward) {
        	// The reward is only logged and changes no status.
        	DTLog.i(TAG, "User earned " + hyprMediateReward.virtualCurrencyAmount() + " " + hyprMediateReward.virtualCurrencyName());
        }

        @Override
        public void hyprMediateErrorOccurred(HyprMediateError e) {
        	DTLog.i(TAG, "hyprMediateErrorOccurred error = "+e.toString());
        	// Each SDK error raises the counter that startLoad and startPlay compare against
        	// MAX_ERROR_TIME.
        	currentPlayErrorTime++;
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_PLAY_ERROR);
        }

        @Override
        public void hyprMediateStartedDisplaying() {
        	DTLog.i(TAG, "hyprMediateStartedDisplaying");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
        }

        @Override
        public void hyprMediateFinishedDisplaying() {
            // A play ending within allowPlayMinDuration milliseconds of playStartTime counts as
            // abnormal. Example: with a 5000 ms minimum, a video closed after 3000 ms takes this
            // branch.
            if (System.currentTimeMillis() - playStartTime <= getAdInstanceConfiguration().allowPlayMinDuration) {
                DTLog.i(TAG, "hyprMediateFinishedDisplaying,playStartTime=" + playStartTime + ",System.currentTimeMillis()=" + System.currentTimeMillis());
                playErrorTimes++;
                // playErrorTimes is separate from currentPlayErrorTime and is never reset here.
                // Once it reaches the configured limit, the ad is marked disabled, yet this play
                // still ends as PLAY_ERROR.
                if (playErrorTimes >= getAdInstanceConfiguration().allowPlayExceptionLimitTimes) {
                	DTLog.i(TAG, "playErrorTimes=" + playErrorTimes);
                    saveAdDisableStatus(true);
                }

                setAdStatus(EnumAdStatus.AD_STATUS_PLAY_PLAY_ERROR, "play exception");
            } else {
            	DTLog.i(TAG, "hyprMediateFinishedDisplaying,closed");
                setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
            }
        }

        @Override
        public void hyprMediateInitializationComplete() {
        	// Only logged: completing initialisation does not start a load, so startLoad must
        	// still be called.
        	DTLog.i(TAG, "hyprMediateInitializationComplete");
        }
    }
}
