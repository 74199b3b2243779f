package app.reward;

import app.ad.install.admob.AdMobNativeAdLoader;
import app.ads.stats.AppInfo;
import app.analytics.AnalyticsTracker;

import java.util.UUID;

import me.elrania.app.im.adinterface.AdProviderType;
import me.elrania.app.im.datatype.DTAdRewardCmd;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.lorvilor.DTLorviLorObject;
import me.elrania.app.im.tp.TpClient;

/**
 * Rewards a video offer (a native ad's app offer) once its app was installed: a reward command to
 * the server with the command tag of the ad network (AdManager.handleAdRewardResponse handles the
 * answer by that tag, and retries an AdMob reward once through retryReward).
 */
public class VideoOfferReward {
    private static final String TAG = "VideoOfferReward";

    /**
     * The reward command tag of the offer's ad network: AdMob native 20, Flurry native 25, MoPub
     * native 19, Facebook native 9; other networks use the AdMob tag.
     */
    public static int getCommandTag(int adProviderType) {
        // Any provider not listed here, including unknown values, falls through to the AdMob tag.
        switch (adProviderType) {
            case AdProviderType.AD_PROVIDER_TYPE_FLURRY_NATIVE:
                return DTAdRewardCmd.COMMAND_TAG_VIDEO_OFFER_REWARD_FN;
            case AdProviderType.AD_PROVIDER_TYPE_MOPUB_NATIVE:
                return DTAdRewardCmd.COMMAND_TAG_VIDEO_OFFER_REWARD_MP;
            case AdProviderType.AD_PROVIDER_TYPE_FB_NATIVE:
                return DTAdRewardCmd.COMMAND_TAG_VIDEO_OFFER_REWARD_FB;
            case AdProviderType.AD_PROVIDER_TYPE_ADMOB_NATIVE:
            default:
                return DTAdRewardCmd.COMMAND_TAG_VIDEO_OFFER_REWARD_AM;
        }
    }

    /**
     * The installed offer is rewarded. An AdMob reward keeps the offer with the AdMob loader, so a
     * failed reward can be sent once more.
     */
    public static void handleReward(DTLorviLorObject offer) {
        if (offer == null) {
            return;
        }
        int tag = getCommandTag(offer.getAdProviderType());
        // Only offers under the AdMob tag, including those from unknown networks, are kept with
        // the AdMob loader for a retry.
        if (tag == DTAdRewardCmd.COMMAND_TAG_VIDEO_OFFER_REWARD_AM) {
            AdMobNativeAdLoader.getInstance().setOfferWall(offer);
        }
        // This is tracked before sending, so the event counts reward requests and not granted
        // rewards.
        AnalyticsTracker.getInstance().trackEvent("video_offer", "reward_request", "" + offer.getAdProviderType(), 0L);
        sendRewardCommand(offer, tag);
    }

    /**
     * Sends the reward command for the offer: its provider type as adType and its reward value as
     * amount, under a new order id made of the user id and the time.
     */
    public static void sendRewardCommand(DTLorviLorObject offer, int cmdTag) {
        if (offer == null) {
            return;
        }
        // A missing or non-numeric reward is sent as amount 0 rather than stopping the reward.
        float amount = 0;
        try {
            if (offer.getReward() != null) {
                amount = Float.parseFloat(offer.getReward());
            }
        } catch (NumberFormatException e) {
            DTLog.e(TAG, "reward is not a number: " + offer.getReward());
        }
        DTAdRewardCmd cmd = new DTAdRewardCmd();
        cmd.setCommandTag(cmdTag);
        cmd.adType = offer.getAdProviderType();
        cmd.amount = amount;
        // A user id that is not a number gives 0, and the order id then depends only on the time.
        long userId = 0;
        try {
            userId = Long.parseLong(AppInfo.getInstance().getUserId());
        } catch (NumberFormatException e) {
            DTLog.e(TAG, "user id is not a number: " + AppInfo.getInstance().getUserId());
        }
        // The user id fills the high 64 bits and the current millis the low 64. The result is the
        // usual 8-4-4-4-12 hex form.
        cmd.orderId = new UUID(userId, System.currentTimeMillis()).toString();
        DTLog.i(TAG, "sendRewardCommand tag = " + cmdTag + " adType = " + cmd.adType + " amount = " + amount);
        TpClient.getInstance().rewardAd(cmd);
    }
}
