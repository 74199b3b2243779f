package com.example.adlibrary.ad.scheme.watchvideo;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.example.adlibrary.config.data.VideoAdInstancePlayTimesData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elrania.app.im.log.DTLog;

/**
 * Process-wide settings of the video and interstitial strategies, pushed in by
 * AdConfig.syncVideoInterstitialConfig (server config) and WatchVideoIdConfig (default ids).
 *
 * String formats:
 * - video list: comma list of provider types; "a+b" plays b after a (b is a's relative type), e.g.
 *   "3+4,98,36". 98 stands for the interstitial list. The types followed by 98 form the dynamic
 *   video list (an interstitial comes after them).
 * - video count limits: "type-count" pairs, e.g. "3-5,4-2"; the period is in seconds.
 * - interstitial list (old): comma list, e.g. "28,1236".
 * - per-position lists (interstitial list, ad position list): "position:type,type;position:type",
 *   e.g. "17:28,1236;2014:28,34".
 * - interstitial placements: comma list of "key-placementId" with key "type" or "type_position",
 *   e.g. "28-abc,28_17-def".
 * - interstitial limits: comma list of "key-count" with key "type" or "type_placementId", e.g.
 *   "28-10,28_abc-5".
 * A missing or malformed entry is skipped; what is not configured has no limit.
 */
public class VideoInterstitialConfig {

    /**
     * Comma lists whose codes are not numbers skip those codes. A list with no valid code left
     * comes out empty, and the getters treat an empty list as not configured.
     */
    private static final String TAG = "VideoInterstitialConfig";
    private static final int DEFAULT_LIMIT_PERIOD_HOURS = 24;
    /**
     * Stands for an unconfigured limit. A play counter cannot exceed it, so the check never
     * blocks.
     */
    private static final int NO_LIMIT = Integer.MAX_VALUE;

    private String mUserId;
    private SparseArray<String> mDefaultAppIdMap = new SparseArray<>();
    private SparseArray<String> mDefaultPlacementIdMap = new SparseArray<>();

    /**
     * Holds every parsed type in order, including 98 and the types after "+". For example,
     * "3+98,36" gives [3, 98, 36].
     */
    private List<Integer> mVideoAdList = new ArrayList<>();
    private List<Integer> mUnitVideoAdList = new ArrayList<>();
    private List<Integer> mDynamicVideoAdList = new ArrayList<>();
    /**
     * Maps a type to the type after it within one "+" entry, so "3+4+5" gives 3→4 and 4→5. A later
     * entry for the same type replaces the earlier one.
     */
    private SparseIntArray mRelativeAdTypeMap = new SparseIntArray();

    private SparseIntArray mVideoCountLimitMap = new SparseIntArray();
    private SparseIntArray mVPNVideoCountLimitMap = new SparseIntArray();
    /**
     * A value of 0 or less means the 24-hour default in getVideoAdInstancePlayTimesData.
     */
    private int mVideoLimitPeriodSeconds;
    private int mTotalLimit = NO_LIMIT;
    private int mVPNVideoTotalLimit = NO_LIMIT;
    private boolean mVideoPreferCC;

    private List<Integer> mInterstitialAdList = new ArrayList<>();
    private SparseArray<List<Integer>> mPositionInterstitialAdListMap = new SparseArray<>();
    private Map<String, String> mInterstitialPlacementMap = new HashMap<>();
    private Map<String, Integer> mInterstitialAdLimitMap = new HashMap<>();

    private SparseArray<List<Integer>> mAdPositionListMap = new SparseArray<>();
    private SparseArray<List<Integer>> mAdPositionListForTest = new SparseArray<>();
    private boolean mTestMode;

    /**
     * The holder class is initialized on the first call only, and JVM class initialization makes
     * this single instance thread-safe.
     */
    public static VideoInterstitialConfig getInstance() {
        return VideoInterstitialConfigHolder.INSTANCE;
    }

    private static final class VideoInterstitialConfigHolder {
        private static final VideoInterstitialConfig INSTANCE = new VideoInterstitialConfig();
    }

    // ---- ids

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setDefaultAppIdMap(SparseArray<String> appIdMap) {
        // A null map becomes empty, so getAppId never reads a null map. The given map is kept as
        // is, not copied, so the caller's later changes show here.
        mDefaultAppIdMap = appIdMap == null ? new SparseArray<String>() : appIdMap;
    }

