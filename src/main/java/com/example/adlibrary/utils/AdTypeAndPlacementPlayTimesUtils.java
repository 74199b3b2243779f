/*
 * Tracks ad play counts under three schemes in shared-preferences files: a per-day count for
 * interstitial provider types, a per-day count per placement id, and a timestamp list for video
 * provider types. The daily schemes pair a count with a last-play timestamp and treat any count
 * not stamped today as 0. Each daily save reads the current count, writes count + 1 or 1, then
 * stamps the time. The video scheme drops list entries older than an hour window and counts what
 * remains, so its limit rolls continuously rather than resetting at midnight.
 */
package com.example.adlibrary.utils;

import android.content.Context;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 每次广告播放完毕的时候调用这个，记录相应广告类型或广告位的播放次数
 */
public class AdTypeAndPlacementPlayTimesUtils {
    public static final String TAG = "PlayTimesUtils";
    /**
     * Both interstitial-type and placement entries live in this file, told apart by the key suffix
     * appended to the type number or placement id.
     */
    private static final String SP_AD_ONE_DAY_PLAY_TIMES_RECORD = "ad_one_day_play_times_file";
    private static final String SP_VIDEO_AD_PLAY_TIMES_RECORD = "video_ad_play_times_file";
    private static final String SP_VIDEO_AD_PLAY_TIMES_DATA = "video_ad_play_times_data";
    private static final String SP_AD_ONE_DAY_PLAY_TIMES = "ad_one_day_play_times";
    /**
     * Used as a key suffix for the placement timestamp inside SP_AD_ONE_DAY_PLAY_TIMES_RECORD, not
     * as a file name.
     */
    private static final String SP_PLACE_MENT_ONE_DAY_TIME_RECORD = "place_ment_latest_offerInstallTimeMilliSec_file";
    private static final String SP_PLACE_MENT_ONE_DAY_PLAY_TIMES = "place_ment_one_day_play_times";
    private static final String SP_POSITION_ONE_DAY_PLAY_TIMES_RECORD = "position_one_day_play_times_file";
    private static final String SP_POSITION_ONE_DAY_PLAY_TIMES = "position_one_day_play_times";
    private static final String SP_AD_LATEST_INSTALL_TIME_MILLISEC = "ad_latest_offerInstallTimeMilliSec";
    private static final int DEFAULT_LIMIT_DURATION_HOURS = -1;

    /**
     * 一般插屏的播放，这个方法只统计每天的播放次数
     */
    public static void saveInterstitialPlayTimesAdProviderType(Context context, int adProviderType) {
        savePlayTimesByInterstitialAdType(context, adProviderType);
    }

    /**
     * 一般视频的播放，保存每次播放成功的时间戳，超过hourLimit小时的记录会被清除
     */
    public static void saveVideoPlayTimesAdProviderType(Context context, int adProviderType, int hourLimit) {
        savePlayTimesByVideoAdType(context, adProviderType, hourLimit);
    }

    /**
     * Adds one to today's count for the placement id. The count read here is already 0 for a stale
     * day, so both branches amount to count + 1. The timestamp is written last, so the next read
     * sees the new count as today's.
     */
    public static void savePlayTimesByPlacementId(Context context, String placementId) {
        int alreadyPlayTimes = getADAlreadyPlayTimesByPlacementId(context, placementId);
        long latestPlayTimesStampByPlacementId = getAdLatestPlayTimeStampByPlacementId(context, placementId);
        if (isToday(latestPlayTimesStampByPlacementId)) {
            SPUtils.put(context, SP_AD_ONE_DAY_PLAY_TIMES_RECORD, placementId + SP_PLACE_MENT_ONE_DAY_PLAY_TIMES, alreadyPlayTimes + 1);
        } else {
            SPUtils.put(context, SP_AD_ONE_DAY_PLAY_TIMES_RECORD, placementId + SP_PLACE_MENT_ONE_DAY_PLAY_TIMES, 1);
        }
        saveAdLatestPlayTimeStampByPlacementId(context,placementId);
    }

