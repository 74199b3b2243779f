/*
 * Builds ordered lists of native ad-type ids from the NativeAdConfig held by AdConfig, keeps them,
 * and rebuilds them when setNoFreeAdList is called. There are four lists: free, no-free,
 * call-recents and assist-native. Each list is copied from its config source and falls back to
 * FLURRY_NATIVE, FACEBOOK_NATIVE, ADMOB_NATIVE when the source is null or empty. When AppConfig's
 * ad flag is set, the free and no-free lists are then reordered to put FACEBOOK_NATIVE first. A
 * rebuild posts an EmptyEventN on EventBus. setRefreshPeriod hands the refresh period to
 * NonincentiveAdShowManager.
 */
package ad.manager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ad.banner.BannerTrickUtil;
import app.analytics.AnalyticsTracker;
import app.ads.stats.AppConfig;
import app.event.EmptyEventN;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.log.DTLog;

public class NonIncentiveAdListManager {

    /**
     * After any initAdList call, each of these four lists holds at least the three default types,
     * because each init method refills an empty result.
     */
    private List<Integer> freeAdList = new ArrayList();
    private List<Integer> noFreeAdList = new ArrayList();
    private List<Integer> recentAdList = new ArrayList();
    private List<Integer> assistNativeAdList = new ArrayList<>();

    /**
     * Measured in seconds, since NonincentiveAdShowManager.setDelayTime multiplies it by 1000. The
     * 10 only holds until the constructor replaces it with AdConfig's nonincentiveAdRefreshPeriod.
     */
    private int refreshPeriod = 10;

    private NonIncentiveAdListManager() {
        initAdList();
        refreshPeriod = AdConfig.getSharedInstance().nonincentiveAdRefreshPeriod;
    }

    /**
     * A lazy holder, so the lists are first built when getInstance is first called.
     */
    private static class InstanceHolder {
        static NonIncentiveAdListManager INSTANCE = new NonIncentiveAdListManager();
    }

    public static NonIncentiveAdListManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Reads the placement's list straight from the current NativeAdConfig instead of the cached
     * lists, and returns a new empty list when there is no config.
     */
    public List<Integer> getAdListByType(int placementId) {
        NativeAdConfig nativeAdConfig = AdConfig.getSharedInstance().getNativeAdParser();
        if (nativeAdConfig != null) {
            return nativeAdConfig.getDynamicAdListByPlacement(placementId);
        }
        return new ArrayList<>();
    }

    /**
     * Rebuilds all four lists in place. The no-free, recents and assist lists come from the config
     * the same way whether the ad switch is on or off. Only the free list differs: with the switch
     * on it merges the message-list extra list with NonIncentiveEx, otherwise it uses
     * NonIncentiveEx alone.
     */
    private void initAdList() {
        NativeAdConfig nativeAdConfig = AdConfig.getSharedInstance().getNativeAdParser();
        if (nativeAdConfig != null) {
            boolean appWallEnable = AdConfig.getSharedInstance().isAdSwitchEnabled();
            DTLog.i("NonIncentiveAdListManager", "initAdList appWallEnable = " + appWallEnable);
            if (appWallEnable) {
                if (nativeAdConfig.getMsgListPageDynamicAdListExtra() != null) {
                    DTLog.i("NonIncentiveAdListManager", "initAdList  DynamicADListExtra = " + Arrays.toString(nativeAdConfig.getMsgListPageDynamicAdListExtra().toArray()) );
                    if (nativeAdConfig.getMsgListPageDynamicAdListExtra().size() > 0) {
                        // Only the first id of the extra list is tracked, as the event label. The
                        // size check keeps get(0) from throwing on an empty list.
                        AnalyticsTracker.getInstance().trackEventLegacy("appwall", "message_dynamic_ad_list_extra", "" +(nativeAdConfig.getMsgListPageDynamicAdListExtra().get(0) ), 0);
                    }
                }

                initNoFreeAdList(nativeAdConfig.getNonIncentiveNoFree());
                List<Integer> result = BannerTrickUtil.mergeIds(nativeAdConfig.getMsgListPageDynamicAdListExtra(), nativeAdConfig.getNonIncentiveEx());
                initFreeAdList(result);
            } else {
                initNoFreeAdList(nativeAdConfig.getNonIncentiveNoFree());
                initFreeAdList(nativeAdConfig.getNonIncentiveEx());
            }
            initRecentAdList(nativeAdConfig.getCallRecentsNativeAdList());
            initAssistNativeAdList(nativeAdConfig.getAssistNativeAdList());
        } else {
            // With no config at all, passing null makes every list fall back to its three
            // defaults.
            initNoFreeAdList(null);
            initFreeAdList(null);
            initRecentAdList(null);
            initAssistNativeAdList(null);
        }


        // reset adList with blackList Ad
        resetAdListWithBlackListAd(freeAdList);
        // Only the free and no-free lists are reordered for the ad flag. The recents and assist
        // lists keep their config order.
        resetAdListWithBlackListAd(noFreeAdList);
    }

