/*
 * Holds one ad provider's settings parsed from a JSON object in the app configuration's
 * "adProviderConfigurations" array. fromJSON requires a non-empty provider name, a provider id, an
 * eCPM of zero or more and a non-empty SDK blacklist regex, throwing JSONException when any is
 * missing or invalid. The whole object, including these keys, is also converted to plain maps and
 * lists in additionalData for provider-specific settings.
 */
package com.draratix.mediate.model;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdProviderConfiguration {

    public static final String kHYPRMediateAppConfigSectionAdProviderConfigurations = "adProviderConfigurations";
    public static final String kHYPRMediateAppConfigKeyAdProviderAdapterVersion = "adapterVersion";
    public static final String kHYPRMediateAppConfigKeyAdProviderBlacklistedVersions = "sdkBlacklistRegex";
    public static final String kHYPRMediateAppConfigKeyAdProviderId = "providerID";
    public static final String kHYPRMediateAppConfigKeyAdProviderName = "providerName";
    public static final String kHYPRMediateAppConfigKeyAdProviderSDKVersion = "adProviderSDKVersion";
    public static final String kHYPRMediateAppConfigKeyAdProviderEcpm = "eCPM";

    public final String providerName;
    public final String sdkBlacklistRegex;
    public final Long eCPM;
    public final Long providerID;
    public final Map<String, Object> additionalData;

    private AdProviderConfiguration(String providerName, Long providerID, Long eCPM, String blacklistRegex, Map<String, Object> additionalData) {
        this.providerName = providerName;
        this.providerID = providerID;
        this.eCPM = eCPM;
        this.sdkBlacklistRegex = blacklistRegex;
        this.additionalData = additionalData;
    }

    public static AdProviderConfiguration fromJSON(JSONObject jsonObject) throws JSONException {
        // Converted before the required fields are read, so additionalData keeps every key, the
        // named ones included.
        Map<String, Object> additionalData = JSONUtilities.toMap(jsonObject);
        // The provider id goes through org.json getLong, which also accepts numeric strings. eCPM
        // goes through JSONUtilities.getLong, which accepts only JSON numbers.
        return new AdProviderConfiguration(JSONUtilities.getNonEmptyString(jsonObject, kHYPRMediateAppConfigKeyAdProviderName),
                jsonObject.getLong(kHYPRMediateAppConfigKeyAdProviderId),
                JSONUtilities.getLong(jsonObject,  kHYPRMediateAppConfigKeyAdProviderEcpm, 0L, Long.MAX_VALUE),
                JSONUtilities.getNonEmptyString(jsonObject, kHYPRMediateAppConfigKeyAdProviderBlacklistedVersions),
                additionalData);
    }
}