    public static int getADAlreadyPlayTimesByPlacementId(Context context, String placementId) {
        long latestPlayTimesStampByPlacementId = getAdLatestPlayTimeStampByPlacementId(context, placementId);
        if (isToday(latestPlayTimesStampByPlacementId)) {//今天保存的才返回记录的次数,否则播放次数归零
            return (int) SPUtils.get(context, SP_AD_ONE_DAY_PLAY_TIMES_RECORD, placementId + SP_PLACE_MENT_ONE_DAY_PLAY_TIMES, 0);
        } else {
            return 0;
        }
    }

    private static void saveAdLatestPlayTimeStampByPlacementId(Context context, String placementId) {
        SPUtils.put(context, SP_AD_ONE_DAY_PLAY_TIMES_RECORD, placementId + SP_PLACE_MENT_ONE_DAY_TIME_RECORD, System.currentTimeMillis());
    }

    private static long getAdLatestPlayTimeStampByPlacementId(Context context, String placementId) {
        return (long) SPUtils.get(context, SP_AD_ONE_DAY_PLAY_TIMES_RECORD, placementId + SP_PLACE_MENT_ONE_DAY_TIME_RECORD, 0L);
    }

    //一般插屏保存数据的逻辑是把这个插屏广告做的播放次数记录到当天，过了当天之后就清空
    private static void savePlayTimesByInterstitialAdType(Context context, int adProviderType) {
        // Despite its name, this holds the type's current-day play count, not a timestamp.
        int latestTimeStampByAdPosition = getADAlreadyPlayTimesByInterstitialAdType(context, adProviderType);
        long latestPlayTimesStampByAdPosition = getAdLatestPlayTimeStampByAdType(context, adProviderType);
        if (isToday(latestPlayTimesStampByAdPosition)) {
            SPUtils.put(context, SP_AD_ONE_DAY_PLAY_TIMES_RECORD, adProviderType + SP_AD_ONE_DAY_PLAY_TIMES, latestTimeStampByAdPosition + 1);
        } else {
            SPUtils.put(context, SP_AD_ONE_DAY_PLAY_TIMES_RECORD, adProviderType + SP_AD_ONE_DAY_PLAY_TIMES, 1);
        }
        saveAdLatestPlayTimeStampByAdType(context, adProviderType);
    }

    //清除超过时限的播放记录后，追加本次播放的时间戳
    private static void savePlayTimesByVideoAdType(Context context, int adProviderType, int limitDurationHours) {
        //获取当前这一阶段已有的播放数据
        VideoPlaySaveInfo currentVideoPlaySaveInfo = (VideoPlaySaveInfo) SPUtils.getObject(context, SP_VIDEO_AD_PLAY_TIMES_RECORD, adProviderType + SP_VIDEO_AD_PLAY_TIMES_DATA);
        // When a saved list exists, expired entries are removed in place through the iterator
        // before the new stamp is appended, so the list keeps only plays inside the window.
        if (null != currentVideoPlaySaveInfo) {
            List<Long> playTimeList = currentVideoPlaySaveInfo.getPlayTimeList();
            Iterator<Long> iterator = playTimeList.iterator();
            while (iterator.hasNext()) {
                Long next = iterator.next();
                // The window in milliseconds is hours × 3,600,000, computed in int. For example,
                // hourLimit 24 gives 86,400,000, so a play 25 hours old is removed and one 23
                // hours old is kept. A negative limit removes every earlier entry.
                if (System.currentTimeMillis() - next > limitDurationHours * 60 * 60 * 1000) {
                    iterator.remove();
                }
            }
            Long playTimeStamp = System.currentTimeMillis();
            playTimeList.add(playTimeStamp);
        } else {
            // First play for this type: a new, empty holder receives a single timestamp.
            currentVideoPlaySaveInfo = new VideoPlaySaveInfo();
            List<Long> playTimeList = currentVideoPlaySaveInfo.getPlayTimeList();
            Long playTimeStamp = System.currentTimeMillis();
            playTimeList.add(playTimeStamp);
        }
        // The holder, including the pruned list, is saved under the same key it was read from.
        SPUtils.saveObject(context, SP_VIDEO_AD_PLAY_TIMES_RECORD, adProviderType + SP_VIDEO_AD_PLAY_TIMES_DATA, currentVideoPlaySaveInfo);
    }

    /**
     * 传递广告类型，获取插屏当天的播放次数
     */
    public static int getInterstitialADAlreadyPlayTimesByAProviderType(Context context, int adProviderType) {
        return getADAlreadyPlayTimesByInterstitialAdType(context, adProviderType);
    }

