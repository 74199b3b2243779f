package com.example.adlibrary.utils;

import app.analytics.AnalyticsTracker;
import me.elrania.app.im.adinterface.AdProviderType;
import me.elrania.app.im.datatype.BannerInfo;

/**
 * Analytics events sent by the ad strategies.
 */
public class EventConstant {

    /**
     * Sends one event, for example ("videoCategory", "close", label).
     */
    public static void event(String category, String action, String label) {
        L.i("EventConstant", "event category = " + category + " action = " + action + " label = " + label);
        // The event value is always 0.
        AnalyticsTracker.getInstance().trackEvent(category, action, label, 0);
    }

    /**
     * Label of the form providerName_positionName_placementId, e.g. for type 28 at position 17 the
     * AdMob name, the position's GA name and the placement id joined by "_".
     */
    public static String makeInterstitialLabel(int adProviderType, int adPosition, String placementId) {
        StringBuilder label = new StringBuilder();
        label.append(AdProviderType.getName(adProviderType));
        label.append("_");
        label.append(BannerInfo.getAdPositionNameForGALabel(adPosition));
        label.append("_");
        // A null placement id leaves a trailing "_", as in "name_position_", so the label always
        // has three parts.
        label.append(placementId == null ? "" : placementId);
        return label.toString();
    }
}