    /**
     * Copies element by element into the existing list object, then falls back to the three
     * defaults if nothing was copied.
     */
    private void initAssistNativeAdList(List<Integer> assistNativeAdSrcList) {
        assistNativeAdList.clear();
        if (assistNativeAdSrcList != null) {
            int size = assistNativeAdSrcList.size();
            for (int i = 0; i < size; i++) {
                assistNativeAdList.add((assistNativeAdSrcList.get(i)));
            }
        }

        if (assistNativeAdList == null || assistNativeAdList.size() == 0) {
            Integer[] defaultType = {AdConstants.FLURRY_NATIVE,AdConstants.FACEBOOK_NATIVE,AdConstants.ADMOB_NATIVE};
            assistNativeAdList.addAll(Arrays.asList(defaultType));
        }
        DTLog.i("NonIncentiveAdListManager", "initAssistNativeAdList mAssistNativeAdList: " + Arrays.toString(assistNativeAdList.toArray()));
    }

    /**
     * addAll copies the ids into freeAdList, so the reordering done later in
     * resetAdListWithBlackListAd changes this list and not the config's list.
     */
    private void initFreeAdList(List<Integer> adList) {
        freeAdList.clear();
        if (adList != null)
            freeAdList.addAll(adList);
        if (freeAdList.size() == 0) {
            Integer[] defaultType = {AdConstants.FLURRY_NATIVE, AdConstants.FACEBOOK_NATIVE, AdConstants.ADMOB_NATIVE};
            freeAdList.addAll(Arrays.asList(defaultType));
        }
        DTLog.i("NonIncentiveAdListManager", "initFreeAdList adType: " + Arrays.toString(freeAdList.toArray()));
    }

    /**
     * Same copy-then-default rule as the other init methods, applied to the no-free list.
     */
    private void initNoFreeAdList(List<Integer> adList) {
        noFreeAdList.clear();
        if (adList != null) {
            int size = adList.size();
            for (int i = 0; i < size; i++) {
                noFreeAdList.add((adList.get(i)));
            }
        }
        if (noFreeAdList.size() == 0) {
            int[] defaultType = {AdConstants.FLURRY_NATIVE,AdConstants.FACEBOOK_NATIVE, AdConstants.ADMOB_NATIVE};
            for (int type : defaultType) {
                noFreeAdList.add(type);
            }
        }
        DTLog.i("NonIncentiveAdListManager", "initNoFreeAdList noFreeAdList: " + Arrays.toString(noFreeAdList.toArray()));
    }

    /**
     * Same copy-then-default rule, for the call-recents list.
     */
    private void initRecentAdList(List<Integer> adList) {
        recentAdList.clear();
        if (adList != null) {
            int size = adList.size();
            for (int i = 0; i < size; i++) {
                recentAdList.add((adList.get(i)));
            }
        }
        if (recentAdList.size() == 0) {
            int[] defaultType = {AdConstants.FLURRY_NATIVE,AdConstants.FACEBOOK_NATIVE, AdConstants.ADMOB_NATIVE};
            for (int type : defaultType) {
                recentAdList.add(type);
            }
        }
        DTLog.i("NonIncentiveAdListManager", "initRecentAdList mRecentAdList: " + Arrays.toString(recentAdList.toArray()));
    }

    // reset adList with blackListAd
    private void resetAdListWithBlackListAd(List<Integer> adList) {
        if (null == adList) {
            return ;
        }
        // Does nothing to the order unless AppConfig.isAdFlagSet() is true. When it is, only the
        // first FACEBOOK_NATIVE entry moves.
        boolean isFacebookInreview = AppConfig.getInstance().isAdFlagSet();
        DTLog.i("NonIncentiveAdListManager", "resetAdListWithBlackListAd isFacebookInreview = " + isFacebookInreview);
        if (isFacebookInreview) {
            for (int i = 0; i < adList.size(); i++) {
                int ad = adList.get(i);
                if (ad == AdConstants.FACEBOOK_NATIVE) {
                    // With an int index, remove(i) is the remove-by-index overload; it returns the
                    // id, which is put back at index 0. Example: [FLURRY, FACEBOOK, ADMOB] becomes
                    // [FACEBOOK, FLURRY, ADMOB], the others keeping their order. The break stops
                    // the loop once the list has shifted.
                    adList.add(0, adList.remove(i));
                    break;
                }
            }
        }
        DTLog.i("NonIncentiveAdListManager", "resetAdListWithBlackListAd is not in blackList , adlist = " + Arrays.toString(adList.toArray()));
    }

    /**
     * The config argument is only checked for null. The lists are rebuilt from AdConfig's current
     * parser, and all four are rebuilt, not just the no-free one.
     */
    public void setNoFreeAdList(NativeAdConfig config) {
        if (config != null) {
            initAdList();
            DTLog.i("NonIncentiveAdListManager", "setNoFreeAdList noFreeAdList: " + Arrays.toString(noFreeAdList.toArray()));
            try {
                // Tells EventBus subscribers that the lists changed. A failure while posting is
                // sent to Crashlytics so it does not reach the caller.
                EventBus.getDefault().post(new EmptyEventN());
            } catch (Throwable e2) {
                FirebaseCrashlytics.getInstance().recordException(e2);
            }
        }
    }

    /**
     * A zero period is ignored and the stored one is forwarded instead. Example: with 10 stored,
     * setRefreshPeriod(0) calls setDelayTime(10), which becomes 10000 ms.
     */
    public void setRefreshPeriod(int refreshPeriod) {
        DTLog.i("NonIncentiveAdListManager", "setRefreshPeriod refreshPeriod = " + refreshPeriod);
        if (refreshPeriod != 0) {
            this.refreshPeriod = refreshPeriod;
        }
        DTLog.i("NonIncentiveAdListManager", "setRefreshPeriod setDelayTime = " + refreshPeriod);
        NonincentiveAdShowManager.getInstance().setDelayTime(this.refreshPeriod);
    }

}
