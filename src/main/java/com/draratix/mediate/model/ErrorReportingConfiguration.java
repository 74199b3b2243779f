/*
 * Holds the error reporting endpoint and write key from the "errorReportingConfiguration" section.
 * fromJSON throws JSONException unless both values are non-empty strings, so an instance never has
 * a missing or blank field.
 */
package com.draratix.mediate.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorReportingConfiguration {
    static final String kHYPRMediateAppConfigSectionErrorReportingConfiguration = "errorReportingConfiguration";
    static final String kHYPRMediateAppConfigKeyErrorReportingEndPoint = "errorReportingPostUrl";
    static final String kHYPRMediateAppConfigKeyErrorReportingWriteKey = "errorReportingWriteKey";

    public final String errorReportingPostUrl;
    public final String errorReportingWriteKey;

    private ErrorReportingConfiguration(String endPoint, String writeKey) {
        this.errorReportingPostUrl = endPoint;
        this.errorReportingWriteKey = writeKey;
    }

    public static ErrorReportingConfiguration fromJSON(JSONObject jsonObject) throws JSONException {
        return new ErrorReportingConfiguration(JSONUtilities.getNonEmptyString(jsonObject,kHYPRMediateAppConfigKeyErrorReportingEndPoint),
                JSONUtilities.getNonEmptyString(jsonObject, kHYPRMediateAppConfigKeyErrorReportingWriteKey));
    }
}
