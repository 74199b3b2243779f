/*
 * Wraps the shared WatchVideoStrategy singleton: it applies the configured blacklist of ad types
 * before each load, forwards strategy callbacks to one registered WatchVideoListener, and handles
 * close and cache events itself. setStrategyListener must run so the forwarding listener is
 * registered with the strategy; without it, none of the cache notifications, rewards or relative
 * plays below happen. On close, provider types 118, 120 and 1237 send a reward command, and a type
 * with a configured relative type starts that relative ad instead of reporting the close. A cache
 * event can post a notification that opens GetCreditsActivity, guarded by hasCachedVideoTip so it
 * posts once until the next play resets the flag.
 */
package app.ad.watchvideo.manager;

import android.app.Activity;
import android.content.Intent;

import com.example.adlibrary.ad.abstracts.interfaces.VideoPlayListener;
import com.example.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;
import com.example.adlibrary.ad.scheme.watchvideo.VideoInterstitialStategyListener;
import com.example.adlibrary.ad.scheme.watchvideo.VideoInterstitialStategyListenerAdapter;
import com.example.adlibrary.ad.scheme.watchvideo.WatchVideoStrategy;
import com.example.adlibrary.config.data.AdInstanceConfiguration;

import app.analytics.AnalyticsTracker;
import app.analytics.BannerLabels;
import app.ad.banner.BannerTrickUtil;
import app.ad.video.VideoAdManager;
import app.res.dimen.StringResources;
import app.tools.NotificationHelper;
import app.ads.stats.AppInfo;

import java.util.List;
import java.util.UUID;

import app.util.CountryUtils;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.activity.GetCreditsActivity;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.datatype.DTAdRewardCmd;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;

public class WatchVideoStrategyManager {
    /**
     * Written only by playCached and starts at 1.
     */
    public int adType = 1;
    /**
     * Set by setStrategyListener. The registered callbacks read this field each time they fire, so
     * replacing it redirects every later callback.
     */
    public WatchVideoListener listener;
    /**
     * True once the cached-video notification has been posted. It blocks further notifications
     * until loadAndPlay, loadAndPlayWithListener or playCached resets it.
     */
    public boolean hasCachedVideoTip = false;

    /**
     * The holder class is initialised on its first access, so the manager is created on the first
     * getInstance call.
     */
    public static final class SingletonHolder {
        public static WatchVideoStrategyManager instance = new WatchVideoStrategyManager();
    }

    public static WatchVideoStrategyManager getInstance() {
        return SingletonHolder.instance;
    }

    public int getCachedVideoType() {
        return WatchVideoStrategy.getInstance().getCachedVideoProviderType();
    }

    /**
     * Passes the reward point through to the strategy's init with the given activity.
     */
    public void initStrategy(Activity activity, int gameAdRewardPoint) {
        WatchVideoStrategy.getInstance().init(activity, gameAdRewardPoint);
    }

