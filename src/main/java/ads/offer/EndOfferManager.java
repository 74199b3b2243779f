/*
 * Picks, shows and tracks a native "video offer" ad in an OfferDialog, and runs a once-a-day
 * interstitial that grants a reward. preloadOffer, or canShowVideoOffer as a side effect, fills
 * the single preloadedAd slot. showOfferDialog then moves that ad into displayedAd, builds the
 * dialog and wires impression and click reporting to the caller's InterstitialListener.
 * canShowVideoOffer gates the dialog on premium mode, blacklists, a config switch, account age,
 * daily video plays and per-position show counts. Install records kept in AdPrefs let
 * isRecentlyInstalled hide offers the user already installed. showInterstitial and
 * grantInterstitialReward share the local-push reward timestamp that canShowLocalPush checks.
 */
package ads.offer;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.example.adlibrary.ad.scheme.watchvideo.InterstitialStrategyManager;
import com.example.adlibrary.ad.scheme.watchvideo.VideoInterstitialStategyListenerAdapter;
import com.example.adlibrary.config.data.AdInstanceConfiguration;

import ad.nativeinterstitial.InterstitialListener;
import ad.nativeloader.NativeAdLoader;
import ad.nativeloader.NativeAdLoaderListener;
import ad.nativeloader.data.NativeAdData;
import ad.nativeloader.data.NativeAdEventListener2;
import ad.nativeloader.view.NativeViewFactory;
import app.ad.install.InstallOfferConfig;
import app.ad.install.admob.AdMobNativeAdLoader2;
import ad.manager.AdEventReporter;
import ad.manager.NativeAdRatioControl;
import app.ad.banner.BannerTrickUtil;
import app.analytics.AdSourceNames;
import app.analytics.AnalyticsTracker;
import app.res.dimen.StringResources;
import app.ads.stats.AdCacheManager;
import app.ads.stats.AppConfig;
import app.ads.stats.AppInfo;
import app.tools.AdDataPrefs;
import app.tools.SpUtils;
import app.tools.TimeTools;

import zalvidex.manager2.SubsManager;
import app.ads.interstitial.NativeInterstitialListener;
import app.pref.AdPrefs;
import app.pref.SkyPreferences;
import app.util.NativeAdTools;
import app.util.SimpleDialogs;

import lib.text.TextUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.datatype.BannerInfo;
import me.elrania.app.im.datatype.DTAdRewardCmd;
import me.elrania.app.im.entity.AdOfferLimit;
import me.elrania.app.im.entity.InstallOfferllInfo;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;
import me.elrania.app.im.util.DtUtil;

/**
 * Used as a process-wide singleton through getInstance, so the ad slots and dialog below are
 * shared by every caller.
 */
public class EndOfferManager {
    
    /**
     * Only setAdPosition and getAdPosition use this field; showOfferDialog and its listeners use
     * their own adPosition parameter instead.
     */
    public int adPosition;
    /**
     * Ad currently bound to offerDialog; the dialog's close callback clears its listener and
     * resets this to null.
     */
    public NativeAdData displayedAd = null;
    /**
     * Single-ad slot: preloadOffer will not start a load while it is filled, and showOfferDialog
     * empties it when it takes the ad.
     */
    public NativeAdData preloadedAd = null;
    /**
     * At most one dialog is referenced; showOfferDialog dismisses and replaces the previous one
     * before building a new one.
     */
    public OfferDialog offerDialog = null;
    /**
     * Reward type read from the dialog after it is shown; the click and impression reports for
     * provider type 34 send whatever value this holds when the callback runs.
     */
    public int dialogState = 0;
    
    /**
     * Returns the eagerly created instance, which is built when InstanceHolder is first
     * initialised.
     */
    public static EndOfferManager getInstance() {
        return InstanceHolder.getInstance();
    }
    
    public static class InstanceHolder {
        public static EndOfferManager instance = new EndOfferManager();
        
        public static EndOfferManager getInstance() {
            return instance;
        }
    }
    
