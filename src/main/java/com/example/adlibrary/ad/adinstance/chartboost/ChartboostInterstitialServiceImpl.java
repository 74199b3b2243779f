/*
 * Serves interstitials through Chartboost's static API from a singleton. init takes the activity
 * from configuration, starts the SDK with the configured key and placement id, sets data-use
 * consent, installs the delegate and calls onCreate. Because automatic activity callbacks are
 * turned off, the lifecycle overrides forward each event to Chartboost with the configured
 * activity. Load and play decisions use the stored status at the fixed location. The delegate's
 * interstitial callbacks move that status: cached to LOAD_READY, failed to LOAD_FAIL, displayed to
 * IS_PLAYING, closed to CLOSED. The remaining callbacks only log or answer true.
 */
package com.example.adlibrary.ad.adinstance.chartboost;

import android.app.Activity;

import com.lifecycle.ad.helper.LifecycleHelper;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.example.adlibrary.ad.abstracts.AbstractInterstitialAdInstanceService;
import com.example.adlibrary.ad.data.EnumAdStatus;

import me.elrania.app.im.log.DTLog;

/**
 * 广告具体实现
 */
public class ChartboostInterstitialServiceImpl extends AbstractInterstitialAdInstanceService {

    private static final String TAG = "ChartboostInterstitialServiceImpl";

    /**
     *  Chartboost ad location
     */
    private String location = "default";

    /**上下文context*/
    private Activity activity;

    private static final String AD_NAME = "ChartboostInterstitialServiceImpl";

    /**
     * 获取单例
     */
    public static ChartboostInterstitialServiceImpl getInstance() {
        return ChartboostInterstitialServiceImpl.ChartboostInterstitialServiceImplHolder.INSTANCE;
    }

    public static class ChartboostInterstitialServiceImplHolder{
        private static ChartboostInterstitialServiceImpl INSTANCE = new ChartboostInterstitialServiceImpl();

        private ChartboostInterstitialServiceImplHolder() {
        }
    }

    @Override
    public void destroyInstance() {
    }

    /**初始化加载*/
    @Override
    public void init() {
        activity = getAdInstanceConfiguration().activity;

        DTLog.i(TAG, "ChartboostInterstitialServiceImpl init key = " + getAdInstanceConfiguration().key);
        /**开始Init: app ID and app signature*/
        Chartboost.startWithAppId(activity, getAdInstanceConfiguration().key, getAdInstanceConfiguration().adPlacementId);
        /**
         * GDPR Data Use Consent
         */
        Chartboost.getPIDataUseConsent().getValue();
        /**set*/
        Chartboost.setPIDataUseConsent(activity, Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL);

        // Automatic activity callbacks are disabled, which is why onCreate here and the lifecycle
        // overrides below call Chartboost explicitly.
        Chartboost.setActivityCallbacks(false);
        // The delegate field is initialised when the instance is constructed, so it is already
        // non-null here.
        Chartboost.setDelegate(delegate);

        /**Turn on logging*/
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);

