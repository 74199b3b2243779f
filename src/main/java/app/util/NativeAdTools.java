/*
 * Decides per native ad type whether ads may be requested, shown and clicked, and whether a click
 * earns a reward, then records clicks and grants rewards. registerListener hands the three gates,
 * plus background and VPN state, to NativeAdManager. canShowReward reads click state that
 * recordClick writes to AdPrefs (last time, count, comma-joined title list) and reward state that
 * grantRewardDelayed writes to SkyPreferences. grantRewardDelayed then calls reward, which sends
 * the reward command, after a 3 second delay. lastPreloadTime and cachedTitleMd5List are static
 * state shared by all callers.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;

import com.dt.client.android.analytics.events.DTEvent;
import com.example.adlibrary.listener.NativeAdManagerListener;
import com.example.adlibrary.manager.NativeAdManager;

import ad.manager.NativeAdRatioControl;
import app.ad.banner.BannerTrickUtil;
import app.ad.install.admob.AdMobNativeAdLoader2;
import ad.nativeloader.NativeAdLoader;
import app.analytics.AnalyticsTracker;
import app.ads.stats.AppInfo;
import app.tools.TimeTools;
import app.pref.AdPrefs;
import app.pref.SkyPreferences;
import zalvidex.manager2.ZalviDexManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.ad.AdInstallRewardController;
import me.elrania.app.im.datatype.DTAdRewardCmd;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;

import zalvidex.Ad.ad.config.IncentiveConfig;
import zalvidex.Ad.ad.config.NativeVpnConfig;

/**
 * 原生广告的请求、展示、点击开关以及点击激励相关工具
 */
public class NativeAdTools {
    /**
     * Time in ms of the last preload that got past the one-minute throttle; 0 means none yet in
     * this process, which lets the first call through.
     */
    public static long lastPreloadTime;

    /**
     * Holds the title list last read by hasClickedToday; each call with a non-empty title
     * overwrites it from prefs.
     */
    public static String cachedTitleMd5List = "";
    /**
     * Request gate read from the request map of NativeVpnConfig, keyed by the type as a decimal
     * string, where a value of 1 allows. With no entry only type 34 is allowed, e.g. {"34":0}
     * turns 34 off and {"22":1} turns 22 on.
     */
    public static boolean canRequest2(int adType) {
        NativeVpnConfig nativeVpnConfig;
        nativeVpnConfig = AdConfig.getSharedInstance().getAdConfigSettings().getNativeVpnConfig();
        boolean canR = adType == 34;
        if(nativeVpnConfig != null && nativeVpnConfig.getRequest() != null &&  nativeVpnConfig.getRequest().containsKey(String.valueOf(adType))){
            canR = (nativeVpnConfig.getRequest().get(String.valueOf(adType)) == 1);
        }
        DTLog.i("nativeVpnConfig", " adType: " + adType + " can request " + canR);
        return canR;
    }

    /**
     * Same rule as canRequest2, but against the show map.
     */
    public static boolean canShow2(int adType) {
        NativeVpnConfig nativeVpnConfig;
        nativeVpnConfig = AdConfig.getSharedInstance().getAdConfigSettings().getNativeVpnConfig();
        boolean canR = adType == 34;
        if(nativeVpnConfig != null && nativeVpnConfig.getShow() != null && nativeVpnConfig.getShow().containsKey(String.valueOf(adType)) ){
            canR = (nativeVpnConfig.getShow().get(String.valueOf(adType)) == 1);

        }
        DTLog.i("nativeVpnConfig", " adType: " + adType + " can show " + canR);
        return canR;
    }

    /**
     * Returns a click mode as an int that is passed unchanged to NativeAdManager. While the
     * special-ad flag is on, or the type has no click entry, the result is 2; otherwise it is the
     * configured value.
     */
    public static int canClick2(int adType) {
        NativeVpnConfig nativeVpnConfig;
        boolean isNativeAdInBlackList = BannerTrickUtil.isSpecialAdEnabled();
        if(isNativeAdInBlackList){
            DTLog.i("nativeVpnConfig", "click in isNativeAdInBlackList ");
            return 2;
        }

        nativeVpnConfig = AdConfig.getSharedInstance().getAdConfigSettings().getNativeVpnConfig();
        int c = 2;
        if(nativeVpnConfig != null && nativeVpnConfig.getClick() != null && nativeVpnConfig.getClick().containsKey(String.valueOf(adType)) ){
            c = nativeVpnConfig.getClick().get(String.valueOf(adType));
        }
        DTLog.i("nativeVpnConfig", " adType: " + adType + " can click " + c);
        return c;
    }

