/*
 * Holds the analytics endpoint URL and write key read from the "analyticsConfiguration" section.
 * fromJSON throws JSONException if either value is missing, not a String or empty, so a
 * constructed instance always has both.
 */
package com.draratix.mediate.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsConfiguration {

    static final String kHYPRMediateAppConfigSectionAnalyticsConfiguration = "analyticsConfiguration";
    static final String kHYPRMediateAppConfigKeyAnalyticsEndPoint = "analyticsPostUrl";
    static final String kHYPRMediateAppConfigKeyAnalyticsWriteKey = "analyticsWriteKey";

    public final String analyticsPostUrl;
    public final String analyticsWriteKey;

    private AnalyticsConfiguration(String endPoint, String writeKey) {
        this.analyticsPostUrl = endPoint;
        this.analyticsWriteKey = writeKey;
    }

    public static AnalyticsConfiguration fromJSON(JSONObject jsonObject) throws JSONException {
        return new AnalyticsConfiguration(JSONUtilities.getNonEmptyString(jsonObject, kHYPRMediateAppConfigKeyAnalyticsEndPoint),
                JSONUtilities.getNonEmptyString(jsonObject, kHYPRMediateAppConfigKeyAnalyticsWriteKey));
    }
}
