/*
 * Holds the integer ad lists that each native-ad screen reads, parsed once from a JSON string
 * given to the constructor. parseConfig fills the named lists, two numeric settings and a
 * NativeAdRatioControl from that string's keys. Fields it does not reach keep their defaults:
 * empty lists, 1 and 5. The getters then pick a list for each screen. Some return a field as is,
 * some prefer a per-placement list from dynamicAdListsByPlacement, and the getters ending in 2
 * prefer a list from the shared AdConfig's NativeAdList. When the preferred list is null or empty,
 * they fall back to a local list or a fixed default. Every list is returned as the held object,
 * not a copy.
 */
package ad.manager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.ad.configs.NativeAdList;
import me.elrania.app.im.log.DTLog;

import org.json.JSONObject;

public class NativeAdConfig {

    /**
     * Also the fallback of getMainBottomNativeAdList when placement 31 has no list of its own.
     */
    public List<Integer> nonIncentiveEx = new ArrayList<Integer>();
    public List<Integer> nonIncentiveNoFree = new ArrayList<Integer>();
    public List<Integer> waitLoadingAdList = new ArrayList<Integer>();
    public List<Integer> endShowNativeAdList = new ArrayList<Integer>();
    /**
     * Shared fallback of the three loading-screen placement getters.
     */
    public List<Integer> loadingNativeAdList = new ArrayList<Integer>();
    public List<Integer> callRecentsNativeAdList = new ArrayList<Integer>();
    public List<Integer> assistNativeAdList = new ArrayList<Integer>();
    public List<Integer> drawLotteryNativeAdList = new ArrayList<Integer>();
    public List<Integer> msgListPageDynamicAdListExtra = new ArrayList<Integer>();
    /**
     * Keyed by ad placement number. parseConfig does not fill it, so it holds only what is put
     * into this public map directly. Placements missing from it make the placement getters fall
     * back.
     */
    public Map<Integer, List<Integer>> dynamicAdListsByPlacement = new HashMap<Integer, List<Integer>>();
    /**
     * These defaults stay when the config string is null or empty, or when no parseable value for
     * the key is reached.
     */
    public int nativeAdRebornTime = 1;
    public int callRecentsPeriod = 5;
    /**
     * Stays null until parseConfig builds it, so getRatioControl returns null when the config
     * string was null or empty.
     */
    public NativeAdRatioControl ratioControl;

    public NativeAdConfig(String nativeAdConfigJsonString) {
        DTLog.i("NativeAdConfig", "NativeAdConfig init with nativeAdConfigJsonString = [" + nativeAdConfigJsonString + "]");
        // Null or empty input skips parsing entirely and leaves every field at its default.
        if (nativeAdConfigJsonString == null || nativeAdConfigJsonString.length() == 0) {
            return;
        }

        parseConfig(nativeAdConfigJsonString);
    }

    /**
     * Debug summary logged at the end of parseConfig. It prints six of the lists and neither of
     * the numeric settings.
     */
    public String describe() {
        return "NativeAdConfig result: " +
                "nonIncentiveNoFree = " + Arrays.toString(nonIncentiveNoFree.toArray()) + ";\n " +
                "waitLoadingAdList = " + Arrays.toString(waitLoadingAdList.toArray()) + ";\n " +
                "endShowNativeAdList = " + Arrays.toString(endShowNativeAdList.toArray()) + ";\n " +
                "nonIncentiveEx = " + Arrays.toString(nonIncentiveEx.toArray()) + ";\n " +
                "drawLotteryNativeAdList = " + Arrays.toString(drawLotteryNativeAdList.toArray()) + ";\n " +
                "loadingNativeAdList = " + Arrays.toString(loadingNativeAdList.toArray());
    }

    public NativeAdRatioControl getRatioControl() {
        return ratioControl;
    }

    public List<Integer> getNonIncentiveEx() {
        return nonIncentiveEx;
    }

    public List<Integer> getNonIncentiveNoFree() {
        return nonIncentiveNoFree;
    }

    @Deprecated
    public List<Integer> getWaitLoadingAdList() {
        return waitLoadingAdList;
    }

    public List<Integer> getEndShowNativeAdList() {
        return endShowNativeAdList;
    }

