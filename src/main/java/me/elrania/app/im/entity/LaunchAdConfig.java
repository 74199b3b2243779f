package me.elrania.app.im.entity;

import me.elrania.app.im.log.DTLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Limits for the launch (splash) ad, from the launchAdConfig section of the ad config: whether it
 * is on, how many days a new user goes without it, how many times a day it shows and how many
 * minutes must pass between two showings.
 */
public class LaunchAdConfig {
    /**
     * The ad is off by default, while the other limits still default to 3 days, 3 showings and 10
     * minutes.
     */
    public int enable = 0;
    public int newUserDaysLimit = 3;
    public int showTimesLimit = 3;
    public int showDurationLimit = 10;

    public LaunchAdConfig() {
    }

    /**
     * Absent keys keep their defaults; unparseable JSON is logged and leaves every field at its
     * default.
     */
    public LaunchAdConfig(String data) {
        try {
            // The raw data is logged before parsing, so JSON that fails to parse is still visible
            // in the log.
            DTLog.i("LAUNCH_AD", "LaunchAdConfig = " + data);
            JSONObject json = new JSONObject(data);
            // The has() checks keep defaults for absent keys. A key that is present but not a
            // number still becomes 0 through optInt.
            if (json.has("enable")) {
                enable = json.optInt("enable");
            }
            if (json.has("newUserDaysLimit")) {
                newUserDaysLimit = json.optInt("newUserDaysLimit");
            }
            if (json.has("showTimesLimit")) {
                showTimesLimit = json.optInt("showTimesLimit");
            }
            if (json.has("showDurationLimit")) {
                showDurationLimit = json.optInt("showDurationLimit");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