    public void setDefaultPlacementId(SparseArray<String> placementIdMap) {
        mDefaultPlacementIdMap = placementIdMap == null ? new SparseArray<String>() : placementIdMap;
    }

    public String getAppId(int adProviderType) {
        return mDefaultAppIdMap.get(adProviderType);
    }

    /**
     * The configured placement for this type at this position, else for this type, else the
     * default one.
     */
    public String getPlacementId(int adProviderType, int adPosition) {
        // The lookup order is "type_position", then "type", then the default. For type 28 at
        // position 17 the keys are "28_17", then "28". An empty value counts as missing, and the
        // result is null when nothing matches.
        String placementId = mInterstitialPlacementMap.get(adProviderType + "_" + adPosition);
        if (TextUtils.isEmpty(placementId)) {
            placementId = mInterstitialPlacementMap.get(String.valueOf(adProviderType));
        }
        if (TextUtils.isEmpty(placementId)) {
            placementId = mDefaultPlacementIdMap.get(adProviderType);
        }
        return placementId;
    }

    /**
     * Extra settings handed to one instance (AdInstanceConfiguration.extraInputConfigurationMapData).
     */
    public Map<String, Object> getExtraMap(int adProviderType) {
        // A new empty map on every call, so the caller may fill it.
        return new HashMap<String, Object>();
    }

    // ---- video list

    public void setWithVideoAdListString(String videoAdListString) {
        // The new lists are built aside and assigned only when parsing ends, so the old settings
        // stay whole until then.
        List<Integer> videoAdList = new ArrayList<>();
        SparseIntArray relativeMap = new SparseIntArray();
        List<Integer> dynamicList = new ArrayList<>();
        if (!TextUtils.isEmpty(videoAdListString)) {
            for (String entry : videoAdListString.split(",")) {
                // "+" is a regex metacharacter, so it is escaped.
                String[] codes = entry.trim().split("\\+");
                Integer previous = null;
                for (String code : codes) {
                    Integer type = parseInt(code);
                    // A bad code is skipped but previous keeps the last valid type, so "3+x+4"
                    // links 3 to 4.
                    if (type == null) {
                        continue;
                    }
                    videoAdList.add(type);
                    if (previous != null) {
                        relativeMap.put(previous, type);
                        // A type becomes dynamic only when 98 directly follows it in one entry. A
                        // lone "98" entry marks nothing. The contains check keeps the list free of
                        // duplicates.
                        if (type == 98 && !dynamicList.contains(previous)) {
                            dynamicList.add(previous);
                        }
                    }
                    previous = type;
                }
            }
        }
        mVideoAdList = videoAdList;
        mRelativeAdTypeMap = relativeMap;
        mDynamicVideoAdList = dynamicList;
        DTLog.i(TAG, "setWithVideoAdListString " + videoAdListString + " list = " + videoAdList + " dynamic = " + dynamicList);
    }

    /**
     * List set for the ad unit being shown; it wins over the server video list while not empty.
     */
    public void setUnitVideoAdList(List<Integer> unitVideoAdList) {
        // The list is copied, so the caller's later changes do not show. Null clears it, and the
        // server list then applies again.
        mUnitVideoAdList = unitVideoAdList == null ? new ArrayList<Integer>() : new ArrayList<>(unitVideoAdList);
    }

    /**
     * @param adPosition a position with its own list, or -1 for the unit list, else the server
     *                   video list
     */
    public List<Integer> getVideoAdList(int adPosition) {
        // The order is position list, then unit list, then server list; -1 skips the first. Each
        // result is a copy, so callers may change it freely.
        if (adPosition >= 0) {
            List<Integer> positionList = mAdPositionListMap.get(adPosition);
            if (positionList != null && !positionList.isEmpty()) {
                return new ArrayList<>(positionList);
            }
        }
        if (!mUnitVideoAdList.isEmpty()) {
            return new ArrayList<>(mUnitVideoAdList);
        }
        return new ArrayList<>(mVideoAdList);
    }

    /**
     * Video list of an ad code from before the per-unit lists: the code's position list if one is
     * configured, else the server video list.
     */
    public List<Integer> getOldVideoAdList(int adCode) {
        // Unlike getVideoAdList, the unit list is not consulted here.
        List<Integer> positionList = mAdPositionListMap.get(adCode);
        if (positionList != null && !positionList.isEmpty()) {
            return new ArrayList<>(positionList);
        }
        return new ArrayList<>(mVideoAdList);
    }