    public final void handleVideoAdCached(int adType) {
        DTLog.i("WatchVideoStrategyManager", "handleVideoAdCached ad type = " + adType + ", hasCachedVideoTip = " + hasCachedVideoTip);

        // Users in China never get the cached-video notification, and hasCachedVideoTip stays
        // unchanged.
        if (CountryUtils.isChinaUser()) {
            DTLog.i("WatchVideoStrategyManager", "currentCountry is CN ,handleVideoAdCached return");
            return;
        }

        if (!hasCachedVideoTip) {
            // send status notification when get credits page is not in foreground
            DTActivity activity = DTApplication.getInstance().getCurrentActivity();
            // With no current activity, nothing is posted and the flag stays false, so a later
            // cache event can still notify.
            if (activity != null) {
                // The check for GetCreditsActivity applies only while the app is in the
                // foreground. In the background, a notification is posted even if that page was
                // the last one shown.
                if (!DTApplication.getInstance().isInBackground()) {
                    // Compares class names, so only an exact GetCreditsActivity instance
                    // suppresses the notification, not a subclass.
                    if (activity.getClass().getName().equals(GetCreditsActivity.class.getName())) {
                        return;
                    }
                }
                DTLog.i("WatchVideoStrategyManager", "Receive video available event, show notification now");
                String message = activity.getString(StringResources.video_cached_tip);
                Intent notificationIntent = new Intent(activity, GetCreditsActivity.class);
                // The extra carries the provider type of the cached ad to GetCreditsActivity.
                notificationIntent.putExtra("adType", adType);
                NotificationHelper.generateCustomIntentNotification(activity, message, notificationIntent);
                hasCachedVideoTip = true;
                // The notification is cancelled after 5 * 1000 = 5000 ms. The activity is looked
                // up again when the task runs, and if none is current then, the notification
                // stays.
                DTApplication.getInstance().postDelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        DTActivity activity = DTApplication.getInstance().getCurrentActivity();
                        if (activity != null) {
                            DTLog.i("WatchVideoStrategyManager", "cancel video cache notification");
                            NotificationHelper.cancelDefaultNotification(activity);
                        }
                    }
                }, 5 * 1000);
            }
        }
    }

    // -1 means no relative ad type is configured for this ad type
    public final boolean hasRelativeAdType(int adType) {
        // Both this check and onAdClosed call getRelativeAdTypeWithAdType, so the relative type is
        // looked up twice per close.
        return VideoInterstitialConfig.getInstance().getRelativeAdTypeWithAdType(adType) != -1;
    }

    public boolean isCachedVideo() {
        return WatchVideoStrategy.getInstance().isCachedVideo();
    }

    public void loadAndPlay(Activity activity) {

        DTLog.i("WatchVideoStrategyManager", "loadAndPlay");
        // Any new play request clears the flag, which lets the next cached-video event notify
        // again.
        if (hasCachedVideoTip) {
            hasCachedVideoTip = false;
        }

        AnalyticsTracker.getInstance().trackEventLegacy("watchvideo",
                "watchvideo_load_play_one", "", 0);

        // The blacklist is set on the strategy before loadAndPlay, so it applies to this load and
        // stays set until the next call replaces it.
        int[] blackAdTypes = AdConfig.getSharedInstance().getBlackAdTypes();
        List<Integer> filterList = BannerTrickUtil.toIntegerList(blackAdTypes);
        WatchVideoStrategy.getInstance().setFilterAdProviderTypes(filterList);
        WatchVideoStrategy.getInstance().loadAndPlay(activity);
    }

    /**
     * Same steps as loadAndPlay, but the VideoPlayListener is handed to the strategy's loadAndPlay
     * overload.
     */
    public void loadAndPlayWithListener(Activity activity, VideoPlayListener listener) {
        DTLog.i("WatchVideoStrategyManager", "loadAndPlay");
        if (hasCachedVideoTip) {
            hasCachedVideoTip = false;
        }

        AnalyticsTracker.getInstance().trackEventLegacy("watchvideo",
                "watchvideo_load_play_one", "", 0);

        int[] blackAdTypes = AdConfig.getSharedInstance().getBlackAdTypes();
        List<Integer> filterList = BannerTrickUtil.toIntegerList(blackAdTypes);
        WatchVideoStrategy.getInstance().setFilterAdProviderTypes(filterList);
        WatchVideoStrategy.getInstance().loadAndPlay(activity, listener);
    }

    public void playCached(Activity activity, int adType) {
        DTLog.i("WatchVideoStrategyManager", "playCachedVideo");
        // Stores the requested type in adType before playing the strategy's cached video.
        this.adType = adType;
        if (hasCachedVideoTip) {
            hasCachedVideoTip = false;
        }
        WatchVideoStrategy.getInstance().playCachedVideo(activity);
    }

    /**
     * Creates a new forwarding listener on every call and registers it with the strategy.
     * customListener is only stored in the field, and the callbacks read the field.
     */
    public void setStrategyListener(final WatchVideoListener customListener) {
        this.listener = customListener;
        VideoInterstitialStategyListener watchVideoStrategyListener = new VideoInterstitialStategyListener() {


            @Override
            public void onAdAllFailed() {
                if (listener != null) {
                    listener.onAdAllFailed();
                }
            }

            @Override
            public void onAdAllStartLoading() {
                if (listener != null) {
                    listener.onAdAllStartLoading();
                }
            }

            @Override
            public void onAdCached(AdInstanceConfiguration data) {
                if (listener != null) {
                    listener.onAdCached(data);
                }

                // The listener is notified first. A notification is attempted only when the
                // strategy reports a cached video, using the provider type from the event.
                if (isCachedVideo()) {
                    DTLog.d("WatchVideoStrategyManager", "onAdLoadSucceeded is cached video");
                    handleVideoAdCached(data.adProviderType);
                } else {
                    DTLog.d("WatchVideoStrategyManager", "onAdLoadSucceeded is not cached video");
                }
            }

            @Override
            public void onAdClosed(AdInstanceConfiguration data) {
                DTLog.i("WatchVideoStrategyManager", "onAdClosed adProviderType = " + data.adProviderType);

                // Each rewarded type sends one command with amount 1.0. The three checks are
                // separate ifs on one value, so at most one of them matches per close.
                if (data.adProviderType == 118) {
                    DTAdRewardCmd adRewardCmd = new DTAdRewardCmd();
                    adRewardCmd.adType = 118;
                    adRewardCmd.amount = 1.0f;
                    // The order id packs the user id, converted with Long.valueOf, into the high
                    // 64 bits and the current millisecond into the low 64. For example, user 5 at
                    // time 1000 gives 00000000-0000-0005-0000-0000000003e8.
                    adRewardCmd.orderId = new UUID(Long.valueOf(AppInfo.getInstance().getUserId()), System.currentTimeMillis()).toString();
                    TpClient.getInstance().rewardAd(adRewardCmd);
                    AnalyticsTracker.getInstance().trackEventLegacy("get_credits", "reward_admob_video_ad", null, 0);
                }

                if (data.adProviderType == 120) {
                    DTLog.i("WatchVideoStrategyManager", "VungleVideoServiceImpl onAdClosed rewardAd adProviderType = " + data.adProviderType);
                    DTAdRewardCmd adRewardCmd = new DTAdRewardCmd();
                    adRewardCmd.adType = 120;
                    adRewardCmd.amount = 1.0f;
                    adRewardCmd.orderId = new UUID(Long.valueOf(AppInfo.getInstance().getUserId()), System.currentTimeMillis()).toString();
                    TpClient.getInstance().rewardAd(adRewardCmd);
                    AnalyticsTracker.getInstance().trackEvent("get_credits", "reward_vungle_ad_success", null, 0);
                }

                if (data.adProviderType == 1237) {
                    DTLog.i("WatchVideoStrategyManager", "FB video complete reward");
                    DTAdRewardCmd adRewardCmd = new DTAdRewardCmd();
                    adRewardCmd.adType = 1237;
                    adRewardCmd.amount = 1.0f;
                    adRewardCmd.orderId = new UUID(Long.valueOf(AppInfo.getInstance().getUserId()), System.currentTimeMillis()).toString();
                    TpClient.getInstance().rewardAd(adRewardCmd);
                }

                // The reward is sent before this branch runs, so a close with a relative type is
                // still rewarded.
                if (hasRelativeAdType(data.adProviderType)) {
                    final int adType = VideoInterstitialConfig.getInstance().getRelativeAdTypeWithAdType(data.adProviderType);
                    AnalyticsTracker.getInstance().trackEventLegacy("watchvideo",
                            "watchvideo_play_relative", BannerLabels.getBannerLabel(adType, 17), 0);
                    // The relative ad reports only to this adapter, which releases the
                    // VideoAdManager video lock on failure or close and tracks events with a
                    // "relative" label suffix. The custom listener gets no onAdClosed for this
                    // close.
                    WatchVideoStrategy.getInstance().playRelative(adType, new VideoInterstitialStategyListenerAdapter() {

                        @Override
                        public void onAdAllFailed() {
                            DTLog.i("WatchVideoStrategyManager", "onAdAllFailed");
                            // Releasing the lock here and in onAdClosed covers both ways the
                            // relative play can end.
                            VideoAdManager.getInstance().setCurrentVideoLock(false);
                            AnalyticsTracker.getInstance().trackEventLegacy("watchvideo",
                                    "watchvideo_ad_load_failed", BannerLabels.getBannerLabel(adType, 17) + "relative", 0);
                        }

                        @Override
                        public void onAdClosed(AdInstanceConfiguration data) {
                            DTLog.i("WatchVideoStrategyManager", "onAdClosed adProviderType = " + data.adProviderType);
                            VideoAdManager.getInstance().setCurrentVideoLock(false);
                            AnalyticsTracker.getInstance().trackEventLegacy("watchvideo",
                                    "watchvideo_ad_close", BannerLabels.getBannerLabel(adType, 17) + "relative", 0);
                        }

                        @Override
                        public void onAdShowing(AdInstanceConfiguration data) {
                            DTLog.i("WatchVideoStrategyManager", "onAdShowing adProviderType = " + data.adProviderType);
                            AnalyticsTracker.getInstance().trackEventLegacy("watchvideo",
                                    "watchvideo_ad_show_success", BannerLabels.getBannerLabel(adType, 17) + "relative", 0);
                        }
                    });

                    DTLog.i("WatchVideoStrategyManager", "onAdClosed_adProviderType=" + data.adProviderType + " isRelative");

                } else {
                    // Without a relative type, the close reaches the custom listener, after any
                    // reward command above.
                    if (listener != null) {
                        listener.onAdClosed(data);
                    }
                }
            }

            @Override
            public void onAdComplete(AdInstanceConfiguration data) {
                if (listener != null) {
                    listener.onAdComplete(data);
                }
            }

            @Override
            public void onAdLoadError(AdInstanceConfiguration data) {
                if (listener != null) {
                    listener.onAdLoadError(data);
                }
            }

            @Override
            public void onAdPlayError(AdInstanceConfiguration data) {
                if (listener != null) {
                    listener.onAdPlayError(data);
                }
            }

            @Override
            public void onAdShowing(AdInstanceConfiguration data) {
                // The video_show event is tracked only when a listener is set and the event data
                // is non-null. The provider type becomes the label, so 118 gives "118".
                if (listener != null) {
                    listener.onAdShowing(data);
                    if (data != null) {
                        AnalyticsTracker.getInstance().trackEvent("get_credits", "video_show", "" + data.adProviderType, 0);
                    }
                }
            }

            @Override
            public void onAdStartLoading(AdInstanceConfiguration data) {
                if (listener != null) {
                    listener.onAdStartLoading(data);
                }
            }


        };
        // The strategy receives the wrapper, not customListener, so every event passes through the
        // handling above.
        WatchVideoStrategy.getInstance().registerWatchVideoStategyManagerListener(watchVideoStrategyListener);
    }


    /**
     * Stops everything through the strategy singleton. hasCachedVideoTip and the listener are left
     * unchanged.
     */
    public void stopAll() {
        WatchVideoStrategy.getInstance().stopAll();

    }


}
