package app.alvirio;

/**
 * The four view-show names hold the same strings as the like-named fields in RecommendStats.
 */
public class VpnModeConstants {
    public static String verifySuccessEvent = "verify_success";
    public static String googlePurchaseSuccessEvent = "google_purchase_success";
    public static String freeToPayEvent = "freeToPay";

    public static String subscriptionViewShowEvent = "subscription_view_show";
    public static String freetailViewShowEvent = "freetail_view_show";
    public static String upgradeSubscriptionViewShowEvent = "upgrade_subscription_view_show";
    public static String webguideViewShowEvent = "webguide_view_show";
}
