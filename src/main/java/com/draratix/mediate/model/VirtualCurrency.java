/*
 * Holds an application's virtual currency settings taken from a JSON config object. fromJSON reads
 * each key and passes the values, in order, to a private constructor, which checks the reward
 * bounds before setting the final fields. A reward maximum below the minimum makes construction
 * fail with JSONException.
 */
package com.draratix.mediate.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to store the virtual currency settings for an application, as
 * read from the "virtualCurrency" section of the app config.
 */
public class VirtualCurrency {
    // Keys for reading the app config
    public static final String kHYPRMediateAppConfigSectionVirtualCurrency = "virtualCurrency";
    public static final String kHYPRMediateAppConfigKeyVirtualCurrencyName = "name";
    public static final String kHYPRMediateAppConfigKeyVirtualCurrencyExchangeRate = "exchangeRate";
    public static final String kHYPRMediateAppConfigKeyVirtualCurrencyRoundUp = "roundUp";
    public static final String kHYPRMediateAppConfigKeyVirtualCurrencyRewardMin = "rewardMin";
    public static final String kHYPRMediateAppConfigKeyVirtualCurrencyRewardMax = "rewardMax";

    /**
     * The fields are boxed, and the constructor checks rewardMax against null, so rewardMax may be
     * absent while the others come from required reads.
     */
    public final String name;
    public final Long exchangeRate;
    public final Boolean roundUp;
    public final Long rewardMin;
    public final Long rewardMax;

    private VirtualCurrency(final String name,
                            final Long exchangeRate,
                            final Boolean roundUp,
                            final Long rewardMin,
                            final Long rewardMax)
            throws JSONException {
        // With no maximum the check is skipped. Otherwise rewardMin 10 and rewardMax 5 throw,
        // while rewardMax 10 is accepted because equal bounds pass.
        if(rewardMax != null && rewardMax < rewardMin) {
            throw new JSONException("rewardMax value " + rewardMax +
                " is below minimum valid value of " + rewardMin);
        }
        this.name = name;
        this.exchangeRate = exchangeRate;
        this.roundUp = roundUp;
        this.rewardMin = rewardMin;
        this.rewardMax = rewardMax;
    }

    /**
     * Any JSONException from a missing or invalid key propagates to the caller, and no partial
     * object is returned.
     */
    public static VirtualCurrency fromJSON(JSONObject json) throws JSONException {
        // Both numeric reads pass 0 and Long.MAX_VALUE as bounds. The org.json getBoolean call
        // throws if roundUp is missing or not a boolean.
        return new VirtualCurrency(
                JSONUtilities.getNonEmptyString(json,
                      kHYPRMediateAppConfigKeyVirtualCurrencyName),
                JSONUtilities.getLong(json,
                      kHYPRMediateAppConfigKeyVirtualCurrencyExchangeRate,
                      0L,
                    Long.MAX_VALUE),
                json.getBoolean(kHYPRMediateAppConfigKeyVirtualCurrencyRoundUp),
                JSONUtilities.getLong(json,
                      kHYPRMediateAppConfigKeyVirtualCurrencyRewardMin,
                      0L,
                        Long.MAX_VALUE),
                JSONUtilities.optLong(json,
                      kHYPRMediateAppConfigKeyVirtualCurrencyRewardMax,
                        0L,
                        Long.MAX_VALUE));
    }

}
