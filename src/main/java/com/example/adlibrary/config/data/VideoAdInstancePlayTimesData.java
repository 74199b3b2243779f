/*
 * Immutable pair of a play count and an hour window, compared by value so that two pairs with the
 * same numbers count as one map key or set element.
 */
package com.example.adlibrary.config.data;

/**
 * 视频广告播放信息
 */
public class VideoAdInstancePlayTimesData {
    //记录数据类版本
    private static final long serialVersionUID = 6208777692136933221L;
    //X次
    public final int times;
    //Y小时以内
    public final int hours;

    public VideoAdInstancePlayTimesData(int times, int hours) {
        this.times = times;
        this.hours = hours;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null and for other types, so both return false without a cast.
        if (!(obj instanceof VideoAdInstancePlayTimesData)) {
            return false;
        }
        VideoAdInstancePlayTimesData bData = (VideoAdInstancePlayTimesData) obj;
        return times == bData.times && hours == bData.hours;
    }

    @Override
    public int hashCode() {
        // The hash is the XOR of the hashes of the two decimal strings, so equal pairs hash alike;
        // for example (3, 5) gives 51 ^ 53 = 6, the same as (5, 3), and (3, 3) gives 0.
        String str1 = String.valueOf(times);
        String str2 = String.valueOf(hours);
        return str1.hashCode() ^ str2.hashCode();
    }
}
