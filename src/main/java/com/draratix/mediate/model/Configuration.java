/*
 * Parses the app configuration JSON string into an immutable snapshot and keeps the raw text for
 * toJSON. fromJSON decides between two shapes. An object with a "status" key becomes an error
 * configuration holding only status and message. Any other object must carry the analytics, error
 * reporting and virtual currency sections and the listed app fields, each checked for type and
 * range. Any missing or invalid required value makes fromJSON throw JSONException rather than
 * return a partial object.
 */
package com.draratix.mediate.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Configuration {

    public static final String kHYPRMediateAppConfigKeyAppName = "appName";
    public static final String kHYPRMediateAppConfigKeyAppId = "appID";
    public static final String kHYPRMediateAppConfigKeyDailyViewLimit = "dailyViewLimit";
    public static final String kHYPRMediateAppConfigKeyDistributorName = "distributorName";
    public static final String kHYPRMediateAppConfigKeyDistributorId = "distributorID";
    public static final String kHYPRMediateAppConfigKeyAppConfigRefreshInterval = "appConfigRefreshInterval";
    public static final String kHYPRMediateAppConfigKeyTestMode = "testMode";
    public static final String kHYPRMediateAppConfigKeyLogFullConfig = "logFullConfig";
    public static final String kHYPRMediateAppConfigKeyCanShowAdTimeout = "canShowAdTimeout";
    public static final String kHYPRMediateAppConfigKeyGenerationNumber = "generationNumber";
    public static final String kHYPRMediateAppConfigKeyStatus = "status";
    public static final String kHYPRMediateAppConfigKeyMessage = "message";

    public final String distributorName;
    public final String appName;
    public final String status;
    public final String message;
    /**
     * The original JSON text, kept unchanged in both shapes so that toJSON can rebuild it.
     */
    public final String json;
    public final AnalyticsConfiguration analyticsConfiguration;
    public final ErrorReportingConfiguration errorReportingConfiguration;
    public final VirtualCurrency virtualCurrency;
    /**
     * True only for the status/message shape, where every field other than json, status and
     * message is null.
     */
    public final Boolean isErrorConfig;
    public final Boolean logFullConfig;
    public final Boolean testMode;
    public final Long generationNumber;
    public final Long appConfigRefreshInterval;
    public final Long appID;
    public final Long canShowAdTimeout;
    public final Long dailyViewLimit;
    public final Long distributorID;

    /**
     * The only non-final field, so it can be replaced after construction.
     */
    public List<AdProviderConfiguration> adProviderConfigurations = null;

    private Configuration(String json, String status, String message) {
        this.json = json;
        isErrorConfig = true;
        this.status = status;
        this.message = message;
        adProviderConfigurations = null;
        analyticsConfiguration = null;
        errorReportingConfiguration = null;
        virtualCurrency = null;
        appName = null;
        appID = null;
        dailyViewLimit = null;
        distributorName = null;
        distributorID = null;
        appConfigRefreshInterval = null;
        logFullConfig = null;
        testMode = null;
        canShowAdTimeout = null;
        generationNumber = null;
    }

    private Configuration(String json, List<AdProviderConfiguration> adProviderConfigurations,
                          AnalyticsConfiguration analyticsConfiguration, ErrorReportingConfiguration errorReportingConfiguration,
                          VirtualCurrency virtualCurrency, String appName, Long appID, Long dailyViewLimit, String distributorName,
                          Long distributorID, Long appConfigRefreshInterval, Boolean logFullConfig, Boolean testMode,
                          Long canShowAdTimeout, Long generationNumber) {
        this.json = json;
        this.adProviderConfigurations = adProviderConfigurations;
        this.analyticsConfiguration = analyticsConfiguration;
        this.errorReportingConfiguration = errorReportingConfiguration;
        this.virtualCurrency = virtualCurrency;
        this.appName = appName;
        this.appID = appID;
        this.dailyViewLimit = dailyViewLimit;
        this.distributorName = distributorName;
        this.distributorID = distributorID;
        this.appConfigRefreshInterval = appConfigRefreshInterval;
        this.logFullConfig = logFullConfig;
        this.testMode = testMode;
        this.canShowAdTimeout = canShowAdTimeout;
        this.generationNumber = generationNumber;
        isErrorConfig = false;
        status = null;
        message = null;
    }

    public static Configuration fromJSON(String json) throws JSONException {
        Configuration configuration;
        JSONObject jsonObject = new JSONObject(json);
        // The key's presence alone selects the error shape. {"status":"error","message":"m"}
        // yields isErrorConfig true, and a missing "message" throws.
        if (jsonObject.has(kHYPRMediateAppConfigKeyStatus)) {
            configuration = new Configuration(json, jsonObject.getString(kHYPRMediateAppConfigKeyStatus), jsonObject.getString(kHYPRMediateAppConfigKeyMessage));
        } else {
            // An absent provider array gives an empty list, but a malformed entry throws and
            // aborts the whole parse.
            JSONArray section = jsonObject.optJSONArray(AdProviderConfiguration.kHYPRMediateAppConfigSectionAdProviderConfigurations);
            List<AdProviderConfiguration> adProviderConfigurationList = new ArrayList<>();
            if (section != null) {
                for (int index = 0; index < section.length(); index++) {
                    adProviderConfigurationList.add(AdProviderConfiguration.fromJSON(section.getJSONObject(index)));
                }
            }
            // These three sections are required; getJSONObject throws when a section is absent or
            // not an object.
            AnalyticsConfiguration analyticsConfiguration = AnalyticsConfiguration.fromJSON(jsonObject.getJSONObject(AnalyticsConfiguration.kHYPRMediateAppConfigSectionAnalyticsConfiguration));
            ErrorReportingConfiguration errorReportingConfiguration = ErrorReportingConfiguration.fromJSON(jsonObject.getJSONObject(ErrorReportingConfiguration.kHYPRMediateAppConfigSectionErrorReportingConfiguration));
            VirtualCurrency virtualCurrency = VirtualCurrency.fromJSON(jsonObject.getJSONObject("virtualCurrency"));
            String appName = JSONUtilities.getNonEmptyString(jsonObject, Configuration.kHYPRMediateAppConfigKeyAppName);
            Long appConfigID = JSONUtilities.getLong(jsonObject, Configuration.kHYPRMediateAppConfigKeyAppId, Long.MIN_VALUE, Long.MAX_VALUE);
            // Optional: an absent or null value gives a null limit, while 0 or 51 throws because
            // the accepted range is 1 to 50 inclusive.
            Long dailyViewLimit = JSONUtilities.optLong(jsonObject, Configuration.kHYPRMediateAppConfigKeyDailyViewLimit, 1, 50);
            String distributorName = JSONUtilities.getNonEmptyString(jsonObject, Configuration.kHYPRMediateAppConfigKeyDistributorName);
            // Uses org.json getLong directly, so, unlike the JSONUtilities calls, a numeric string
            // is also accepted here.
            Long distributorId = jsonObject.getLong(Configuration.kHYPRMediateAppConfigKeyDistributorId);
            // The refresh interval, the timeout and the generation number must be present and
            // non-negative.
            Long appConfigRefresh = JSONUtilities.getLong(jsonObject, Configuration.kHYPRMediateAppConfigKeyAppConfigRefreshInterval, 0, Long.MAX_VALUE);
            Boolean logFullConfig = jsonObject.getBoolean(Configuration.kHYPRMediateAppConfigKeyLogFullConfig);
            Boolean testMode = jsonObject.getBoolean(Configuration.kHYPRMediateAppConfigKeyTestMode);
            Long canShowAdTimeout = JSONUtilities.getLong(jsonObject, Configuration.kHYPRMediateAppConfigKeyCanShowAdTimeout, 0, Long.MAX_VALUE);
            Long generationNumber = JSONUtilities.getLong(jsonObject, Configuration.kHYPRMediateAppConfigKeyGenerationNumber, 0, Long.MAX_VALUE);
            configuration = new Configuration(json, adProviderConfigurationList, analyticsConfiguration, errorReportingConfiguration, virtualCurrency, appName, appConfigID, dailyViewLimit, distributorName, distributorId,
                    appConfigRefresh, logFullConfig, testMode, canShowAdTimeout, generationNumber);
        }
        return configuration;
    }

    public JSONObject toJSON() throws JSONException {
        // Reparses the stored text, so each call returns a fresh object that callers can change
        // without affecting this configuration.
        return new JSONObject(json);
    }
}
