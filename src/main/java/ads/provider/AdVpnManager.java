/*
 * Runs the ads shown around a VPN session through one shared instance. showEndAds stores a list of
 * ad type codes, shows a loading dialog and, after 5 seconds, starts loadNextTypeAd. That method
 * takes the type at currentAdIndex, dispatches it through loadAdWithType 300 ms later and moves
 * the index on. Most formats call loadNextTypeAd again when they fail or are skipped, so the list
 * works as a fallback chain. startWithListener takes a separate path that plays one interstitial
 * at position 2018 under a 7-second timeout and reports to an AdVpnStateListener. Closed ads are
 * rewarded through rewardAd2.
 */
package ads.provider;

import android.app.Activity;

import com.example.adlibrary.ad.abstracts.AbstractAdPlayCallbackListener;
import com.example.adlibrary.ad.abstracts.interfaces.VideoPlayListener;
import com.example.adlibrary.ad.exception.data.ErrorMsg;
import com.example.adlibrary.ad.scheme.interfaces.CommonAdVpnListener;
import com.example.adlibrary.ad.scheme.interfaces.CommonBannerAdListener;
import com.example.adlibrary.ad.scheme.watchvideo.InterstitialStrategyManager;
import com.example.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;
import com.example.adlibrary.ad.scheme.watchvideo.VideoInterstitialStategyListenerAdapter;
import com.example.adlibrary.ad.scheme.watchvideo.WatchVideoStrategy;
import com.example.adlibrary.config.data.AdInstanceConfiguration;

import ad.manager.AdEventReporter;
import ad.manager.AdManager;
import ad.manager.FyberManager;
import ads.offer.EndOfferManager;
import app.ad.banner.BannerTrickUtil;
import app.ad.endad.EndAdManager;
import app.ad.install.admob.AdMobNativeAdLoader2;
import app.ad.listener.AdEventAdapter;
import ad.nativeinterstitial.EmptyInterstitialListener;
import ad.nativeinterstitial.NativeInterstitialManager;
import app.ad.watchvideo.manager.WatchVideoListener;
import app.ad.watchvideo.manager.WatchVideoStrategyManager;
import app.ads.stats.AdListManager;
import app.ads.stats.AppInfo;
import app.analytics.AnalyticsTracker;
import app.checkin.dialog.CheckInAdDialog;
import app.checkin.dialog.SkyAdDialog;
import app.res.dimen.StringResources;
import app.res.dimen.StyleIds;
import app.tools.AdDataPrefs;
import app.util.NativeAdTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.elrania.app.im.activity.LorvilorActivity;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.datatype.DTAdRewardCmd;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;
import me.elrania.app.im.util.DTTimer;

/**
 * Every field is public and mutable and lives on the shared instance, so each chain or listener
 * run overwrites the state of the one before.
 */
public class AdVpnManager {

    /**
     * Type code most recently taken from adTypeList by loadNextTypeAd; the delayed dispatch reads
     * this field when it runs.
     */
    public int currentAdType = 0;
    /**
     * Index of the next entry of adTypeList to dispatch. showEndAds resets it to 0, and
     * loadNextTypeAd moves it up by one per call until it reaches the list size.
     */
    public int currentAdIndex = 0;

    /**
     * The chain being worked through; showEndAds replaces it with the list it is given.
     */
    public List<Integer> adTypeList = new ArrayList<>();
    public Map<Integer, Integer> adCountMap = new HashMap<>();

    /**
     * Timeout timer of the startWithListener path; non-null only between startTimer and stopTimer.
     * loadInterstitialAndShow uses its non-null state as a sign that the request has not timed out
     * yet.
     */
    public DTTimer timer;
    /**
     * Placement number used for analytics, the interstitial strategy and offers. showEndAds and
     * playWatchVideo set it from their argument, and startWithListener sets it to 2018.
     */
    public int adPosition = 2014;
    /**
     * Receiver of the startWithListener path. It is set to null after onLoadFailed or onAdClosed2,
     * so later callbacks skip it.
     */
    public AdVpnStateListener listener;

    public AdVpnManager() {

    }

    /**
     * Returns the instance created when InstanceHolder is first loaded, so all callers of this
     * method share the chain state.
     */
    public static AdVpnManager getInstance() {
        return InstanceHolder.get();
    }

    public static class InstanceHolder {
        public static AdVpnManager instance = new AdVpnManager();

        public static AdVpnManager get() {
            return instance;
        }
    }

