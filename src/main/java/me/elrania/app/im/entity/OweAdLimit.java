/*
 * Holds ad limit values with defaults, overridden per key from a JSON object string. A parse
 * failure keeps all defaults and prints the trace.
 */
package me.elrania.app.im.entity;

import me.elrania.app.im.log.DTLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OweAdLimit {
    public int newUserDaysLimit = 3;
    public int showDurationLimit = 10;
    public int showTimesLimit = 3;
    public int showAfterConnectEnable = 1;
    public int premiumEnable = 1;

    public OweAdLimit() {
    }

    public OweAdLimit(String data) {
        try {
            // Logs the raw input before parsing, so even malformed strings appear in the log.
            DTLog.i("OWE_AD", "OweAdLimit = " + data);
            JSONObject j = new JSONObject(data);
            if (j.has("showDurationLimit")) {
                // A present but non-numeric value becomes 0 through optInt instead of keeping the
                // default.
                this.showDurationLimit = j.optInt("showDurationLimit");
            }
            if (j.has("showTimesLimit")) {
                this.showTimesLimit = j.optInt("showTimesLimit");
            }
            if (j.has("newUserDaysLimit")) {
                this.newUserDaysLimit = j.optInt("newUserDaysLimit");
            }
            if (j.has("showAfterConnectEnable")) {
                this.showAfterConnectEnable = j.optInt("showAfterConnectEnable");
            }
            if (j.has("premiumEnable")) {
                this.premiumEnable = j.optInt("premiumEnable");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
