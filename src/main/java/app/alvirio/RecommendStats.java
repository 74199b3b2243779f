/*
 * Holds fixed text values used as event and category names for tracking. The fields are static but
 * not final, so they are not compile-time constants, and any code can reassign them at run time.
 */
package app.alvirio;

public class RecommendStats {

    /**
     * Values for the promotion flow, kept apart from the purchase names below.
     */
    public static String popularizeCompleteRewardEvent = "PopularizeCompleteReward";
    public static String userMovePopShowEvent = "UserMovePopShow";


    /**
     * These four values match the view-show fields in VpnModeConstants (SUBS_SHOW, FREE_TRIAL_SHOW,
     * UPGRADE_PAGE_EVENT, WEB_GUIDE_EVENT).
     */
    public static String SUBS_CONTENT = "subscription_view_show";
    public static String FREE_TRIAL_SHOW = "freetail_view_show";
    public static String UPGRADE_PAGE_CONTENT = "upgrade_subscription_view_show";
    public static String WEB_GUIDE_CONTENT = "webguide_view_show";

    /**
     * The Sub-prefixed values follow a purchase from page view through product choice, order
     * creation, payment and server verification, with failed or cancelled values for several
     * steps.
     */
    public static String SUBS_PAGE_VIEW = "SubscriptionShow";
    public static String PRODUCT_CLICK = "SubSelectProduct";
    public static String CLICK_SUBSCRIBE = "SubCreateOrder";
    public static String CREATE_ORDER_SUCCESS = "SubCreateOrderSuccess";
    public static String PURCHASE_UPDATED = "SubPaymentSuccess";
    public static String VERIFY_SUCCESS = "SubServerVerifySuccess";
    /**
     * The on-start verification values differ from the plain verification values only by the
     * _retry suffix.
     */
    public static String VERIFY_ON_START_SUCCESS = "SubServerVerifySuccess_retry";
    public static String CREATE_ORDER_FAILED = "SubCreateOrderFailed";
    public static String PURCHASE_FAILED = "SubPaymentFailed";
    public static String CONSUME_SUCCESS = "SubGoogleConfirmSuccess";
    public static String CONSUME_FAILED = "SubGoogleConfirmFail";
    public static String PURCHASE_CANCELED = "SubPaymentCancel";
    public static String VERIFY_FAILED = "SubServerVerifyfailed";
    public static String VERIFY_ON_START_FAILED = "SubServerVerifyfailed_retry";

    /**
     * These values carry no Sub prefix; EVENT_CATEGORY is the only one named as a category rather
     * than an event.
     */
    public static String BILLING_OPERATION = "RequestGoogleService";
    public static String PAY_GUIDE_FEEDBACK = "PurchaseGuidePopups";
    public static String EVENT_CATEGORY = "AndroidPaymentChannel";
    public static String WEB_GUIDE_SHOW = "PurchaseShow";
    public static String WEB_GUIDE_PRODUCT_CLICK = "PurchaseSelectProduct";
    public static String BILLING_RESULT = "accessGoogleService";
    public static String popularizeEntranceShowEvent = "PopularizeEntranceShow";
    public static String popularizeClickDownloadEvent = "PopularizeClickDownload";
}
