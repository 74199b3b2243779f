/*
 * Builds the payload for one analytics or error event, with optional adapter and SDK versions.
 */
package com.draratix.mediate.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Internal representation of an analytics event. Create with type, title and description
 * (optionally with ad provider SDK and adapter versions) and then generate a JSONObject to post.
 */
public class AnalyticsEvent {

    public static final String kHYPRMediateErrorReportingKeyErrorType = "error_type";
    public static final String kHYPRMediateErrorReportingKeyErrorTitle = "error_title";
    public static final String kHYPRMediateErrorReportingKeyErrorDescription = "error_description";
    public static final String kHYPRMediateAnalyticsKeyAdProviderAdapterVersion = "ad_provider_adapter_version";
    public static final String kHYPRMediateAnalyticsKeyAdProviderSdkVersion = "ad_provider_sdk_version";

    public final String adprovidersdk;
    public final Integer adapterVersion;
    public final String error_description;
    public final String error_title;
    public final String error_type;

    /**
     * Leaves both version fields null, so toJSON omits their keys.
     */
    public AnalyticsEvent(String type, String title, String description) {
        error_type = type;
        error_title = title;
        error_description = description;
        adprovidersdk = null;
        adapterVersion = null;
    }

    public AnalyticsEvent(String type, String title, String description, String adProviderSdk, Integer adProviderAdapterVersion) {
        error_type = type;
        error_title = title;
        error_description = description;
        adprovidersdk = adProviderSdk;
        adapterVersion = adProviderAdapterVersion;
    }

    public JSONObject toJSON() throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // The three error fields are written with put, which removes the key when the value is
        // null.
        jsonObject.put(kHYPRMediateErrorReportingKeyErrorType,  error_type);
        jsonObject.put(kHYPRMediateErrorReportingKeyErrorTitle, error_title);
        jsonObject.put(kHYPRMediateErrorReportingKeyErrorDescription, error_description);
        // putOpt skips null values, so the version keys appear only when the five-argument
        // constructor supplied them.
        jsonObject.putOpt(kHYPRMediateAnalyticsKeyAdProviderAdapterVersion, adapterVersion);
        jsonObject.putOpt(kHYPRMediateAnalyticsKeyAdProviderSdkVersion, adprovidersdk);
        return jsonObject;
    }
}