    /**
     * 判断可否激励给用户
     *
     * @return 0 不激励，1 可以激励，2 安装广告激励
     */
    public static int canShowReward(int adType, int adPlacement, String adTitle, boolean isInstallAd) {
        // Trimmed the same way as in recordClick, so the title can match the stored list in
        // hasClickedToday.
        adTitle = trimTitle(adTitle);
        DTLog.i("ToolsForNativeAd", "nativeReward开始检查是否满足点击或则安装的条件 begin  adType:" + adType + " in adPlacement : " + adPlacement + " title:" + adTitle + " isDownLoadAd : " + isInstallAd);

        // 这两种广告类型不发放激励
        if (adType == 133 || adType == 39) {
            return 0;
        }

        if (BannerTrickUtil.isSpecialAdEnabled()) {
            DTLog.i("ToolsForNativeAd", "nativeReward在黑名单 adType: " + adType + " in adPlacement : " + adPlacement + "in isNativeAdInBlackList ");
            return 0;
        }
        // Click caps use the keys written by recordClick. On the same day the count is compared
        // with getClickCountLimit, and the elapsed time with getShowAfterClickLimit in minutes,
        // e.g. a limit of 10 gives 600000 ms, so a click 300000 ms ago returns 0. Local debug
        // skips both caps.
        long lastClickTime = AdPrefs.getInstance().getLong("nativeAdLastClickTime_" + adType, 0);
        boolean isSameDay = TimeTools.isSameDayString(lastClickTime, System.currentTimeMillis());
        if (isSameDay) {
            int clickTimes = AdPrefs.getInstance().getInt("nativeAdLastClickCount_" + adType, 0);
            IncentiveConfig clickConfig = AdConfig.getSharedInstance().getAdConfigSettings().getIncentiveConfig();
            if (clickConfig != null && clickTimes >= clickConfig.getClickCountLimit(adType) && !DTLog.isLocalDebug()) {
                DTLog.i("ToolsForNativeAd", "nativeReward每日个人的点击超过该次数后，不在显示激励 adType: " + adType + " in adPlacement : " + adPlacement + " click count " + clickTimes + " not show");
                return 0;
            } else if (clickConfig != null && System.currentTimeMillis() - lastClickTime < 60 * 1000 * clickConfig.getShowAfterClickLimit(adType) && !DTLog.isLocalDebug()) {
                DTLog.i("ToolsForNativeAd", "nativeReward距离上次点击10分钟以内不显示 adType: " + adType + " in adPlacement : " + adPlacement + " click time less than 10 mimute can not show");
                return 0;
            }
        } else {
            // On a new day the count and title list are cleared, so titles clicked yesterday no
            // longer block a reward.
            AdPrefs.getInstance().putInt("nativeAdLastClickCount_" + adType, 0);
            AdPrefs.getInstance().putString("nativeAdTitleMd5List_" + adType, "");
        }

        //判断是否当天再次点击的是一个已经点击过的title

        if (hasClickedToday(adType, adTitle) && !DTLog.isLocalDebug()) {
            DTLog.i("ToolsForNativeAd", "nativeReward已经点击过了今天，不显示激励 adType: " + adType + " in adPlacement : " + adPlacement + " title " + adTitle + " has click today");
            return 0;
        }

        // Install ads ask AdInstallRewardController first; true returns 2 and skips the config,
        // daily cap and ratio checks below, while false falls through to the click reward path.
        if (isInstallAd) {//安装广告的激励
            boolean installReward = AdInstallRewardController.Companion.getInstance().getShowBannerAfterLoad(adType, adPlacement, adTitle);
            if (installReward) {//成功返回
                return 2;
            }
        }


        IncentiveConfig incentiveConfig = AdConfig.getSharedInstance().getAdConfigSettings()
                .getIncentiveConfig();
        NativeAdRatioControl ratioControl = AdConfig.getSharedInstance().getAdConfigSettings().getRnRatioControl();
        // config is null
        DTLog.i("ToolsForNativeAd", "canShowNativeInterstitial config " + incentiveConfig);
        if (incentiveConfig == null) {
            DTLog.i("ToolsForNativeAd", "nativeReward" + "adType: " + adType + " in adPlacement : " + adPlacement + "config is null");
            return 0;
        }

        if (incentiveConfig.getEnableShow() == 0) {
            DTLog.i("ToolsForNativeAd", "nativeReward线上开关关闭不显示 adType: " + adType + " in adPlacement : " + adPlacement + " enable is 0");
            return 0;
        }

        // Daily reward cap, counted in SkyPreferences by grantRewardDelayed and kept apart from
        // the click counters above. At the cap, local debug logs and continues instead of
        // returning 0.
        long thisTime = System.currentTimeMillis();
        long lastTime = SkyPreferences.getLastRewardNativeAdTime(adType);

        DTLog.i("ToolsForNativeAd", "nativeReward" + "lastTime : " + lastTime + " adType = " + adType);
        boolean is = TimeTools.isSameDayString(lastTime, thisTime);
        if (is) {
            DTLog.i("ToolsForNativeAd", " is same Day adType = " + adType);
            int hasShownTimes = SkyPreferences.getTimesShowNativeInterstitialDay(adType);
            DTLog.i("ToolsForNativeAd", "nativeReward" + "hasShownTimes: " + hasShownTimes + " adType = " + adType +
                    "server count " + incentiveConfig.getRewardCountLimit(adType));
            if (hasShownTimes >= incentiveConfig.getRewardCountLimit(adType)) {
                DTLog.i("ToolsForNativeAd", "nativeReward" + "当天点击激励次数已经满了 adType: " + adType + " in adPlacement : " + adPlacement + " reward count limit can not show");
                if (!DTLog.isLocalDebug()) {
                    return 0;
                }
            }
        } else {
            DTLog.i("ToolsForNativeAd", "nativeReward" + "adType: " + adType + " in adPlacement : " + adPlacement + " is not same Day adType = " + adType);
            // A new day resets the reward counter, so the cap applies per calendar day.
            SkyPreferences.setTimesShowNativeInterstitialDay(adType, 0);
        }

        // The type and placement must have a ratio entry and isInRatio must be false; true from
        // isInRatio or no entry at all both return 0, except in local debug.
        if (ratioControl.isInRatioConfig(adType, adPlacement)) {
            if (ratioControl.isInRatio(adType, adPlacement)) {
                DTLog.i("ToolsForNativeAd", "nativeReward点击激励灰度不满足 adType: " + adType + " in adPlacement : " + adPlacement + "in ratio can not show");
                if (!DTLog.isLocalDebug()) {
                    return 0;
                }
            }
        } else {
            DTLog.i("ToolsForNativeAd", "nativeReward" + "adType: " + adType + " in adPlacement : " + adPlacement + " server not radio config");
            if (!DTLog.isLocalDebug()) {
                return 0;
            }
        }

        DTLog.i("ToolsForNativeAd", "nativeReward" + "adType: " + adType + " in adPlacement : " + adPlacement + " title: " + adTitle + " can show");
        // Reached only when every check above passed or was skipped for local debug.
        return 1;
    }

