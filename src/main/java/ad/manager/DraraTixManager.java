/*
 * Keeps one availability flag in step with HyprMediate's callbacks. init stores the notifier and
 * starts the mediation; once initialization completes the listener asks for inventory, and each
 * hyprMediateCanShowAd answer overwrites videoAvailable. showVideo uses up that flag, and the end
 * of each display asks for inventory again, so the flag can turn true for the next ad. init,
 * setAdNotifier and setVideoListener all write the same notifier field, so the last call wins.
 * Every listener callback checks the notifier for null, so after deInit they no longer reach it.
 */
package ad.manager;

import android.app.Activity;

import com.draratix.mediate.HyprMediate;
import com.draratix.mediate.HyprMediateError;
import com.draratix.mediate.HyprMediateListenerWithInit;
import com.draratix.mediate.HyprMediateReward;

import java.util.HashMap;

import me.elrania.app.im.adinterface.AdNotifier;
import me.elrania.app.im.adinterface.VideoAD;
import me.elrania.app.im.log.DTLog;

/**
 * Video network 31 on the DraraTix mediation (HyprMediate). init starts the mediation and asks for
 * inventory; showVideo shows an ad when the last inventory answer was yes. Its events go to the
 * AdNotifier with ad type 31.
 */
public class DraraTixManager implements VideoAD {

    private static final String TAG = "DraraTixManager";
    private static final int AD_TYPE = 31;

    private AdNotifier notifier;
    private boolean videoAvailable = false;

    @Override
    public void init(Activity activity, String userId, AdNotifier notifier, HashMap<String, String> metaData) {
        this.notifier = notifier;
        // With null metaData the property id passed to initialize is null; distributor_id is only
        // logged.
        String propertyId = metaData == null ? null : metaData.get("property_id");
        DTLog.i(TAG, "init userId = " + userId + " distributor_id = " + (metaData == null ? null : metaData.get("distributor_id")));
        HyprMediate.getInstance().initialize(activity, propertyId, userId, new MediateListener());
    }

    @Override
    public void deInit(Activity activity) {
        HyprMediate.getInstance().setListener(null);
        notifier = null;
        // Clearing the flag means that after deInit showVideo asks for inventory instead of
        // showing before a new answer arrives.
        videoAvailable = false;
    }

    @Override
    public void setAdNotifier(AdNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void setVideoListener(AdNotifier listener) {
        // Same field as setAdNotifier; both names replace the single notifier.
        this.notifier = listener;
    }

    @Override
    public boolean showOffers(Activity activity) {
        // This network serves only videos here, so the offer wall is always refused.
        return false;
    }

    /**
     * Shows the ad when one is available; otherwise asks for inventory again and returns false.
     */
    @Override
    public boolean showVideo(Activity activity) {
        if (!videoAvailable) {
            DTLog.i(TAG, "showVideo no video available");
            // A new inventory answer may set videoAvailable through hyprMediateCanShowAd, so a
            // later call can succeed.
            HyprMediate.getInstance().checkInventory();
            return false;
        }
        // Cleared before showAd, so a second showVideo ahead of a fresh inventory answer returns
        // false instead of showing again.
        videoAvailable = false;
        HyprMediate.getInstance().showAd();
        return true;
    }

    @Override
    public boolean isVideoAvailable() {
        return videoAvailable;
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    private class MediateListener implements HyprMediateListenerWithInit {
        @Override
        public void hyprMediateInitializationComplete() {
            DTLog.i(TAG, "initialization complete, check inventory");
            HyprMediate.getInstance().checkInventory();
        }

        @Override
        public void hyprMediateCanShowAd(boolean canShowAd) {
            DTLog.i(TAG, "hyprMediateCanShowAd " + canShowAd);
            // Stored even when false or when no notifier is set, so showVideo always sees the
            // latest answer.
            videoAvailable = canShowAd;
            if (canShowAd && notifier != null) {
                notifier.onAdCached(AD_TYPE);
            }
        }

        @Override
        public void hyprMediateRewardDelivered(HyprMediateReward reward) {
            DTLog.i(TAG, "reward delivered " + reward);
            if (notifier != null) {
                notifier.onVideoComplete(AD_TYPE);
            }
        }

        @Override
        public void hyprMediateErrorOccurred(HyprMediateError error) {
            DTLog.i(TAG, "error " + error);
            if (notifier != null) {
                // Any mediation error is reported as a failed start, whenever it happens.
                notifier.onStartVideoFailed(AD_TYPE);
            }
        }

        @Override
        public void hyprMediateStartedDisplaying() {
            if (notifier != null) {
                notifier.onPlayingVideo(AD_TYPE);
            }
        }

        @Override
        public void hyprMediateFinishedDisplaying() {
            if (notifier != null) {
                notifier.adViewDidClose(AD_TYPE);
            }
            // Asked after the close is reported, so the next ad can be cached before the following
            // showVideo.
            HyprMediate.getInstance().checkInventory();
        }
    }
}
