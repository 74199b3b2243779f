/*
 * Holds lucky-box ad settings with built-in defaults, which the String constructor can override
 * from a JSON object. A field is replaced only when its key is present, so absent keys keep the
 * defaults below. If the string cannot be parsed as a JSON object, the JSONObject constructor
 * throws before any assignment, every default stays, and only a stack trace is printed.
 * showSecondNative has no setter, so it comes only from its default or the JSON.
 */
package me.elrania.app.im.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 {
 "enable":1
 }
 */

public class LuckyBoxAdConfig {
    private int newEnable = 1;
    private int enable = 1;
    private int radio = 100;
    private int showCount = 3;
    private int time = 10;
    private int incrementTime = 5;
    /**
     * Double so JSON can supply fractions through optDouble; setCredit takes an int, so a setter
     * call always stores a whole number.
     */
    private double credit = 1;
    private int showSecondNative = 1;
    private int clickEnable = 1;

    public LuckyBoxAdConfig() {
    }

    public int getClickEnable() {
        return clickEnable;
    }

    public double getCredit() {
        return credit;
    }

    public int getEnable() {
        return enable;
    }

    public int getIncrementTime() {
        return incrementTime;
    }

    public int getNewEnable() {
        return newEnable;
    }

    public int getRadio() {
        return radio;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getShowSecondNative() {
        return showSecondNative;
    }

    public int getTime() {
        return time;
    }

    public void setClickEnable(int clickEnable) {
        this.clickEnable = clickEnable;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setIncrementTime(int incrementTime) {
        this.incrementTime = incrementTime;
    }

    public void setNewEnable(int newEnable) {
        this.newEnable = newEnable;
    }

    public void setRadio(int radio) {
        this.radio = radio;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Parses data once; each has/opt pair overwrites one field.
     */
    public LuckyBoxAdConfig(String data) {
        try {
            JSONObject j = new JSONObject(data);
            if (j.has("enable")) {
                // A key that is present but not numeric still overwrites the field: optInt yields
                // 0, e.g. "enable":"x" sets enable to 0 rather than keeping 1; a numeric string
                // like "5" is coerced to 5.
                this.enable = j.optInt("enable");
            }
            if (j.has("newEnable")) {
                this.newEnable = j.optInt("newEnable");
            }
            if (j.has("clickEnable")) {
                this.clickEnable = j.optInt("clickEnable");
            }
            if (j.has("radio")) {
                this.radio = j.optInt("radio");
            }
            if (j.has("showCount")) {
                this.showCount = j.optInt("showCount");
            }
            if(j.has("time")){
                this.time = j.optInt("time");
            }
            if(j.has("incrementTime")){
                this.incrementTime = j.optInt("incrementTime");
            }
            if(j.has("credit")){
                // A non-numeric credit value makes optDouble return NaN, which replaces the
                // default 1.
                this.credit = j.optDouble("credit");
            }
            if(j.has("showSecondNative")){
                this.showSecondNative = j.optInt("showSecondNative");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
