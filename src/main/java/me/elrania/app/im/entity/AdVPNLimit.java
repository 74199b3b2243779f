/*
 * Holds three VPN ad limits read from a JSON text; each keeps its default unless its key is
 * present, and optInt turns a non-numeric value into 0.
 */
package me.elrania.app.im.entity;

import me.elrania.app.im.log.DTLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AdVPNLimit {
    public int showDurationLimit = 10;
    public int showTimesLimit = 3;
    public int adVPNForceEnable = 1;

    public AdVPNLimit() {
    }

    public AdVPNLimit(String limit) {
        try {
            DTLog.i("OWE_AD", "AdVPNLimit = " + limit);
            // Malformed JSON throws JSONException, caught below, so all three defaults remain.
            JSONObject json = new JSONObject(limit);
            if (json.has("showDurationLimit")) {
                showDurationLimit = json.optInt("showDurationLimit");
            }
            if (json.has("showTimesLimit")) {
                showTimesLimit = json.optInt("showTimesLimit");
            }
            if (json.has("adVPNForceEnable")) {
                adVPNForceEnable = json.optInt("adVPNForceEnable");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