    /**
     * 非调试模式下只保留标题中第一个冒号之前的部分
     *
     * @param adTitle
     */
    public static String trimTitle(String adTitle) {
        // In debug the full title is kept. Otherwise "Name: sub" becomes "Name"; a colon at index
        // 0 keeps the whole string, and empty or null input is returned as is.
        if (DTLog.isDbg()) {
            return adTitle;
        }
        if (!TextUtils.isEmpty(adTitle)) {
            int index = adTitle.indexOf(":");
            if (index > 0) {
                adTitle = adTitle.substring(0, index);
            }
        }
        return adTitle;

    }

    /**
     * 实施激励
     *
     * @param adType
     */
    public static void reward(int adType) {
        // Delegates to rewardNativeAd, which grantRewardDelayed calls via this method.
        rewardNativeAd(adType);
    }

    /**
     * 记录点击事件
     *
     * @param adType
     */
    public static void recordClick(int adType, String adTitle) {
        adTitle = trimTitle(adTitle);

        long currentTime = System.currentTimeMillis();
        int count = 1;
        long lastClickTime = AdPrefs.getInstance().getLong("nativeAdLastClickTime_" + adType, 0);
        int hasClickTimes = AdPrefs.getInstance().getInt("nativeAdLastClickCount_" + adType, 0);
        // A stored time of 0 is treated as no click yet, so the first click starts a new day.
        boolean isSameDay = lastClickTime != 0 && TimeTools.isSameDayString(currentTime, lastClickTime);
        String titleMd5List = "";
        if (!isSameDay) {//当天第一次点击或者第一次点击
            titleMd5List = "";
            AdPrefs.getInstance().putString("nativeAdTitleMd5List_" + adType, titleMd5List);
        } else {
            // Same day: this click adds one to the stored count, e.g. stored 2 gives 3.
            count = count + hasClickTimes;
            titleMd5List = AdPrefs.getInstance().getString("nativeAdTitleMd5List_" + adType, "");
        }

        // Each title is appended with a leading comma, e.g. ",A" plus B gives ",A,B", so
        // hasClickedToday can search for "," + title. An empty title is not appended, but on a new
        // day the list is still cleared above.
        if (!TextUtils.isEmpty(adTitle)) {
            titleMd5List = titleMd5List + "," + adTitle;
            AdPrefs.getInstance().putString("nativeAdTitleMd5List_" + adType, titleMd5List);
        }

        // Time and count are written even for an empty title, so untitled clicks still count
        // towards the click caps.
        AdPrefs.getInstance().putLong("nativeAdLastClickTime_" + adType, System.currentTimeMillis());
        AdPrefs.getInstance().putInt("nativeAdLastClickCount_" + adType, count);


        DTLog.i("nativeReward", adType + " title: " + adTitle + " count:" + count + " list:" + titleMd5List + " clickTime" + System.currentTimeMillis());
    }

