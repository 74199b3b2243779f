/*
 * Builds ordered lists of integer ad ids for an ad position from remote config, with fixed
 * fallback ids when the config is absent or empty. generateNativeAdList merges the
 * NonIncentiveAdListManager list for the position with one native-parser list chosen by position.
 * It then drops blacklisted types and hands the result to AdCacheManager.reorderAdList. getAdList
 * maps a position to one per-placement getter and hands that getter's list to reorderAdList. Each
 * per-placement getter reads one config list and appends fixed ids when that list is empty.
 */
package app.ads.stats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.ad.configs.NativeAdList;
import me.elrania.app.im.log.DTLog;
import ad.manager.NonIncentiveAdListManager;

public class AdListManager {

    private final static String TAG = "AdListManager";

    /**
     * return ad list
     */
    public static List<Integer> generateNativeAdList(int adPosition) {
        // The NonIncentiveAdListManager entries come first and the parser list is appended after
        // them; duplicates across the two sources are not removed here.
        List<Integer> adList = new ArrayList<>();
        List<Integer> adListByType = NonIncentiveAdListManager.getInstance().getAdListByType(adPosition);
        adList.addAll(adListByType);
        if (AdConfig.getSharedInstance().getNativeAdParser() != null) {
            List<Integer> getList = null;
            // Case 14 shares the default body, so any unlisted position, for example 99, takes
            // getNonIncentiveEx, while 2004 takes the VPN-loading list.
            switch (adPosition) {
                case 2004:

                    getList = AdConfig.getSharedInstance().getNativeAdParser().getVpnLoadingNativeAdList();
                    break;
                case 14:
                default:
                    getList = AdConfig.getSharedInstance().getNativeAdParser().getNonIncentiveEx();
                    break;
                case 2002:
                    getList = AdConfig.getSharedInstance().getNativeAdParser().getAutoDisconnectNativeAdList();
                    break;
                case 31:
                    getList = AdConfig.getSharedInstance().getNativeAdParser().getMainBottomNativeAdList();
                    break;
                case 17:
                    getList = AdConfig.getSharedInstance().getNativeAdParser().getDisconnectLoadingNativeAdList();
                    break;
            }
            adList.addAll(getList);
            DTLog.d(TAG, "generateNativeAdListWithAdPosition adList = " + Arrays.toString(getList.toArray()));
        } else {
            adList.add(22);
            adList.add(39);
            adList.add(34);
            adList.add(112);
        }

        // Filtering runs after both sources are merged, so the blacklist also applies to the
        // fallback ids.
        List<Integer> adListDis = AdConfig.filterAdListByBlackTypes(adList, AdConfig.getSharedInstance().getBlackAdTypes());

        // The filtered list object is passed to reorderAdList and then returned.
        AdCacheManager.getInstance().reorderAdList(adPosition, adListDis);
        return adListDis;
    }

    public static List<Integer> getAdList(int adPosition) {

        List<Integer> adList = new ArrayList<>();
        // A position not listed here keeps the empty list, which is still logged, passed to
        // reorderAdList and returned.
        switch (adPosition) {
            case 19:
                adList = getFeelingLuckyLoadingAdList();
                break;
            case 2014:
                adList = getVpnLoadingAdList();
                break;
            case 2003:
                adList = getDisconnectLoadingAdList();
                break;
            case 2005:
                adList = getAutoDisconnectLoadingAdList();
                break;
            case 2001:
                adList = getMainBannerAdList();

                break;
            case 2010:
                adList = getCheckInBottomAdList();
                break;
            case 20:
                adList = getCheckInLoadingAdList();
                break;
            case 30:
                adList = getVideoAfterInterstitialAdList();
                break;
            case 29:
                adList = getVideoAfterVideoAdList();
                break;
        }
        DTLog.i(TAG, "统一入口获取广告链 originAdList adPosition = " + adPosition + " adList  " + adList.toString());
        // The same list object is logged before and after reorderAdList.
        AdCacheManager.getInstance().reorderAdList(adPosition, adList);
        DTLog.i(TAG, "统一入口排序后的广告链 reOrderAdList adPosition = " + adPosition + " adList  " + adList.toString());
        return adList;
    }

    public static List<Integer> getVideoAfterVideoAdList() {
        List<Integer> adList = new ArrayList<>();
        // A null NativeAdList leaves the fresh empty list, so the defaults below apply.
        NativeAdList nativeAdList = AdConfig.getSharedInstance().getNativeAdList();
        if (nativeAdList != null) {
            adList = nativeAdList.getVideoAfterVideoNativeAdList();
        }
        // A non-empty config list is returned as it is, without the default logging.
        if (adList.size() > 0) {
            return adList;
        }
        DTLog.i(TAG, "getVideoAfterVideoNativeAdList Config not set, use default");
        // The defaults are appended to whichever list adList holds: the fresh one, or the empty
        // list the config returned.
        adList.add(22);
        adList.add(39);
        adList.add(34);
        DTLog.i(TAG, "PLACEMENT_TYPE_VIDEO_AFTER_VIDEO getVideoAfterVideoNativeAdList " + adList.toString());
        return adList;
    }

    public static List<Integer> getVideoAfterInterstitialAdList() {
        // Same flow as getVideoAfterVideoAdList, reading the video-after-interstitial config list
        // instead.
        List<Integer> adList = new ArrayList<>();
        NativeAdList nativeAdList = AdConfig.getSharedInstance().getNativeAdList();
        if (nativeAdList != null) {
            adList = nativeAdList.getVideoAfterInterstitialNativeAdList();
        }

        if (adList.size() > 0) {
            return adList;
        }

        DTLog.i(TAG, "getVideoAfterInterstitialNativeAdList Config not set, use default");
        adList.add(22);
        adList.add(39);
        adList.add(34);
        DTLog.i(TAG, "PLACEMENT_TYPE_VIDEO_AFTER_INTERSTITIAL getVideoAfterInterstitialNativeAdList " + adList.toString());
        return adList;
    }

