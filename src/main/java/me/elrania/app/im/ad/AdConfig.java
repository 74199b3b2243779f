/*
 * Keeps the app's ad settings and per-network show counters in one shared instance, which
 * SharedInstanceHolder creates on first use. The constructor restores every persisted field from
 * the "AdConfig" preferences file, sets a daily count limit for type 17, and pushes the video and
 * interstitial settings into VideoInterstitialConfig. Callers ask
 * canShow.../isAdIn.../isTypeInServerList whether an ad type number may run: each checks comma
 * lists of type numbers, a black list or a per-period cap. After a show, the record/mark methods
 * bump counters and write the whole state back through saveSharedPreferences. The server strings
 * commonConfig and nativeAdConfig are parsed into CommonConfig and NativeAdConfig, and most
 * getters fall back to fixed defaults when that object is null.
 */
package me.elrania.app.im.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;

import ad.manager.AdManager;
import ad.manager.AreaClickControl;
import ad.manager.CommonConfig;
import ad.manager.NativeAdConfig;
import app.ad.banner.BannerTrickUtil;
import app.ad.video.VideoLoadingAdConfig;
import app.analytics.AnalyticsTracker;
import f.a.a.a.adtest.AdPlacementIds;
import f.a.a.a.adtest.TestAdConfig;
import app.tools.AdDataPrefs;
import app.tools.SpUtils;
import app.tools.TimeTools;
import lib.text.TextUtil;
import app.alvirio.SkyAppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elrania.app.im.ad.configs.AdCountLimitManager;
import me.elrania.app.im.ad.configs.NativeAdList;
import me.elrania.app.im.datatype.BOOL;
import me.elrania.app.im.datatype.DTOfferWallInfoType;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.mvp.test.nativeadlist.NativeAdListMockDataManager;
import me.elrania.app.im.util.DtUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
    /**
     * Cached black list of ad type numbers. It stays null until setBlackAdTypes runs or until
     * getBlackAdTypes lazily fills it from AdDataPrefs. getBlackAdTypeArray reads this field
     * directly, without that fallback.
     */
    public int[] blackAdTypes;
    /**
     * Raw string that adSettings is built from. It is kept so getAdConfigSettings can build
     * adSettings again when it is null, and it is persisted under the key "commonConfig".
     */
    public String commonConfig;
    /**
     * Raw string that setNativeAdConfig parses into nativeAdParser. An empty string is the load
     * default.
     */
    public String nativeAdConfig;
    /**
     * Passed to VideoInterstitialConfig by syncVideoInterstitialConfig and checked by
     * isVideoListExEmpty. In this class, videoList is only tested for emptiness (isVideoListEmpty,
     * isForceGetAdList).
     */
    public String videoListEx;
    public String videoList;
    /**
     * This and the following list strings are comma-separated ad type numbers such as "3,4,36". A
     * null or empty list means no restriction, as isTypeInServerList decides.
     */
    public String interstitialList;
    public String offerWallWeightList;
    public String feelingLuckyList;
    public String dailyCheckInList;
    public String freeCallPolicyList;
    public String assistantList;
    /**
     * Period handed to DtUtil.areInSamePeriod. A value of 0 or less turns off every per-network
     * cap check in the canShow...Video and record/mark methods; loaded with default 0.
     */
    public int videoLimitPeriod;
    /**
     * Pairs of "type-count" read by applyVideoLimitCounts, for example "3-5,36-10".
     */
    public String videoLimit;
    /**
     * Loaded with the default String.valueOf(6) when absent, as is dingCreditOfferwallList.
     */
    public String vpnOfferwallList;
    public String dingCreditOfferwallList;
    /**
     * Only persisted (key "adConfig") and restored here; no method shown reads it.
     */
    public String adConfigJson;

    public String dingCreditAdConfig;
    public NativeAdConfig nativeAdParser;    // 广告配置解析

    /**
     * Holder for the shared instance. The JVM initializes INSTANCE when this class is first used,
     * so the constructor, with its preference reads, runs once, on the thread that first calls
     * getInstance.
     */
    public static final class SharedInstanceHolder {
        public static final AdConfig INSTANCE = new AdConfig();

        public static AdConfig getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Maps alias type numbers to one canonical number so that black list comparisons match across
     * aliases: 34 becomes 28, 22 and 33 become 3, and every other value is returned unchanged.
     * Example: a black list holding 22 blocks ad type 33, because both normalize to 3.
     */
    public static int normalizeAdType(int adType) {
        int returnAdType = adType;
        switch (adType) {
            case 34:
                returnAdType = 28;
                break;
            case 22:
            case 33:
                returnAdType = 3;
                break;
            default:
                break;
        }
        return returnAdType;
    }

    /**
     * Returns the raw field, which may be null. Unlike getBlackAdTypes, it neither loads from
     * AdDataPrefs nor applies the test-mode override.
     */
    public int[] getBlackAdTypeArray() {
        return blackAdTypes;
    }

    public static AdConfig getSharedInstance() {
        return SharedInstanceHolder.getInstance();
    }

    /**
     * List kinds for canShowAdForListType. DEFAULT and RECENT reach its default branch and are
     * always allowed.
     */
    public static enum VIDEOLISTTYPE {
        DEFAULT,
        WATCH_VIDEO,
        CHECK_IN,
        FELLING_LUCKY,
        SECRETARY,
        CHAT,
        FREE_CALL_POLICY,
        RECENT
    }

    /**
     * Order matters: loadSharedPreferences must fill videoListEx, videoLimit, videoLimitPeriod,
     * interstitialList and commonConfig before syncVideoInterstitialConfig pushes them out and
     * builds adSettings through getAdConfigSettings.
     */
    public AdConfig() {
        loadSharedPreferences();

        // Type 17 gets its daily cap from getMediabrixLimitPerDay, which reads a separate
        // preferences file, so this line does not depend on loadSharedPreferences.
        AdCountLimitManager.getInstance().setAdCountLimit(17,
                getMediabrixLimitPerDay());
        syncVideoInterstitialConfig();
    }

    /**
     * read mediabrix config from sp first
     */
    public final int getMediabrixLimitPerDay() {
        // The default -1000 marks an absent key. Any negative result, absent or stored, becomes 3.
        // Example: a stored 5 gives 5, while no entry gives -1000 and then 3. The cast assumes
        // SpUtils hands back an Integer for this key.
        int limit = (Integer) SpUtils.getValue(DTApplication.getInstance().getApplicationContext(), "sp_mediabrix", "mediabrix_limit_count_per_day", -1000);
        if (limit < 0) {
            limit = 3;
        }
        return limit;
    }

    /**
     * Used as a 0/1 flag: setMaxRewardCredits reacts only to 0→1 and 1→0 changes. Persisted under
     * the key "maxLimit".
     */
    public int maxRewardCredits = 0;
    public long yumeCreditTime = 0;
    public long mediabrixCreditTime = 0;
    public long adcolonyCachedTime = 0;    // far past
    public long superonicCachedTime = 0; //far past
    public long flurryCachedTime = 0;    // far past
    public long tapjoyCachedTime = 0; //far past
    public long socialTheaterAdTime = 0;
    public long admobCachedTime = 0;
    public long sparePlayTime = 0;

    public long spareCountTime = 0;

    public long applovinCachedTime = 0;
    public long yumeCachedTime = 0;

    public long appnextVideoCachedTime = 0; //far past

    // 统计interstitial广告弹出次数
    public int tapjoyInterstitialPlayedCount = 0;    // 每天在tapjoy上被播放的次数，AdMob插屏广告当日已经播放的次数 当日插屏广告播放的次数
    public int admobInterstitialPlayedCount = 0;

    public int fbNativeInterstitialPlayedCount = 0;
    public int admobNativeInterstitialPlayedCount = 0;

    public long tapjoyInterstitialPlayedTime = 0;    // 上次播放tapjoy的时间
    public long admobInterstitialPlayedTime = 0;

    public long fbNativeInterstitialPlayedTime = 0;
    public long admobNativeInterstitialPlayedTime = 0;

    public int tremorAdRewardCount = 0;
    public long tremorAdRewardTime = 0;

    public int gdtAdRewardCount = 0;
    public long gdtAdRewardTime = 0;

    public int flurryVideoCount = 0;
    public long flurryVideoShowTime = 0L;
    public int flurryVideoCountLimit = 0;
    public long flurryVideoFirstShowTime = 0;

    public int draratixVideoCount = 0;
    public long draratixVideoShowTime = 0L;
    public int draratixVideoCountLimit = 0;
    public long draratixVideoFirstShowTime = 0;

    public int adcolonyVideoCount = 0;
    public long adcolonyVideoShowTime = 0L;
    public int adcolonyVideoCountLimit = 0;
    public long adcolonyVideoFirstShowTime = 0;

    public int supersonicVideoCount = 0;
    public long supersonicVideoShowTime = 0L;
    public int supersonicVideoCountLimit = 0;
    public long supersonicVideoFirstShowTime = 0;

    // flurry NativeVideo，type=33
    public int flurryNativeVideoAdRewardCount = 0;
    public long flurryNativeVideoAdRewardTime = 0;
    public int flurryNativeVideoAdCountLimit = 0;
    public long flurryNativeVideoAdFirstRewardTime = 0;

    public int appLovinVideoCount = 0;
    public int appLovinVideoLimitCount = 0;
    public long appLovinVideoTime = 0;
    public long appLovinVideoFirstShowTime = 0;

    public int appnextVideoCount = 0;
    public long appnextVideoShowTime = 0L;
    public int appnextVideoCountLimit = 0;
    public long appnextVideoFirstShowTime = 0;

    public int yumeVideoCount = 0;
    public int yumeVideoCountLimit = 0;
    public long yumeVideoShowTime = 0L;
    public long yumeVideoFirstShowTime = 0;

    public long flurryNativeCloseTime = 0;
    public long msgList4thFlurryNativeCloseTime = 0;
    public long videoFBOfferRewardMaxTime;
    public long videoAMOfferRewardMaxTime;
    public long videoFlurryOfferRewardMaxTime;
    public long videoBDOfferRewardMaxTime;
    public long videoMPOfferRewardMaxTime;

    public int appVersionCode;
    public int videoPlayDailyTotalCounts;
    public long videoPlayLastTime;


    /**
     * 10 is both the field default and the load default for "NonincentiveAdRefreshPeriod".
     */
    public int nonincentiveAdRefreshPeriod = 10;
    /**
     * Not written by saveSharedPreferences or read by loadSharedPreferences, so it lives only in
     * memory and starts as false for each instance.
     */
    public boolean videoAdDisabled = false;    //默认不disable

    /**
     * Parsed form of commonConfig. It stays null when the CommonConfig constructor throws;
     * getAdConfigSettings then tries again on each call, and callers of that getter check for
     * null.
     */
    public CommonConfig adSettings = null;

    /**
     * A whitespace-only string counts as not empty: " " returns false.
     */
    public static boolean isNullOrEmpty(String value) {
        return (value == null || value.isEmpty()) ? true : false;
    }

    /**
     * Splits on commas, trims each piece and drops any piece that is not an integer. Duplicates
     * and order are kept. Example: "3, 4,x,36,3" gives [3, 4, 36, 3]. Null or "" gives an empty
     * list, never null. The lock is the class lock, although only locals are used.
     */
    public static synchronized ArrayList<Integer> parseIntList(String adList) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        if (isNullOrEmpty(adList))
            return list;

        String[] tmp = adList.split(",");
        for (int i = 0; i < tmp.length; i++) {
            int value = 0;
            try {
                value = Integer.parseInt(tmp[i].trim());
            } catch (NumberFormatException ex) {
                continue;
            }
            list.add(value);
        }
        return list;
    }

    public ArrayList<String> appWallProviderList = new ArrayList<String>();
    public String appWallProviders = "";

    /**
     * Builds a map from "left-right" integer pairs. Example: "3-5, 36-10" gives {3=5, 36=10}. A
     * piece that does not split into exactly two parts is skipped, so "3", "3-5-7" and "3--1"
     * (which splits into "3", "" and "1") never reach the map. A later duplicate key overwrites an
     * earlier one, and non-numeric pairs are logged and skipped.
     */
    public HashMap<Integer, Integer> parseIntPairMap(String pairs) {
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        if (isNullOrEmpty(pairs)) {
            return map;
        }

        String[] pairmap = pairs.split(",");
        int left;
        int right;

        for (int i = 0; i < pairmap.length; i++) {
            String[] tmp = pairmap[i].split("-");
            if (tmp.length != 2) {
                continue;
            }

            try {
                left = Integer.parseInt(tmp[0].trim());
                right = Integer.parseInt(tmp[1].trim());
                map.put(left, right);
            } catch (NumberFormatException ex) {
                DTLog.i("AdConfig", "NumberFormatException ...");
                continue;
            }

        }
        return map;
    }

    /**
     * Only persisted and restored in this class.
     */
    public boolean isCall2Times = false;
    /**
     * -1 is the default for a missing value; userAdRatioRefreshTime is persisted alongside it
     * under "mLastUserAdRatioValueRefreshTime".
     */
    public int userAdRatioValue = -1;
    public long userAdRatioRefreshTime = 0;


    /**
     * Restores every persisted field from the "AdConfig" file. Missing keys give count 0, time 0,
     * list null and most count limits -1; appLovin and flurryNative limits default to 30. The
     * string appWallProviders is restored, but appWallProviderList is not rebuilt here.
     */
    public void loadSharedPreferences() {
        DTApplication context = DTApplication.getInstance();

        SharedPreferences sp = context.getSharedPreferences("AdConfig", Context.MODE_PRIVATE);
        maxRewardCredits = sp.getInt("maxLimit", 0);
        yumeCreditTime = sp.getLong("getYuMeCreditTime", 0);
        mediabrixCreditTime = sp.getLong("lastGetMediabrixCreditTime", 0);
        // With no stored value, the current time is used instead of 0. It is written back only at
        // the next saveSharedPreferences.
        if (yumeCreditTime == 0) {
            yumeCreditTime = System.currentTimeMillis();
        }

        tapjoyInterstitialPlayedCount = sp.getInt("tapjoyInterstitialPlayedCount", 0);
        admobInterstitialPlayedCount = sp.getInt("admobInterstitialPlayedCount", 0);

        fbNativeInterstitialPlayedCount = sp.getInt("fbNativeInterstitialPlayedCount", 0);
        admobNativeInterstitialPlayedCount = sp.getInt("admobNativeInterstitialPlayedCount", 0);

        tapjoyInterstitialPlayedTime = sp.getLong("tapjoyInterstitialPlayedTime", 0L);
        admobInterstitialPlayedTime = sp.getLong("admobInterstitialPlayedTime", 0L);

        fbNativeInterstitialPlayedTime = sp.getLong("fbNativeInterstitialPlayedTime", 0L);
        admobNativeInterstitialPlayedTime = sp.getLong("admobNativeInterstitialPlayedTime", 0L);

        adcolonyCachedTime = sp.getLong("adcolonyCachedTime", 0L);
        flurryCachedTime = sp.getLong("flurryCachedTime", 0L);
        superonicCachedTime = sp.getLong("superonicCachedTime", 0L);
        tapjoyCachedTime = sp.getLong("tapjoyCachedTime", 0L);
        admobCachedTime = sp.getLong("admobCachedTime", 0L);
        applovinCachedTime = sp.getLong("applovinCachedTime", 0L);
        yumeCachedTime = sp.getLong("yumeCachedTime", 0L);
        appnextVideoCachedTime = sp.getLong("appnextVideoCachedTime", 0L);
        socialTheaterAdTime = sp.getLong("lastPlaySocialTheaterAdTime", 0L);

        tremorAdRewardCount = sp.getInt("TremorAdRewardCount", 0);
        tremorAdRewardTime = sp.getLong("TremorAdRewardTime", 0);

        gdtAdRewardCount = sp.getInt("GDTAdRewardCount", 0);
        gdtAdRewardTime = sp.getLong("GDTAdRewardTime", 0);

        flurryNativeVideoAdRewardCount = sp.getInt("FlurryNativeVideoAdRewardCount", 0);
        flurryNativeVideoAdRewardTime = sp.getLong("FlurryNativeVideoAdRewardTime", 0);
        flurryNativeVideoAdCountLimit = sp.getInt("FlurryNativeVideoAdCountLimit", 30);
        flurryNativeVideoAdFirstRewardTime = sp.getLong("FlurryNativeVideoAdFirstRewardTime", 0);

        flurryVideoCount = sp.getInt("FlurryVideoCount", 0);
        flurryVideoShowTime = sp.getLong("FlurryVideoShowTime", 0L);
        flurryVideoCountLimit = sp.getInt("FlurryVideoCountLimit", -1);
        flurryVideoFirstShowTime = sp.getLong("FlurryVideoFirstShowTime", 0);

        draratixVideoCount = sp.getInt("DraratixVideoCount", 0);
        draratixVideoShowTime = sp.getLong("DraratixVideoShowTime", 0L);
        draratixVideoCountLimit = sp.getInt("DraratixVideoCountLimit", -1);
        draratixVideoFirstShowTime = sp.getLong("DraratixVideoFirstShowTime", 0);

        appLovinVideoCount = sp.getInt("AppLovinVideoCount", 0);
        appLovinVideoLimitCount = sp.getInt("AppLovinVideoLimitCount", 30);
        appLovinVideoTime = sp.getLong("AppLovinVideoTime", 0);
        appLovinVideoFirstShowTime = sp.getLong("AppLovinVideoFirstShowTime", 0);

        adcolonyVideoCount = sp.getInt("AdcolonyVideoCount", 0);
        adcolonyVideoShowTime = sp.getLong("AdcolonyVideoShowTime", 0L);
        adcolonyVideoCountLimit = sp.getInt("AdcolonyVideoCountLimit", -1);
        adcolonyVideoFirstShowTime = sp.getLong("AdcolonyVideoFirstShowTime", 0);

        supersonicVideoCount = sp.getInt("SupersonicVideoCount", 0);
        supersonicVideoShowTime = sp.getLong("SupersonicVideoShowTime", 0L);
        supersonicVideoCountLimit = sp.getInt("SupersonicVideoCountLimit", -1);
        supersonicVideoFirstShowTime = sp.getLong("SupersoincVideoFirstShowTime", 0);

        appnextVideoCount = sp.getInt("AppnextVideoCount", 0);
        appnextVideoShowTime = sp.getLong("AppnextVideoShowTime", 0L);
        appnextVideoCountLimit = sp.getInt("AppnextVideoCountLimit", -1);
        appnextVideoFirstShowTime = sp.getLong("AppnextVideoFirstShowTime", 0);

        yumeVideoCount = sp.getInt("YumeVideoCount", 0);
        yumeVideoCountLimit = sp.getInt("YumeVideoCountLimit", -1);
        yumeVideoShowTime = sp.getLong("YumeVideoShowTime", 0L);
        yumeVideoFirstShowTime = sp.getLong("YumeVideoFirstShowTime", 0);

        flurryNativeCloseTime = sp.getLong("FlurryNativeCloseTime", 0L);
        msgList4thFlurryNativeCloseTime = sp.getLong("MsgList4thFlurryNativeCloseTime", 0L);
        // A missing list stays null, which the server-list checks treat as no restriction.
        videoList = sp.getString("VideoList", null);
        DTLog.i("AdConfig", "videoList = " + videoList);
        videoListEx = sp.getString("VideoListEx", null);
        DTLog.i("AdConfig", "videoListEx = " + videoListEx);
        feelingLuckyList = sp.getString("FeelingLuckyList", null);
        DTLog.i("AdConfig", "feelingLuckyList = " + feelingLuckyList);
        dailyCheckInList = sp.getString("DailyCheckInList", null);
        DTLog.i("AdConfig", "dailyCheckInList = " + dailyCheckInList);
        freeCallPolicyList = sp.getString("FreeCallPolicyList", null);
        DTLog.i("AdConfig", "mFreeCallPolicyAdInList = " + freeCallPolicyList);
        assistantList = sp.getString("AssistantList", null);
        DTLog.i("AdConfig", "assistantList = " + assistantList);
        videoLimit = sp.getString("VideoLimit", null);
        interstitialList = sp.getString("InterstitialList", null);
        offerWallWeightList = sp.getString("OfferWallWeightList", null);

        nonincentiveAdRefreshPeriod = sp.getInt("NonincentiveAdRefreshPeriod", 10);
        videoLimitPeriod = sp.getInt("VideoLimitPeriod", 0);
        vpnOfferwallList = sp.getString("VpnOfferwallList", String.valueOf(6));
        adConfigJson = sp.getString("adConfig", null);

        dingCreditOfferwallList = sp.getString("DingCreditOfferwallList", String.valueOf(6));
        dingCreditAdConfig = sp.getString("DingCreditAdConfig", null);
        nativeAdConfig = sp.getString("nativeAdConfig", "");
        commonConfig = sp.getString("commonConfig", "");
        // Rebuilds adSettings from the stored string before getAdConfigSettings or
        // syncVideoInterstitialConfig read it; parse errors are swallowed there.
        setCommonConfig(commonConfig);
        userAdRatioValue = sp.getInt("UserAdRatioValue", -1);
        userAdRatioRefreshTime = sp.getLong("mLastUserAdRatioValueRefreshTime", 0);

        // Reuses nativeAdParser on later calls instead of creating a new one.
        setNativeAdConfig(nativeAdConfig);
        isCall2Times = sp.getBoolean("isCall2Times", false);
        appWallProviders = sp.getString("appWallProviders", "");
        appVersionCode = sp.getInt("appVersionCode", 1);
        videoPlayDailyTotalCounts = sp.getInt("videoPlayDailyTotalCounts", 0);
        videoFBOfferRewardMaxTime = sp.getLong("videoFBOfferRewardMaxTime", 0);
        videoAMOfferRewardMaxTime = sp.getLong("videoAMOfferRewardMaxTime", 0);
        videoBDOfferRewardMaxTime = sp.getLong("videoBDOfferRewardMaxTime", 0);
        videoMPOfferRewardMaxTime = sp.getLong("videoMPOfferRewardMaxTime", 0);
        videoFlurryOfferRewardMaxTime = sp.getLong("videoFlurryOfferRewardMaxTime", 0);
        videoPlayLastTime = sp.getLong("videoPlayLastTime", 0);
    }

    /**
     * Writes each persisted field back with apply(), which queues the disk write. A null string
     * passed to putString removes that key, so a null list reads back as null after the next load.
     */
    public void saveSharedPreferences() {
        DTApplication context = DTApplication.getInstance();
        SharedPreferences sp = context.getSharedPreferences("AdConfig",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("maxLimit", maxRewardCredits);
        ed.putLong("getYuMeCreditTime", yumeCreditTime);
        ed.putLong("lastGetMediabrixCreditTime", mediabrixCreditTime);

        ed.putInt("tapjoyInterstitialPlayedCount", tapjoyInterstitialPlayedCount);
        ed.putInt("admobInterstitialPlayedCount", admobInterstitialPlayedCount);

        ed.putInt("fbNativeInterstitialPlayedCount", fbNativeInterstitialPlayedCount);
        ed.putInt("admobNativeInterstitialPlayedCount", admobNativeInterstitialPlayedCount);

        ed.putLong("tapjoyInterstitialPlayedTime", tapjoyInterstitialPlayedTime);
        ed.putLong("admobInterstitialPlayedTime", admobInterstitialPlayedTime);

        ed.putLong("fbNativeInterstitialPlayedTime", fbNativeInterstitialPlayedTime);
        ed.putLong("admobNativeInterstitialPlayedTime", admobNativeInterstitialPlayedTime);

        ed.putLong("adcolonyCachedTime", adcolonyCachedTime);
        ed.putLong("flurryCachedTime", flurryCachedTime);
        ed.putLong("superonicCachedTime", superonicCachedTime);
        ed.putLong("tapjoyCachedTime", tapjoyCachedTime);
        ed.putLong("admobCachedTime", admobCachedTime);
        ed.putLong("applovinCachedTime", applovinCachedTime);
        ed.putLong("yumeCachedTime", yumeCachedTime);
        ed.putLong("appnextVideoCachedTime", appnextVideoCachedTime);
        ed.putLong("lastPlaySocialTheaterAdTime", socialTheaterAdTime);

        ed.putInt("TremorAdRewardCount", tremorAdRewardCount);
        ed.putLong("TremorAdRewardTime", tremorAdRewardTime);

        ed.putInt("GDTAdRewardCount", gdtAdRewardCount);
        ed.putLong("GDTAdRewardTime", gdtAdRewardTime);

        ed.putInt("FlurryNativeVideoAdRewardCount", flurryNativeVideoAdRewardCount);
        ed.putLong("FlurryNativeVideoAdRewardTime", flurryNativeVideoAdRewardTime);
        ed.putInt("FlurryNativeVideoAdCountLimit", flurryNativeVideoAdCountLimit);
        ed.putLong("FlurryNativeVideoAdFirstRewardTime", flurryNativeVideoAdFirstRewardTime);

        ed.putInt("FlurryVideoCount", flurryVideoCount);
        ed.putLong("FlurryVideoShowTime", flurryVideoShowTime);
        ed.putInt("FlurryVideoCountLimit", flurryVideoCountLimit);
        ed.putLong("FlurryVideoFirstShowTime", flurryVideoFirstShowTime);

        ed.putInt("DraratixVideoCount", draratixVideoCount);
        ed.putLong("DraratixVideoShowTime", draratixVideoShowTime);
        ed.putInt("DraratixVideoCountLimit", draratixVideoCountLimit);
        ed.putLong("DraratixVideoFirstShowTime", draratixVideoFirstShowTime);

        ed.putInt("AppLovinVideoCount", appLovinVideoCount);
        ed.putInt("AppLovinVideoLimitCount", appLovinVideoLimitCount);
        ed.putLong("AppLovinVideoTime", appLovinVideoTime);
        ed.putLong("AppLovinVideoFirstShowTime", appLovinVideoFirstShowTime);

        ed.putInt("AdcolonyVideoCount", adcolonyVideoCount);
        ed.putLong("AdcolonyVideoShowTime", adcolonyVideoShowTime);
        ed.putInt("AdcolonyVideoCountLimit", adcolonyVideoCountLimit);
        ed.putLong("AdcolonyVideoFirstShowTime", adcolonyVideoFirstShowTime);

        ed.putInt("SupersonicVideoCount", supersonicVideoCount);
        ed.putLong("SupersonicVideoShowTime", supersonicVideoShowTime);
        ed.putInt("SupersonicVideoCountLimit", supersonicVideoCountLimit);
        // The key here must stay identical to the one read in loadSharedPreferences, or the value
        // will not round-trip.
        ed.putLong("SupersoincVideoFirstShowTime", supersonicVideoFirstShowTime);

        ed.putInt("AppnextVideoCount", appnextVideoCount);
        ed.putLong("AppnextVideoShowTime", appnextVideoShowTime);
        ed.putInt("AppnextVideoCountLimit", appnextVideoCountLimit);
        ed.putLong("AppnextVideoFirstShowTime", appnextVideoFirstShowTime);

        ed.putInt("YumeVideoCount", yumeVideoCount);
        ed.putInt("YumeVideoCountLimit", yumeVideoCountLimit);
        ed.putLong("YumeVideoShowTime", yumeVideoShowTime);
        ed.putLong("YumeVideoFirstShowTime", yumeVideoFirstShowTime);

        ed.putLong("FlurryNativeCloseTime", flurryNativeCloseTime);
        ed.putLong("MsgList4thFlurryNativeCloseTime", msgList4thFlurryNativeCloseTime);

        ed.putString("VideoListEx", videoListEx);
        ed.putString("VideoList", videoList);
        ed.putString("FeelingLuckyList", feelingLuckyList);
        ed.putString("DailyCheckInList", dailyCheckInList);
        ed.putString("FreeCallPolicyList", freeCallPolicyList);
        ed.putString("AssistantList", assistantList);
        ed.putString("VideoLimit", videoLimit);
        ed.putString("InterstitialList", interstitialList);
        ed.putString("OfferWallWeightList", offerWallWeightList);

        ed.putInt("NonincentiveAdRefreshPeriod", nonincentiveAdRefreshPeriod);
        ed.putInt("VideoLimitPeriod", videoLimitPeriod);
        ed.putString("VpnOfferwallList", vpnOfferwallList);

        ed.putString("DingCreditOfferwallList", dingCreditOfferwallList);
        ed.putString("adConfig", adConfigJson);
        ed.putString("DingCreditAdConfig", dingCreditAdConfig);

        ed.putString("nativeAdConfig", nativeAdConfig);
        ed.putString("commonConfig", commonConfig);
        ed.putInt("UserAdRatioValue", userAdRatioValue);
        ed.putLong("mLastUserAdRatioValueRefreshTime", userAdRatioRefreshTime);

        ed.putBoolean("isCall2Times", isCall2Times);

        // When appWallProviders is null, the key is left alone, so the previously stored providers
        // survive.
        if (appWallProviders != null) {
            ed.putString("appWallProviders", appWallProviders);
        }

        ed.putInt("appVersionCode", appVersionCode);
        ed.putInt("videoPlayDailyTotalCounts", videoPlayDailyTotalCounts);

        ed.putLong("videoFBOfferRewardMaxTime", videoFBOfferRewardMaxTime);
        ed.putLong("videoAMOfferRewardMaxTime", videoAMOfferRewardMaxTime);
        ed.putLong("videoBDOfferRewardMaxTime", videoBDOfferRewardMaxTime);
        ed.putLong("videoFlurryOfferRewardMaxTime", videoFlurryOfferRewardMaxTime);
        ed.putLong("videoMPOfferRewardMaxTime", videoMPOfferRewardMaxTime);

        ed.putLong("videoPlayLastTime", videoPlayLastTime);
        ed.apply();
    }

    /**
     * Copies the current list, limit and CommonConfig values into VideoInterstitialConfig at call
     * time. In this class only the constructor calls it, so later changes to these fields reach
     * VideoInterstitialConfig only through another call.
     */
    public void syncVideoInterstitialConfig() {
        VideoInterstitialConfig.getInstance().setWithVideoAdListString(videoListEx);
        VideoInterstitialConfig.getInstance().setWithVideoCountLimitString(videoLimit);
        VideoInterstitialConfig.getInstance().setWithVideoLimitPeriod(videoLimitPeriod);
        VideoInterstitialConfig.getInstance().setWithInterstitialAdListString(interstitialList);

        VideoInterstitialConfig.getInstance().setUserId(AdManager.getAdUserIdPrefixed());
        // getAdConfigSettings is called again for each setter; every call returns the same
        // adSettings object unless it is still null.
        VideoInterstitialConfig.getInstance().setWithIntersitialAdListString(getAdConfigSettings().getInterstitialAdList());
        VideoInterstitialConfig.getInstance().setWithInterstitialAdPlacementListString(getAdConfigSettings().getInterstitialAdPlacement());
        VideoInterstitialConfig.getInstance().setWithInterstitialAdLimit(getAdConfigSettings().getInterstitialAdLimit());
        VideoInterstitialConfig.getInstance().setWithVideoLimitCountVPNString(getAdConfigSettings().getVideoLimitVPN());
        VideoInterstitialConfig.getInstance().setWithVPNVideoTotalLimit(getAdConfigSettings().getTotalLimitVPN());
        VideoInterstitialConfig.getInstance().setVideoPreferCC(getAdConfigSettings().isVideoPreferCC());
        VideoInterstitialConfig.getInstance().setWithTotalLimit(getAdConfigSettings().getTotalLimit());
        VideoInterstitialConfig.getInstance().setWitAdPositionListStr(getAdConfigSettings().getAdPositionList());

        // Test-only values come from NativeAdListMockDataManager, not from server config.
        VideoInterstitialConfig.getInstance().setAdPositionListSArrayForTest(NativeAdListMockDataManager.getInstance().getAdPositionListForTest());
        VideoInterstitialConfig.getInstance().setTestMode(NativeAdListMockDataManager.getInstance().isTestMode());
    }

    /**
     * Chooses the list by integer code: 31 uses dailyCheckInList, 1 uses assistantList, 14 uses
     * feelingLuckyList and 15 uses freeCallPolicyList; any other code is allowed. Example: code
     * 14, feelingLuckyList "3,4" and adType 36 return false.
     */
    public boolean isAdInServerListForPlacement(int adType, int listType) {
        boolean ret = true;
        switch (listType) {
            case 31:
                DTLog.i("AdConfig", "CHECK_IN");
                ret = isTypeInServerList(dailyCheckInList, adType);
                break;
            case 1:
                DTLog.i("AdConfig", "SECRETARY");
                ret = isTypeInServerList(assistantList, adType);
                break;
            case 14:
                DTLog.i("AdConfig", "FELLING_LUCKY");
                ret = isTypeInServerList(feelingLuckyList, adType);

                break;
            case 15:
                DTLog.i("AdConfig", "FREE_CALL_POLICY");
                ret = isTypeInServerList(freeCallPolicyList, adType);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * match current ad type with ad list type;
     *
     * @param listType
     * @return true, if ad type is in list.
     */
    public boolean canShowAdForListType(int adType, VIDEOLISTTYPE listType) {
        // Same list choice as isAdInServerListForPlacement but keyed by enum. WATCH_VIDEO and CHAT
        // always pass, and DEFAULT and RECENT fall through to true.
        boolean ret = true;
        switch (listType) {
            case WATCH_VIDEO:
                ret = true;
                break;
            case CHECK_IN:
                DTLog.i("AdConfig", "CHECK_IN");
                ret = isTypeInServerList(dailyCheckInList, adType);
                break;
            case SECRETARY:
                DTLog.i("AdConfig", "SECRETARY");
                ret = isTypeInServerList(assistantList, adType);
                break;
            case CHAT:
                ret = true;
                break;
            case FELLING_LUCKY:
                DTLog.i("AdConfig", "FELLING_LUCKY");
                ret = isTypeInServerList(feelingLuckyList, adType);

                break;
            case FREE_CALL_POLICY:
                DTLog.i("AdConfig", "FREE_CALL_POLICY");
                ret = isTypeInServerList(freeCallPolicyList, adType);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * When SkyAppInfo reports that a proxy is required, every type counts as blacklisted before
     * the list is even read.
     */
    public boolean isAdInBlackList(int AdItemType) {
        if (SkyAppInfo.getInstance().isProxyRequired()) {
            DTLog.d("AdConfig", "isAdInBlackList isAdSwitchOn is true return");
            return true;
        }

        // This may be the test placement id array rather than the real list (see getBlackAdTypes).
        int[] blackList = getBlackAdTypes();
        boolean isIn = false;
        if (blackList == null || blackList.length == 0) {
            DTLog.d("AdConfig", "isAdInBlackList blackAdTypes is empty");
            return false;
        }
        // Both sides are normalized: black list [22] and adType 33 match because each maps to 3.
        int normalizedType = normalizeAdType(AdItemType);
        for (int i = 0; i < blackList.length; i++) {
            if (normalizedType == normalizeAdType(blackList[i])) {
                isIn = true;
                break;
            }
        }

        DTLog.d("AdConfig", "isAdInBlackList adType = " + AdItemType + " isIn = " + isIn);
        return isIn;
    }

    /**
     * ad can be shown in specified period.
     *
     * @param adType
     * @param period
     * @param limitcount
     * @return true, if couldn't match limit count means unlimit
     */
    public boolean canShowAdInPeriod(int adType, int period, int limitcount, int count, long firstShowTime) {

        // Limit below 0 means unlimited and 0 means never. Otherwise, if firstShowTime is not in
        // the same period (as judged by DtUtil.areInSamePeriod), the old count is ignored and the
        // show is allowed; inside the period, count must stay below the limit. Example: limit 3
        // and count 3 in the same period give false. adType is only logged.
        DTLog.i("AdConfig", "canShowAdInPeriod adType = " + adType + " period is " + period + " countLimit is " + limitcount + " count is " + count);

        if (limitcount < 0) {
            return true;
        }

        if (limitcount == 0) {
            return false;
        }


        boolean playedInSameDay = DtUtil.areInSamePeriod(period, firstShowTime);

        if (!playedInSameDay) {
            DTLog.d("AdConfig", "canShowAdInPeriod played in the different day");
            return true;
        } else {
            DTLog.d("AdConfig", "canShowAdInPeriod played in the same day");
            return (count < limitcount);
        }

    }

    /**
     * ad can be shown in list.(white list)
     *
     * @param adList
     * @param adType
     * @return true, if is in list.
     */
    public boolean isTypeInServerList(String adList, int adType) {
        // Acts as a white list. A null, empty or wholly unparseable list (such as "x") gives an
        // empty parsed list, so every type passes. Otherwise adType must equal one entry exactly,
        // without normalization.
        DTLog.i("AdConfig", "server adList is " + adList + " type = " + adType);
        boolean canframeShow = true;

        ArrayList<Integer> list = parseIntList(adList);
        //if is null string means unlimit
        if (list == null || list.size() == 0) {
            return true;
        }

        for (int i = 0; i < list.size(); i++) {
            if (adType == list.get(i)) {
                return true;
            }
        }
        canframeShow = false;
        DTLog.i("AdConfig", "ad " + adType + " is not in server List");
        return canframeShow;

    }

    public boolean canShowFlurryVideo() {
        DTLog.d("AdConfig", "canShowFlurryVideo");
        // The cap applies only with a positive period and a limit of 0 or more. The load default
        // limit of -1 therefore means always allowed. The type number 3 is passed only for
        // logging.
        if (videoLimitPeriod > 0 && flurryVideoCountLimit >= 0) {
            return canShowAdInPeriod(3,
                    videoLimitPeriod, flurryVideoCountLimit, flurryVideoCount, flurryVideoFirstShowTime);
        } else {
            return true;
        }
    }


    public boolean canShowAdcolonyVideo() {
        DTLog.d("AdConfig", "canShowAdcolonyVideo");
        // Same gate as canShowFlurryVideo, using the adcolony counters; 4 is the type number used
        // for logging.
        if (videoLimitPeriod > 0 && adcolonyVideoCountLimit >= 0) {
            return canShowAdInPeriod(4,
                    videoLimitPeriod, adcolonyVideoCountLimit, adcolonyVideoCount, adcolonyVideoFirstShowTime);
        } else {
            return true;
        }
    }

    public boolean canShowSupersonicVideo() {
        DTLog.d("AdConfig", "canShowSupersonicVideo");
        // Same gate, using the supersonic counters; 6 is the logged type number.
        if (videoLimitPeriod > 0 && supersonicVideoCountLimit >= 0) {
            return canShowAdInPeriod(6,
                    videoLimitPeriod, supersonicVideoCountLimit, supersonicVideoCount, supersonicVideoFirstShowTime);
        } else {
            return true;
        }
    }

    public boolean canShowAppLovinVideo() {
        DTLog.d("AdConfig", "canShowAppLovinVideo");
        // Same gate, using the appLovin counters, whose limit loads as 30 rather than -1, so with
        // a positive period a cap is active by default.
        if (videoLimitPeriod > 0 && appLovinVideoLimitCount >= 0) {
            return canShowAdInPeriod(36,
                    videoLimitPeriod, appLovinVideoLimitCount, appLovinVideoCount, appLovinVideoFirstShowTime);
        } else {
            return true;
        }
    }

    /**
     * Counts one AppLovin show under the same gate as canShowAppLovinVideo; when the gate is
     * closed, nothing is counted or saved. A new period resets the count to 0 and starts the
     * window now. A zero first-show time is also set to now, so the next canShow check has a
     * window to compare against.
     */
    public void recordAppLovinVideoShowed() {
        if (videoLimitPeriod > 0 && appLovinVideoLimitCount >= 0) {
            if (!DtUtil.areInSamePeriod(videoLimitPeriod, appLovinVideoFirstShowTime)) {
                DTLog.i("AdConfig", "Applovin video show in different period");
                appLovinVideoCount = 0;
                appLovinVideoFirstShowTime = System.currentTimeMillis();
            } else if (appLovinVideoFirstShowTime == 0) {
                appLovinVideoFirstShowTime = System.currentTimeMillis();
            }

            appLovinVideoCount += 1;
            // The event fires only on the show that makes the count equal the limit, for example
            // the 30th show with limit 30. With limit 0 it never fires, since the count is at
            // least 1 here.
            if (appLovinVideoCount == appLovinVideoLimitCount) {
                AnalyticsTracker.getInstance().trackEventLegacy("Applovin_Video", "applovin_video_show_max_count_reached", null, 0L);
            }
            DTLog.i("AdConfig", "Applovin video showed " + appLovinVideoCount + " times");
            appLovinVideoTime = System.currentTimeMillis();
            // Persists the whole state, not just the appLovin fields.
            saveSharedPreferences();
        }
    }

    /**
     * apply the per ad type count limits of the video limit string ("type-count,...").
     */
    public void applyVideoLimitCounts() {
        // Negative counts never arrive here, because parseIntPairMap drops pieces such as "3--1".
        // Example: "3-5,36-10" sets flurryVideoCountLimit to 5 and appLovinVideoLimitCount to 10.
        // Nothing is saved or pushed to VideoInterstitialConfig by this method.
        HashMap<Integer, Integer> limitMap = parseIntPairMap(videoLimit);
        if (!limitMap.isEmpty()) {
            for (Map.Entry<Integer, Integer> entry : limitMap.entrySet()) {
                try {
                    int limit = Integer.parseInt(entry.getValue().toString());
                    int adType = Integer.parseInt(entry.getKey().toString());
                    if (limit > -1) {
                        setVideoCountLimit(adType, limit);
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    /**
     * Type 33 gets its own field here, even though normalizeAdType folds 33 into 3 elsewhere.
     * Types other than 3, 4, 6, 33, 36 and 45 are ignored, so the draratix and yume limits are
     * never set through this path. The value only becomes persistent at the next
     * saveSharedPreferences.
     */
    public void setVideoCountLimit(int adType, int limit) {
        DTLog.i("AdConfig", "Ad type is " + adType + " times is " + limit);
        switch (adType) {
            case 3:
                flurryVideoCountLimit = limit;
                break;
            case 4:
                adcolonyVideoCountLimit = limit;
                break;
            case 6:
                supersonicVideoCountLimit = limit;
                break;
            case 33:
                flurryNativeVideoAdCountLimit = limit;
                break;
            case 36:
                appLovinVideoLimitCount = limit;
                break;
            case 45:
                appnextVideoCountLimit = limit;
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds appWallProviderList from the comma string, keeping order, duplicates and
     * surrounding spaces: "27, 6" gives "27" and " 6". A null or empty string leaves the single
     * entry "27". Neither field is saved here.
     */
    public void setAppWallProviders(String providers) {
        DTLog.i("AdConfig", "setAppWallProviders " + providers);
        appWallProviders = providers;
        appWallProviderList.clear();
        if (!TextUtil.isEmpty(providers)) {
            String[] items = providers.split(",");
            if (items != null) {
                for (String item : items) {
                    appWallProviderList.add(item);
                }
            } else {
                appWallProviderList.add(String.valueOf(27));
            }
        } else {
            // default provider when none is configured
            appWallProviderList.add(String.valueOf(27));
        }
    }


    /**
     * setup black ad types.
     *
     * @param types
     */
    public void setBlackAdTypes(int[] types) {
        // The list is stored through AdDataPrefs in Arrays.toString form, for example "[3, 4]", or
        // "null" for a null array. getBlackAdTypes reloads it from there when the field is null.
        blackAdTypes = types;
        AdDataPrefs.getShared().setAdBlackList(Arrays.toString(types));
    }

    /**
     * Null or "" gives null. If the text is not a JSON array, the result is also null. If an
     * element fails midway, the items parsed before it are returned. Example: a valid first object
     * and a non-object second element give a one-item list.
     */
    public ArrayList<DTOfferWallInfoType> parseOfferWallInfoList(String listString) {
        if (listString == null || listString.isEmpty()) {
            return null;
        }

        ArrayList<DTOfferWallInfoType> offerwallInfoList = null;
        try {
            JSONArray jSONArray = new JSONArray(listString);
            offerwallInfoList = new ArrayList<DTOfferWallInfoType>();
            for (int i = 0; i < jSONArray.length(); ++i) {
                JSONObject jo = jSONArray.getJSONObject(i);
                offerwallInfoList.add(DTOfferWallInfoType.fromJson(jo));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return offerwallInfoList;
    }

    /**
     * Null or an empty list gives null rather than "[]". An element whose toJson throws is left
     * out, and the rest are still written.
     */
    public String serializeOfferWallInfoList(ArrayList<DTOfferWallInfoType> offerwallInfoList) {
        if (offerwallInfoList == null || offerwallInfoList.isEmpty()) {
            return null;
        }

        JSONArray jSONArray = new JSONArray();
        for (DTOfferWallInfoType info : offerwallInfoList) {
            try {
                jSONArray.put(info.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jSONArray.toString();
    }

    /**
     * 0.5 is used only when no CommonConfig could be built.
     */
    public float getAdMaskRatio() {
        CommonConfig config = getAdConfigSettings();
        float ratio;
        if (config != null) {
            ratio = config.getAdMaskRatio();
        } else {
            ratio = 0.5f;
        }

        return ratio;
    }


    /**
     * Enabled only when the config value is exactly 1; with no config it is false.
     */
    public boolean isLoadingViewAdMaskEnable() {
        boolean ret = false;
        CommonConfig config = getAdConfigSettings();
        if (config != null) {
            ret = (config.getLoadingViewAdMask() == 1);
        }
        DTLog.i("AdConfig", "getLoadingViewAdMaskEnable isLoadingViewAdMaskEnable = " + ret);
        return ret;
    }

    /**
     * With no config, always false. On a new day, the played count is reset to 0 and saved as a
     * side effect of this check, then true is returned. On the same day, the played count must be
     * below getVideoAfterVideoCount: played 2 with quota 2 gives false.
     * setLoadingAdAfterVideoShowed supplies the count and time this reads.
     */
    public boolean canShowLoadingAdAfterVideo() {
        CommonConfig config = getAdConfigSettings();
        boolean canShow = false;
        if (config != null) {
            boolean isSameDay = TimeTools.isSameDayString(VideoLoadingAdConfig.getInstance().getVideoAfterVideoPlayTime(),
                    System.currentTimeMillis());
            if (!isSameDay) {
                canShow = true;
                DTLog.i("AdConfig", "canShowLoadingAdAfterVideo not same day");
                VideoLoadingAdConfig.getInstance().setVideoAfterVideoPlayCount(0);
                VideoLoadingAdConfig.getInstance().saveToPreferences();
            } else {
                DTLog.i("AdConfig", "canShowLoadingAdAfterVideo same day, has played count = "
                        + VideoLoadingAdConfig.getInstance().getVideoAfterVideoPlayCount()
                        + " quota count = " + config.getVideoAfterVideoCount());
                if (VideoLoadingAdConfig.getInstance().getVideoAfterVideoPlayCount() < config.getVideoAfterVideoCount()) {
                    canShow = true;
                }
            }
        }


        return canShow;
    }

    /**
     * Same day and quota logic as canShowLoadingAdAfterVideo, using the interstitial count and
     * time and getVideoAfterIntesitialCount.
     */
    public boolean canShowLoadingAdAfterInterstitial() {
        CommonConfig config = getAdConfigSettings();
        boolean canShow = false;
        if (config != null) {
            boolean isSameDay = TimeTools.isSameDayString(VideoLoadingAdConfig.getInstance().getVideoAfterInterstitialPlayTime(),
                    System.currentTimeMillis());
            if (!isSameDay) {
                canShow = true;
                DTLog.i("AdConfig", "canShowLoadingAdAfterIntesitial not same day");
                VideoLoadingAdConfig.getInstance().setVideoAfterInterstitialPlayCount(0);
                VideoLoadingAdConfig.getInstance().saveToPreferences();
            } else {
                DTLog.i("AdConfig", "canShowLoadingAdAfterIntesitial same day, has played count = "
                        + VideoLoadingAdConfig.getInstance().getVideoAfterInterstitialPlayCount()
                        + " quota count = " + config.getVideoAfterIntesitialCount());
                if (VideoLoadingAdConfig.getInstance().getVideoAfterInterstitialPlayCount() < config.getVideoAfterIntesitialCount()) {
                    canShow = true;
                }
            }
        }

        // Checked last, so it overrides a true result even after the daily reset above has already
        // been saved.
        if (BannerTrickUtil.isSpecialAdEnabled()) {
            canShow = false;
            DTLog.i("AdConfig", "canShowLoadingAdAfterIntesitial ad is in black list, not show new2");
        }
        return canShow;
    }

    /**
     * Incrementing and stamping now is what makes the next same-day check in
     * canShowLoadingAdAfterVideo count this show.
     */
    public void setLoadingAdAfterVideoShowed() {
        VideoLoadingAdConfig.getInstance().setVideoAfterVideoPlayCount(VideoLoadingAdConfig.getInstance().getVideoAfterVideoPlayCount() + 1);
        VideoLoadingAdConfig.getInstance().setVideoAfterVideoPlayTime(System.currentTimeMillis());
        VideoLoadingAdConfig.getInstance().saveToPreferences();
    }

    /**
     * Counterpart for canShowLoadingAdAfterInterstitial: increments the count, stamps now and
     * saves.
     */
    public void setLoadingAdAfterIntesitialShowed() {
        DTLog.i("AdConfig", "setLoadingAdAfterIntesitialShowed");
        VideoLoadingAdConfig.getInstance().setVideoAfterInterstitialPlayCount(VideoLoadingAdConfig.getInstance().getVideoAfterInterstitialPlayCount() + 1);
        VideoLoadingAdConfig.getInstance().setVideoAfterInterstitialPlayTime(System.currentTimeMillis());
        VideoLoadingAdConfig.getInstance().saveToPreferences();
    }

    /**
     * 1 is used only when no CommonConfig could be built.
     */
    public int getLoadingViewWaitingTime() {
        CommonConfig config = getAdConfigSettings();
        int loadingViewWaitingTime = 1;
        if (config != null) {
            loadingViewWaitingTime = config.getLoadingViewWaitingTime();
        }

        DTLog.i("AdConfig", "getLoadingViewWaitingTime loadingViewWaitingTime = " + loadingViewWaitingTime);
        return loadingViewWaitingTime;
    }

    /**
     * 4000 is used only when no CommonConfig could be built.
     */
    public long getFeelingLuckyEndDelayTime() {
        CommonConfig config = getAdConfigSettings();
        long feelingLuckyEndDelayTime = 4000;
        if (config != null) {
            feelingLuckyEndDelayTime = config.getFeelingLuckyEndDelayTime();
        }

        DTLog.i("AdConfig", "getFeelingLuckyEndDelayTime feelingLuckyEndDelayTime = " + feelingLuckyEndDelayTime);
        return feelingLuckyEndDelayTime;
    }

    /**
     * Same flag that filterAdListByUserBlacklist and canShowLoadingAdAfterInterstitial consult.
     */
    public boolean isUserInBlackList() {
        boolean ret = BannerTrickUtil.isSpecialAdEnabled();
        DTLog.i("AdConfig", "isCompliance is adinblacklist = " + ret);
        return ret;
    }

    /**
     * Returns false when the config holds no AreaClickControl; otherwise
     * AreaClickControl.isInRatio decides for the category and type pair.
     */
    public boolean isInAreaClickRatio(int adCategory, int adType) {

        DTLog.i("AdConfig", "isInRatioOfAreaClickControlWithTypeAndPlacement adType = " + adCategory + " adPlacement = " + adType);
        AreaClickControl areaClickControl = getAdConfigSettings().getAreaClickControl();
        if (areaClickControl != null) {
            boolean isinRatio = areaClickControl.isInRatio(adCategory, adType);
            DTLog.i("AdConfig", "isInRatioOfAreaClickControlWithTypeAndPlacement adType = " + adCategory + " adPlacement = " + adType + " inRatio = " + isinRatio);
            return isinRatio;
        } else {
            return false;
        }
    }

    public boolean isVideoAdDisabled() {
        return videoAdDisabled;
    }

    public void setVideoAdDisabled(boolean videoAdDisabled) {
        this.videoAdDisabled = videoAdDisabled;
    }

    public NativeAdConfig getNativeAdParser() {
        return nativeAdParser;
    }

    /**
     * The raw string is stored before parsing, so it changes even when parsing throws. The first
     * call creates the parser, and later calls re-parse into the same object. Exceptions are
     * swallowed.
     */
    public void setNativeAdConfig(String adConfig) {
        try {
            nativeAdConfig = adConfig;
            if (null == nativeAdParser) {
                nativeAdParser = new NativeAdConfig(adConfig);
            } else {
                nativeAdParser.parseConfig(adConfig);
            }
        } catch (Exception e) {

        }
    }

    public void setAdcolonyCachedTime(long time) {
        this.adcolonyCachedTime = time;
    }


    public void setFlurryCachedTime(long time) {
        this.flurryCachedTime = time;
    }


    public void setAdmobCachedTime(long time) {
        this.admobCachedTime = time;
    }

    public void setApplovinCachedTime(long time) {
        this.applovinCachedTime = time;
    }

    /**
     * Each mark method stamps the current time into one cached-time field, then saves the whole
     * state.
     */
    public void markAdMobCached() {
        long currentTime = System.currentTimeMillis();
        DTLog.i("AdConfig", "handleCacheAdMob currentTime " + currentTime);
        setAdmobCachedTime(currentTime);
        saveSharedPreferences();
    }

    public void markAdcolonyCached() {
        long currentTime = System.currentTimeMillis();
        DTLog.i("AdConfig", "handleCachedAdcolony currentTime " + currentTime);
        setAdcolonyCachedTime(currentTime);
        saveSharedPreferences();
    }

    public void markFlurryCached() {
        long currentTime = System.currentTimeMillis();
        DTLog.i("AdConfig", "handleCachedFlurry currentTime " + currentTime);
        setFlurryCachedTime(currentTime);
        saveSharedPreferences();
    }

    public void markApplovinCached() {
        long currentTime = System.currentTimeMillis();
        DTLog.i("AdConfig", "handleCacheApplovin currentTime " + currentTime);
        setApplovinCachedTime(currentTime);
        saveSharedPreferences();
    }

    /**
     * The logged count is the value before this show. If the last play was not on today's date,
     * the count restarts at 0, so the first play of a day stores 1.
     */
    public void recordAdMobInterstitialPlayed() {
        DTLog.i("AdConfig", "AdMob interstitial is played " + admobInterstitialPlayedCount + " times");

        boolean notInSamePeriod = !DtUtil.areSameDay(new Date(System.currentTimeMillis()), new Date(admobInterstitialPlayedTime));
        if (notInSamePeriod) {
            DTLog.i("AdConfig", "AdMob interstitial is played in different day");
            admobInterstitialPlayedCount = 0;
        }

        admobInterstitialPlayedCount += 1;
        admobInterstitialPlayedTime = System.currentTimeMillis();

        this.saveSharedPreferences();
    }

    /**
     * Allows at most two plays per calendar day. Example: two plays today give false, while a last
     * play yesterday gives true whatever the stored count is.
     */
    public boolean canAdMobInterstitialPlay() {
        DTLog.i("AdConfig", "canAdMobInterstitialPlay Admob ");
        if (DtUtil.areSameDay(new Date(System.currentTimeMillis()), new Date(admobInterstitialPlayedTime))) {
            DTLog.i("AdConfig", "canAdMobInterstitialPlay AdmplayCountLimitob - played in the same day, played " + admobInterstitialPlayedCount + " times");
            // at most 2 AdMob interstitials per day
            return admobInterstitialPlayedCount < 2;
        }
        DTLog.i("AdConfig", "canAdMobInterstitialPlay AdMob - played in different day, played 0 times");
        return true;
    }

    /**
     * return value list contains ad not in blacklist
     *
     * @param adList
     * @return
     */
    public static List<Integer> filterAdListByUserBlacklist(List<Integer> adList) {
        // Always returns a new list. When the special-ad flag is on, every type that
        // BannerTrickUtil.isSpecialAdType reports is dropped; otherwise a full copy is returned.
        // Example: [3, 4] with 4 special gives [3].
        DTLog.i("AdConfig", "black_user filterAdListWithBlackList originalAdList = origin ad list " + Arrays.toString(adList.toArray()));
        List<Integer> resultAdList = new ArrayList<Integer>();
        List<Integer> defaultList = new ArrayList<Integer>(adList);

        if (BannerTrickUtil.isSpecialAdEnabled()) {
            for (Integer type : adList) {
                if (BannerTrickUtil.isSpecialAdType(type)) {
                    // filter black ad
                } else {
                    resultAdList.add(type);
                }
            }
        } else {
            resultAdList = defaultList;
        }

        DTLog.i("AdConfig", "black_user filterAdListWithBlackList originalAdList = " + Arrays.toString(adList.toArray()) + "  resultAdList = " + Arrays.toString(resultAdList.toArray()));
        return resultAdList;
    }

    /**
     * return the ads of adList whose type is in blackAdTypes, or the whole list if there are none
     *
     * @param adList
     * @return
     */
    public static List<Integer> filterAdListByBlackTypes(List<Integer> adList, int[] blackAdTypes) {
        // Keeps only the entries whose normalized type matches a normalized black type, in their
        // original order. If none match, or the black list is null or empty, a full copy is
        // returned instead. Example: [3, 4, 36] with black [33] gives [3], while black [5] gives
        // [3, 4, 36].
        List<Integer> resultAdList = new ArrayList<Integer>();
        List<Integer> defaultList = new ArrayList<Integer>(adList);

        if (blackAdTypes != null && blackAdTypes.length > 0) {
            for (Integer type : adList) {
                for (int blackType : blackAdTypes) {
                    if (normalizeAdType(blackType) == normalizeAdType(type)) {
                        resultAdList.add(type);
                        break;
                    }
                }
            }

            if (resultAdList.size() == 0) {
                resultAdList = defaultList;
            }
        } else {
            resultAdList = defaultList;
        }
        DTLog.i("AdConfig", "chooseAdListInBlackList originalAdList = " + Arrays.toString(adList.toArray()) + "  blackAdList = " + Arrays.toString(blackAdTypes) + "  resultAdList = " + Arrays.toString(resultAdList.toArray()));
        return resultAdList;
    }

    public boolean isVideoListEmpty() {
        return isNullOrEmpty(videoList);
    }

    public boolean isOfferWallWeightEmpty() {
        return isNullOrEmpty(offerWallWeightList);
    }

    public boolean isVideoListExEmpty() {
        return isNullOrEmpty(videoListEx);
    }

    /**
     * Null when no CommonConfig could be built.
     */
    public NativeAdList getNativeAdList() {
        CommonConfig config = getAdConfigSettings();
        if (config != null) {
            return config.getNativeAdList();
        }
        return null;
    }

    public boolean isNativeAdEmpty() {
        // Empty means there is no parser, or its non-incentive list is null or empty.
        return nativeAdParser == null || nativeAdParser.getNonIncentiveEx() == null || nativeAdParser.getNonIncentiveEx().isEmpty();
    }

    public long getMediabrixCreditTime() {
        return mediabrixCreditTime;
    }

    public int getIncentiveAdLimit() {
        CommonConfig config = getAdConfigSettings();
        // The test switch is checked before the config, so it forces 0 even when a config exists.
        // 10 is the value used without a config.
        if (TestAdConfig.getInstance().isIncentiveAdDisabled()) {
            return 0;
        }
        int limitOnce = 10;
        if (config != null) {
            limitOnce = config.getIncentiveAdLimit();
        }
        return limitOnce;
    }

    /**
     * commit() writes synchronously. The in-memory fields keep their values, so the next
     * saveSharedPreferences writes them all back.
     */
    public void clearSharedPreferences() {
        DTApplication context = DTApplication.getInstance();
        SharedPreferences pref = context.getSharedPreferences("AdConfig",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.clear();
        ed.commit();
    }

    public void setVideoPlayDailyTotalCounts(int videoPlayDailyTotalCounts) {
        this.videoPlayDailyTotalCounts = videoPlayDailyTotalCounts;

    }

    public int getVideoPlayDailyTotalCounts() {
        return videoPlayDailyTotalCounts;
    }

    public long getVideoPlayLastTime() {
        return videoPlayLastTime;
    }

    public void setVideoPlayLastTime(long videoPlayLastTime) {
        this.videoPlayLastTime = videoPlayLastTime;
    }

    public void setMaxRewardCredits(int maxRewardCredits) {
        // Only the transitions 0→1 (max reached, with an analytics event) and 1→0 re-stamp
        // yumeCreditTime; any other change just stores the value. Nothing is saved here.
        int lastMaxCredits = this.maxRewardCredits;
        if (lastMaxCredits == 0 && maxRewardCredits == 1) {
            DTLog.i("AdConfig", "setMaxRewardCreditsReached max credits reached");
            yumeCreditTime = System.currentTimeMillis();
            AnalyticsTracker.getInstance().trackEventLegacy("get_credits", "reward_yume_ad_reach_max", null, 0);
        } else if (lastMaxCredits == 1 && maxRewardCredits == 0) {
            DTLog.i("AdConfig", "setMaxRewardCreditsReached can play yume video again");
            yumeCreditTime = System.currentTimeMillis();
        }
        this.maxRewardCredits = maxRewardCredits;
    }

    public long getSuperonicCachedTime() {
        return superonicCachedTime;
    }

    public long getTapjoyCachedTime() {
        return tapjoyCachedTime;
    }

    public long getAdmobCachedTime() {
        return admobCachedTime;
    }

    public long getAdcolonyCachedTime() {
        return adcolonyCachedTime;
    }

    public long getFlurryCachedTime() {
        return flurryCachedTime;
    }

    public long getApplovinCachedTime() {
        return applovinCachedTime;
    }

    public void setAMOfferRewardMaxTime() {
        // This and the two setters below store TimeTools.todayMillis() instead of the exact
        // current time.
        this.videoAMOfferRewardMaxTime = TimeTools.todayMillis();
    }

    public void setMPOfferRewardMaxTime() {
        this.videoMPOfferRewardMaxTime = TimeTools.todayMillis();
    }

    public void setFlurryOfferRewardMaxTime() {
        this.videoFlurryOfferRewardMaxTime = TimeTools.todayMillis();
    }

    public String getCommonConfig() {
        return commonConfig;
    }

    /**
     * If parsing throws, commonConfig already holds the new string but adSettings keeps the
     * previous object.
     */
    public void setCommonConfig(String commonConfigString) {
        DTLog.i("AdConfig", "setCommonConfig  commonConfigString = " + commonConfigString);
        commonConfig = commonConfigString;
        try {
            adSettings = new CommonConfig(commonConfigString);
        } catch (Exception e) {

        }
    }

    public int[] getBlackAdTypes() {
        // Lazy fallback to the copy that setBlackAdTypes stored in AdDataPrefs.
        if (blackAdTypes == null) {
            DTLog.d("AdConfig", "getBlackAdTypes ccc blackAdTypes = null");
            blackAdTypes = AdDataPrefs.getShared().getAdBlackList();
        }
        DTLog.d("AdConfig", "getBlackAdTypes ccc blackAdTypes = " + Arrays.toString(blackAdTypes));
        // In test mode, the AdPlacementIds array replaces the black list for every caller,
        // including isAdInBlackList.
        return TestAdConfig.getInstance().isTestMode() ? AdPlacementIds.getInstance().toIntArray() : blackAdTypes;
    }

    // 禁止视频广告播放后弹出Interstitial广告开关
    public boolean isVideoEndInterstitialDisabled() {
        // This default is used only when no CommonConfig could be built.
        int videoEndPlayInterstitialDisable = CommonConfig.DEFAULT_VIDEO_END_INTERSTITIAL_DISABLE;
        CommonConfig config = getAdConfigSettings();
        if (config != null) {
            videoEndPlayInterstitialDisable = config.getVideoEndPlayInterstitialDisable();
        }

        DTLog.i("AdConfig", "getVideoEndPlayInterstitialDisable videoEndPlayInterstitialDisable = " + videoEndPlayInterstitialDisable);

        // Returns true exactly when the configured value is not BOOL.FALSE.
        return videoEndPlayInterstitialDisable != BOOL.FALSE;
    }

    public boolean isAdSwitchEnabled() {
        // Reads the shared instance rather than this, so its result does not depend on which
        // object it is called on. With no settings, the switch counts as on.
        AdConfig sharedInstance = getSharedInstance();
        CommonConfig settings = sharedInstance.getAdConfigSettings();
        return settings != null ? settings.isAdSwitchOn() : true;
    }

    /**
     * Synchronized so that concurrent callers cannot each build a separate CommonConfig. If
     * building fails, null is returned and the build is retried on the next call.
     */
    // ---- names the callers use for the settings above

    /**
     * The ad list is fetched from the server while the video list, the offer wall weights or the
     * native ad config are still empty.
     */
    public boolean isForceGetAdList() {
        return isVideoListEmpty() || isOfferWallWeightEmpty() || isNativeAdEmpty();
    }

    /**
     * Credits of one rewarded video: the reward commands of the videos send 1.
     */
    public int getVideoRewardCredits() {
        return 1;
    }

    /**
     * Counts a Flurry video show against its period cap, as recordAppLovinVideoShowed does for
     * AppLovin.
     */
    public void markFlurryVideoShown() {
        // Same gate and period reset as recordAppLovinVideoShowed, but with the flurry counters
        // and no analytics event; when the gate is closed, nothing is counted or saved.
        if (videoLimitPeriod > 0 && flurryVideoCountLimit >= 0) {
            if (!DtUtil.areInSamePeriod(videoLimitPeriod, flurryVideoFirstShowTime)) {
                flurryVideoCount = 0;
                flurryVideoFirstShowTime = System.currentTimeMillis();
            } else if (flurryVideoFirstShowTime == 0) {
                flurryVideoFirstShowTime = System.currentTimeMillis();
            }
            flurryVideoCount += 1;
            DTLog.i("AdConfig", "Flurry video showed " + flurryVideoCount + " times");
            flurryVideoShowTime = System.currentTimeMillis();
            saveSharedPreferences();
        }
    }

    public boolean isVideoEndInterstitialEnabled() {
        return !isVideoEndInterstitialDisabled();
    }

    /**
     * Holds the instance lock while building. setCommonConfig assigns adSettings directly, so
     * after a successful setCommonConfig this returns that object without rebuilding. A null
     * commonConfig is passed to the CommonConfig constructor as is.
     */
    public synchronized CommonConfig getAdConfigSettings() {
        try {
            if (adSettings == null) {
                adSettings = new CommonConfig(commonConfig);
            }
        } catch (Exception e) {

        }

        return adSettings;
    }

    /**
     * get wait time before leaving checkin page.
     */
    public long getCheckinLoadingLeastShowTimeMS() {
        CommonConfig config = getAdConfigSettings();
        long checkinLoadingLeastShowTime = 5000;
        if (config != null) {
            // The config value is in seconds and is converted to milliseconds: 3 gives 3000.
            // Without a config, 5000 ms is used.
            checkinLoadingLeastShowTime = config.getCheckinLoadingLeastShowTime() * 1000L;
        }

        DTLog.i("AdConfig", "getCheckinLoadingLeastShowTimeMS checkinLoadingLeastShowTime = " + checkinLoadingLeastShowTime);
        return checkinLoadingLeastShowTime;
    }

}
