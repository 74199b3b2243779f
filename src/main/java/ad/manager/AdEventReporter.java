package ad.manager;

import java.util.Map;

import app.analytics.AnalyticsTracker;
import me.elrania.app.im.adinterface.AdProviderType;
import me.elrania.app.im.datatype.BannerInfo;
import me.elrania.app.im.log.DTLog;

/**
 * Analytics of the ad placements: impressions, clicks, closes, requests and rewards of the native,
 * interstitial and video-offer ads, with labels built from the ad type and the placement.
 */
public class AdEventReporter {

    private static final String TAG = "AdEventReporter";
    private static final String VPN_AD_CATEGORY = "adVpn";

    /**
     * Label of a provider at a placement, e.g. "AdMob_17".
     */
    public static String buildAdPlacementKey(int adProviderType, String placement) {
        return AdProviderType.getName(adProviderType) + "_" + placement;
    }

    /**
     * Label of an ad type with a key, e.g. "34_2014".
     */
    public static String buildAdTypeKey(int adType, String key) {
        return adType + "_" + key;
    }

    /**
     * Label of a provider at a placement with the placement's GA name, e.g. "AdMob_<position>".
     */
    public static String buildLabel(int adProviderType, String placement) {
        String placementName = placement;
        try {
            // A numeric placement becomes its GA position name. Null or non-numeric text makes
            // Integer.parseInt throw NumberFormatException, and the catch below keeps the raw
            // text.
            placementName = BannerInfo.getAdPositionNameForGALabel(Integer.parseInt(placement));
        } catch (NumberFormatException e) {
            // a placement that is no position number is used as it is
        }
        return AdProviderType.getName(adProviderType) + "_" + placementName;
    }

    public static void reportEvent(String category, String action, String label) {
        DTLog.i(TAG, "reportEvent " + category + " " + action + " " + label);
        // The tracker always gets 0 as the value. These events carry only a category, an action
        // and a label.
        AnalyticsTracker.getInstance().trackEvent(category, action, label, 0);
    }

    /**
     * Request events of high volume. No sampling ratio is configured for them, so every one is
     * reported.
     */
    public static void reportEventByRatio(String category, String action, int adType) {
        // The label is the ad type followed by "all", e.g. 34 gives "34_all", so every request of
        // one type shares one label.
        reportEvent(category, action, buildAdTypeKey(adType, "all"));
    }

    public static void reportEventWithParams(String category, String action, String label, Map<String, String> params) {
        // A null or empty map leaves the label as it is. Otherwise the map's text form is appended
        // after an underscore.
        reportEvent(category, action, params == null || params.isEmpty() ? label : label + "_" + params);
    }

    /**
     * Impression or click of a native ad at a placement; extraType is the placement's mode (reward
     * type, dialog state or ad height).
     */
    public static void reportAdEvent(String category, String action, int adType, int placement, String title,
                                     String callToAction, int extraType) {
        // Example: adType 34, placement 17 and extraType 1 give "34_17_1_<title>_<callToAction>".
        // A null title or call to action appears as "null".
        reportEvent(category, action, buildAdTypeKey(adType, placement + "_" + extraType) + "_" + title + "_" + callToAction);
    }

    /**
     * Native ad event with the ad unit and the source that served it.
     */
    public static void trackNativeAdEvent(String category, String action, int adType, int placement, String adUnitId,
                                          String adSource, int clickType) {
        reportEvent(category, action, buildAdTypeKey(adType, placement + "_" + clickType) + "_" + adUnitId + "_" + adSource);
    }

    /**
     * Video-offer event with the offer's name, call to action and the advertised package.
     */
    public static void reportVideoOfferDetail(String category, String action, String label, String offerName,
                                              String callToAction, String packageName) {
        reportEvent(category, action, label + "_" + offerName + "_" + callToAction + "_" + packageName);
    }

    /**
     * Show or click of an ad in the VPN screens, e.g. ("NativeADViewShow", 34).
     */
    public static void reportVpnEvent(String event, int adType) {
        // The category is always "adVpn"; only the event name and the provider's name vary.
        reportEvent(VPN_AD_CATEGORY, event, AdProviderType.getName(adType));
    }
}