        Chartboost.onCreate(activity);
        Chartboost.setActivityAttrs(activity);
    }

    /**设置生命周期*/
    @Override
    public void onDestroy() {
        // Each lifecycle override calls super first, then forwards the same event to Chartboost
        // using the configured activity.
        super.onDestroy();
        DTLog.i(TAG, "----------------  onDestroy ");
        Chartboost.onDestroy(getAdInstanceConfiguration().activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        DTLog.i(TAG, "----------------  onPause ");
        Chartboost.onPause(getAdInstanceConfiguration().activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        DTLog.i(TAG, "----------------  onResume ");
        // Activity attributes are re-applied before onResume, and likewise before onStart, so the
        // SDK uses the current activity.
        Chartboost.setActivityAttrs(getAdInstanceConfiguration().activity);

        Chartboost.onResume(getAdInstanceConfiguration().activity);
    }


    @Override
    public void onStart() {
        super.onStart();
        DTLog.i(TAG, "----------------  onStart ");
        Chartboost.setActivityAttrs(getAdInstanceConfiguration().activity);

        Chartboost.onStart(getAdInstanceConfiguration().activity);
    }

    @Override
    public void onStop() {
        super.onStop();
        DTLog.i(TAG, "----------------  onStop ");
        Chartboost.onStop(getAdInstanceConfiguration().activity);
    }

    /**开始加载广告*/
    @Override
    public void startLoad() {
        // With no SDK query available, an in-flight request is recognised only by the stored START
        // status; a repeated call reports IS_LOADING instead of caching again.
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_START) {
            DTLog.i(TAG, "ChartboostInterstitialServiceImpl is loading");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_IS_LOADING);
            return;
        }

        /**上方加载过*/
        if (getAdStatus() == EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            DTLog.i(TAG, "ChartboostInterstitialServiceImpl is Loaded");
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY);
            return;
        }

        DTLog.i(TAG, "ChartboostInterstitialServiceImpl start load");
        setAdStatus(EnumAdStatus.AD_STATUS_LOAD_START);
        // START is set before cacheInterstitial, so a delegate callback's READY or FAIL is not
        // overwritten afterwards.
        Chartboost.cacheInterstitial(location);
    }

    /**开始播放*/
    @Override
    public void startPlay() {
        // Only LOAD_READY allows play; FAIL, START or any play status gives PLAY_IS_NOT_READY.
        if (getAdStatus() != EnumAdStatus.AD_STATUS_LOAD_LOAD_READY) {
            DTLog.i(TAG, "ChartboostInterstitialServiceImpl play，is not ready");
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_NOT_READY);
            return;
        }

        /**广告可以播放*/
        DTLog.i(TAG, "ChartboostInterstitialServiceImpl play，start play");
        // The recorder is built from the ad name and bound with this service only when the
        // activity is non-null and not finishing; showInterstitial runs either way.
        LifecycleHelper adPlayEventRecorder = new LifecycleHelper(this.getAdName());
        /**判断是不是有效的Activity*/
        if (null != getAdInstanceConfiguration().activity && !getAdInstanceConfiguration().activity.isFinishing()) {
            adPlayEventRecorder.bind(getAdInstanceConfiguration().activity, this);
        }

        Chartboost.showInterstitial(location);
        // Set right after the show call; didDisplayInterstitial later moves it to IS_PLAYING.
        setAdStatus(EnumAdStatus.AD_STATUS_PLAY_START);
    }

    /**获取广告名字*/
    @Override
    public String getAdName() {
        return AD_NAME;
    }

    /**Chartboost Delegate*/
    public ChartboostDelegate delegate = new ChartboostDelegate() {

        /**InPlay的加载情况*/
        @Override
        public void didCacheInPlay(String location) {
            DTLog.i(TAG, "In Play loaded at " + location);
        }

        /**load完成*/
        @Override
        public void didCacheInterstitial(String location) {
            DTLog.i(TAG, "Interstitial cached at " + location);
            // This is the single path to LOAD_READY, which startPlay requires.
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_LOAD_READY, AD_CALL_BACK_LOAD_READY);
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            DTLog.i(TAG, "Did cache rewarded video " + location);
        }

        /**有点击视频 **/
        @Override
        public void didClickInterstitial(String location) {
            DTLog.i(TAG, "Interstitial clicked at " + location);
        }

        @Override
        public void didClickRewardedVideo(String location) {
            DTLog.i(TAG, "Rewarded video clicked at " + location);
        }

        /**play完成 **/
        @Override
        public void didCloseInterstitial(String location) {
            DTLog.i(TAG, "Interstitial closed at " + location);
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_CLOSED);
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            DTLog.i(TAG, "Rewarded video closed at " + location);
        }

        /**play完成 **/
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            DTLog.i(TAG, "Rewarded video completed at " + location + "for reward: " + reward);
        }

        /**didDismissInterstitial */
        @Override
        public void didDismissInterstitial(String location) {
            // Dismissal only logs; the CLOSED status comes from didCloseInterstitial.
            DTLog.i(TAG, "Interstitial dismissed at " + location);
        }
        @Override
        public void didDismissRewardedVideo(String location) {
            DTLog.i(TAG, "Rewarded video dismissed at " + location);
        }

        /**play打开完成 **/
        @Override
        public void didDisplayInterstitial(String location) {
            DTLog.i(TAG, "Interstitial displayed at " + location);
            setAdStatus(EnumAdStatus.AD_STATUS_PLAY_IS_PLAYING);
        }
        @Override
        public void didDisplayRewardedVideo(String location) {
            DTLog.i(TAG, "Rewarded video displayed at " + location);
        }


        /**
         * 三种加载失败的方法
         */
        /**Failed to load In-Play**/
        @Override
        public void didFailToLoadInPlay(String location, CBError.CBImpressionError error) {
            DTLog.i(TAG, "In play failed to load at " + location + ", with error: " + error);
        }
        /**Failed to load Interstitial **/
        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            DTLog.i(TAG, "Interstitial failed to load at " + location + " with error: " + error.name());
            /**设置加载失败*/
            setAdStatus(EnumAdStatus.AD_STATUS_LOAD_FAIL);
        }
        /**Failed to load Rewarded Video**/
        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            DTLog.i(TAG, "Rewarded Video failed to load at " + location + " with error: " + error.name());
        }


        /**didFailToRecordClick**/
        @Override
        public void didFailToRecordClick(String location, CBError.CBClickError error) {
            // location is null-guarded only in this log message.
            DTLog.i(TAG, "Failed to record click " + ((location != null) ? location : "null") + ", error: " + error.name());
        }

        /**didInitialize*/
        @Override
        public void didInitialize() {
            DTLog.i(TAG, "Chartboost SDK is initialized and ready!");
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            DTLog.i(TAG, "Should display interstitial at " + location + "?");
            // These should-callbacks always return true, so no display or request is ever vetoed
            // here.
            return true;
        }
        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            DTLog.i(TAG, "Should display rewarded video at " + location + "?");
            return true;
        }
        @Override
        public boolean shouldRequestInterstitial(String location) {
            DTLog.i(TAG, "Should request interstitial at " + location + "?");
            return true;
        }

        /**willDisplayInterstitial&willDisplayVideo */
        @Override
        public void willDisplayInterstitial(String location) {
            DTLog.i(TAG, "Will display interstitial at " + location);
        }

        @Override
        public void willDisplayVideo(String location) {
            DTLog.i(TAG, "Will display video at " + location);
        }
    };
}