    /**
     * Only type 34 has a tag, the current title from AdMobNativeAdLoader2; every other type gets
     * an empty string.
     */
    public static String getTagForAdType(int adType) {
        if (adType == 34) {
            return AdMobNativeAdLoader2.getInstance().getTitle();
        }
        return "";
    }

    /**
     * 返回配置奖励数的25倍
     * @return
     */
    public static int getRewardAmount() {
        // Scales the configured reward by 25, e.g. 4 gives 100; rewardNativeAd sends the unscaled
        // value instead.
        return AdConfig.getSharedInstance().getAdConfigSettings().getIncentiveConfig().getReward() * 25;
    }

    /**
     * 点击激励
     */
    public static void rewardNativeAd(int adType) {
        // Tracks an analytics event, then sends one reward command through TpClient.
        DTLog.i("ToolsForNativeAd", "rewordNativeAd");
        AnalyticsTracker.getInstance().trackEvent("nativeInterstitial", "NativeInterstitialReward", "" + adType, 0L);
        DTAdRewardCmd dtAdRewardCmd = new DTAdRewardCmd();
        IncentiveConfig incentiveConfig = AdConfig.getSharedInstance().getAdConfigSettings().getIncentiveConfig();
        DTLog.i("ToolsForNativeAd", "IncentiveConfig: " + incentiveConfig);

        // The command type is fixed at 1002 whatever native type is passed in, and the amount is
        // getReward unscaled.
        dtAdRewardCmd.adType = 1002;
        dtAdRewardCmd.amount = incentiveConfig.getReward();
        // The order id is a UUID built from the user id as the high bits and the current ms as the
        // low bits, so grants in different milliseconds get different ids.
        dtAdRewardCmd.orderId = new UUID(Long.valueOf(AppInfo.getInstance().getUserId()), System.currentTimeMillis()).toString();
        dtAdRewardCmd.setCommandTag(21);
        TpClient.getInstance().rewardAd(dtAdRewardCmd);
    }

