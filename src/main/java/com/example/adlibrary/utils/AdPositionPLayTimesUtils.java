/*
 * Counts ad plays per ad position for the current day in a shared-preferences file, storing a
 * count and the time of the last play for each position. The read path returns 0 whenever the
 * stored time is not today. The write path builds on that read, so the first play on a new local
 * day restarts the count at 1 instead of adding to the previous day's total.
 */
package com.example.adlibrary.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdPositionPLayTimesUtils {
    public static final String TAG = "AdPositionPlayTimesUtils";
    private static final String SP_AD_ONE_DAY_AD_POSITION_PLAY_TIMES_RECORD = "ad_one_day_adposition_play_times_file";
    private static final String SP_AD_ONE_DAY_AD_POSITION_PLAY_TIMES = "ad_one_day_adposition_play_times";
    private static final String SP_AD_LATEST_PLAY_TIME_MILLISEC = "ad_latest_play_time_millisec";

    /**
     * 广告位完成了一次广告播放
     */
    public static void savePlayTimesByAdPosition(Context context, int adPosition) {
        saveADPlayTimesByAdPosition(context, adPosition);
    }

    /**
     * 获取该广告位目前播放次数
     */
    public static int getAlreadyPlayTimesByAdPosition(Context context, int adPosition) {
        return getADAlreadyPlayTimesByAdPosition(context, adPosition);
    }


    //保存这次广告已经播放的数目,保证是最新日期保存
    private static void saveADPlayTimesByAdPosition(Context context, int adPosition) {
        // Despite its name, this holds the play count, not a timestamp. It is already 0 for a
        // stale day, so the else branch that writes 1 gives the same result as count + 1 would.
        int latestTimeStampByAdPosition = getADAlreadyPlayTimesByAdPosition(context, adPosition);
        long latestPlayTimesStampByAdPosition = getAdLatestPlayTimeStampByAdPosition(context, adPosition);
        if (isToday(latestPlayTimesStampByAdPosition)) {
            SPUtils.put(context, SP_AD_ONE_DAY_AD_POSITION_PLAY_TIMES_RECORD, adPosition + SP_AD_ONE_DAY_AD_POSITION_PLAY_TIMES, latestTimeStampByAdPosition + 1);
        } else {
            SPUtils.put(context, SP_AD_ONE_DAY_AD_POSITION_PLAY_TIMES_RECORD, adPosition + SP_AD_ONE_DAY_AD_POSITION_PLAY_TIMES, 1);
        }
        // Stamping now marks the count just written as belonging to today, which is what makes the
        // next read return it instead of 0.
        saveAdLatestPlayTimeStampByAdPosition(context, adPosition);

    }

    //保存最近一次的时间戳
    private static void saveAdLatestPlayTimeStampByAdPosition(Context context, int adPosition) {
        long l = System.currentTimeMillis();
        SPUtils.put(context, SP_AD_ONE_DAY_AD_POSITION_PLAY_TIMES_RECORD, adPosition + SP_AD_LATEST_PLAY_TIME_MILLISEC, l);
    }

    private static long getAdLatestPlayTimeStampByAdPosition(Context context, int adPosition) {
        // A position with no stamp reads 0L, whose epoch-era date is not today, so its count reads
        // as 0.
        return (long) SPUtils.get(context, SP_AD_ONE_DAY_AD_POSITION_PLAY_TIMES_RECORD, adPosition + SP_AD_LATEST_PLAY_TIME_MILLISEC, 0L);
    }

    //获取已经播放的次数
    private static int getADAlreadyPlayTimesByAdPosition(Context context, int adPosition) {
        long latestPlayTimesStampByAdPosition = getAdLatestPlayTimeStampByAdPosition(context, adPosition);
        if (false == isToday(latestPlayTimesStampByAdPosition)) {//不是今天保存的,则播放次数归零
            return 0;
        } else {
            return (int) SPUtils.get(context, SP_AD_ONE_DAY_AD_POSITION_PLAY_TIMES_RECORD, adPosition + SP_AD_ONE_DAY_AD_POSITION_PLAY_TIMES, 0);
        }
    }

    /**
     * Compares yyyy-MM-dd strings in the default time zone, so counts reset at local midnight; for
     * example, a play at 23:59 and one at 00:01 fall on different days.
     */
    private static boolean isToday(long timestamp) {
        return stampToDate(timestamp).equals(stampToDate(System.currentTimeMillis()));
    }

    private static String stampToDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeMillis));
    }
}