    public List<Integer> getLoadingNativeAdList() {

        return loadingNativeAdList;
    }

    public List<Integer> getAssistNativeAdList() {
        return assistNativeAdList;
    }

    /**
     * Unlike placementListOr, an empty list stored for the placement is returned as is. An absent
     * placement gets a new empty list, so adding to that result leaves the map unchanged.
     */
    public List<Integer> getDynamicAdListByPlacement(int adPlacement) {
        DTLog.i("NativeAdConfig", "getDynamicAdListByPlacement adPlacement = " + adPlacement);
        if (dynamicAdListsByPlacement.containsKey(adPlacement)) {
            List<Integer> dynamicaAdList = dynamicAdListsByPlacement.get(adPlacement);
            DTLog.i("NativeAdConfig", "getDynamicAdListByPlacement adPlacement = " + adPlacement + " dynamicaAdList = " + Arrays.toString(dynamicaAdList.toArray()));
            return dynamicaAdList;
        } else {
            return new ArrayList<Integer>();
        }
    }

    /**
     * Native ads of the VPN loading screen (placement 2004): the placement's own list, else the
     * loading list.
     */
    public List<Integer> getVpnLoadingNativeAdList() {
        return placementListOr(2004, loadingNativeAdList);
    }

    /**
     * Native ads of the disconnect loading screen (placement 17): the placement's own list, else
     * the loading list.
     */
    public List<Integer> getDisconnectLoadingNativeAdList() {
        return placementListOr(17, loadingNativeAdList);
    }

    /**
     * Native ads of the auto-disconnect screen (placement 2002): the placement's own list, else
     * the loading list.
     */
    public List<Integer> getAutoDisconnectNativeAdList() {
        return placementListOr(2002, loadingNativeAdList);
    }

    /**
     * Native ads of the main screen's bottom (placement 31): the placement's own list, else the
     * general non-incentive list.
     */
    public List<Integer> getMainBottomNativeAdList() {
        return placementListOr(31, nonIncentiveEx);
    }

    /**
     * Helper for the placement getters, where a null or empty placement list counts as unset.
     * Example: placement 31 mapped to [] returns nonIncentiveEx, while [5, 7] returns that mapped
     * list object itself.
     */
    private List<Integer> placementListOr(int adPlacement, List<Integer> fallback) {
        List<Integer> list = dynamicAdListsByPlacement.get(adPlacement);
        return list != null && !list.isEmpty() ? list : fallback;
    }

    public List<Integer> getCallRecentsNativeAdList() {
        return callRecentsNativeAdList;
    }

    /**
     * Prefers the shared config's feel-lucky list. When that list is null or empty, it returns the
     * local endShowNativeAdList field, which may itself be empty.
     */
    public List<Integer> getFeelLuckyEndShowNativeAdList2() {
        List<Integer> list = getNativeAdList().getFeelLuckyEndShowNativeAdList();
        if (list != null && list.size() > 0) {
            DTLog.i("NativeAdConfig", "getFeelLuckyEndShowNativeAdList use feelLuckyEndShowNativeAdList = " + Arrays.toString(list.toArray()));
            return list;
        } else {
            DTLog.i("NativeAdConfig", "getFeelLuckyEndShowNativeAdList use endShowNativeAdList = " + Arrays.toString(endShowNativeAdList.toArray()));
            return endShowNativeAdList;
        }
    }

    /**
     * Same choice as the feel-lucky getter: the shared check-in list if it has entries, otherwise
     * endShowNativeAdList.
     */
    public List<Integer> getCheckinEndShowNativeAdList() {
        List<Integer> list = getNativeAdList().getCheckinEndShowNewNativeAdList();
        if (list != null && list.size() > 0) {
            DTLog.i("NativeAdConfig", "getCheckinEndShowNativeAdList use checkinEndShowNativeAdList = " + Arrays.toString(list.toArray()));
            return list;
        } else {
            DTLog.i("NativeAdConfig", "getCheckinEndShowNativeAdList use endShowNativeAdList = " + Arrays.toString(endShowNativeAdList.toArray()));
            return endShowNativeAdList;
        }
    }

