package app.alvirio;

/**
 * Event names for stats reporting. Each value is sent exactly as written, so its spelling and
 * casing matter.
 */
public class RecommendStats {

    public static String popularizeCompleteRewardEvent = "PopularizeCompleteReward";
    public static String userMovePopShowEvent = "UserMovePopShow";


    /**
     * These four values match the like-named fields in VpnModeConstants.
     */
    public static String subscriptionViewShowEvent = "subscription_view_show";
    public static String freetailViewShowEvent = "freetail_view_show";
    public static String upgradeSubscriptionViewShowEvent = "upgrade_subscription_view_show";
    public static String webguideViewShowEvent = "webguide_view_show";

    public static String subscriptionShowEvent = "SubscriptionShow";
    public static String subSelectProductEvent = "SubSelectProduct";
    public static String subCreateOrderEvent = "SubCreateOrder";
    public static String subCreateOrderSuccessEvent = "SubCreateOrderSuccess";
    public static String subPaymentSuccessEvent = "SubPaymentSuccess";
    public static String subServerVerifySuccessEvent = "SubServerVerifySuccess";
    /**
     * The "_retry" suffix makes the retry outcome a separate event from the first attempt.
     */
    public static String subServerVerifySuccessRetryEvent = "SubServerVerifySuccess_retry";
    public static String subCreateOrderFailedEvent = "SubCreateOrderFailed";
    public static String subPaymentFailedEvent = "SubPaymentFailed";
    public static String subGoogleConfirmSuccessEvent = "SubGoogleConfirmSuccess";
    public static String subGoogleConfirmFailEvent = "SubGoogleConfirmFail";
    public static String subPaymentCancelEvent = "SubPaymentCancel";
    /**
     * Unlike the other Failed names this one is "Verifyfailed" with a lower-case f. The "_retry"
     * variant below uses it too.
     */
    public static String subServerVerifyFailedEvent = "SubServerVerifyfailed";
    public static String subServerVerifyFailedRetryEvent = "SubServerVerifyfailed_retry";

    public static String requestGoogleServiceEvent = "RequestGoogleService";
    public static String purchaseGuidePopupsEvent = "PurchaseGuidePopups";
    public static String androidPaymentChannelEvent = "AndroidPaymentChannel";
    public static String purchaseShowEvent = "PurchaseShow";
    public static String purchaseSelectProductEvent = "PurchaseSelectProduct";
    /**
     * This is the only name here that starts in lower case.
     */
    public static String accessGoogleServiceEvent = "accessGoogleService";
    public static String popularizeEntranceShowEvent = "PopularizeEntranceShow";
    public static String popularizeClickDownloadEvent = "PopularizeClickDownload";
}