    /**
     * Does nothing for a null activity or when an ad is already waiting. Otherwise it asks
     * NativeAdLoader to try the types in adList in order. Only a success writes preloadedAd;
     * failures are just forwarded. The slot is filled asynchronously, so a second call made before
     * onAdLoaded starts another load.
     */
    public void preloadOffer(final Activity activity, List<Integer> adList, final InterstitialListener listener) {
        if (activity == null) {
            return;
        }
        
        if (preloadedAd != null) {
            DTLog.i("EndOfferManager", "has preload and not preload");
            return;
        }
        
        DTLog.d("EndOfferManager", "begin preload offer");
        
        NativeAdLoader.getInstance().startLoading("EndOfferManager", activity, adList, false, new NativeAdLoaderListener() {
            @Override
            public void onAdLoaded(int adType, NativeAdData nativeAdData) {
                DTLog.i("EndOfferManager", " preload offer success, adType = " + adType);
                // Storing the ad here is what lets showOfferDialog and canShowVideoOffer find it
                // without going to the loader cache again.
                preloadedAd = nativeAdData;
                if (listener != null) {
                    listener.onAdLoaded(adType);
                }
                // After a successful load the shared ad cache is asked to top itself up.
                AdCacheManager.getInstance().refillCache();
            }
            
            @Override
            public void onAdTypeFailed(int adType) {
                DTLog.i("EndOfferManager", "preload offer onAdLoadFailed adType = " + adType);
                if (listener != null) {
                    // A failure of a single type is passed to the listener through onAdPreloaded,
                    // not through a failure callback.
                    listener.onAdPreloaded(adType);
                }
            }
            
            @Override
            public void onAllAdsFailed() {
                DTLog.i("EndOfferManager", "preload offer onAllAdLoadFailed");
                if (listener != null) {
                    // When every type has failed, the listener gets back the full list that was
                    // tried.
                    listener.onAllAdsFailed(adList);
                }
            }
        });
    }
    
