package app.ad.video;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.manager.AdManager;
import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.activity.GetCreditsActivity;
import me.elrania.app.im.adinterface.IVideoAdManager;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

/**
 * Process-wide state for the rewarded-video flow. Each user click on a video increments clickTime.
 * The other counters record the clickTime value at which something happened, so "already done for
 * this click" means "equals clickTime".
 */
public class VideoAdManager implements IVideoAdManager {
    public boolean showVideo = false;
    public boolean canPlayCacheVideo = true;
    public int clickTime = 0;
    public int currentPlayForTime = 0;
    public int lastAdClickTime = 0;
    public int videoAfterVideoCount = 0;
    public boolean currentVideoLock = false;
    public boolean nativeInterstitialShowing = false;
    public List<Integer> cachedVideoTypeList = new ArrayList();

    /**
     * Holder idiom: the instance is created when getInstance is first called, and JVM class
     * initialization keeps that thread-safe.
     */
    public static class VideoAdManagerHolder {
        public static VideoAdManager instance = new VideoAdManager();

        public static VideoAdManager getInstance() {
            return instance;
        }
    }

    public static VideoAdManager getInstance() {
        return VideoAdManagerHolder.getInstance();
    }

    public boolean isShowNativeAdInterstitial() {
        DTLog.i("VideoAdManager", "isShowNativeAdInterstitial isShowingNativeAdInterstitial = " + this.nativeInterstitialShowing);
        return this.nativeInterstitialShowing;
    }

    public void onNativeAdInterstitialClosed() {
        DTLog.i("VideoAdManager", "onNativeAdInterstitialClosed");
        this.nativeInterstitialShowing = false;
    }

    /**
     * True until playLastAd stamps the current click. clickVideo resets lastAdClickTime to 0,
     * which differs from any clickTime of 1 or more.
     */
    @Override // me.elrania.app.im.adinterface.IVideoAdManager
    public boolean canPlayLastAd() {
        return this.lastAdClickTime != this.clickTime;
    }

    /**
     * Marks the current click as already played, so isCacheVideoCanPlay returns false until the
     * next clickVideo.
     */
    @Override // me.elrania.app.im.adinterface.IVideoAdManager
    public void cancelAutoPlay() {
        DTLog.i("VideoAdManager", "cancelAutoPlay");
        this.currentPlayForTime = this.clickTime;
    }

    /**
     * Starts a new click cycle. Every per-click counter is reset to 0, which never equals the new
     * clickTime (at least 1), so each of them reads as "not yet done" for this click.
     */
    @Override // me.elrania.app.im.adinterface.IVideoAdManager
    public void clickVideo() {
        DTLog.i("VideoAdManager", "clickVideo clickTime = " + this.clickTime);
        this.clickTime++;
        this.currentPlayForTime = 0;
        this.lastAdClickTime = 0;
        this.videoAfterVideoCount = 0;
        this.nativeInterstitialShowing = false;
    }

    public void onNativeAdInterstitialOpened() {
        DTLog.i("VideoAdManager", "onNativeAdInterstitialOpened");
        this.nativeInterstitialShowing = true;
    }

    /**
     * Returns the list from AdManager directly. The local cachedVideoTypeList ends up as a fresh
     * empty list after this call.
     */
    @Override // me.elrania.app.im.adinterface.IVideoAdManager
    public List<Integer> getCachedAdList() {
        List<Integer> cachedAdList = AdManager.getInstance().getCachedAdList();
        this.cachedVideoTypeList = cachedAdList;
        this.cachedVideoTypeList = new ArrayList();
        DTLog.i("VideoAdManager", "getCachedAdList cachedVideoTypeList = " + Arrays.toString(cachedAdList.toArray()));
        return cachedAdList;
    }

    /**
     * Playback is allowed only if all of these hold: this click has not yet played,
     * GetCreditsActivity is in the foreground and the app is not in the background, no video lock
     * is set, no native interstitial is showing, and no video dialog is open. The result is also
     * kept in canPlayCacheVideo.
     */
    @Override // me.elrania.app.im.adinterface.IVideoAdManager
    public boolean isCacheVideoCanPlay(int i) {
        DTActivity currentActivity = DTApplication.getInstance().getCurrentActivity();
        DTLog.i("VideoAdManager", "isCacheVideoCanPlay adType = " + i + " ; currentPlayForTime = " + this.currentPlayForTime + " ; clickTime = " + this.clickTime + " ; inBackground = " + DTApplication.getInstance().isInBackground() + " ; currentActivity = " + currentActivity);
        if (isCurrentClickVideoPlayed() || currentActivity == null || !(currentActivity instanceof GetCreditsActivity) || DTApplication.getInstance().isInBackground() || isCurrentVideoLock() || isShowNativeAdInterstitial() || VideoDialogManager.getInstance().isDialogShowing()) {
            this.canPlayCacheVideo = false;
        } else {
            this.canPlayCacheVideo = true;
        }
        DTLog.i("VideoAdManager", "isCacheVideoCanPlay adType = " + i + " ; mCanPlayCacheVideo = " + this.canPlayCacheVideo + " ; currentActivity = " + DTApplication.getInstance().getCurrentActivity());
        return this.canPlayCacheVideo;
    }