    /**
     * Unlike the end-show getters, the fallback here is waitLoadingAdList.
     */
    public List<Integer> getCheckinLoadingNativeAdList2() {
        List<Integer> list = getNativeAdList().getCheckinLoadingNativeAdList();
        if (list != null && list.size() > 0) {
            DTLog.i("NativeAdConfig", "getCheckinLoadingNativeAdList use checkinLoadingNativeAdList = " + Arrays.toString(list.toArray()));
            return list;
        } else {
            DTLog.i("NativeAdConfig", "getCheckinLoadingNativeAdList use waitLoadingAdList = " + Arrays.toString(waitLoadingAdList.toArray()));
            return waitLoadingAdList;
        }
    }

    /**
     * Shared watch-video list if it has entries, otherwise endShowNativeAdList.
     */
    public List<Integer> getWatchVideoEndShowNativeAdList2() {
        List<Integer> list = getNativeAdList().getWatchVideoEndShowNativeAdList();
        if (list != null && list.size() > 0) {
            DTLog.i("NativeAdConfig", "getWatchVideoEndShowNativeAdList use watchVideoEndShowNativeAdList = " + Arrays.toString(list.toArray()));
            return list;
        } else {
            DTLog.i("NativeAdConfig", "getWatchVideoEndShowNativeAdList use endShowNativeAdList = " + Arrays.toString(endShowNativeAdList.toArray()));
            return endShowNativeAdList;
        }
    }

    /**
     * Falls back to endShowNativeAdList when the shared connected-end list is null or empty.
     */
    public List<Integer> getConnectedEndNativeAdList2() {
        List<Integer> list = getNativeAdList().getConnectedEndNativeAdList();
        if (list != null && list.size() > 0) {
            DTLog.i("NativeAdConfig", "getNewChat3NativeAdList use videoAfterInterstitialNativeAdList = " + Arrays.toString(list.toArray()));
            return list;
        } else {
            DTLog.i("NativeAdConfig", "getNewChat3NativeAdList use waitLoadingAdList = " + Arrays.toString(waitLoadingAdList.toArray()));
            return endShowNativeAdList;
        }
    }

    /**
     * Falls back to endShowNativeAdList when the shared disconnect-end list is null or empty.
     */
    public List<Integer> getDisconnectEndNativeAdList2() {
        List<Integer> list = getNativeAdList().getDisconnectEndNativeAdList();
        if (list != null && list.size() > 0) {
            DTLog.i("NativeAdConfig", "getNewChat3NativeAdList use videoAfterInterstitialNativeAdList = " + Arrays.toString(list.toArray()));
            return list;
        } else {
            DTLog.i("NativeAdConfig", "getNewChat3NativeAdList use waitLoadingAdList = " + Arrays.toString(waitLoadingAdList.toArray()));
            return endShowNativeAdList;
        }
    }

    /**
     * When the shared list is null or empty, the result is a list holding the single default 34. A
     * non-null empty list gets that value added in place rather than being replaced.
     */
    public List<Integer> getLuckyBoxOneNativeAdList2() {
        List<Integer> list = getNativeAdList().getLuckyBoxOneNativeAdList();
        if (list != null && list.size() > 0) {
            DTLog.i("NativeAdConfig", "LuckyBox getLuckyBoxOneNativeAdList = " + Arrays.toString(list.toArray()));
            return list;
        } else {
            if (list == null) {
                list = new ArrayList<Integer>();
            }
            list.add(34);
            return list;
        }
    }

    /**
     * Same pattern as the first lucky-box getter, with the two defaults 22 and 112 added in that
     * order.
     */
    public List<Integer> getLuckyBoxTwoNativeAdList2() {
        List<Integer> list = getNativeAdList().getLuckyBoxTwoNativeAdList();
        if (list != null && list.size() > 0) {
            DTLog.i("NativeAdConfig", "LuckyBox luckyBoxTwoNativeAdList = " + Arrays.toString(list.toArray()));
            return list;
        } else {
            if (list == null) {
                list = new ArrayList<Integer>();
            }
            list.add(22);
            list.add(112);
            return list;
        }
    }