    /**
     * Preloads with a fixed try order of provider types 34, then 112, then 22, for callers that
     * have no position-specific list.
     */
    public void preloadDefaultOffers(Activity activity, final InterstitialListener listener) {
        if (activity == null) {
            return;
        }
        List<Integer> orderedList = new ArrayList<>();
        orderedList.add(34);
        orderedList.add(112);
        orderedList.add(22);
        preloadOffer(activity, orderedList, listener);
    }
    
    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }
    
    public int getAdPosition() {
        return adPosition;
    }
    
    /**
     * Returns null when the gate fails or no ad is available. Otherwise it returns the new dialog,
     * which may be unshown if view creation returned null or threw after the dialog was built.
     * canShowVideoOffer already fills preloadedAd from the cache when it returns true, so the
     * cache lookup below only acts as a second chance.
     */
    public OfferDialog showOfferDialog(Activity activity, int adPosition, final InterstitialListener listener) {
        if (!canShowVideoOffer(adPosition)) {
            return null;
        }
        List<Integer> adList = getOfferAdList(adPosition);
        
        if (preloadedAd == null) {
            preloadedAd = NativeAdLoader.getInstance().getCachedAdData(adList);
        }
        
        if (preloadedAd == null) {
            DTLog.i("EndOfferManager", "kpz video offer has no cached ad");
            return null;
        }
        // Moving the ad out of the slot frees preloadedAd, so a later preloadOffer call can load
        // the next ad while this one is on screen.
        displayedAd = preloadedAd;
        preloadedAd = null;
        try {
            // The old dialog must be dismissed first, because the field is about to be overwritten
            // and its reference would otherwise be lost while it is still showing.
            dismissOfferDialog();
            offerDialog = new OfferDialog(activity);
            offerDialog.setNativeAd(displayedAd);
            // Dialog-level callbacks: opening is forwarded to the caller, and closing also
            // detaches the ad listener so the released ad stops reporting.
            offerDialog.setAdListener(new NativeInterstitialListener() {
                @Override
                public void onAdCreated(int adType) {
                    DTLog.i("EndOfferManager", "showOfferDialog onAdOpened adType = " + adType);
                    if (listener != null) {
                        listener.onAdOpened(adType);
                    }
                }
                
                @Override
                public void onAdClosed(int adType) {
                    DTLog.i("EndOfferManager", "showNativeInterstitialIfCached onAdClosed adType = " + adType);
                    if (listener != null) {
                        listener.onAdClosed(adType);
                    }
                    if (displayedAd != null) {
                        displayedAd.clearListener();
                        displayedAd = null;
                    }
                }
            });
            
            // Ad-level callbacks report impressions and clicks to the caller and to the analytics
            // and event reporters.
            displayedAd.setListener(new NativeAdEventListener2() {
                @Override
                public void onImpression(int adType, NativeAdData nativeAdData) {
                    DTLog.i("EndOfferManager", "showOfferDialog onImpression adType = " + adType);
                    if (listener != null) {
                        listener.onAdImpression(adType);
                    }
                    
                    //report ad event
                    if (adType == 34) {
                        // Only provider type 34 gets the detailed category event. Its title and
                        // call-to-action come from that loader's singleton, not from nativeAdData.
                        AdEventReporter.reportAdEvent("adNativeCategory", "impression", 34, Integer.valueOf(adPosition),
                                AdMobNativeAdLoader2.getInstance().getTitle(),
                                AdMobNativeAdLoader2.getInstance().getCallToAction2(), dialogState);
                    }
                    AdEventReporter.reportVpnEvent("NativeADViewShow", adType);
                    String adSource = AdSourceNames.getSourceName(adType);
                    if (adSource != null) {
                        // The tracker action is the position's prefix plus "native_ad_impression",
                        // and it is sent only when the type maps to a known source name.
                        AnalyticsTracker.getInstance().trackEventLegacy(adSource, BannerInfo.getGaActionPrefix(adPosition) + "native_ad_impression",
                                "", 0L);
                    }
                }
                
                @Override
                public void onClick(int adType, NativeAdData nativeAdData, boolean success) {
                    DTLog.i("EndOfferManager", "showOfferDialog onClick adType = " + adType);
                    if (listener != null) {
                        listener.onAdClicked(adType);
                    }
                    // A click closes the offer: the caller first gets onAdClosed, then the dialog
                    // is dismissed if it is still visible.
                    if (offerDialog != null && offerDialog.isShowing()) {
                        if (listener != null) {
                            listener.onAdClosed(adType);
                        }
                        offerDialog.dismiss();
                    }
                    AdEventReporter.reportVpnEvent("NativeADViewClick", adType);
                    
                    if (adType == 34) {
                        AdEventReporter.reportAdEvent("adNativeCategory", "click", 34, adPosition,
                                AdMobNativeAdLoader2.getInstance().getTitle(),
                                AdMobNativeAdLoader2.getInstance().getCallToAction2(), dialogState);
                    }
                    
                }
                
                
            });
            NativeViewFactory factory2 = new NativeViewFactory();
            // Builds the ad view with layout style 3 for this position; a null view means nothing
            // is shown.
            View adView = factory2.createView(activity, displayedAd, 3, adPosition);
            
            DTLog.i("EndOfferManager", "kpz test admob produceView success");
            
            // The type, position and view must be set before show(), and getRewardType is read
            // after show(), so this order matters.
            if (adView != null) {
                offerDialog.setType(displayedAd.getAdType());
                offerDialog.setAdPosition(adPosition);
                offerDialog.setAdView(adView);
                offerDialog.show();
                dialogState = offerDialog.getRewardType();
            }
            // releaseAd runs whether or not the dialog was shown.
            releaseAd(displayedAd);
        } catch (Exception e) {
            // On any exception the method still returns offerDialog. That is null if the
            // constructor threw, because dismissOfferDialog already cleared it; otherwise it is
            // the partly configured dialog.
            e.printStackTrace();
        }
        return offerDialog;
    }
    
    /**
     * Null-tolerant wrapper so callers can pass displayedAd even after the close callback has
     * cleared it.
     */
    public final void releaseAd(NativeAdData nativeAdData) {
        if (nativeAdData != null) {
            nativeAdData.release();
        }
    }
    
    /**
     * Drops the reference even when the dialog is no longer showing, so the next showOfferDialog
     * starts fresh.
     */
    public final void dismissOfferDialog() {
        if (offerDialog != null) {
            if (offerDialog.isShowing()) {
                offerDialog.dismiss();
            }
            offerDialog = null;
        }
    }
    
    /**
     * Maps an ad position to its configured provider list. Positions 2018 and 2014 share a list,
     * as do 2029, 2050 and 2030. An unknown position such as 99 keeps the new empty list, so it
     * ends up as [22, 34]. A null list from config is returned as null.
     */
    public final List<Integer> getOfferAdList(int adPosition) {
        List<Integer> adList = new ArrayList<>();
        if (adPosition == 2007) {
            adList = AdConfig.getSharedInstance().getAdConfigSettings().getNativeAdList().getNativeVideoOfferAdListForTraffic();
        } else if (adPosition == 2018 || adPosition == 2014) {
            adList = AdConfig.getSharedInstance().getAdConfigSettings().getNativeAdList().getAdVpnNativeVideoOfferAdList();
        } else if (adPosition == 2026) {
            adList = AdConfig.getSharedInstance().getAdConfigSettings().getNativeAdList().getLocalPushNativeOfferAdList();
        } else if (adPosition == 2012) {
            adList = AdConfig.getSharedInstance().getAdConfigSettings().getNativeAdList().getDrawskyvpnVpnNativeOfferAdList();
        } else if (adPosition == 28) {
            adList = AdConfig.getSharedInstance().getAdConfigSettings().getNativeAdList().getVideoOfferEndAdList();
        } else if (adPosition == 2029 || adPosition == 2050 || adPosition == 2030) {
            adList = AdConfig.getSharedInstance().getAdConfigSettings().getNativeAdList().getLackOfTrafficAfterConnect();
        }
        
        // The fallback [22, 34] applies only to a non-null empty list; a null result passes
        // through unchanged.
        if (adList != null && adList.size() == 0) {
            adList.add(22);
            adList.add(34);
        }
        
        DTLog.i("EndOfferManager", "getAdList = " + adList);
        return adList;
    }
    
    /**
     * Runs its checks in order and returns false at the first one that fails. When all pass it
     * leaves preloadedAd filled from the cache, so a true result always means an ad is ready.
     * Local debug builds skip the account-age check and the per-day show cap.
     */
    public boolean canShowVideoOffer(int adPosition) {
        if (SubsManager.getInstance().isPremiumMode()) {
            DTLog.i("EndOfferManager", "订阅用户不显示推荐offer", false);
            return false;
        }
        // If any one of these seven provider types is blacklisted, video offers are blocked at
        // every position, whatever ad would actually be used.
        if (AdConfig.getSharedInstance().isAdInBlackList(39)
                || AdConfig.getSharedInstance().isAdInBlackList(28)
                || AdConfig.getSharedInstance().isAdInBlackList(34)
                || AdConfig.getSharedInstance().isAdInBlackList(22)
                || AdConfig.getSharedInstance().isAdInBlackList(33)
                || AdConfig.getSharedInstance().isAdInBlackList(3)
                || AdConfig.getSharedInstance().isAdInBlackList(112)) {
            DTLog.i("EndOfferManager", "kpz video offer canShowOffer ad is in black list, do not show video offer", false);
            return false;
        }

        AdOfferLimit limit = AdConfig.getSharedInstance().getAdConfigSettings().getAdOfferLimit();
        
        // An enable value of 0 in the offer-limit config switches the feature off before any count
        // is looked at.
        if (limit.enable == 0) {
            DTLog.i("EndOfferManager", "推荐offer新规则配置开关关闭", false);
            return false;
        }
        
        if (!DTLog.isLocalDebug()) {
            long firstLaunch = SkyPreferences.getFirstLaunchAppTime();
            long now = System.currentTimeMillis();
            // Example: with newUserDaysLimit 3 the window is 259,200,000 ms, so a user whose first
            // launch was two days ago gets false.
            if (now - firstLaunch < limit.newUserDaysLimit * 24 * 60 * 60 * 1000) {
                DTLog.i("EndOfferManager", "新用户3天不显示推荐offer", false);
                return false;
            }
        }
        if (adPosition == 28) {
            int videoPlayedToday = getVideoPlayedToday();
            DTLog.i("EndOfferManager", "kpz video offer canShowOffer video played count = " + videoPlayedToday + " ; minVideoLimitCount = " + AdConfig.getSharedInstance().getIncentiveAdLimit());
            
            // Needs strictly more plays than the incentive limit. With a limit of 2, two plays
            // today returns false and three plays passes.
            if (videoPlayedToday <= AdConfig.getSharedInstance().getIncentiveAdLimit()) {
                return false;
            }
        }
        
        String adPositionStr = "" + adPosition;
        // The show limit is looked up by the position written as a string, for example "28".
        int playCountLimit = AdConfig.getSharedInstance().getAdConfigSettings().getAdOfferLimit().getShowLimit(adPositionStr);
        
        // Last-show time and show count are stored under per-position keys. With no stored value
        // the time is 0, which lands on a different day, so the else branch runs.
        long lastShowTime = AdPrefs.getInstance().getLong("show_video_offer_last_time_" + adPosition, 0L);
        int showCount = AdPrefs.getInstance().getInt("show_video_offer_times_" + adPosition, 0);
        
        DTLog.i("EndOfferManager", "VideoOffer playCountLimit = " + playCountLimit + " adPosition:" + adPosition);
        DTLog.i("EndOfferManager", "VideoOffer showCount = " + showCount + " adPosition:" + adPosition);
        
        long now = System.currentTimeMillis();
        if (DtUtil.areSameDay(new Date(now), new Date(lastShowTime))) {
            // The cap is only enforced within the same day. With a limit of 4, a showCount of 4
            // still passes and 5 fails.
            if (showCount > playCountLimit && !DTLog.isLocalDebug()) {
                DTLog.i("EndOfferManager", "VideoOffer canShowVideoOfferByShowTimes playCountLimit - played in the same day, played extraLimit " + showCount + " times");
                return false;
            } else {
                DTLog.i("EndOfferManager", "VideoOffer canShowVideoOfferByShowTimes playCountLimit - played in the same day, played " + showCount + " times");
            }
        } else {
            // When the last show was on another day, the count check is skipped and the shared
            // show-times counter is set to 0.
            AdDataPrefs.getShared().setShowVideoOfferTimes(0);
            DTLog.i("EndOfferManager", "VideoOffer canShowVideoOfferByShowTimes playCountLimit - played in different day, played 0 times");
        }
        // Side effect: a true result leaves the cached ad in preloadedAd for showOfferDialog to
        // take.
        if (preloadedAd == null) {
            List<Integer> adList = getOfferAdList(adPosition);
            preloadedAd = NativeAdLoader.getInstance().getCachedAdData(adList);
            if (preloadedAd == null) {
                DTLog.i("EndOfferManager", "VideoOffer has no cached ad");
                return false;
            }
        }
        return true;
    }
    
    /**
     * Per-provider gate, checked in this order: the provider enable flag, ratio control for
     * position 28 (only when a native parser exists), the blacklist, and install cool-down. Last
     * come per-country flags for types 22, 34 and 39; any other type skips the country check.
     */
    public boolean canShowVideoOfferByAdType(int adProviderType) {
        if (!AppConfig.getInstance().isVideoOfferEnabledForProvider(adProviderType)) {
            DTLog.i("EndOfferManager", "canShowVideoOfferByAdType getVideoOfferEnableWithAdProviderType false");
            return false;
        }
        if (AdConfig.getSharedInstance().getNativeAdParser() != null) {
            NativeAdRatioControl nativeAdRatioControl = AdConfig.getSharedInstance().getAdConfigSettings().getNewNativeAdRatioControl();
            if (nativeAdRatioControl != null && nativeAdRatioControl.isInRatio(adProviderType, 28)) {
                DTLog.i("EndOfferManager", "canShowVideoOfferByAdType in ratio, not load");
                return false;
            }
        }
        if (AdConfig.getSharedInstance().isAdInBlackList(adProviderType)) {
            DTLog.i("EndOfferManager", "canShowVideoOfferByAdType is in black , not show ");
            return false;
        }
        
        if (InstallOfferConfig.isInstallCoolingDown(adProviderType)) {
            DTLog.i("EndOfferManager", "canShowVideoOfferByAdType isOfferQuotaFullWithAdType true");
            return false;
        }
        if (adProviderType == 22) {
            
            boolean shouldShow = AppConfig.getInstance().isFNShowCountry();
            if (!shouldShow) {
                return false;
            }
        } else if (adProviderType == 34) {
            
            boolean shouldShow = AppConfig.getInstance().isAMShowCountry();
            if (!shouldShow) {
                return false;
            }
        } else if (adProviderType == 39) {
            boolean shouldShow = AppConfig.getInstance().isFBShowCountry();
            if (!shouldShow) {
                return false;
            }
            
        }
        return true;
    }
    
    /**
     * Reads the stored daily play total but treats it as 0 when the last play was on another day.
     * Nothing is written back, so the stored total stays as it was.
     */
    public final int getVideoPlayedToday() {
        int videoPlayedToday = AdConfig.getSharedInstance().getVideoPlayDailyTotalCounts();
        long videoPlayLastTime = AdConfig.getSharedInstance().getVideoPlayLastTime();
        if (!DtUtil.areSameDay(new Date(System.currentTimeMillis()), new Date(videoPlayLastTime))) {
            videoPlayedToday = 0;
        }
        DTLog.i("EndOfferManager", "kpz video offer showLastAd videoPlayDailyTotalCounts = " + videoPlayedToday);
        return videoPlayedToday;
    }
    
    /**
     * Scales the configured value for provider type 34 by 25; for example, a value of 4 gives a
     * weight of 100.
     */
    public int getVideoOfferWeight() {
        int value = AppConfig.getInstance().getVideoOfferValue(34);
        return value * 25;
    }
    
    /**
     * Returns true when a stored install record matches both the type and the trimmed title and is
     * still inside its days limit. Example: with a limit of 7 the window is 604,800,000 ms. A
     * record with install time 0 never expires and always counts as installed.
     */
    public boolean isRecentlyInstalled(int adType, String rawTitle) {
        if (TextUtil.isEmpty(rawTitle)) {
            return false;
        }
        String offerTitle = NativeAdTools.trimTitle(rawTitle);

        boolean result = false;
        List<InstallOfferllInfo> offerlist = SpUtils.getDataList(AdPrefs.getInstance().getPrefName(), "installed_offer_record", InstallOfferllInfo.class);

        if (offerlist != null && offerlist.size() != 0) {
            ListIterator<InstallOfferllInfo> infoIterator = offerlist.listIterator();
            InstallOfferllInfo infoItem;
            boolean delFinished = false;
            while (infoIterator.hasNext()) {
                infoItem = infoIterator.next();
                // Titles are compared after trimming, matching the trimming saveInstalledOffer
                // applies before it stores a record.
                if (infoItem.getAdType() == adType && infoItem.getTitle().equals(offerTitle)) {
                    long timeInterval = infoItem.getInstallTime();
                    AdOfferLimit limit = AdConfig.getSharedInstance().getAdConfigSettings().getAdOfferLimit();
                    int daysLimit = limit.getShowAfterInstallLimit(adType);
                    // Expired install records are dropped; the search goes on over the rest
                    if (timeInterval != 0 && System.currentTimeMillis() - timeInterval > daysLimit * 24L * 60 * 60 * 1000) {
                        DTLog.d("EndOfferManager", "超过7天清除该推荐offer下载记录 " + infoItem.getTitle());
                        infoIterator.remove();
                        delFinished = true;
                    } else {
                        result = true;
                        // The search stops at the first unexpired match, so expired records after
                        // it stay stored until a later call reaches them.
                        break;
                    }
                }
            }
            // The list is written back only when something was removed, and that still happens
            // when a match was found after the removals.
            if (delFinished) {
                SpUtils.putDataList(AdPrefs.getInstance().getPrefName(), "installed_offer_record", offerlist);
            }
        }

        return result;
    }
    
    /**
     * Ignores null info or an empty title. The title is trimmed in place on the caller's object,
     * so lookups in isRecentlyInstalled compare the same form.
     */
    public void saveInstalledOffer(InstallOfferllInfo info) {
        if (info == null || TextUtils.isEmpty(info.getTitle())) {
            return;
        }
        info.setTitle(NativeAdTools.trimTitle(info.getTitle()));
        
        List<InstallOfferllInfo> offerlist = SpUtils.getDataList(AdPrefs.getInstance().getPrefName(), "installed_offer_record", InstallOfferllInfo.class);
        if (offerlist == null) {
            offerlist = new ArrayList<>();
        }

        if (offerlist.size() != 0) {
            
            for (InstallOfferllInfo item : offerlist) {
                if (item.getTitle().equals(info.getTitle()) && item.getAdType() == info.getAdType()) {
                    // Removing a record with the same title and type keeps one record per pair,
                    // and the new one is appended at the end. The break right after the remove is
                    // required, because continuing a for-each loop after a remove would throw
                    // ConcurrentModificationException.
                    offerlist.remove(item);
                    break;
                }
            }
        }
        
        offerlist.add(info);
        SpUtils.putDataList(AdPrefs.getInstance().getPrefName(), "installed_offer_record", offerlist);
    }
    
    public final boolean canShowLocalPush() {
        // The interstitial reward is allowed once a day; a stored time from another day is reset
        DTLog.d("EndOfferManager", "上一次显示local push 插屏的时间" + AdDataPrefs.getShared().getLocalPushRewardLastTime());
        if (TimeTools.isSameDayString(AdDataPrefs.getShared().getLocalPushRewardLastTime(), System.currentTimeMillis())) {
            return false;
        } else {
            // grantInterstitialReward writes the timestamp this check reads, so a reward granted
            // today makes this method return false until the next day.
            AdDataPrefs.getShared().setLocalPushRewardLastTime(0L);
        }
        
        return true;
    }
    
    /**
     * When today's reward is already used, it shows a failure dialog and returns. Otherwise it
     * sets the blacklist filter and initialises the strategy manager, then attaches the listener.
     * loadAndPlay is called last, after all of that setup. The reward is granted when the ad
     * closes, or when all ads fail and the user confirms the dialog.
     */
    public void showInterstitial(final Activity hostActivity, final int adPosition) {
        DTLog.d("EndOfferManager", "showInterstitial");
        if (!canShowLocalPush()) {
            DTLog.d("EndOfferManager", "can not showInterstitial");
            SimpleDialogs.showOneBtnDialog(hostActivity, null, hostActivity.getString(StringResources.special_offer_complete_fail), hostActivity.getString(StringResources.sky_ok), new SimpleDialogs.ButtonListener() {
                @Override
                public void onClick2(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            
            return;
        }
        DTLog.d("EndOfferManager", "local push 不满足，显示插屏");
        int[] blackAds = AdConfig.getSharedInstance().getBlackAdTypes();
        // Blacklisted provider types are passed as a filter before init, so the strategy never
        // tries them.
        InterstitialStrategyManager.getInstance().setFilterAdProviderTypes(BannerTrickUtil.toIntegerList(blackAds));
        // init uses the application's current activity, while the dialogs in this method use
        // hostActivity.
        InterstitialStrategyManager.getInstance().init(DTApplication.getInstance().getCurrentActivity(), adPosition);
        InterstitialStrategyManager.getInstance().setWatchVideoStategyManagerListener(new VideoInterstitialStategyListenerAdapter() {
            
            @Override
            public void onAdAllStartLoading() {
                
            }
            
            @Override
            public void onAdStartLoading(AdInstanceConfiguration providerConfig) {
                
            }
            
            @Override
            public void onAdCached(AdInstanceConfiguration providerConfig) {
                DTLog.d("EndOfferManager", "EndOfferManager" + "showInterstitial onAdCached adProviderType = " + providerConfig.adProviderType + "  adPosition = " + adPosition);
            }
            
            @Override
            public void onAdClosed(AdInstanceConfiguration instanceConfig) {
                DTLog.d("EndOfferManager", "EndOfferManager" + "showInterstitial onAdClosed adProviderType = " + instanceConfig.adProviderType + "  adPosition = " + adPosition);
                AnalyticsTracker.getInstance().trackEvent("video_offer",  "ad_close", "adType =" + instanceConfig.adProviderType + " country  =" +
                        DTSystemContext.getISOCode() + " mAdPosition = " + adPosition, 0L);
                // Records which provider type showed the last interstitial, so other code can read
                // it.
                AdDataPrefs.setLastTimeShowInterstitialType(instanceConfig.adProviderType);
                
                // The reward is granted on close, with command type 5004, not on onAdComplete.
                grantInterstitialReward(5004);
                DTLog.d("EndOfferManager", "local push 插屏显示成功");
                AdEventReporter.reportEvent("adInterstitialCategory", "close", AdEventReporter.buildAdPlacementKey(instanceConfig.adProviderType, "" + adPosition));
                
            }
            
            @Override
            public void onAdComplete(AdInstanceConfiguration providerConfig) {
                DTLog.d("EndOfferManager", "EndOfferManager" + "showInterstitial onAdComplete adProviderType = " + providerConfig.adProviderType + "  adPosition = " + adPosition);
            }
            
            @Override
            public void onAdShowing(AdInstanceConfiguration instanceConfig) {
                DTLog.d("EndOfferManager", "EndOfferManager" + "showInterstitial onAdShowing adProviderType = " + instanceConfig.adProviderType);
                AnalyticsTracker.getInstance().trackEvent("video_offer",  "ad_show_success", "adType =" + instanceConfig.adProviderType + " country  =" +
                        DTSystemContext.getISOCode() + " mAdPosition = " + adPosition, 0L);

                AdEventReporter.reportEvent("adInterstitialCategory", "show_success", AdEventReporter.buildAdPlacementKey(instanceConfig.adProviderType, "" + adPosition));

            }
            
            @Override
            public void onAdAllFailed() {
                //提示弹窗
                DTLog.d("EndOfferManager", "local push 插屏显示失败");
                SimpleDialogs.showOneBtnDialog(hostActivity, null, hostActivity.getString(StringResources.special_offer_complete_fail_reward), hostActivity.getString(StringResources.sky_ok), new SimpleDialogs.ButtonListener() {
                    @Override
                    public void onClick2(DialogInterface dialog, int which) {
                        // When no interstitial can be played, the user still gets the reward after
                        // tapping OK.
                        grantInterstitialReward(5004);
                        dialog.dismiss();
                    }
                });
            }
        });
        
        InterstitialStrategyManager.getInstance().loadAndPlay(adPosition);
    }
    
    /**
     * Stamps now as the last local-push reward time, which blocks another reward today through
     * canShowLocalPush. It then sends a reward command of amount 1 to TpClient, tagged with the
     * given type, for example 5004.
     */
    public void grantInterstitialReward(int adType) {


        DTLog.d("EndOfferManager", "local push 插屏显示成功，加钱");
        AnalyticsTracker.getInstance().trackEvent("video_offer",  "interstitial_reward", null, 0L);
        AdDataPrefs.getShared().setLocalPushRewardLastTime(System.currentTimeMillis());
        DTAdRewardCmd rewardCmd = new DTAdRewardCmd();
        rewardCmd.adType = adType;
        rewardCmd.amount = 1;
        // The order id is a UUID built with the user id as its high 64 bits and the current millis
        // as its low 64 bits, so repeated grants for the same user differ by time.
        rewardCmd.orderId = new UUID(Long.valueOf(AppInfo.getInstance().getUserId()), System.currentTimeMillis()).toString();
        rewardCmd.setCommandTag(adType);
        TpClient.getInstance().rewardAd(rewardCmd);
    }


}