    /**
     * Each gate reads the config again on every call, so config changes take effect without
     * registering again.
     */
    public static void registerListener() {
        NativeAdManager.getInstance().setNativeAdManagerListener(new NativeAdManagerListener() {
            @Override
            public int canClick(int adType) {
                return canClick2(adType);
            }

            @Override
            public boolean canRequest(int adType) {
                return canRequest2(adType);
            }

            @Override
            public boolean canShow(int adType) {
                return canShow2(adType);
            }

            @Override
            public boolean isAppBackGround() {
                return DTApplication.getInstance().isInBackground();
            }

            @Override
            public boolean isVpnConnected() {
                return ZalviDexManager.getInstance().isVpnAvailable();
            }
        });
    }

    /**
     * The title list for the given ad type is read from prefs on every call and kept in the
     * static cache.
     */
    public static boolean hasClickedToday(int adType, String adTitle) {
        // An empty title never counts as clicked, so untitled ads are not blocked by this check.
        if (TextUtils.isEmpty(adTitle)) {
            DTLog.i("ToolsForNativeAd", "nativeReward adType:" + adType + " title is empty");
            return false;
        }
        cachedTitleMd5List = AdPrefs.getInstance().getString("nativeAdTitleMd5List_" + adType, "");
        String md5 = adTitle;
        // A substring search for "," + title in the list that recordClick builds.
        return cachedTitleMd5List.contains("," + md5);
    }

    public static void reportCancelEvent(int adType, int adPlacement, int reward) {
        Map<String, String> csParams = new HashMap<>();
        csParams.put("adType", "" + adType);
        csParams.put("adPlacement", "" + adPlacement);
        // The reward value is sent as a string under the "hasReward " key, trailing space
        // included.
        csParams.put("hasReward ", "" + reward);
        DTEvent.event("NativeAdClickRewardGA", "onCancel", null, 0, csParams);
    }


    /**
     * Null activity returns at once. Preloads are throttled to one per 60000 ms, e.g. a last
     * preload 30000 ms ago is skipped.
     */
    public static void preloadNativeAd(Activity activity) {
        if (activity == null) {
            return;
        }
        long thisTime = System.currentTimeMillis();
        long timeInterval = thisTime - lastPreloadTime;
        if (lastPreloadTime != 0 && timeInterval < 1000 * 60) {
            DTLog.i("nativePreLoad", "can not preload in main because time small 1 mimute :" + timeInterval);
            return;
        }
        // Stamped before prefetch, so the throttle applies whatever the prefetch does.
        lastPreloadTime = System.currentTimeMillis();
        DTLog.i("nativePreLoad", "begin load native ad in main");
        // Prefetches types 22, 34 and 112 in one call, with null as the third argument.
        List adList = Arrays.asList(new Integer[]{22, 34, 112});
        NativeAdLoader.getInstance().prefetch(activity, adList, null);
    }

    public static void grantRewardDelayed(final int adType) {
        // The count and time are written at once, before the delayed reward, e.g. count 2 becomes
        // 3, so canShowReward sees the new count even if the reward is later withheld.
        int rewardTime = SkyPreferences.getTimesShowNativeInterstitialDay(adType);
        int reward = rewardTime + 1;
        DTLog.i("ToolsForNativeAd", "today has reward " + reward + " adType = " + adType);
        SkyPreferences.setLastRewardNativeAdTime(adType, System.currentTimeMillis());
        SkyPreferences.setTimesShowNativeInterstitialDay(adType, reward);
        // After 3000 ms the reward is sent if the app is in the background. Otherwise it is sent
        // only when the top activity is null or not a DTActivity subclass.
        DTApplication.getInstance().postDelayedTask(new Runnable() {
            @Override
            public void run() {
                if (DTApplication.getInstance().isInBackground()) {
                    NativeAdTools.reward(adType);
                } else {
                    // 当前topActivity为DTActivity子类时不发放奖励
                    Activity lastActivity = DTApplication.getInstance().getTopActivity();
                    if (lastActivity != null && lastActivity instanceof DTActivity) {
                        DTLog.i("ToolsForNativeAd","rewardNativeAd failed. The user sees the AD for at least 3 seconds");
                    } else {
                        NativeAdTools.reward(adType);
                    }
                }
            }
        }, 3000);
    }
}