    /**
     * Video types after which an interstitial is shown ("type+98" in the video list).
     */
    public List<Integer> getDynamicVideoAdList() {
        return new ArrayList<>(mDynamicVideoAdList);
    }

    /**
     * The type played after this one closes ("a+b" in the video list), or -1.
     */
    public int getRelativeAdTypeWithAdType(int adProviderType) {
        return mRelativeAdTypeMap.get(adProviderType, -1);
    }

    /**
     * Kept with the other video settings; no strategy reads it.
     */
    public void setVideoPreferCC(boolean videoPreferCC) {
        mVideoPreferCC = videoPreferCC;
    }

    // ---- video limits

    public void setWithVideoCountLimitString(String videoCountLimitString) {
        // The whole map is replaced, so a null or empty string clears every per-type limit.
        mVideoCountLimitMap = parseTypeCountPairs(videoCountLimitString);
    }

    /**
     * Limits of the ad-VPN video list ("type-count" pairs); kept, the ad-VPN plays use the video
     * limits.
     */
    public void setWithVideoLimitCountVPNString(String videoLimitCountVPNString) {
        mVPNVideoCountLimitMap = parseTypeCountPairs(videoLimitCountVPNString);
    }

    /**
     * @param videoLimitPeriod the period of the video count limits, in seconds
     */
    public void setWithVideoLimitPeriod(int videoLimitPeriod) {
        mVideoLimitPeriodSeconds = videoLimitPeriod;
    }

    public void setWithTotalLimit(int totalLimit) {
        mTotalLimit = totalLimit;
    }

    /**
     * Daily plays of the ad-VPN video list; kept, the ad-VPN plays use the video limits.
     */
    public void setWithVPNVideoTotalLimit(int vpnVideoTotalLimit) {
        mVPNVideoTotalLimit = vpnVideoTotalLimit;
    }

    /**
     * Plays of the whole video list allowed per day.
     */
    public int getVideoLimitPlayTimes() {
        return mTotalLimit;
    }

    /**
     * "count plays within hours" of one video type; the period is rounded up to whole hours (24
     * when not set), the count has no limit when the type is not configured.
     */
    public VideoAdInstancePlayTimesData getVideoAdInstancePlayTimesData(int adProviderType) {
        int hours = DEFAULT_LIMIT_PERIOD_HOURS;
        if (mVideoLimitPeriodSeconds > 0) {
            // The period is rounded up to whole hours. For example, 5400 s gives (5400 + 3599) /
            // 3600 = 2, and 1 s gives 1.
            hours = Math.max(1, (mVideoLimitPeriodSeconds + 3599) / 3600);
        }
        int times = mVideoCountLimitMap.get(adProviderType, NO_LIMIT);
        if (times < 0) {
            times = NO_LIMIT;
        }
        return new VideoAdInstancePlayTimesData(times, hours);
    }

    /**
     * Plays that may end in an exception before the type is disabled for the day; not configured,
     * so no limit.
     */
    public int getAllowExceptionLimitTimes(int adProviderType) {
        return NO_LIMIT;
    }

    /**
     * Shortest play, in ms, that does not count as an exception; not configured, so 0.
     */
    public long getAllowPlayMinDuration(int adProviderType) {
        return 0;
    }

    // ---- interstitials

    public void setWithInterstitialAdListString(String interstitialAdListString) {
        // Order and duplicates are kept, and codes that are not numbers are dropped.
        List<Integer> list = new ArrayList<>();
        if (!TextUtils.isEmpty(interstitialAdListString)) {
            for (String code : interstitialAdListString.split(",")) {
                Integer type = parseInt(code);
                if (type != null) {
                    list.add(type);
                }
            }
        }
        mInterstitialAdList = list;
    }

    /**
     * Per-position interstitial lists of the common config.
     */
    public void setWithIntersitialAdListString(String positionInterstitialAdListString) {
        mPositionInterstitialAdListMap = parsePositionLists(positionInterstitialAdListString);
    }

