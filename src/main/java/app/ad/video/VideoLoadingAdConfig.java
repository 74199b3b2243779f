/*
 * Keeps counts and timestamps of after-video and after-interstitial ad plays in memory and stores
 * them in a private SharedPreferences file named VideoLoadingAdConfig. getInstance reads the
 * stored values once and returns the same object afterwards. Setters change only the fields, so
 * saveToPreferences must be called to persist them. A later loadFromPreferences call overwrites
 * any unsaved changes.
 */
package app.ad.video;

import android.content.Context;
import android.content.SharedPreferences;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public class VideoLoadingAdConfig {

    public static class InstanceHolder {
        public static VideoLoadingAdConfig instance = new VideoLoadingAdConfig();

        public static VideoLoadingAdConfig getInstance() {
            return instance;
        }
    }

    /**
     * Loads lazily: the preferences are read on a getInstance call that finds loaded false, and
     * later calls skip the read.
     */
    public static VideoLoadingAdConfig getInstance() {
        VideoLoadingAdConfig config = InstanceHolder.getInstance();
        if (!config.loaded) {
            config.loadFromPreferences();
        }

        return config;
    }

//    记录原始视频播放完成后的次数
    public int videoAfterVideoPlayCount = 0;
//    记录插屏广告播放完成后的次数
    public int videoAfterInterstitialPlayCount = 0;

    // 记录原始视频播放完成的时间
    public long videoAfterVideoPlayTime = 0;
    // 记录插屏广告播放完成的时间
    public long videoAfterInterstitialPlayTime = 0;
    // 是否已经从配置文件中读取过
    public boolean loaded = false;

    public int getVideoAfterInterstitialPlayCount() {
        return videoAfterInterstitialPlayCount;
    }

    public long getVideoAfterInterstitialPlayTime() {
        return videoAfterInterstitialPlayTime;
    }

    public int getVideoAfterVideoPlayCount() {
        return videoAfterVideoPlayCount;
    }

    public long getVideoAfterVideoPlayTime() {
        return videoAfterVideoPlayTime;
    }

    /**
     * Missing keys default to 0, so with no stored data every count and time starts at zero. The
     * key names must match those written in saveToPreferences.
     */
    public void loadFromPreferences() {
        SharedPreferences preferences = DTApplication.getInstance().getSharedPreferences("VideoLoadingAdConfig", Context.MODE_PRIVATE);

        videoAfterVideoPlayCount = preferences.getInt("videoAfterVideoPlayCount", 0);
        videoAfterInterstitialPlayCount = preferences.getInt("videoAfterInterstitialPlayCount", 0);

        videoAfterVideoPlayTime = preferences.getLong("videoAfterVideoPlayTime", 0);
        videoAfterInterstitialPlayTime = preferences.getLong("videoAfterInterstitialPlayTime", 0);

        DTLog.i("VideoLoadingAdConfig", "videoAfterVideoPlayCount = " + videoAfterVideoPlayCount);
        DTLog.i("VideoLoadingAdConfig", "videoAfterInterstitialPlayCount = " + videoAfterInterstitialPlayCount);

        DTLog.i("VideoLoadingAdConfig", "videoAfterVideoPlayTime = " + videoAfterVideoPlayTime);
        DTLog.i("VideoLoadingAdConfig", "videoAfterInterstitialPlayTime = " + videoAfterInterstitialPlayTime);

        // The flag is set last, so if any read above throws, the next getInstance call tries the
        // read again.
        loaded = true;
    }

    public void saveToPreferences() {
        SharedPreferences.Editor preferencesEditor = DTApplication.getInstance().getSharedPreferences("VideoLoadingAdConfig", Context.MODE_PRIVATE).edit();
        preferencesEditor.putInt("videoAfterVideoPlayCount", videoAfterVideoPlayCount);
        preferencesEditor.putInt("videoAfterInterstitialPlayCount", videoAfterInterstitialPlayCount);
        preferencesEditor.putLong("videoAfterVideoPlayTime", videoAfterVideoPlayTime);
        preferencesEditor.putLong("videoAfterInterstitialPlayTime", videoAfterInterstitialPlayTime);

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // without reporting write errors.
        preferencesEditor.apply();
    }

    /**
     * These setters change memory only; nothing is stored until saveToPreferences runs.
     */
    public void setVideoAfterInterstitialPlayCount(int videoAfterInterstitialPlayCount) {
        this.videoAfterInterstitialPlayCount = videoAfterInterstitialPlayCount;
    }

    public void setVideoAfterInterstitialPlayTime(long videoAfterInterstitialPlayTime) {
        this.videoAfterInterstitialPlayTime = videoAfterInterstitialPlayTime;
    }

    public void setVideoAfterVideoPlayCount(int videoAfterVideoPlayCount) {
        this.videoAfterVideoPlayCount = videoAfterVideoPlayCount;
    }

    public void setVideoAfterVideoPlayTime(long videoAfterVideoPlayTime) {
        this.videoAfterVideoPlayTime = videoAfterVideoPlayTime;
    }
}
