/*
 * Decodes the JSON reply of a daily check-in call into a DTGetDoDailyCheckinResponse and hands it
 * to TpClient. The constructor installs an empty response object. decodeResponseData casts that
 * object into checkinResponse and fills in flags, credits, an optional level block, an optional
 * window block and a coupon list. onRestCallResponse then forwards checkinResponse, so
 * decodeResponseData has to run first, or null is forwarded.
 */
package app.decoder;

import android.util.Log;

import app.restcall.RestCallDecoder;

import java.util.ArrayList;

import me.elrania.app.im.datatype.DTCouponType;
import me.elrania.app.im.datatype.DTGetDoDailyCheckinResponse;
import me.elrania.app.im.datatype.UserCheckinLevelInfo;
import me.elrania.app.im.datatype.UserCheckinWindow;
import me.elrania.app.im.tp.TpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoDailyCheckinDecoder extends RestCallDecoder {

    /**
     * Assigned only in decodeResponseData and null before that; this is the object
     * onRestCallResponse passes on.
     */
    public DTGetDoDailyCheckinResponse checkinResponse;

    public DoDailyCheckinDecoder(String url, int tag) {
        super(url, tag);
        Log.i("DoDailyCheckinDecoder", "DoDailyCheckinDecoder");
        this.response = new DTGetDoDailyCheckinResponse();
    }

    @Override
    public void decodeResponseData(JSONObject json) {
        Log.i("DoDailyCheckinDecoder", "start decodeResponseData " + json.toString());
        checkinResponse = (DTGetDoDailyCheckinResponse) this.response;
        Log.i("DoDailyCheckinDecoder", "mRestCallResponse :" + this.response);
        Log.i("DoDailyCheckinDecoder", "response : " + checkinResponse);
        // optInt yields 0 when the key is missing or not convertible, so an absent flag reads as
        // false, while any nonzero value, for example 2, reads as true.
        int duplicate = json.optInt("duplicated");
        if (duplicate == 0) {
            checkinResponse.duplicated = false;
        } else {
            checkinResponse.duplicated = true;
        }

        int autoFlag = json.optInt("auto");
        if (autoFlag == 0) {
            checkinResponse.autoFlag = false;
        } else {
            checkinResponse.autoFlag = true;
        }
        // A missing rewardCredits leaves 0 here.
        checkinResponse.rewardCredits = json.optInt("rewardCredits");
        checkinResponse.mode = json.optInt("auto");

        // A new level object is built on every call, but it is attached only when userLevel is
        // present; otherwise checkinLevelInfo is not assigned by this method.
        UserCheckinLevelInfo levelInfo = new UserCheckinLevelInfo();
        JSONObject userLevelObj = json.optJSONObject("userLevel");
        if (userLevelObj != null) {
            levelInfo.level = userLevelObj.optInt("level");
            levelInfo.lastLevel = userLevelObj.optInt("lastLevel");
            levelInfo.levelChangeTriggered = userLevelObj.optBoolean("levelChangeTriggered");

            JSONObject cfgObj = userLevelObj.optJSONObject("cfg");
            // Each of the upgrade, keep and recover blocks is optional, and a missing block leaves
            // its two thresholds at the level object's defaults.
            if (cfgObj.optJSONObject("upgrade") != null) {
                levelInfo.upgradeMinCheckinTimes = cfgObj.optJSONObject("upgrade").optInt("minCheckInTimes");
                levelInfo.upgradeMinCreditsEarn = cfgObj.optJSONObject("upgrade").optInt("minCreditsEarn");
            }

            if (cfgObj.optJSONObject("keep") != null) {
                levelInfo.keepMinCheckinTimes = cfgObj.optJSONObject("keep").optInt("minCheckInTimes");
                levelInfo.keepMinCreditsEarn = cfgObj.optJSONObject("keep").optInt("minCreditsEarn");
            }

            if (cfgObj.optJSONObject("recover") != null) {
                levelInfo.recoverMinCheckinTimes = cfgObj.optJSONObject("recover").optInt("minCheckInTimes");
                levelInfo.recoverMinCreditsEarn = cfgObj.optJSONObject("recover").optInt("minCreditsEarn");
            }
            checkinResponse.checkinLevelInfo = levelInfo;
        }

        // As with the level info, the window is attached only when the window object exists in the
        // reply.
        UserCheckinWindow checkinWindow = new UserCheckinWindow();
        JSONObject windowObj = json.optJSONObject("window");
        if (windowObj != null) {
            checkinWindow.checkinTimes = windowObj.optInt("checkInTimes");
            checkinWindow.days = windowObj.optInt("days");
            // earnCredits and purchased are read through optString and then parsed, so a JSON
            // number 1.5 and a string "1.5" both give 1.5f.
            checkinWindow.earnCredits = Float.parseFloat(windowObj.optString("earnCredits"));
            checkinWindow.isLastCheckin = windowObj.optBoolean("isLastCheckIn");
            checkinWindow.purchasedCredits = Float.parseFloat(windowObj.optString("purchased"));
            checkinResponse.checkinWindow = checkinWindow;
        }

        // The list is always assigned, even when coupons is absent, so readers get an empty list
        // rather than null.
        ArrayList<DTCouponType> couponList = new ArrayList<>();
        JSONArray couponArray = json.optJSONArray("coupons");
        if (couponArray != null) {
            for (int i = 0; i < couponArray.length(); i++) {
                int couponId = couponArray.optJSONObject(i).optInt("couponId");
                int type = couponArray.optJSONObject(i).optInt("type");
                int priority = couponArray.optJSONObject(i).optInt("priority");
                double lifeTime = couponArray.optJSONObject(i).optDouble("lifeTime");
                String schema = couponArray.optJSONObject(i).optString("schema");
                String content = couponArray.optJSONObject(i).optString("content");
                int discount = couponArray.optJSONObject(i).optInt("discount");

                // Only seven values come from the JSON; the remaining constructor arguments are
                // fixed at 0L, 0 and 0.
                DTCouponType couponType = new DTCouponType(couponId, type, priority, lifeTime, schema, content, 0L, 0, 0, discount);
                couponList.add(couponType);
            }
        }
        checkinResponse.coupons = couponList;

        // This writes back the same instance the constructor created, now filled in.
        this.response = checkinResponse;
        Log.i("DoDailyCheckinDecoder", "reponse: " + this.response);
    }

    @Override
    public void onRestCallResponse() {
        Log.i("DoDailyCheckinDecoder", "onRestCallResponse" + checkinResponse);
        TpClient.getInstance().onGetDoDailyCheckinResponse(checkinResponse);
    }
}