    /**
     * 传递广告类型，如果是视频的话传递视频时间限制
     */
    public static int getVideoADAlreadyPlayTimesByAdProviderType(Context context, int adProviderType, int limitDurationHours) {
        return getADAlreadyPlayTimesByVideoAdType(context, adProviderType, limitDurationHours);
    }

    //获取时限内的视频播放次数，超过limitDurationHours小时的记录不计入
    private static int getADAlreadyPlayTimesByVideoAdType(Context context, int adType, int limitDurationHours) {
        // Reads the same serialized holder that the save path writes, keyed by the type number
        // plus a fixed suffix.
        VideoPlaySaveInfo videoPlaySaveInfo = (VideoPlaySaveInfo) SPUtils.getObject(context, SP_VIDEO_AD_PLAY_TIMES_RECORD, adType + SP_VIDEO_AD_PLAY_TIMES_DATA);
        int currentTimes = 0;
        if (null != videoPlaySaveInfo) {
            List<Long> videoSaveInfoPlayTimeList = videoPlaySaveInfo.getPlayTimeList();
            Iterator<Long> iterator = videoSaveInfoPlayTimeList.iterator();
            while (iterator.hasNext()) {
                long next = iterator.next();
                if (System.currentTimeMillis() - next > limitDurationHours * 60 * 60 * 1000) {
                    // Expired entries are dropped from the loaded list only to leave them out of
                    // the count; this method does not save the holder back.
                    iterator.remove();
                }
            }
            // The remaining entries are the plays inside the window; for example, stamps 2, 10 and
            // 30 hours old with a 24-hour limit give a count of 2.
            currentTimes = videoSaveInfoPlayTimeList.size();
            L.i(TAG, "null != videoPlaySaveInfo" + videoSaveInfoPlayTimeList.size() + "__" + adType);
        } else {
            L.i(TAG, "null == videoPlaySaveInfo=" + adType);
        }
        // Returns 0 when no holder has been saved for this type.
        return currentTimes;
    }

    //获取对应广告类型当天已经播放的次数
    private static int getADAlreadyPlayTimesByInterstitialAdType(Context context, int adType) {
        // A missing stamp defaults to 0L, whose epoch-era date is not today, so a type that has
        // never played reads as 0.
        long latestPlayTimesStampByAdType = getAdLatestPlayTimeStampByAdType(context, adType);
        if (false == isToday(latestPlayTimesStampByAdType)) {//不是今天保存的,则播放次数归零
            return 0;
        } else {
            return (int) SPUtils.get(context, SP_AD_ONE_DAY_PLAY_TIMES_RECORD, adType + SP_AD_ONE_DAY_PLAY_TIMES, 0);
        }
    }

    //保存最近一次的时间戳
    private static void saveAdLatestPlayTimeStampByAdType(Context context, int adType) {
        // Stores the type's last play time under the SP_AD_LATEST_INSTALL_TIME_MILLISEC suffix;
        // the daily count check reads it back from there.
        SPUtils.put(context, SP_AD_ONE_DAY_PLAY_TIMES_RECORD, adType + SP_AD_LATEST_INSTALL_TIME_MILLISEC, System.currentTimeMillis());
    }

    private static long getAdLatestPlayTimeStampByAdType(Context context, int adType) {
        return (long) SPUtils.get(context, SP_AD_ONE_DAY_PLAY_TIMES_RECORD, adType + SP_AD_LATEST_INSTALL_TIME_MILLISEC, 0L);
    }

    private static boolean isToday(long timestamp) {
        return stampToDate(timestamp).equals(stampToDate(System.currentTimeMillis()));
    }

    private static String stampToDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeMillis));
    }

    /**
     * Serializable so that the whole timestamp list can be stored as one object; the private
     * constructor leaves the creation of new holders to the enclosing class.
     */
    public static class VideoPlaySaveInfo implements Serializable {
        //记录数据类版本
        private static final long serialVersionUID = 6208777692136933288L;
        //保存所有的播放时间戳
        private List<Long> playTimeList = new ArrayList<>();

        private VideoPlaySaveInfo() {
        }

        public List<Long> getPlayTimeList() {
            return playTimeList;
        }

        public void setPlayTimeList(List<Long> playTimeList) {
            this.playTimeList = playTimeList;
        }
    }
}
