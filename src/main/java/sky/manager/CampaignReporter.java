package sky.manager;

import app.analytics.AnalyticsTracker;

import me.elrania.app.im.log.DTLog;

/**
 * Reports clicks on the campaign banners of the main screen (SkyMainActivity.showTopBanner). The
 * link itself is opened by sky.util.LinkOpener.
 */
public class CampaignReporter {

    /**
     * Holder idiom: the instance is made on the first call, and class loading makes that
     * thread-safe.
     */
    public static CampaignReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final CampaignReporter INSTANCE = new CampaignReporter();
    }

    /**
     * @param source     where the campaign came from
     * @param campaignId the campaign
     * @param url        the link that was opened
     * @param adId       the campaign's ad id, may be null
     * @param placement  the place of the banner (3004 = main screen top banner)
     */
    public void reportClick(int source, int campaignId, String url, String adId, int placement) {
        DTLog.i("CampaignReporter", "reportClick source " + source + " campaign " + campaignId + " placement " + placement + " url " + url + " adId " + adId);
        // The url goes only into the log line, not into the event. A null adId is sent as "", so
        // the event always carries all four keys.
        AnalyticsTracker.getInstance().sendFbLikeEventNow("campaign_click",
                "source", String.valueOf(source),
                "campaignId", String.valueOf(campaignId),
                "placement", String.valueOf(placement),
                "adId", adId == null ? "" : adId);
    }
}
