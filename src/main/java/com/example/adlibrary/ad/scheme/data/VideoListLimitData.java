/*
 * Plain mutable holder that pairs a total count limit with the key name of the video list it
 * applies to. Setters can replace both values after construction, and toString prints both.
 */
package com.example.adlibrary.ad.scheme.data;

public class VideoListLimitData {

    /**
     * 总次数上限
     */
    private int totalLimit;

    /**
     * 对应视频列表标志
     */
    private String videoListKeyName;

    /**
     * No checks are made, so a negative limit or a null key name is stored exactly as given.
     */
    public VideoListLimitData(int totalLimit, String videoListKeyName) {
        this.totalLimit = totalLimit;
        this.videoListKeyName = videoListKeyName;
    }

    public int getTotalLimit() {
        return totalLimit;
    }

    public String getVideoListKeyName() {
        return videoListKeyName;
    }

    public void setTotalLimit(int totalLimit) {
        this.totalLimit = totalLimit;
    }

    public void setVideoListKeyName(String videoListKeyName) {
        this.videoListKeyName = videoListKeyName;
    }

    @Override
    public String toString() {
        return "VideoListLimitData{" +
                "totalLimit=" + totalLimit +
                ", videoListKeyName='" + videoListKeyName + '\'' +
                '}';
    }
}
