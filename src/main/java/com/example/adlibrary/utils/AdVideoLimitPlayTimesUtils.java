/*
 * Counts ad plays per video list name for the current day in a separate shared-preferences file,
 * keeping a count and the time of the last play for each name. Reading returns 0 whenever the last
 * play was not stamped today. Saving reads that count, writes count + 1 or 1, then stamps the
 * current time, so the first play on a new local day restarts the count at 1.
 */
package com.example.adlibrary.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdVideoLimitPlayTimesUtils {
    public static final String TAG = "AdVideoLimitPlayTimesUtils";
    private static final String SP_AD_ONE_DAY_AD_VIDEO_LIST_PLAY_TIMES_RECORD = "ad_one_day_video_list_play_times_file";
    private static final String SP_AD_ONE_DAY_AD_VIDEO_LIST_PLAY_TIMES = "ad_one_day_video_list_play_times";
    /**
     * This suffix text matches the one in the ad position utility, but the entries go to a
     * different file, so the two stamps do not overwrite each other.
     */
    private static final String SP_AD_LATEST_PLAY_TIME_MILLISEC = "ad_latest_play_time_millisec";

    /**
     * 该视频列表完成了一次广告播放
     */
    public static void savePlayTimesByVideoListName(Context context, String videoListName) {
        saveADPlayTimesByVideoListName(context, videoListName);
    }

    /**
     * 获取该视频列表当天的播放次数
     */
    public static int getAlreadyPlayTimesByVideoListName(Context context, String videoListName) {
        return getADAlreadyPlayTimesByVideoListName(context, videoListName);
    }


    //保存这次广告已经播放的数目,保证是最新日期保存
    private static void saveADPlayTimesByVideoListName(Context context, String videoListName) {
        // Holds today's play count for the list, not a timestamp. For a stale day the stamp check
        // fails and the else branch stores 1, matching the 0 read here plus one.
        int latestTimeStampByAdPosition = getADAlreadyPlayTimesByVideoListName(context, videoListName);
        long latestPlayTimesStampByVideoListName = getAdLatestPlayTimeStampByVideoListName(context, videoListName);
        if (isToday(latestPlayTimesStampByVideoListName)) {
            SPUtils.put(context, SP_AD_ONE_DAY_AD_VIDEO_LIST_PLAY_TIMES_RECORD, videoListName + SP_AD_ONE_DAY_AD_VIDEO_LIST_PLAY_TIMES, latestTimeStampByAdPosition + 1);
        } else {
            SPUtils.put(context, SP_AD_ONE_DAY_AD_VIDEO_LIST_PLAY_TIMES_RECORD, videoListName + SP_AD_ONE_DAY_AD_VIDEO_LIST_PLAY_TIMES, 1);
        }
        // The stamp is written after the count, so the next read treats the new count as today's.
        // A name with no stamp reads 0L, an epoch-era date, and counts as 0.
        saveAdLatestPlayTimeStampByVideoListName(context, videoListName);

    }

    //保存最近一次的时间戳
    private static void saveAdLatestPlayTimeStampByVideoListName(Context context, String videoListName) {
        SPUtils.put(context, SP_AD_ONE_DAY_AD_VIDEO_LIST_PLAY_TIMES_RECORD, videoListName + SP_AD_LATEST_PLAY_TIME_MILLISEC, System.currentTimeMillis());
    }

    private static long getAdLatestPlayTimeStampByVideoListName(Context context, String videoListName) {
        return (long) SPUtils.get(context, SP_AD_ONE_DAY_AD_VIDEO_LIST_PLAY_TIMES_RECORD, videoListName + SP_AD_LATEST_PLAY_TIME_MILLISEC, 0L);
    }

    //获取已经播放的次数
    private static int getADAlreadyPlayTimesByVideoListName(Context context, String videoListName) {
        long latestPlayTimesStampByAdPosition = getAdLatestPlayTimeStampByVideoListName(context, videoListName);
        if (false == isToday(latestPlayTimesStampByAdPosition)) {//不是今天保存的,则播放次数归零
            return 0;
        } else {
            return (int) SPUtils.get(context, SP_AD_ONE_DAY_AD_VIDEO_LIST_PLAY_TIMES_RECORD, videoListName + SP_AD_ONE_DAY_AD_VIDEO_LIST_PLAY_TIMES, 0);
        }
    }

    /**
     * Date strings use the default time zone, so a change of the device's zone can move the day
     * boundary and with it the reset of these counts.
     */
    private static boolean isToday(long timestamp) {
        return stampToDate(timestamp).equals(stampToDate(System.currentTimeMillis()));
    }

    private static String stampToDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeMillis));
    }
}
