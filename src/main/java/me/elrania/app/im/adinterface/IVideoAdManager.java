package me.elrania.app.im.adinterface;

import java.util.List;

/**
 * State of the watch-video feature: which video types are cached, the lock while a video is on
 * screen, and the video shown after a video.
 */
public interface IVideoAdManager {

    boolean canPlayLastAd();

    void cancelAutoPlay();

    void clickVideo();

    List<Integer> getCachedAdList();

    boolean isCacheVideoCanPlay(int adType);

    boolean isCachedVideo();

    boolean isCurrentClickVideoPlayed();

    boolean isCurrentVideoLock();

    boolean isShowVideo();

    boolean isVideoAfterVideoAdHadNotShowedForCurrentClick();

    void playLastAd();

    void removeVideoAdType(int adType);

    /**
     * While the lock is set, isCurrentVideoLock reports true until it is cleared again.
     */
    void setCurrentVideoLock(boolean lock);

    void setShowVideo(boolean showVideo, int adType);

    void setVideoCached(int adType);

    void showVideoAfterVideoAd();

    void videoPlayed(int adType);
}
