package app.ad.banner;

import app.pref.AdPrefs;
import app.tools.TimeTools;

import lib.text.TextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.log.DTLog;

/**
 * Tracks a per-day counter and a last-shown timestamp in AdPrefs; canShowBannerTrick compares the
 * counter with the configured daily limit.
 */
public class BannerTrickUtil {
    public static void recordBannerTrick() {
        DTLog.i("adBanner", "addBannerTrickTimes");
        // The timestamp is written before the counter so that the next canShowBannerTrick sees
        // today's date and keeps the count instead of resetting it.
        AdPrefs.getInstance().putLong("lastTrickBannerTime", System.currentTimeMillis());
        int bannerTrickTimesDay = AdPrefs.getInstance().getInt("bannerTrickTimesDay", 0);
        DTLog.i("adBanner", "last times is " + bannerTrickTimesDay);
        // Read-then-write with no locking, so two callers at once can both store the same value
        // and lose one increment.
        AdPrefs.getInstance().putInt("bannerTrickTimesDay", bannerTrickTimesDay + 1);
    }

    /**
     * Returns true while today's count is below getBannerTrickTimes(). With a limit of 3 and 2
     * shown today, it returns true; with 3 shown, it returns false.
     */
    public static boolean canShowBannerTrick() {
        long lastTrickTime = AdPrefs.getInstance().getLong("lastTrickBannerTime", 0L);
        int shownTimes = AdPrefs.getInstance().getInt("bannerTrickTimesDay", Integer.valueOf(0));
        // If the last record is not from today, or there is none (0L), the day has rolled over.
        // The counter is reset and the call is allowed.
        if (TimeTools.isSameDayString(lastTrickTime, System.currentTimeMillis())) {
            DTLog.i("adBanner", "isSameDay,today has shown: " + shownTimes + " config times: " + getBannerTrickTimes());
            // A configured limit of 0 or less blocks every call on the same day. The first call on
            // a new day still returns true through the reset branch.
            if (shownTimes < getBannerTrickTimes()) {
                return true;
            }
            DTLog.i("adBanner", "times is exceed return false");
            return false;
        }
        // Only the counter is cleared here. The timestamp stays at the old day until
        // recordBannerTrick runs again.
        AdPrefs.getInstance().putInt("bannerTrickTimesDay", Integer.valueOf(0));
        return true;
    }

    /**
     * Substring match against a fixed list of call-to-action phrases. The matching is
     * case-sensitive as written, so "install" does not match "Install".
     */
    public static boolean isInstallText(String str) {
        return TextUtil.contains(str, "Instala") || TextUtil.contains(str, "Installent") || TextUtil.contains(str, "Instalam") || TextUtil.contains(str, "下载") || TextUtil.contains(str, "安装") || TextUtil.contains(str, "下載") || TextUtil.contains(str, "install") || TextUtil.contains(str, "Download") || TextUtil.contains(str, "Get App") || TextUtil.contains(str, "Play Now") || TextUtil.contains(str, "Get it now") || TextUtil.contains(str, "Play Game") || TextUtil.contains(str, "kurmak") || TextUtil.contains(str, "下載安裝") || TextUtil.contains(str, "下载安装");
    }

    public static int getBannerTrickTimes() {
        DTLog.i("adBanner", "getBannerTrickTimes : ");
        return AdConfig.getSharedInstance().getAdConfigSettings().getBannerTrickTimes();
    }

    /**
     * A null array gives an empty list, not null.
     */
    public static List<Integer> toIntegerList(int[] values) {
        ArrayList arrayList = new ArrayList();
        if (values != null) {
            for (int i : values) {
                arrayList.add(Integer.valueOf(i));
            }
        }
        return arrayList;
    }

    /**
     * Always false in debug builds. Otherwise true if any of the ad types listed in
     * isSpecialAdType is blacklisted in AdConfig.
     */
    public static boolean isSpecialAdEnabled() {
        return !DTLog.isDbg() && (AdConfig.getSharedInstance().isAdInBlackList(28) || AdConfig.getSharedInstance().isAdInBlackList(34) || AdConfig.getSharedInstance().isAdInBlackList(3) || AdConfig.getSharedInstance().isAdInBlackList(22) || AdConfig.getSharedInstance().isAdInBlackList(33) || AdConfig.getSharedInstance().isAdInBlackList(39) || AdConfig.getSharedInstance().isAdInBlackList(112) || AdConfig.getSharedInstance().isAdInBlackList(111) || AdConfig.getSharedInstance().isAdInBlackList(110));
    }

    /**
     * Joins values with commas and no spaces: [1, 22, 3] becomes "1,22,3", and an empty list
     * becomes "". A null list throws.
     */
    public static String joinIds(List<Integer> list) {
        String str = "";
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                str = (str + ",");
            }
            str = (str + String.valueOf(list.get(i)));
        }
        return str;
    }

    /**
     * Concatenates both lists in order and keeps duplicates. Either argument may be null or empty,
     * and the result is always a new list.
     */
    public static List<Integer> mergeIds(List<Integer> list, List<Integer> list2) {
        ArrayList arrayList = new ArrayList();
        if (list != null && list.size() > 0) {
            Iterator<Integer> it = list.iterator();
            while (it.hasNext()) {
                arrayList.add(Integer.valueOf(it.next().intValue()));
            }
        }
        if (list2 != null && list2.size() > 0) {
            Iterator<Integer> it2 = list2.iterator();
            while (it2.hasNext()) {
                arrayList.add(Integer.valueOf(it2.next().intValue()));
            }
        }
        return arrayList;
    }

    /**
     * Inverse of joinIds. Entries that do not parse as int are skipped, so "1,x,3" gives [1, 3]. A
     * null argument throws.
     */
    public static List<Integer> parseIds(String str) {
        ArrayList arrayList = new ArrayList();
        for (String s : str.split(",")) {
            try {
                arrayList.add(Integer.valueOf(Integer.parseInt(s)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * Must stay in step with the ID list in isSpecialAdEnabled.
     */
    public static boolean isSpecialAdType(int i) {
        return i == 28 || i == 34 || i == 3 || i == 22 || i == 33 || i == 39 || i == 112 || i == 111 || i == 110;
    }
}
