package app.analytics;

/**
 * Action names of the interstitial analytics events of AdManager.
 */
public final class AnalyticsEvent {

    /**
     * The interstitial order came from the server (label: the order).
     */
    public static final String INTERSTITIAL_ORDER = "interstitial_order";
    public static final String INTERSTITIAL_CANCEL = "interstitial_cancel";
    /**
     * An interstitial of one provider was cancelled (value: the provider's ad code).
     */
    public static final String INTERSTITIAL_CANCEL_BY_TYPE = "interstitial_cancel_by_type";

    /**
     * Constants only; the private constructor keeps instances from being created.
     */
    private AnalyticsEvent() {
    }
}
