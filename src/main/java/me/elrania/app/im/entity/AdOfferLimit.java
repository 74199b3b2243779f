/*
 * Holds ad offer limits parsed from a JSON text. Every field starts at a built-in default, and the
 * String constructor overwrites only the fields whose keys appear, in a fixed order, so a thrown
 * JSONException leaves every later field at its default. Dash-and-comma strings become per-index
 * limit maps, and the lookup getters fall back to fixed defaults when a map or key is absent.
 */
package me.elrania.app.im.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import me.elrania.app.im.log.DTLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AdOfferLimit {
    /**
     * Fallback for getShowLimit and getShowAfterClickLimit when no configured value matches.
     */
    public final int SHOW_DEFAULT_LIMIT = 10;
    public int enable = 1;
    public int newUserDaysLimit = 3;
    public int repeatLimitDay = 1;
    public int rewardAvailableDay = 1;
    public int showDurationLimit = 10;
    @Deprecated
    public int closeTimesLimit = 3;
    public int userUsedTraffic = 100;
    public int userEarnedTraffic = 50;
    private HashMap<Integer, Integer> showAfterClickLimitMap = new HashMap<>();
    private HashMap<Integer, Integer> showAfterInstallLimitMap = new HashMap<>();
    private int newUserAddRatio = 10;
    private int oldUserReduceRatio = 10;
    private double reward = 0.4f;
    private int changeRatioDays = 2;
    private int changeRatioTimes = 2;
    /**
     * Stays null when the JSON has no showLimit key, because getString throws before the
     * assignment.
     */
    private Map<String, Integer> showLimit;

    public AdOfferLimit() {
    }

    public int getChangeRatioDays() {
        return changeRatioDays;
    }

    public int getChangeRatioTimes() {
        return changeRatioTimes;
    }

    public int getNewUserAddRatio() {
        return newUserAddRatio;
    }

    public int getOldUserReduceRatio() {
        return oldUserReduceRatio;
    }

    /**
     * Returns the value stored for index, else 10; after setShowAfterClickLimit("1-5"), index 1
     * gives 5 and index 2 gives 10.
     */
    public int getShowAfterClickLimit(int index) {
        if (showAfterClickLimitMap != null && showAfterClickLimitMap.containsKey(index)) {
            return showAfterClickLimitMap.get(index);
        }
        return SHOW_DEFAULT_LIMIT;
    }

    public int getShowAfterInstallLimit(int index) {
        if (showAfterInstallLimitMap != null && showAfterInstallLimitMap.containsKey(index)) {
            return showAfterInstallLimitMap.get(index);
        }
        // Install lookups fall back to 7, not SHOW_DEFAULT_LIMIT.
        return 7;
    }

    public int getShowLimit(String offerType) {
        // A null or empty offerType, a null or empty map, or an unknown key all yield
        // SHOW_DEFAULT_LIMIT.
        if (!TextUtils.isEmpty(offerType) && showLimit != null && showLimit.size() != 0 && showLimit.containsKey(offerType)) {
            return showLimit.get(offerType);
        }
        return SHOW_DEFAULT_LIMIT;
    }

    /**
     * Parses comma-separated index-limit pairs, so "1-5,2-8" becomes {1=5, 2=8}; pieces like "3"
     * or "3-4-5" that don't split into exactly two parts are skipped, and non-numeric parts make
     * Integer.parseInt throw NumberFormatException.
     */
    public void setShowAfterClickLimit(String s) {
        DTLog.i("", "showAfterClickLimit = " + s);
        if (!TextUtils.isEmpty(s)) {
            // Clearing only on non-empty input means a null or empty string keeps the earlier
            // entries.
            showAfterClickLimitMap.clear();
            String[] temp1 = s.split(",");
            for (String sp : temp1) {
                String[] temp2 = sp.split("-");
                if (temp2.length == 2) {
                    showAfterClickLimitMap.put(Integer.parseInt(temp2[0]),
                            Integer.parseInt(temp2[1]));
                }
            }
        }
    }

    public void setShowAfterInstallLimit(String s) {
        DTLog.i("", "ShowAfterInstallLimit = " + s);
        if (!TextUtils.isEmpty(s)) {
            showAfterInstallLimitMap.clear();
            String[] temp1 = s.split(",");
            for (String sp : temp1) {
                String[] temp2 = sp.split("-");
                if (temp2.length == 2) {
                    showAfterInstallLimitMap.put(Integer.parseInt(temp2[0]),
                            Integer.parseInt(temp2[1]));
                }
            }
        }
    }

    public AdOfferLimit(String limit) {
        try {
            DTLog.d("VideoOfferManager", "AdOfferLimit = " + limit);
            // A malformed string throws JSONException here, so every field keeps its default.
            JSONObject json = new JSONObject(limit);
            if (json.has("enable")) {
                // optInt gives 0 for a non-numeric value instead of throwing.
                enable = json.optInt("enable");
            }
            if (json.has("newUserDaysLimit")) {
                newUserDaysLimit = json.optInt("newUserDaysLimit");
            }
            if (json.has("repeatLimitDay")) {
                repeatLimitDay = json.optInt("repeatLimitDay");
            }
            if (json.has("rewardAvailableDay")) {
                rewardAvailableDay = json.optInt("rewardAvailableDay");
            }
            if (json.has("showDurationLimit")) {
                showDurationLimit = json.optInt("showDurationLimit");
            }
            if (json.has("closeTimesLimit")) {
                closeTimesLimit = json.optInt("closeTimesLimit");
            }
            if (json.has("userUsedTraffic")) {
                userUsedTraffic = json.optInt("userUsedTraffic");
            }
            if (json.has("userEarnedTraffic")) {
                userEarnedTraffic = json.optInt("userEarnedTraffic");
            }
            if (json.has("showAfterInstallLimit")) {
                setShowAfterInstallLimit(json.getString("showAfterInstallLimit"));
            }
            if (json.has("newUserAddRatio")) {
                // Unlike the optInt reads above, getInt throws on a non-numeric value and skips
                // every later key, so "newUserAddRatio":"x" leaves reward, changeRatioDays,
                // changeRatioTimes and showLimit at their defaults.
                newUserAddRatio = json.getInt("newUserAddRatio");
            }
            if (json.has("oldUserReduceRatio")) {
                oldUserReduceRatio = json.getInt("oldUserReduceRatio");
            }

            if (json.has("reward")) {
                reward = json.getDouble("reward");
            }

            if (json.has("changeRatioDays")) {
                changeRatioDays = json.getInt("changeRatioDays");
            }
            if (json.has("changeRatioTimes")) {
                changeRatioTimes = json.getInt("changeRatioTimes");
            }

            // Re-parses the showLimit string with fastjson into a map of offer type to limit.
            showLimit = (Map<String, Integer>) JSON.parse(json.getString("showLimit"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