    /**
     * Reads the AdConfig singleton on every call. When it has no NativeAdList, a freshly
     * constructed one is returned, so the getters above can call into it without a null check.
     * Nothing from that fallback is kept here.
     */
    public final NativeAdList getNativeAdList() {
        NativeAdList nativeAdList = AdConfig.getSharedInstance().getNativeAdList();
        if (nativeAdList != null) {
            return nativeAdList;
        } else {
            nativeAdList = new NativeAdList();
        }
        return nativeAdList;
    }

    /**
     * Returned as held; parseConfig does not set this field.
     */
    public List<Integer> getMsgListPageDynamicAdListExtra() {
        DTLog.i("NativeAdConfig", "getMsgListPageDynamicADListExtra msgListPageDynamicADListExtra = " + Arrays.toString(msgListPageDynamicAdListExtra.toArray()));
        return msgListPageDynamicAdListExtra;
    }

    /**
     * Every assignment runs inside one try. If JSON parsing or any Integer.parseInt throws, the
     * assignments already made stay, the later fields keep their previous values, and the
     * exception is only printed. describe() is logged in either case.
     */
    public void parseConfig(final String bodyString) {
        JSONObject json;
        try {
            json = new JSONObject(bodyString);
            // Each list key holds a string that AdConfig.parseIntList turns into integers. Calling
            // parseConfig again replaces these fields with new list objects.
            nonIncentiveNoFree = AdConfig.parseIntList(json.optString("NonIncentiveNoFree"));
            waitLoadingAdList = AdConfig.parseIntList(json.optString("waitLoadingAdList"));
            endShowNativeAdList = AdConfig.parseIntList(json.optString("endShowNativeAdList"));
            nonIncentiveEx = AdConfig.parseIntList(json.optString("NonIncentiveEx"));
            loadingNativeAdList = AdConfig.parseIntList(json.optString("loadingNativeAdList"));
            drawLotteryNativeAdList = AdConfig.parseIntList(json.optString("drawLotteryNativeAdList"));
            if (json.optString("callRecentsNativeAdList") != null) {
                callRecentsNativeAdList = AdConfig.parseIntList(json.optString("callRecentsNativeAdList"));
            }
            if (json.optString("assistNativeAdList") != null) {
                assistNativeAdList = AdConfig.parseIntList(json.optString("assistNativeAdList"));
            }
            // The nested value is passed on as a string, which NativeAdRatioControl reads as a
            // JSON array of per-type placement ratios.
            if (json.optString("NativeAdRatioControl") != null) {
                ratioControl = new NativeAdRatioControl(json.optString("NativeAdRatioControl"));
                DTLog.i("NativeAdConfig", "bill yddj NativeAdRatioControl = " + ratioControl);
            }
            if (json.optString("nativeAdRebornTime") != null) {
                // Both numbers are read as strings and then parsed. A value that is not a plain
                // integer string throws here, ending the parse and leaving this field and the
                // later ones at their defaults.
                nativeAdRebornTime = Integer.parseInt(json.optString("nativeAdRebornTime"));
            }
            if (json.optString("callRecentsPeriod") != null) {
                callRecentsPeriod = Integer.parseInt(json.optString("callRecentsPeriod"));
            }
            DTLog.i("NativeAdConfig", "NativeAdConfig init success! nonIncentiveNoFree = " + Arrays.toString(nonIncentiveNoFree.toArray()) +
                    " ; waitLoadingAdList = " + Arrays.toString(waitLoadingAdList.toArray()) +
                    " ; endShowNativeAdList = " + Arrays.toString(endShowNativeAdList.toArray()) +
                    " ; nonIncentiveEx = " + Arrays.toString(nonIncentiveEx.toArray()) +
                    " ; loadingNativeAdList = " + Arrays.toString(loadingNativeAdList.toArray()) +
                    " ; callRecentsNativeAdList = " + Arrays.toString(callRecentsNativeAdList.toArray()) +
                    " ; assistNativeAdList = " + Arrays.toString(assistNativeAdList.toArray()) +
                    " ; drawLotteryNativeAdList = " + Arrays.toString(drawLotteryNativeAdList.toArray()) +
                    " ; nativeAdRebornTime = " + nativeAdRebornTime +
                    " ; callRecentsPeriod = " + callRecentsPeriod);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DTLog.i("NativeAdConfig", describe());
    }

}
