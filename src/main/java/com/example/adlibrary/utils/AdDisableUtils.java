/*
 * Keeps a per-ad-type disabled flag in a shared-preferences file, together with the time the flag
 * was last written. saveAdDisableStatus writes the flag and then stamps the current time.
 * getAdDisableStatus reads the stamp first and only consults the flag when the stamp's yyyy-MM-dd
 * date in the default time zone matches today's; otherwise it answers false without reading the
 * flag.
 */
package com.example.adlibrary.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

//按天记录各广告类型禁用状态的工具类，状态只在设置的当天有效
public class AdDisableUtils {
    private static final String TAG = "AdDisableUtils";
    private static final String SP_AD_LATEST_TIME_MILLISEC = "ad_latest_set_status_time";
    private static final String SP_AD_ONE_DAY_DISABLE_RECORD = "ad_one_day_disable_record";
    private static final String SP_AD_ONE_DAY_DISABLE_RECORD_FELE = "ad_one_day_disable_record_file";


    /**
     * 上次设置状态的时间戳
     */
    private static long getAdLatestSetDisableStatusTimeAdType(Context context, int adType) {
        // Keys are the ad type number prefixed to a fixed suffix, so each type has its own entry.
        // A missing entry yields 0L, which formats as an epoch-era date rather than today, so a
        // type never saved reads as enabled.
        return (long) SPUtils.get(context, SP_AD_ONE_DAY_DISABLE_RECORD_FELE, adType + SP_AD_LATEST_TIME_MILLISEC, 0L);
    }

    /**
     * 如果设置的时间戳不是今天的话，返回false
     */
    private static boolean isToday(long timestamp) {
        return stampToDate(timestamp).equals(stampToDate(System.currentTimeMillis()));
    }

    /**
     * 获取这个广告类型是否应该被禁止掉
     */
    public static boolean getAdDisableStatus(Context context, int adType) {
        long latestTimestampAdType = getAdLatestSetDisableStatusTimeAdType(context, adType);
        if (!isToday(latestTimestampAdType)) {
            return false;
        }
        return (boolean) SPUtils.get(context, SP_AD_ONE_DAY_DISABLE_RECORD_FELE, adType + SP_AD_ONE_DAY_DISABLE_RECORD, false);
    }

    /**
     * 保存相应的禁用状态
     */
    public static void saveAdDisableStatus(Context context, int adType, boolean disableStatus) {
        SPUtils.put(context, SP_AD_ONE_DAY_DISABLE_RECORD_FELE, adType + SP_AD_ONE_DAY_DISABLE_RECORD, disableStatus);
        // The stamp is taken at save time, so a flag saved at 23:59 stops applying one minute
        // later, when the local date changes.
        saveAdLatestSetDisableStatusTimeAdType(context,adType);
    }

    /**
     * 保存当前时间为状态
     */
    private static void saveAdLatestSetDisableStatusTimeAdType(Context context, int adType) {
        SPUtils.put(context, SP_AD_ONE_DAY_DISABLE_RECORD_FELE, adType + SP_AD_LATEST_TIME_MILLISEC, System.currentTimeMillis());
    }


    private static String stampToDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeMillis));
    }

}
