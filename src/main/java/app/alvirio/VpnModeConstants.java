package app.alvirio;

/**
 * The four view-show names hold the same strings as the content-view fields in RecommendStats
 * (SUBS_CONTENT, FREE_TRIAL_SHOW, UPGRADE_PAGE_CONTENT, WEB_GUIDE_CONTENT).
 */
public class VpnModeConstants {
    public static String PURCHASE_VERIFIED = "verify_success";
    public static String PURCHASE_STARTED = "google_purchase_success";
    public static String freeToPayEvent = "freeToPay";

    public static String SUBS_SHOW = "subscription_view_show";
    public static String FREE_TRIAL_SHOW = "freetail_view_show";
    public static String UPGRADE_PAGE_EVENT = "upgrade_subscription_view_show";
    public static String WEB_GUIDE_EVENT = "webguide_view_show";
}