    /**
     * Replaces the local list with AdManager's list. Later setVideoCached and removeVideoAdType
     * calls then act on that same list object.
     */
    @Override // me.elrania.app.im.adinterface.IVideoAdManager
    public boolean isCachedVideo() {
        List<Integer> cachedAdList = AdManager.getInstance().getCachedAdList();
        this.cachedVideoTypeList = cachedAdList;
        if (cachedAdList != null) {
            DTLog.i("VideoAdManager", "isCachedVideo cachedVideoTypeList = " + Arrays.toString(this.cachedVideoTypeList.toArray()));
        } else {
            DTLog.i("VideoAdManager", "isCachedVideo cachedVideoTypeList = null");
        }
        List<Integer> list = this.cachedVideoTypeList;
        return list != null && list.size() > 0;
    }

    @Override // me.elrania.app.im.adinterface.IVideoAdManager
    public boolean isCurrentClickVideoPlayed() {
        DTLog.i("VideoAdManager", "isCurrentClickVideoPlayed currentPlayForTime = " + this.currentPlayForTime + " clickTime = " + this.clickTime);
        return this.currentPlayForTime == this.clickTime;
    }

    @Override // me.elrania.app.im.adinterface.IVideoAdManager
    public boolean isCurrentVideoLock() {
        DTLog.i("VideoAdManager", "isCurrentVideoLock currentVideoLock = " + this.currentVideoLock);
        return this.currentVideoLock;
    }

    @Override // me.elrania.app.im.adinterface.IVideoAdManager
    public boolean isShowVideo() {
        DTLog.i("VideoAdManager", "isShowVideo mIsShowVideo = " + this.showVideo);
        return this.showVideo;
    }

    /**
     * True until showVideoAfterVideoAd records the current click, which limits that ad to one per
     * click.
     */
    @Override // me.elrania.app.im.adinterface.IVideoAdManager
    public boolean isVideoAfterVideoAdHadNotShowedForCurrentClick() {
        DTLog.i("VideoAdManager", "isVideoAfterVideoAdHadNotShowedForCurrentClick = " + (this.videoAfterVideoCount != this.clickTime));
        return this.videoAfterVideoCount != this.clickTime;
    }

    @Override // me.elrania.app.im.adinterface.IVideoAdManager
    public void playLastAd() {
        this.lastAdClickTime = this.clickTime;
    }

    /**
     * Walks backward so that removing an element does not shift indices that are still to be
     * visited. Every occurrence of the type is removed.
     */
    @Override // me.elrania.app.im.adinterface.IVideoAdManager
    public void removeVideoAdType(int i) {
        List<Integer> list = this.cachedVideoTypeList;
        if (list != null) {
            for (int size = list.size() - 1; size >= 0; size--) {
                if (this.cachedVideoTypeList.get(size).intValue() == i) {
                    this.cachedVideoTypeList.remove(size);
                }
            }
        }
    }

    @Override // me.elrania.app.im.adinterface.IVideoAdManager
    public void setCurrentVideoLock(boolean z) {
        DTLog.i("VideoAdManager", "setCurrentVideoLock currentVideoLock = " + z);
        this.currentVideoLock = z;
    }

    @Override // me.elrania.app.im.adinterface.IVideoAdManager
    public void setShowVideo(boolean z, int i) {
        DTLog.i("VideoAdManager", "setShowVideo isShowVideo = " + z + " ; adType = " + i);
        this.showVideo = z;
    }

    /**
     * Adds duplicates freely. Nothing happens if the list is null.
     */
    @Override // me.elrania.app.im.adinterface.IVideoAdManager
    public void setVideoCached(int i) {
        DTLog.i("VideoAdManager", "setVideoCached adType = " + i);
        List<Integer> list = this.cachedVideoTypeList;
        if (list != null) {
            list.add(Integer.valueOf(i));
        }
    }

    @Override // me.elrania.app.im.adinterface.IVideoAdManager
    public void showVideoAfterVideoAd() {
        DTLog.i("VideoAdManager", "showVideoAfterVideoAd currentVideoAdAfterVideoCount = " + this.videoAfterVideoCount + " clickTime = " + this.clickTime);
        this.videoAfterVideoCount = this.clickTime;
    }

    /**
     * The adType argument is only logged. Playing any type counts as this click's play.
     */
    @Override // me.elrania.app.im.adinterface.IVideoAdManager
    public void videoPlayed(int i) {
        DTLog.i("VideoAdManager", "videoPlayed adType = " + i);
        this.currentPlayForTime = this.clickTime;
    }
}
