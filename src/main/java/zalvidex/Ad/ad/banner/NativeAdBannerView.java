/*
 * Shows one rotating native ad inside a RelativeLayout. A caller sets placement, banner type and
 * an ordered list of ad type codes, then calls preloadNextAd, which walks that list and asks one
 * provider loader at a time. Whenever a provider fails or is skipped, the walk moves on to the
 * next code. A successful provider hands its view to addAdView, which swaps the view in on the
 * application's task queue and tells the BannerAdListener whether a reward offer applies. While
 * alive, each load attempt arms a timer whose callback restarts the queue; onStop, stopBannerView
 * and a close-button tap clear alive and end that cycle.
 */
package zalvidex.Ad.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.adlibrary.manager.NativeAdManager;

import de.greenrobot.event.EventBus;

import client.core.base.common.R;
import ad.manager.AdEventListener;
import ad.manager.AdEventReporter;
import ad.manager.BannerConfig;
import ad.manager.NativeAdRatioControl;
import ad.manager.ShowcaseAdView;
import app.ad.banner.BannerTrickUtil;
import app.analytics.AnalyticsTracker;
import app.ads.stats.AdCacheManager;
import app.ad.install.admob.AdMobNativeAdLoader;
import me.elrania.app.im.ad.amazon.AmazonBigNativeAdLoader;
import me.elrania.app.im.ad.amazon.AmazonNativeAdWrapper;
import ads.provider.AdMobNativeManager;
import app.event2.LogoutEvent;
import zalvidex.manager2.ZalviDexManager;
import app.util.NativeAdTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.ad.AdInstallRewardController;
import me.elrania.app.im.adinterface.NativeAdEventListener;
import me.elrania.app.im.adinterface.NativeAdInfo;
import me.elrania.app.im.datatype.BannerInfo;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DTTimer;

public class NativeAdBannerView extends RelativeLayout {

    private static final String TAG = "NativeAdBannerView";

    /**
     * Passed to every loader and reported with each event. The codes 38, 39 and 2001 turn on VPN
     * click screening, and 2001 also changes layout and removal callbacks.
     */
    private int placement = 0;

    /**
     * Ordered ad type codes to try. currentAdIndex points at the next entry to load, and
     * currentAdType holds the code most recently taken from the list.
     */
    private List<Integer> adTypeList = new ArrayList<Integer>();
    private int currentAdType = 0;
    private int currentAdIndex = 0;
    private boolean alive = true; // 广告控件是否在运行

    private ImageView closeButton;
    private Activity activity;

    /**
     * Passed to each provider loader. Only 103 lets Amazon load, and 103 also skips the reward
     * check and the wrap-content layout in addAdView.
     */
    private int bannerType = 101;

    private BannerAdListener listener;
    /**
     * Becomes true once an ad view has been added and is never cleared.
     */
    private boolean adFilled = false;
    private boolean refreshEnabled = true;

    /**
     * Type code of the ad currently shown, set in addAdView. Its value of 0 before the first fill
     * makes checkAdAvailability a no-op.
     */
    private int adConfigId = 0;

    /**
     * Cached together with clickPending from the last added ad, so preloadNextAd can repeat the
     * reward check without a new load.
     */
    private String configKey;

    /**
     * Updated only as a side effect of canShowAd. If the ratio control is null, the previous value
     * is kept.
     */
    protected boolean inRatio;

    private DTTimer refreshTimer;

    private int randomIndex = 0;

    /**
     * Reward type returned by NativeAdTools.canShowReward for the shown ad: 1 grants a delayed
     * reward on click, 2 saves an offer click, 0 means none. It is zeroed on every new ad and
     * after every click.
     */
    private int pendingClickType = 0;
    private boolean clickPending = false;


    public NativeAdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before placement and ad type are set, so canShowAd sees currentAdType 0 and
        // placement 0 here.
        initCloseButton(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        randomIndex = new Random().nextInt(2);
    }