    public void setWithInterstitialAdPlacementListString(String placementListString) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(placementListString)) {
            for (String entry : placementListString.split(",")) {
                // The first "-" splits, so a placement id may contain "-": "28-abc-d" gives key
                // "28", id "abc-d". Entries with no key or no id are skipped.
                int index = entry.indexOf('-');
                if (index <= 0 || index == entry.length() - 1) {
                    continue;
                }
                map.put(entry.substring(0, index).trim(), entry.substring(index + 1).trim());
            }
        }
        mInterstitialPlacementMap = map;
    }

    public void setWithInterstitialAdLimit(String interstitialAdLimitString) {
        Map<String, Integer> map = new HashMap<>();
        if (!TextUtils.isEmpty(interstitialAdLimitString)) {
            for (String entry : interstitialAdLimitString.split(",")) {
                // The last "-" splits, so a key may contain "-": "28_ab-c-5" gives key "28_ab-c",
                // count 5. A later duplicate key wins.
                int index = entry.lastIndexOf('-');
                if (index <= 0) {
                    continue;
                }
                Integer count = parseInt(entry.substring(index + 1));
                if (count != null) {
                    map.put(entry.substring(0, index).trim(), count);
                }
            }
        }
        mInterstitialAdLimitMap = map;
    }

    /**
     * The position's own interstitial list, else the general one.
     */
    public List<Integer> getInterstitialAdListWithPosition(int adPosition) {
        List<Integer> positionList = mPositionInterstitialAdListMap.get(adPosition);
        if (positionList != null && !positionList.isEmpty()) {
            return new ArrayList<>(positionList);
        }
        return new ArrayList<>(mInterstitialAdList);
    }

    /**
     * Daily plays allowed for a provider type, e.g. "28".
     */
    public int getAdLimitWithAdProviderType(String adProviderTypeKey) {
        // Both limit getters read the same map, so only the key format tells a type limit from a
        // placement limit.
        Integer limit = mInterstitialAdLimitMap.get(adProviderTypeKey);
        return limit == null ? NO_LIMIT : limit;
    }

    /**
     * Daily plays allowed for a placement, keyed "type_placementId".
     */
    public int getAdLimitWithPlacementId(String placementKey) {
        Integer limit = mInterstitialAdLimitMap.get(placementKey);
        return limit == null ? NO_LIMIT : limit;
    }

    // ---- ad position lists

    public void setWitAdPositionListStr(String adPositionListString) {
        mAdPositionListMap = parsePositionLists(adPositionListString);
    }

    public void setAdPositionListSArrayForTest(SparseArray<List<Integer>> adPositionListForTest) {
        mAdPositionListForTest = adPositionListForTest == null ? new SparseArray<List<Integer>>() : adPositionListForTest;
    }

    public void setTestMode(boolean testMode) {
        mTestMode = testMode;
    }

    /**
     * Ad types configured for a position (the test lists in test mode); empty when none.
     */
    public List<Integer> getAdPositionListWithPosition(int adPosition) {
        // Test mode swaps the source entirely, with no fall-back to the server lists.
        SparseArray<List<Integer>> source = mTestMode ? mAdPositionListForTest : mAdPositionListMap;
        List<Integer> list = source.get(adPosition);
        return list == null ? new ArrayList<Integer>() : new ArrayList<>(list);
    }

    // ---- parsing

    private static Integer parseInt(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Input is trimmed, so " 3" parses. Null returns null without logging.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            DTLog.i(TAG, "parseInt not a number: " + text);
            return null;
        }
    }

    private static SparseIntArray parseTypeCountPairs(String pairs) {
        SparseIntArray map = new SparseIntArray();
        if (TextUtils.isEmpty(pairs)) {
            return map;
        }
        for (String pair : pairs.split(",")) {
            // An entry needs exactly one "-". "3--1" splits into three parts and is skipped, so a
            // negative count cannot be configured here.
            String[] parts = pair.split("-");
            if (parts.length != 2) {
                continue;
            }
            Integer type = parseInt(parts[0]);
            Integer count = parseInt(parts[1]);
            if (type != null && count != null) {
                map.put(type, count);
            }
        }
        return map;
    }

    private static SparseArray<List<Integer>> parsePositionLists(String text) {
        SparseArray<List<Integer>> map = new SparseArray<>();
        if (TextUtils.isEmpty(text)) {
            return map;
        }
        for (String entry : text.split(";")) {
            // An entry with a second ":" is skipped. A later entry for the same position replaces
            // the earlier one.
            String[] parts = entry.split(":");
            if (parts.length != 2) {
                continue;
            }
            Integer position = parseInt(parts[0]);
            if (position == null) {
                continue;
            }
            List<Integer> list = new ArrayList<>();
            for (String code : parts[1].split(",")) {
                Integer type = parseInt(code);
                if (type != null) {
                    list.add(type);
                }
            }
            map.put(position, list);
        }
        return map;
    }
}
