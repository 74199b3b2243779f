/*
 * Parses a JSON text into four ad limits, starting disabled with enable at 0 and the rest at fixed
 * defaults. A field changes only when its key is present, and optInt turns a non-numeric value
 * into 0.
 */
package me.elrania.app.im.entity;

import me.elrania.app.im.log.DTLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Limit for Native Admob Ad When stop connected vpn;
 */
public class AfterDisconnectNativeAdLimit {
    /**
     * Starts at 0, whereas AdOfferLimit's enable defaults to 1.
     */
    public int enable = 0;
    public int connectDurationLimit = 3;
    public int showTimesLimit = 3;
    public int userEarnedTraffic = 50;

    public AfterDisconnectNativeAdLimit() {
    }

    public AfterDisconnectNativeAdLimit(String limit) {
        try {
            DTLog.i("DISCONNECT_AD", "AfterDisconnectNativeAdLimit = " + limit);
            // A malformed string is caught as JSONException and printed, so the object keeps every
            // default.
            JSONObject json = new JSONObject(limit);
            if (json.has("enable")) {
                enable = json.optInt("enable");
            }
            if (json.has("connectDurationLimit")) {
                connectDurationLimit = json.optInt("connectDurationLimit");
            }
            if (json.has("showTimesLimit")) {
                showTimesLimit = json.optInt("showTimesLimit");
            }
            if (json.has("userEarnedTraffic")) {
                userEarnedTraffic = json.optInt("userEarnedTraffic");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