    private void initCloseButton(Context context) {
        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.sky_ad_close);
        // The button is made non-clickable when canShowAd passes and clickable when it fails.
        if (canShowAd()) {
            closeButton.setClickable(false);
        } else {
            closeButton.setClickable(true);
        }
    }

    /**
     * Returns false when the current type is 22, 39 or 34 and that same type is blacklisted, or
     * when the ratio control reports the type and placement as in ratio. For example, type 34 that
     * is not blacklisted but is in ratio gives false.
     */
    private boolean canShowAd() {
        boolean flurryNativeInBlack = false;
        if (currentAdType == 22 && AdConfig.getSharedInstance().isAdInBlackList(22)) {
            flurryNativeInBlack = true;
        }
        boolean fbNativeInBlack = false;
        if (currentAdType == 39 && AdConfig.getSharedInstance().isAdInBlackList(39)) {
            fbNativeInBlack = true;
        }
        boolean admobNativeInBlack = false;
        if (currentAdType == 34 && AdConfig.getSharedInstance().isAdInBlackList(34)) {
            admobNativeInBlack = true;
        }
        DTLog.i(TAG, "mCurrentAdType = " + currentAdType + " ; setCommonListener flurryNativeInBlack = " + flurryNativeInBlack + " ; fbNativeInBlack = " + fbNativeInBlack + " ; admobNativeInBlack = " + admobNativeInBlack);
        NativeAdRatioControl control = AdConfig.getSharedInstance().getAdConfigSettings().getNewNativeAdRatioControl();
        if (control != null) {
            inRatio = control.isInRatio(currentAdType, placement);
        }
        DTLog.i(TAG, "setCommonListener mIsInRatio = " + inRatio);
        if (flurryNativeInBlack || fbNativeInBlack || admobNativeInBlack || inRatio) {
            return false;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Only ACTION_UP is screened. Every other action is handled by the default interception.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // getX and getY are relative to this view, which matches the child bounds that
            // isCloseButtonTouched builds from getLeft and getTop.
            if (this.isCloseButtonTouched(ev)) {
                if (BannerTrickUtil.canShowBannerTrick()) {
                    BannerTrickUtil.recordBannerTrick();
                }
                DTLog.i(TAG, "click close button");
                AnalyticsTracker.getInstance().trackEventImpl("sky_ads", "clickBannerClose", "" + this.bannerType, 0);
                // After closing, the same up event still falls through to the VPN screening below.
                this.closeBannerView();
            } else {
                DTLog.i(TAG, "not click close button");
            }

            // With a VPN connected on these placements, canClick decides the outcome. A result of
            // 1 reconnects and lets the click through, 0 blocks it, and 2 or any other value lets
            // it through.
            if (NativeAdManager.getInstance().isVpnConnected() && (this.placement == 38 || this.placement == 39 || this.placement == 2001)) {
                if (NativeAdManager.getInstance().canClick(adConfigId) == 1) {
                    DTLog.i("nativeVpnConfig", "onInterceptTouchEvent =" + adConfigId + ",config is 1 can click");
                    ZalviDexManager.getInstance().reconnect(activity, "banner_click");
                    return super.onInterceptTouchEvent(ev);
                } else if (NativeAdManager.getInstance().canClick(adConfigId) == 0) {
                    DTLog.i("nativeVpnConfig", "onInterceptTouchEvent =" + adConfigId + ",config is 0 not click");
                    // Returning true intercepts the gesture. The child ad view then receives
                    // ACTION_CANCEL instead of the up event, so its click never fires.
                    return true;
                } else if (NativeAdManager.getInstance().canClick(adConfigId) == 2) {
                    DTLog.i("nativeVpnConfig", "onInterceptTouchEvent =" + adConfigId + ",config is 2 click");
                    return super.onInterceptTouchEvent(ev);
                } else {
                    return super.onInterceptTouchEvent(ev);
                }
            } else {
                DTLog.i(TAG, "onInterceptTouchEvent = " + this.placement);
                return super.onInterceptTouchEvent(ev);
            }
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public boolean isAdFilled() {
        return adFilled;
    }

    private void closeBannerView() {
        stopBannerView();
    }

    /**
     * Rect.contains treats the right and bottom edges as outside. A touch at exactly x == right
     * therefore does not count as a hit.
     */
    private boolean isCloseButtonTouched(MotionEvent ev) {

        int left = closeButton.getLeft();
        int top = closeButton.getTop();
        int right = closeButton.getRight();
        int bottom = closeButton.getBottom();
        Rect rect = new Rect(left, top, right, bottom);

        DTLog.d(TAG, "close rect: " + rect);

        int x = (int) ev.getX();
        int y = (int) ev.getY();
        DTLog.d(TAG, "x: " + x + ", y = " + y);
        return rect.contains(x, y);
    }

    public void onStart() {
        DTLog.d(TAG, "onStart");
        setAlive(true);

        // A positive index means a queue walk has already started, so only the refresh is resumed.
        // A view that has never loaded must go through preloadNextAd first.
        if (currentAdIndex > 0) {
            refreshAdBanner();
        }
    }

    public void onStop() {
        DTLog.d(TAG, "onStop");
        setAlive(false);
    }


    private boolean vpnConnected = false;
    private NativeAdInfo nativeAdInfo = null;
    /**
     * Only onClicked and onImpressioned act, and both attribute the event to type 22. A click
     * restarts the queue from its first entry and then settles any pending reward.
     */
    private NativeAdEventListener eventListener = new NativeAdEventListener() {
        @Override
        public void onFetched() {
        }

        @Override
        public void onExpanded() {
        }

        @Override
        public void onCollapsed() {
        }

        @Override
        public void onError(int errCode) {
        }

        @Override
        public void onCloseFullscreen() {
        }

        @Override
        public void onShowFullscreen() {
        }

        @Override
        public void onCancelled() {
        }

        @Override
        public void onUnavailable() {
        }

        @Override
        public void onClicked() {
            DTLog.d(TAG, "flurry click");
            resetAdQueue();
            handleAdClick(22);
        }

        @Override
        public void onImpressioned() {
            AdEventReporter.reportVpnEvent("NativeADViewShow", 22);
            AdCacheManager.getInstance().recordImpression(22);
            DTLog.i(TAG, "NativeAdEventListener onImpressioned");
        }
    };

    private void refreshAdBanner() {

        // This check comes before the cancel, so disabling refresh leaves an already armed timer
        // running.
        if (!refreshEnabled) {
            DTLog.d(TAG, "not refresh");
            return;
        }

        // Cancelling before the alive check means a stopped view never keeps an old timer.
        cancelRefreshTimer();

        DTLog.d(TAG, "refreshAdBanner isAlive = " + alive);
        if (!alive) {
            return;
        }

        // The default is 10 seconds. Otherwise the config interval is in seconds, so an interval
        // of 30 gives 30000 ms.
        int refreshPeriod = 10000;
        BannerConfig bannerConfig = AdConfig.getSharedInstance().getAdConfigSettings().getMainBottomBannerConfig();
        if (bannerConfig != null) {
            refreshPeriod = bannerConfig.getRefreshInterval() * 1000;
        }

        DTLog.d(TAG, "refreshAdBanner refreshPeriod = " + refreshPeriod);

        cancelRefreshTimer();
        refreshTimer = new DTTimer(refreshPeriod, false, new DTTimer.TimerCallback() {

            @Override
            public void onTimer(DTTimer timer) {

                // The view may have been stopped after the timer was armed, so alive is checked
                // again when the timer fires.
                if (!alive) {
                    return;
                }

                DTLog.i(TAG, "max test refreshAdBanner mCurrentAdType = " + currentAdType + "....mAdTypeList..." + adTypeList.toString());
                NativeAdBannerView.this.resetAdQueue();
            }
        });
        refreshTimer.start();
    }

    private void startLoading() {
        loadNextTypeAd();
    }

    private void loadNextTypeAd() {
        if (adTypeList == null) {
            return;
        }

        // Once every entry has been tried the walk stops without fallback, until a timer, a click
        // or onStart restarts it.
        if (currentAdIndex >= adTypeList.size()) {
            DTLog.i(TAG, "loadNextTypeAd mCurrentAdIndex >= adlist size return");
            return;
        }
        currentAdType = adTypeList.get(currentAdIndex);
        // The index advances before loading, so a provider's failure callback calling startLoading
        // moves on. For example, with the list [34, 133], a failed 34 leaves the index at 1, so
        // 133 is tried next, and a failed 133 leaves it at 2 and the walk ends.
        currentAdIndex++;
        loadAdWithType(currentAdType);

        DTLog.d(TAG, "loadNextTypeAd mCurrentAdIndex = " + currentAdIndex + " ; mCurrentAdType = " + currentAdType);
    }

    private void loadAdWithType(int adType) {
        DTLog.d(TAG, "zed test loadAdWithType adType = " + adType);
        if (!alive) {
            return;
        }

        // 34: AdMob native, 39: Facebook native, 133: Amazon native
        switch (adType) {
            case 34: {
                loadAdmobView();
                break;
            }
            case 39: {
                loadFacebookView();
                break;
            }
            case 133: {
                loadAmazonView();
                break;
            }
            default: {
                // An unsupported code immediately tries the next entry in a nested call.
                startLoading();
                break;
            }
        }

        // Runs after every attempt, including the nested ones from the default branch. Each call
        // cancels the previous timer, so only the last one armed fires.
        refreshAdBanner();
    }

    private void loadFacebookView() { // No Facebook native ad is loaded.
    }

    private void loadAmazonView() {
        // Amazon is tried only for banner type 103 while its loader's limit is not reached. Any
        // other case skips straight to the next entry.
        if (!AmazonBigNativeAdLoader.getInstance().isLimitReached() && this.bannerType == 103) {
            DTLog.d(TAG, "zed test loadAmazonView");
            AmazonNativeAdWrapper wrapper = new AmazonNativeAdWrapper(activity, this.bannerType);
            wrapper.setCallback(new AdEventListener() {

                @Override
                public void onAdShown(int adType) {
                }

                @Override
                public void onAdFailed(int adType) {
                    DTLog.i(TAG, "zed test NativeAdBannerView onRequestFailed amazon ");
                    startLoading();
                }

                @Override
                public void onAdData(ShowcaseAdView adView) {
                    DTLog.i(TAG, "zed test NativeAdBannerView onRequestSuccess amazon ");
                    View view = adView.getView();
                    addAdView(view, 133, adView.isAdReady());
                    AnalyticsTracker.getInstance().trackEventImpl("amazon", "onAdImpression", "banner", 0);

                }

                @Override
                public void onAdClicked(int adType) {
                    DTLog.i(TAG, "onAdClick adType = " + adType);
                    // Restarts the queue so a fresh ad replaces the clicked one. No reward
                    // handling runs for this provider.
                    NativeAdBannerView.this.resetAdQueue();
                    AnalyticsTracker.getInstance().trackEventImpl("amazon", "onAdClick", "banner", 0);
                }
            });

            wrapper.setPlacement(placement);
            wrapper.showAd(activity);
        } else {
            startLoading();
        }
    }

    private void loadAdmobView() {
        DTLog.d(TAG, "zed test NativeAdBannerView  loadAdmobView");
        AdMobNativeManager manager = new AdMobNativeManager(activity, this.bannerType);
        manager.setCallback(new AdEventListener() {

            @Override
            public void onAdShown(int adType) {
                // Reports the current reward type, which addAdView may have set for this ad.
                AdEventReporter.trackNativeAdEvent("adNativeCategory", "impression", 34, placement, AdMobNativeAdLoader.getInstance().getAdUnitId(), AdMobNativeAdLoader.getInstance().getAdSource(), pendingClickType);
            }

            @Override
            public void onAdFailed(int adType) {
                DTLog.d(TAG, "zed test NativeAdBannerView  onRequestFailed admob");
                startLoading();
            }

            @Override
            public void onAdData(ShowcaseAdView adView) {
                DTLog.d(TAG, "zed test NativeAdBannerView onRequestSuccess admob ");
                View view = adView.getView();
                AnalyticsTracker.getInstance().trackEventLegacy("admob_native", BannerInfo.getGaActionPrefix(placement) + "native_ad_show", "", 0);
                addAdView(view, 34, adView.isAdReady());
            }

            @Override
            public void onAdClicked(int adType) {
                DTLog.d(TAG, "onAdClick adType = " + adType);
                AnalyticsTracker.getInstance().trackEventLegacy("adNativeCategory", "impression", AdEventReporter.buildLabel(34, "" + placement), 0);
                // Restarts the queue before settling the reward, so handleAdClick still sees the
                // pendingClickType of the clicked ad.
                NativeAdBannerView.this.resetAdQueue();
                handleAdClick(adType);
                AdEventReporter.trackNativeAdEvent("adNativeCategory", "click", 34, placement, AdMobNativeAdLoader.getInstance().getAdUnitId(), AdMobNativeAdLoader.getInstance().getAdSource(), pendingClickType);
            }
        });
        manager.setPlacement(placement);
        manager.showAd(activity);
    }

    /**
     * Does nothing if the application instance or the view is null, or if the view is no longer
     * alive. The lock guards only the posting; the posted work runs later, outside it.
     */
    private synchronized void addAdView(final View adView, final int adType, final boolean isReady) {
        if (DTApplication.getInstance() != null && adView != null && this.alive) {
            DTApplication.getInstance().postTask(new Runnable() {

                @Override
                public void run() {
                    // A new ad starts with no reward type. The reward check below may set one
                    // again.
                    NativeAdBannerView.this.pendingClickType = 0;
                    DTLog.d(TAG, "refreshAdBanner addAdToBanner adType = " + adType);
                    adConfigId = adType;
                    NativeAdBannerView.this.removeAllViews();
                    DTLog.d(TAG, "addAdToBanner  getChildCount() = " + NativeAdBannerView.this.getChildCount());
                    // ViewGroup.addView throws IllegalStateException for a child that still has a
                    // parent, so the view is detached first.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    if (listener != null) {
                        // The listener is told the old ad is gone before any offer for the new one
                        // is announced.
                        listener.onAdRemoved(adType, placement);
                    }
                    adView.setId(R.id.native_banner);
                    // An AdMob ad at placement 2001 keeps its own height, unless the banner type
                    // is 103. Every other ad fills the banner.
                    if (NativeAdBannerView.this.placement == 2001 && adType == 34 && NativeAdBannerView.this.bannerType != 103) {
                        RelativeLayout.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        NativeAdBannerView.this.addView(adView, param);
                    } else {
                        RelativeLayout.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        NativeAdBannerView.this.addView(adView, param);
                    }

                    // The reward check is skipped when the special-ad flag is on, when no listener
                    // is set, or for banner type 103.
                    if (!BannerTrickUtil.isSpecialAdEnabled()) {
                        if (listener != null) {
                            if (NativeAdBannerView.this.bannerType != 103) {
                                NativeAdBannerView.this.configKey = NativeAdTools.getTagForAdType(adType);
                                // The ad's readiness flag is stored here and reused by
                                // preloadNextAd's repeat reward check.
                                NativeAdBannerView.this.clickPending = isReady;

                                int showRewardType = NativeAdTools.canShowReward(adType, placement, configKey, clickPending);
                                // The listener is notified only for a non-zero reward type.
                                if (showRewardType != 0) {
                                    NativeAdBannerView.this.pendingClickType = showRewardType;
                                    listener.onAdUpdated(adType, placement, showRewardType);
                                }
                            }
                        }
                    } else {
                        DTLog.i(TAG, "inBackList:" + BannerTrickUtil.isSpecialAdEnabled() + " canTrick:" + BannerTrickUtil.canShowBannerTrick() + " placemenct:" + placement, false);
                    }
                    AdCacheManager.getInstance().takeCachedAd();
                    EventBus.getDefault().post(new LogoutEvent());
                    adFilled = true;
                }
            });
        }
    }

    private void handleAdClick(int adType) {
        AdEventReporter.reportVpnEvent("NativeADViewClick", adType);
        // Type 1 removes the offer and schedules a delayed reward for the ad type. Type 2 removes
        // the offer and stores the offer click for this placement.
        if (this.pendingClickType == 1) {
            if (listener != null) {
                listener.onAdRemoved(adType, placement);
            }
            NativeAdTools.grantRewardDelayed(adType);
        } else if (this.pendingClickType == 2) {
            if (listener != null) {
                listener.onAdRemoved(adType, placement);
            }
            AdInstallRewardController.Companion.getInstance().saveOfferClick(adType, placement);
        }
        // Zeroing the type makes a second click on the same ad report the VPN event only, with no
        // reward.
        this.pendingClickType = 0;
    }

    public void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }
    }

    public void stopBannerView() {
        DTLog.d(TAG, "stopBannerView");
        setAlive(false);
        // The refresh timer is not cancelled here. Its callback sees alive as false and returns
        // without reloading.
        setVisibility(GONE);
        // Only placement 2001 reports the removal, using the type of the last ad shown.
        if (placement == 2001) {
            if (listener != null) {
                listener.onAdRemoved(adConfigId, placement);
            }
        }
    }

    /**
     * The main screen's VPN state, set when it changes.
     */
    public void setVpnConnected(boolean vpnConnected) {
        this.vpnConnected = vpnConnected;
    }

    public void setAlive(boolean alive) {
        DTLog.d(TAG, "setAlive alive = " + alive);
        this.alive = alive;
    }

    public interface BannerAdListener {
        public void onAdUpdated(int adType, int placement, int showRewardType);

        public void onAdRemoved(int adType, int placement);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAdTypeList(List<Integer> adTypeList) {
        // The caller's list is stored by reference and not copied. In debug builds it is extended
        // in place, so it must be mutable.
        this.adTypeList = adTypeList;
        if (DTLog.isDbg() && adTypeList != null) {
            if (!adTypeList.contains(34)) {
                adTypeList.add(34);
            }
            if (!adTypeList.contains(22)) {
                adTypeList.add(22);
            }
            if (!adTypeList.contains(112)) {
                adTypeList.add(112);
            }
        }
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    public void setCanRefreshAd(boolean enabled) {
        // Turning refresh off blocks future timers but does not cancel one that is already armed.
        refreshEnabled = enabled;
    }

    private void resetAdQueue() {
        currentAdIndex = 0;
        // AdCacheManager gets the placement and the list before loading, so the next walk follows
        // its order for this placement.
        AdCacheManager.getInstance().reorderAdList(placement, adTypeList);
        loadNextTypeAd();
    }

    public void preloadNextAd(List<Integer> adList, int placement) {
        // Alive and visibility are set first, because loadAdWithType returns early while the view
        // is not alive.
        alive = true;
        setVisibility(VISIBLE);
        setPlacement(placement);
        setAdTypeList(adList);
        currentAdIndex = 0;


        DTLog.d(TAG, "zed test 1129 preloadNextAd  mAdList = " + Arrays.toString(adTypeList.toArray()));
        startLoading();

        // If an earlier ad is still shown at placement 2001, the reward check is repeated with the
        // cached key and readiness. The listener sees the offer without waiting for the new load.
        if (this.placement == 2001 && listener != null && getChildCount() >= 1) {
            int showRewardType = NativeAdTools.canShowReward(this.adConfigId, this.placement, this.configKey, this.clickPending);
            if (showRewardType != 0) {
                listener.onAdUpdated(adConfigId, this.placement, showRewardType);
            }
        }
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public void checkAdAvailability(boolean delay) {
        // A value of 0 means no ad has been shown yet, so there is nothing to check.
        if (this.adConfigId == 0) {
            return;
        }

        // The ad is removed only when the VPN is available and NativeAdManager reports the current
        // type as not showable.
        if (!ZalviDexManager.getInstance().isVpnAvailable() || NativeAdManager.getInstance().canShow(this.adConfigId)) {
            //do nothing
        } else {
            this.removeAllViews();

            if (listener != null) {
                listener.onAdRemoved(this.adConfigId, this.placement);
            }
        }
    }
}