    public static List<Integer> getCheckInLoadingAdList() {
        List<Integer> adList;
        // Reads the same parser loading list as getFeelingLuckyLoadingAdList, so both placements
        // follow one config entry.
        adList = AdConfig.getSharedInstance().getNativeAdParser().getLoadingNativeAdList();
        if (adList.size() == 0) {
            DTLog.i(TAG, "getCheckInLoadingList Config not set, use default");
            // On an empty config list, 22, 39 and 34 are appended in that order.
            int[] adDefaultIds = new int[]{22, 39, 34};
            for (int i = 0; i < adDefaultIds.length; i++) {
                adList.add(adDefaultIds[i]);
            }
        }
        DTLog.i(TAG, "PLACEMENT_TYPE_CHECK_IN_LOADING getCheckInLoadingList " + adList.toString());
        return adList;
    }

    public static List<Integer> getFeelingLuckyLoadingAdList() {
        List<Integer> adList;
        // Same source and the same defaults as getCheckInLoadingAdList; only the log text differs.
        adList = AdConfig.getSharedInstance().getNativeAdParser().getLoadingNativeAdList();

        if (adList.size() == 0) {
            DTLog.i(TAG, "getFeelingLuckyLoadingList Config not set, use default");
            int[] adDefaultIds = new int[]{22, 39, 34};
            for (int i = 0; i < adDefaultIds.length; i++) {
                adList.add(adDefaultIds[i]);
            }
        }
        DTLog.i(TAG, "PLACEMENT_TYPE_FEELINGLUCKY_LOADING getFeelingLuckyLoadingList " + adList.toString());
        return adList;
    }

    public static List<Integer> getCheckInBottomAdList() {
        List<Integer> adList;
        // A null list is replaced by an empty one, so the defaults below apply.
        adList = AdConfig.getSharedInstance().getAdConfigSettings().getNativeAdList().getZalvidexCheckInBottomNativeAdList();
        if (adList == null) {
            adList = new ArrayList<>();
        }
        if (adList != null && adList.size() == 0) {
            DTLog.i(TAG, "getBannerList Config not set, use default");
            adList.add(22);
            adList.add(39);
            adList.add(34);
        }
        DTLog.i(TAG, "PLACEMENT_TYPE_ZALVIDEX_CHECKIN_BOTTOM getCheckinBannerList " + adList.toString());
        return adList;
    }

    public static List<Integer> getAutoDisconnectLoadingAdList() {
        List<Integer> adList;
        // An empty config list gets 22, 39 and 34 appended; a non-empty one is returned unchanged.
        adList = AdConfig.getSharedInstance().getAdConfigSettings().getNativeAdList().getAutoDisconnectLoadingNativeAdList();
        if (adList.size() == 0) {
            DTLog.i(TAG, "getBannerList Config not set, use default");
            adList.add(22);
            adList.add(39);
            adList.add(34);
        }
        DTLog.i(TAG, "PLACEMENT_TYPE_ZALVIDEX_30_DISCONNECT_LOADING getAutoDisconnectLoadingList  " + adList.toString());
        return adList;
    }

    public static List<Integer> getDisconnectLoadingAdList() {
        List<Integer> adList;
        // Same handling as the auto-disconnect list, applied to the disconnect-loading config
        // list.
        adList = AdConfig.getSharedInstance().getAdConfigSettings().getNativeAdList().getDisconnectLoadingNativeAdList();
        if (adList.size() == 0) {
            DTLog.i(TAG, "getDisconnectLoadingList Config not set, use default");
            adList.add(22);
            adList.add(39);
            adList.add(34);
        }
        DTLog.i(TAG, "PLACEMENT_TYPE_ZALVIDEX_DISCONNECT_LOADING getDisconnectLoadingList " + adList.toString());
        return adList;
    }

    public static List<Integer> getVpnLoadingAdList() {
        List<Integer> adList;
        adList = AdConfig.getSharedInstance().getAdConfigSettings().getNativeAdList().getAdVpnLoadingAdList();
        DTLog.i(TAG, "getAdVpnLoadingAdList : " + adList);
        // These defaults use a different order from the other getters, 34, 39, 22, 112, and
        // include 112.
        if (adList.size() == 0) {
            DTLog.i(TAG, "getAdVpnLoadingAdList, use default");
            adList.add(34);
            adList.add(39);
            adList.add(22);
            adList.add(112);
        }
        DTLog.i(TAG, "PLACEMENET_TYPE_AD_VPN getAdVpnLoadingAdList " + adList.toString());
        return adList;
    }

    public static List<Integer> getMainBannerAdList() {
        List<Integer> adList;
        adList = AdConfig.getSharedInstance().getAdConfigSettings().getNativeAdList().getZalvidexMainNativeAdList();
        // After a null list is replaced by an empty one, the defaults are 22, 39, 112, 34, with
        // 112 in third place.
        if (adList == null) {
            adList = new ArrayList<>();
        }
        if (adList != null && adList.size() == 0) {
            DTLog.i(TAG, "getMainBannerList Config not set, use default");
            adList.add(22);
            adList.add(39);
            adList.add(112);
            adList.add(34);
        }
        DTLog.i(TAG, "PLACEMENT_TYPE_ZALVIDEX_MAIN_BOTTOM getMainBannerList " + adList.toString());

        return adList;
    }
}