    /**
     * Sends a reward command for a finished ad. Tag 21 takes the amount from the end-ad reward
     * config, and any other tag sends 1. showNativeInterstitial and playCacheAd2 pass 21, and
     * loadAndPlayInterstitial passes 11. If the config lookup throws, the trace is printed and the
     * command is still sent with whatever amount it already had.
     */
    public static void rewardAd2(int adType, int commandTag) {
        DTAdRewardCmd cmd = new DTAdRewardCmd();
        cmd.adType = adType;
        AnalyticsTracker.getInstance().trackEvent("advpn", "native_ad_reward", DTSystemContext.getISOCode() + " adType = " + adType, 0);

        try {
            if (commandTag == 21) {
                cmd.amount = AdConfig.getSharedInstance().getAdConfigSettings().getEndAdRewardConfig().getReward();
            } else {
                cmd.amount = 1;
            }
            DTLog.i("AdVpnAdManager", "rewardAd cmd.amount = " + cmd.amount + " adType = " + adType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order id is a UUID built from the user id, converted with Long.valueOf, as the high
        // bits and the current millisecond time as the low bits. Two rewards for one user in the
        // same millisecond therefore get the same id.
        cmd.orderId = new UUID(Long.valueOf(AppInfo.getInstance().getUserId()), System.currentTimeMillis()).toString();
        cmd.setCommandTag(commandTag);
        TpClient.getInstance().rewardAd(cmd);
    }

    public final void showNativeInterstitial(List<Integer> adlist) {
        // When BannerTrickUtil.isSpecialAdEnabled() is true, this format is skipped and the chain
        // moves on without showing anything.
        if (BannerTrickUtil.isSpecialAdEnabled()) {
            loadNextTypeAd();
        } else {
            // Only the close and all-failed callbacks affect the flow. Close grants a tag-21
            // reward, and all-failed moves the chain to its next type. The rest only log or track.
            final EmptyInterstitialListener intersititalManagerListener = new EmptyInterstitialListener() {

                @Override
                public void onAdShowed(int adType) {
                    DTLog.i("AdVpnAdManager", "IntersititalManagerListener onAdShowed");
                }

                @Override
                public void onAdImpression(int adType) {
                    DTLog.i("AdVpnAdManager", "IntersititalManagerListener onAdImpression");
                    AnalyticsTracker
                            .getInstance()
                            .trackEvent(
                                    "advpn",
                                    "advpn_native_ad_impression",
                                    DTSystemContext.getISOCode() + " adType = "
                                            + adType + " mAdPosition = "
                                            + adPosition, 0);
                }

                @Override
                public void onAdClicked(int adType) {

                }

                @Override
                public void onAdClosed(int adType) {
                    DTLog.i("AdVpnAdManager", "IntersititalManagerListener onAdClose");
                    AnalyticsTracker
                            .getInstance()
                            .trackEvent(
                                    "advpn",
                                    "advpn_native_ad_close",
                                    DTSystemContext.getISOCode() + " adType = "
                                            + adType + " mAdPosition = "
                                            + adPosition, 0);
                    rewardAd2(adType, 21);
                }

                @Override
                public void onAdLoaded(int adType) {
                    DTLog.i("AdVpnAdManager", "IntersititalManagerListener onAdLoaded");
                }

                @Override
                public void onAdLoadFailed(int adType) {
                    DTLog.i("AdVpnAdManager", "IntersititalManagerListener onAdLoadFaild");
                }

                @Override
                public void onAllAdsFailed(List<Integer> adTypeList) {
                    DTLog.i("AdVpnAdManager", "IntersititalManagerListener onAllAdLoadFailed");
                    AnalyticsTracker
                            .getInstance()
                            .trackEvent(
                                    "advpn",
                                    "advpn_native_ad_fail",
                                    DTSystemContext.getISOCode()
                                            + " mAdPosition = " + adPosition, 0);
                    loadNextTypeAd();
                }
            };

            // A cached native ad is shown at once; otherwise one is loaded and shown when ready.
            // Both calls pass 2014 directly, while the analytics events above log the adPosition
            // field.
            if (NativeInterstitialManager.getInstance().hasLoadedAd()) {
                DTLog.i("AdVpnAdManager", "showNativeInterstitial show immediately");
                NativeInterstitialManager.getInstance().show(DTApplication.getInstance().getCurrentActivity(), intersititalManagerListener, adlist, 2014);
            } else {
                DTLog.i("AdVpnAdManager", "showNativeInterstitial load and play");
                NativeInterstitialManager.getInstance().loadAndShow(DTApplication.getInstance().getCurrentActivity(), intersititalManagerListener, adlist, 2014);
            }
        }
    }

    public final void showVideoOffer() {
        // If EndOfferManager does not allow a video offer at this position, the chain moves on.
        // When the dialog is shown, it gets a null listener, so nothing here moves the chain after
        // the dialog.
        if (EndOfferManager.getInstance().canShowVideoOffer(adPosition)) {
            AnalyticsTracker.getInstance().trackEvent("advpn", "advpn_video_offer_show", DTSystemContext.getISOCode() + " mAdPosition = " + adPosition, 0);
            EndOfferManager.getInstance().showOfferDialog(DTApplication.getInstance().getTopActivity(), adPosition, null);
        } else {
            loadNextTypeAd();
        }
    }

    public final void showWatchVideo() {
        // Sets up the watch-video strategy for placement 17 with the configured video ad chain.
        // The same chain is passed again to loadAndPlayForAdVpn below.
        WatchVideoStrategy.getInstance().initForAdVpn(DTApplication.getInstance().getCurrentActivity(), 17, AdConfig.getSharedInstance().getAdConfigSettings().getVideoAdList().getAdChain());
        // Every callback of this strategy listener is empty; the play result is handled only by
        // the VideoPlayListener below.
        WatchVideoStrategyManager.getInstance().setStrategyListener(new WatchVideoListener() {
            @Override
            public void onAdAllStartLoading() {

            }

            @Override
            public void onAdAllFailed() {

            }

            @Override
            public void onAdStartLoading(AdInstanceConfiguration adInstanceConfiguration) {

            }

            @Override
            public void onAdLoadError(AdInstanceConfiguration adInstanceConfiguration) {

            }

            @Override
            public void onAdCached(AdInstanceConfiguration adInstanceConfiguration) {

            }

            @Override
            public void onAdShowing(AdInstanceConfiguration adInstanceConfiguration) {

            }

            @Override
            public void onAdComplete(AdInstanceConfiguration adInstanceConfiguration) {

            }

            @Override
            public void onAdClosed(AdInstanceConfiguration adInstanceConfiguration) {

            }

            @Override
            public void onAdPlayError(AdInstanceConfiguration adInstanceConfiguration) {

            }

        });

        WatchVideoStrategy.getInstance().loadAndPlayForAdVpn(DTApplication.getInstance().getCurrentActivity(), new VideoPlayListener() {
            @Override
            public void onPlayEnd(boolean isRewarded) {
                // An unrewarded end, for example a failed or skipped video, falls through to the
                // next type. A rewarded end stops the chain here.
                if (!isRewarded) {
                    loadNextTypeAd();
                }

            }
        }, AdConfig.getSharedInstance().getAdConfigSettings().getVideoAdList().getAdChain());
    }

    public final void loadInterstitialAndShow() {
        // With a cached interstitial, this plays it at once. Otherwise it registers a load
        // listener first and then starts loading through initInterstitial, so the listener is in
        // place before the load can finish.
        if (InterstitialStrategyManager.getInstance().isAdLoaded()) {
            DTLog.i("OWE_AD", "Interstitial has cached, show ad");
            AnalyticsTracker.getInstance().trackEventImpl("advpn", "attempt_show_interstitial", "startLoadInterstitial", 0);
            playCacheAd2();
        } else {
            InterstitialStrategyManager.getInstance().setAdVpnListener(new CommonAdVpnListener() {
                @Override
                public void onAdLoaded(AdInstanceConfiguration adInfo) {
                    DTLog.i("OWE_AD", "loadInterstitial onAdCached adProviderType = " + adInfo.adProviderType);
                    // Plays only while the timeout is still pending and the listener is set. If
                    // the 7-second timer has already fired, stopTimer nulls the timer and the
                    // callback nulls the listener, so a late load is not played.
                    if (timer != null && listener != null) {
                        playCacheAd2();
                    }
                }
            });
            initInterstitial();
        }
    }

    /**
     * Any previous timer is stopped first, so only one timeout is pending at a time.
     */
    public void startTimer() {
        DTLog.i("AdVpnAdManager", "onTimer startTimer");
        stopTimer();
        // After 7000 ms, if no ad has started, the listener gets onLoadFailed once and is cleared.
        // playCacheAd2 stops this timer when playback starts, so a started ad never triggers the
        // failure.
        timer = new DTTimer(7000, false, new DTTimer.TimerCallback() {
            @Override
            public void onTimer(DTTimer timer) {
                if (listener != null) {
                    DTLog.i("AdVpnAdManager", "onTimer onFail");
                    listener.onLoadFailed();
                    listener = null;
                }
                stopTimer();
            }
        });
        timer.start();
    }

    /**
     * Safe to call when no timer is running; it sets the field to null so later checks treat the
     * timeout as finished.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    // Configured ad types for the VPN end position, or a default list when none are configured
    public final List<Integer> getAdVpnEndList() {
        // Reads the configured list for position 2014. When it is null or empty, a new list with
        // seven fixed type codes is built on each call. For example, with no config the chain
        // starts at 28, then 34, then 22.
        List<Integer> defaultPositionList = VideoInterstitialConfig.getInstance().getAdPositionListWithPosition(2014);
        if ((defaultPositionList == null) || (defaultPositionList.size() == 0)) {
            defaultPositionList = new ArrayList<>();

            //default
            if (defaultPositionList.size() == 0) {
                DTLog.i("AdVpnAdManager", "getAdVpnEndList, use default");
                defaultPositionList.add(28);
                defaultPositionList.add(34);
                defaultPositionList.add(22);
                defaultPositionList.add(112);
                defaultPositionList.add(1003);
                defaultPositionList.add(1);
                defaultPositionList.add(99);
            }
        }

        DTLog.i("AdVpnAdManager", "getAdVpnEndList = " + defaultPositionList.toString());
        return (defaultPositionList);
    }

    public final void init2() {

    }

    /**
     * Preloads the sources the end-ad chain draws on: the AdMob native loader, the default offers,
     * the AdMob cache and the end ads. Each uses whatever activity is current at call time.
     */
    public final void resetAdState() {
        AdMobNativeAdLoader2.getInstance().init(DTApplication.getInstance().getCurrentActivity());
        EndOfferManager.getInstance().preloadDefaultOffers(DTApplication.getInstance().getCurrentActivity(), null);
        AdManager.getInstance().preCacheAdmob(DTApplication.getInstance().getCurrentActivity(), 0);
        preloadEndAd();
    }

    /**
     * Maps one type code to its format. Codes 22, 34 and 112 use the native interstitial, 98 the
     * interstitial strategy, 99 the offer wall activity, 1003 the video offer, 998 the watch video
     * and 129 Fyber. Any other code, such as 28 from the default list, skips straight to the next
     * type.
     */
    public final void loadAdWithType(int adType) {
        DTLog.i("AdVpnAdManager", "loadAdWithType adType = " + adType);
        switch (adType) {
            case 22:
            case 34:
            case 112:
                DTLog.i("AdVpnAdManager", "loadAdWithType show native interstitial with type = " + adType);
                // A result of 0 from canShowReward skips this type. Otherwise a one-element list
                // restricts the native interstitial to exactly this type.
                if (NativeAdTools.canShowReward(adType, 2014, "", false) == 0) {
                    loadNextTypeAd();
                } else {
                    List<Integer> list = new ArrayList<>();
                    list.add(adType);
                    showNativeInterstitial(list);
                }
                break;
            case 98:
                loadAndPlayInterstitial();
                break;
            case 99:
                AnalyticsTracker.getInstance().trackEvent("advpn", "enter_super_offerwall_view", DTSystemContext.getISOCode() + " adPosition = " + adPosition, 0);
                // Launching the offer wall does not call loadNextTypeAd, so the chain stops at
                // this entry.
                LorvilorActivity.launchFrom(DTApplication.getInstance().getCurrentActivity());
                break;
            case 1003:
                showVideoOffer();
                break;
            case 998:
                showWatchVideo();
                break;
            case 129:
                loadFyberAd();
                break;
            default:
                loadNextTypeAd();
                break;
        }
    }

    /**
     * Sets up the interstitial strategy at the current adPosition, with the blacklisted provider
     * types filtered out, and starts a load. The listener set here only logs, so in this path a
     * failure does not move the end-ad chain; playCacheAd2 calls this again after each close to
     * refill the cache.
     */
    public final void initInterstitial() {
        int[] filterArray = AdConfig.getSharedInstance().getBlackAdTypes();
        InterstitialStrategyManager.getInstance().setFilterAdProviderTypes(BannerTrickUtil.toIntegerList(filterArray));
        InterstitialStrategyManager.getInstance().init(DTApplication.getInstance().getCurrentActivity(), adPosition);
        InterstitialStrategyManager.getInstance().setWatchVideoStategyManagerListener(new VideoInterstitialStategyListenerAdapter() {

            @Override
            public void onAdAllStartLoading() {
            }

            @Override
            public void onAdStartLoading(
                    AdInstanceConfiguration adInstanceConfiguration) {
                DTLog.i("AdVpnAdManager", "loadInterstitial onAdStartLoading adProviderType = " + adInstanceConfiguration.adProviderType);
            }

            @Override
            public void onAdAllFailed() {
                DTLog.i("AdVpnAdManager", "loadInterstitial onAdAllFailed interstitial is not shown, showing next end ad");
            }

            @Override
            public void onAdCached(AdInstanceConfiguration adInfo) {
                DTLog.i("AdVpnAdManager", "loadInterstitial onAdCached adProviderType = " + adInfo.adProviderType);
            }

            @Override
            public void onAdShowing(AdInstanceConfiguration adInfo) {
                DTLog.i("AdVpnAdManager", "loadInterstitial onAdShowing adProviderType = " + adInfo.adProviderType);
            }

            @Override
            public void onAdComplete(AdInstanceConfiguration adInfo) {
                DTLog.i("AdVpnAdManager", "loadInterstitial onAdComplete adProviderType = " + adInfo.adProviderType);
            }

            @Override
            public void onAdClosed(AdInstanceConfiguration adInfo) {
                DTLog.i("AdVpnAdManager", "loadInterstitial onAdClosed adProviderType = " + adInfo.adProviderType + "  adPosition = " + adPosition);
            }
        });
        InterstitialStrategyManager.getInstance().load(adPosition);
    }

    /**
     * Uses the interstitial strategy to load for the given activity and position. The parameter
     * shadows the field, so this.adPosition is left unchanged. callback.onReady runs on each load
     * reported to the banner listener.
     */
    public void loadBannerAd(final ReadyCallback callback, Activity activity, int adPosition) {
        int[] filterArray = AdConfig.getSharedInstance().getBlackAdTypes();
        InterstitialStrategyManager.getInstance().setFilterAdProviderTypes(BannerTrickUtil.toIntegerList(filterArray));
        InterstitialStrategyManager.getInstance().init(activity, adPosition);
        InterstitialStrategyManager.getInstance().setCommonBannerAdListener(new CommonBannerAdListener() {

            @Override
            public void onAdLoaded(AdInstanceConfiguration adInfo) {
                DTLog.i("OWE_AD", "dana test loadInterstitial onAdCached adProviderType = " + adInfo.adProviderType);
                callback.onReady();
            }
        });
        InterstitialStrategyManager.getInstance().load(adPosition);
    }

    /**
     * Plays one video of the given ad-VPN video list at this position.
     */
    public void playWatchVideo(final List<Integer> videoAdList, int adPosition) {
        // The position is stored on the shared instance before the activity check, so it changes
        // even when nothing plays.
        this.adPosition = adPosition;
        Activity activity = DTApplication.getInstance().getCurrentActivity();
        if (activity == null) {
            DTLog.i("AdVpnAdManager", "playWatchVideo without activity");
            return;
        }
        // The result is only logged, and this method is not part of the end-ad chain, so a failure
        // here does not move to another type.
        WatchVideoStrategy.getInstance().initForAdVpn(activity, adPosition, videoAdList);
        WatchVideoStrategy.getInstance().loadAndPlayForAdVpn(activity, new VideoPlayListener() {
            @Override
            public void onPlayEnd(boolean isRewarded) {
                DTLog.i("AdVpnAdManager", "playWatchVideo onPlayEnd isRewarded = " + isRewarded);
            }
        }, videoAdList);
    }

    // Schedules the ad type at the current index and advances the index
    public final void loadNextTypeAd() {
        // A null list ends the chain quietly, and so does an index past the end. For example, with
        // a list of 7 types the eighth call returns without dispatching.
        if (adTypeList == null) {
            return;
        }

        if (this.currentAdIndex >= adTypeList.size()) {
            DTLog.i("AdVpnAdManager", "loadNextTypeAd mCurrentAdIndex >= adlist size return");
            return;
        }

        if (this.currentAdIndex < adTypeList.size()) {
            currentAdType = adTypeList.get(currentAdIndex);
            // The dispatch is posted 300 ms later, but the index moves on at once, so a second
            // call before it runs takes the following entry.
            DTApplication.getInstance().postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    loadAdWithType(currentAdType);
                }
            }, 300);
            DTLog.i("AdVpnAdManager", "loadNextTypeAd mCurrentAdIndex = " + this.currentAdIndex + " ; mCurrentAdType = " + this.currentAdType);
            currentAdIndex++;
        }
    }

    /**
     * Plays an interstitial at the current adPosition as one step of the end-ad chain. Unlike
     * initInterstitial, its listener moves the chain forward when every provider fails.
     */
    public void loadAndPlayInterstitial() {
        int[] filterArray = AdConfig.getSharedInstance().getBlackAdTypes();
        InterstitialStrategyManager.getInstance().setFilterAdProviderTypes(BannerTrickUtil.toIntegerList(filterArray));
        InterstitialStrategyManager.getInstance().init(DTApplication.getInstance().getCurrentActivity(), adPosition);
        InterstitialStrategyManager.getInstance().setWatchVideoStategyManagerListener(new VideoInterstitialStategyListenerAdapter() {
            @Override
            public void onAdAllStartLoading() {

            }

            @Override
            public void onAdStartLoading(AdInstanceConfiguration adInstanceConfiguration) {
            }

            @Override
            public void onAdAllFailed() {
                DTLog.i("AdVpnAdManager", "AdVpnAdManageronAdAllFailed interstitial is not shown, showing next end ad");
                AnalyticsTracker.getInstance().trackEvent("advpn", "advpn_native_ad_fail2", "country  =" + DTSystemContext.getISOCode() + " mAdPosition = " + adPosition, 0);
                loadNextTypeAd();
            }

            @Override
            public void onAdCached(AdInstanceConfiguration adInfo) {
                DTLog.i("AdVpnAdManager", "AdVpnAdManagershowInterstitial onAdCached adProviderType = " + adInfo.adProviderType + "  adPosition = " + adPosition);
            }

            @Override
            public void onAdShowing(AdInstanceConfiguration adInfo) {
                DTLog.i("AdVpnAdManager", "AdVpnAdManagershowInterstitial onAdShowing adProviderType = " + adInfo.adProviderType);
                AnalyticsTracker.getInstance().trackEvent("advpn", "advpn_native_ad_impression", "adType =" + adInfo.adProviderType + " mAdPosition = " + adPosition, 0);
                AdEventReporter.reportEvent("adInterstitialCategory", "show_success",
                        AdEventReporter.buildAdPlacementKey(adInfo.adProviderType, adPosition + ""));
            }

            @Override
            public void onAdComplete(AdInstanceConfiguration adInfo) {
                DTLog.i("AdVpnAdManager", "AdVpnAdManagershowInterstitial onAdComplete adProviderType = " + adInfo.adProviderType + "  adPosition = " + adPosition);
            }

            @Override
            public void onAdClosed(AdInstanceConfiguration adInfo) {
                DTLog.i("AdVpnAdManager", "AdVpnAdManagershowInterstitial onAdClosed adProviderType = " + adInfo.adProviderType + "  adPosition = " + adPosition);
                AnalyticsTracker.getInstance().trackEvent("advpn", "advpn_native_ad_impression2", "adType =" + adInfo.adProviderType + " country  =" + DTSystemContext.getISOCode() + " mAdPosition = " + adPosition, 0);
                // A closed interstitial in this path is rewarded with tag 11, and its provider
                // type is saved as the last interstitial shown.
                rewardAd2(adInfo.adProviderType, 11);
                AdDataPrefs.setLastTimeShowInterstitialType(adInfo.adProviderType);
                AdEventReporter.reportEvent("adInterstitialCategory", "close",
                        AdEventReporter.buildAdPlacementKey(adInfo.adProviderType, adPosition + ""));
            }
        });
        // loadAndPlay is called after the listener is set, so the listener receives the callbacks
        // from this load.
        InterstitialStrategyManager.getInstance().loadAndPlay(adPosition);
    }

    /**
     * Entry point for the end-of-session ads. It preloads through resetAdState and then runs the
     * default or configured chain at position 2014.
     */
    public void start() {
        init2();
        resetAdState();
        showEndAds(getAdVpnEndList(), 2014);
    }

    /**
     * Shows a SkyAdDialog that loads the given types at the current placement. Its listener only
     * logs and tracks, so the dialog does not affect the chain. adTypeList must be non-null
     * because it is converted to an array for the log.
     */
    public final void showLoadingDialog(Activity activity, List<Integer> adTypeList, String title) {
        DTLog.i("AdVpnAdManager", "showLoadingAd adTypeList = " + Arrays.toString(adTypeList.toArray()));
        CheckInAdDialog loadingDialog = new SkyAdDialog(activity, StyleIds.mydialog, title);
        loadingDialog.setPlacement(adPosition);
        loadingDialog.setAdListener(new AdEventAdapter() {
            @Override
            public void onDialogShow() {
                DTLog.i("AdVpnAdManager", "showLoadingAd onDialogShow  ");
            }

            @Override
            public void onAdShowed(int type) {
                DTLog.i("AdVpnAdManager", "showLoadingAd onAdShowed  type: " + type);
                AnalyticsTracker.getInstance().trackEvent("advpn", "native_ad_impression", DTSystemContext.getISOCode() + "adType =" + type, 0);
            }

            @Override
            public void onAdClose(int type) {
                DTLog.i("AdVpnAdManager", "showLoadingAd onAdClose  type: " + type);
            }

            @Override
            public void onAdLoadFailed(int type) {
                DTLog.i("AdVpnAdManager", "showLoadingAd loadFailed  type: " + type);
                AnalyticsTracker.getInstance().trackEvent("advpn", "ad_load_failed", DTSystemContext.getISOCode() + "adType =" + type, 0);
            }

            @Override
            public void onTimeOut(int type) {
                DTLog.i("AdVpnAdManager", "showLoadingAd showLoadingAd onTimeOut adType = " + type);
            }
        });
        loadingDialog.setAdTypes(adTypeList);
        loadingDialog.show();
    }

    public final void preloadEndAd() {
        // Starts loading end ads for the same list the chain uses. The listener only sends
        // tracking events under the checkin category and never moves the chain.
        EndAdManager.getInstance().load2(DTApplication.getInstance().getCurrentActivity(), getAdVpnEndList(), 2014, new EmptyInterstitialListener() {

            @Override
            public void onAllAdsFailed(List<Integer> adTypeList) {
                DTLog.i("AdVpnAdManager", "preLoadEndAd onAllAdLoadFailed adList = " + Arrays.toString(adTypeList.toArray()));
                AnalyticsTracker.getInstance().trackEvent("checkin", "load__all_failed", DTSystemContext.getISOCode(), 0);
            }

            @Override
            public void onAdLoaded(int type) {
                DTLog.i("AdVpnAdManager", "preLoadEndAd onAdLoaded adType = " + type);
                AnalyticsTracker.getInstance().trackEvent("checkin", "on_load", DTSystemContext.getISOCode(), 0);
            }

            @Override
            public void onAdLoadFailed(int adType) {
                DTLog.i("AdVpnAdManager", "preLoadEndAd onAdLoadFaild adType = " + adType);
                AnalyticsTracker.getInstance().trackEvent("checkin", "load_failed", DTSystemContext.getISOCode(), 0);
            }

            @Override
            public void onAdShowFailed(int adType) {
                DTLog.i("AdVpnAdManager", "preLoadEndAd onAdStartLoad adType = " + adType);
                AnalyticsTracker.getInstance().trackEvent("checkin", "start_load", DTSystemContext.getISOCode(), 0);
            }
        });
    }

    /**
     * Stores the list and position and restarts the chain at index 0. The loading dialog receives
     * the list from AdListManager for 2014, not the list passed in. The first type is dispatched
     * 5000 ms later, plus loadNextTypeAd's own 300 ms delay.
     */
    public void showEndAds(List<Integer> adVpnAdTypeList, int adPosition) {
        this.adPosition = adPosition;
        adTypeList = adVpnAdTypeList;
        currentAdIndex = 0;
        AnalyticsTracker.getInstance().trackEvent("advpn", "get_ad_vpn_end_ads", DTSystemContext.getISOCode() + " mAdPosition = " + this.adPosition, 0);
        showLoadingDialog(DTApplication.getInstance().getCurrentActivity(), AdListManager.getAdList(2014), DTApplication.getInstance().getString(StringResources.advpn_dialog_prepare_offer));
        DTApplication.getInstance().postDelayedTask(new Runnable() {
            @Override
            public void run() {
                loadNextTypeAd();
            }
        }, 5000);
    }

    /**
     * The timer is started before the interstitial request, so the 7-second timeout covers both
     * the cached path and the load path.
     */
    public void startWithListener(AdVpnStateListener listener) {

        this.listener = listener;
        this.adPosition = 2018;
        startTimer();
        loadInterstitialAndShow();
    }

    /**
     * Plays the cached interstitial and sends its lifecycle to the reporting, the reward and the
     * state listener.
     */
    public final void playCacheAd2() {
        DTLog.i("AdVpnAdManager", "playCacheAd");
        InterstitialStrategyManager.getInstance().playCacheAd(new AbstractAdPlayCallbackListener() {
            @Override
            public void onAdPlayStart(AdInstanceConfiguration adInstance) {
                super.onAdPlayStart(adInstance);
                AdEventReporter.reportEvent("adInterstitialCategory", "show_success",
                        AdEventReporter.buildAdPlacementKey(adInstance.adProviderType, adPosition + ""));
                // Playback has started, so the timeout is cancelled and the listener cannot get
                // onLoadFailed afterwards.
                stopTimer();
                DTLog.i("AdVpnAdManager", "showInterstitial onAdShowing adProviderType = " + adInstance.adProviderType);
                if (listener != null) {
                    listener.onAdShowing2(adInstance.adProviderType);
                }
            }

            @Override
            public void onAdPlaySucceeded(AdInstanceConfiguration adInstance) {
                super.onAdPlaySucceeded(adInstance);
                DTLog.i("AdVpnAdManager", "showInterstitial onAdPlaySucceeded adProviderType = " + adInstance.adProviderType);
                AnalyticsTracker.getInstance().trackEventImpl("ad_cgg", "show", "advpn" + adInstance.adProviderType, 0);
            }

            @Override
            public void onAdClosed(AdInstanceConfiguration adInstance) {
                super.onAdClosed(adInstance);

                AdEventReporter.reportEvent("adInterstitialCategory", "close",
                        AdEventReporter.buildAdPlacementKey(adInstance.adProviderType, adPosition + ""));

                // Each close grants a tag-21 reward before the listener is told. The listener is
                // then cleared, so it hears about at most one close.
                rewardAd2(adInstance.adProviderType, 21);
                AnalyticsTracker.getInstance().trackEventImpl("oweAd", "onAdClose", "advpn" + adInstance.adProviderType, 0);
                DTLog.i("AdVpnAdManager", "showInterstitial onAdClosed adProviderType = " + adInstance.adProviderType);
                if (listener != null) {
                    listener.onAdClosed2(adInstance.adProviderType);
                    listener = null;
                }
                // Starts loading a new interstitial so a later call can find one cached;
                // adPosition at that moment decides the placement.
                AdVpnManager.this.initInterstitial();
                AdDataPrefs.setLastTimeShowInterstitialType(adInstance.adProviderType);
            }

            @Override
            public void onAdPlayError(ErrorMsg errorMsg) {
                super.onAdPlayError(errorMsg);
                // A null error returns without tracking, and the error text is read only when an
                // error object is present.
                if (errorMsg == null) {
                    return;
                }
                AnalyticsTracker.getInstance().trackEventImpl("oweAd", "show_interstitial_failed", errorMsg.getErrorMsg(), 0);
                DTLog.i("AdVpnAdManager", "dana test  showInterstitial onAdPlayError " + "errorMsg = " + errorMsg.getErrorMsg());
            }

            @Override
            public void onAdOpened(AdInstanceConfiguration adInstance) {
                super.onAdOpened(adInstance);
                DTLog.i("AdVpnAdManager", "showInterstitial onAdOpened adProviderType = " + adInstance.adProviderType);
            }

            @Override
            public void onAdEnded(AdInstanceConfiguration adInstance) {
                super.onAdEnded(adInstance);
                DTLog.i("AdVpnAdManager", "showInterstitial onAdEnded adProviderType = " + adInstance.adProviderType);
            }
        });
    }

    /**
     * Creates a new FyberManager on each call. Only a failed offer request moves the chain on, and
     * a successful one is just tracked.
     */
    public void loadFyberAd() {
        AnalyticsTracker.getInstance().trackEvent("advpn", "fyber_load", DTSystemContext.getISOCode() + " mAdPosition = " + adPosition, 0);

        FyberManager fyberManager = new FyberManager(DTApplication.getInstance().getCurrentActivity());
        fyberManager.requestOffers(DTApplication.getInstance().getCurrentActivity(), new FyberManager.OfferCallback() {
            @Override
            public void onFailure() {
                AnalyticsTracker.getInstance().trackEvent("advpn", "fyber_fail", DTSystemContext.getISOCode() + " mAdPosition = " + adPosition, 0);
                loadNextTypeAd();
            }

            @Override
            public void onSuccess() {
                AnalyticsTracker.getInstance().trackEvent("advpn", "fyber_success", DTSystemContext.getISOCode() + " mAdPosition = " + adPosition, 0);
            }
        });
    }

    /**
     * Callbacks of the startWithListener path. After onLoadFailed or onAdClosed2 the instance
     * clears its reference, so a registration gets only one of those two.
     */
    public interface AdVpnStateListener {
        void onLoadFailed();

        void onAdShowing2(int type);

        void onAdClosed2(int type);

    }

    /**
     * Called by loadBannerAd each time the interstitial strategy reports a load through the banner
     * listener.
     */
    public interface ReadyCallback {
        void onReady();
    }
}
