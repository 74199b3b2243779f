package zalvidex.Ad.ad.config;

import android.util.SparseIntArray;

import org.json.JSONException;
import org.json.JSONObject;

import me.elrania.app.im.log.DTLog;

/**
 * Rules of the click reward on native ads, from the common config's "incentiveConfig" JSON, e.g.
 * {"enableShow":1,"reward":1,"rewardCountLimit":3,"rewardCountLimitByType":"34-5",
 * "clickCountLimit":"34-3","showAfterClickLimit":"34-10"}. The per-type values are "type-value"
 * pairs separated by commas.
 */
public class IncentiveConfig {

    private static final String TAG = "IncentiveConfig";
    /**
     * Minutes after a click before the reward is offered again, when not configured.
     */
    private static final int DEFAULT_SHOW_AFTER_CLICK_MINUTES = 10;

    /**
     * 0 when the key is missing or the JSON failed to parse, so the reward is off.
     */
    private int enableShow;
    private int reward;
    private int rewardCountLimit;
    /**
     * The maps start empty, so the three-int constructor gives every type the defaults: the global
     * reward limit, no click limit and 10 minutes.
     */
    private SparseIntArray rewardCountLimitByType = new SparseIntArray();
    private SparseIntArray clickCountLimitByType = new SparseIntArray();
    private SparseIntArray showAfterClickLimitByType = new SparseIntArray();

    /**
     * @param enableShow       1 to offer the reward
     * @param reward           reward of one click
     * @param rewardCountLimit rewards per ad type and day
     */
    public IncentiveConfig(int enableShow, int reward, int rewardCountLimit) {
        this.enableShow = enableShow;
        this.reward = reward;
        this.rewardCountLimit = rewardCountLimit;
    }

    /**
     * A malformed string gives a switched-off config.
     */
    public IncentiveConfig(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            enableShow = jsonObject.optInt("enableShow", 0);
            // A missing reward or rewardCountLimit becomes 1, the same as after a parse failure.
            reward = jsonObject.optInt("reward", 1);
            rewardCountLimit = jsonObject.optInt("rewardCountLimit", 1);
            // optString gives "" for a missing key, and parsePairs turns that into an empty map.
            rewardCountLimitByType = parsePairs(jsonObject.optString("rewardCountLimitByType"));
            clickCountLimitByType = parsePairs(jsonObject.optString("clickCountLimit"));
            showAfterClickLimitByType = parsePairs(jsonObject.optString("showAfterClickLimit"));
        } catch (JSONException e) {
            DTLog.e(TAG, "IncentiveConfig parse failed: " + json);
            // Only the JSONObject constructor throws here, so the maps are still empty and every
            // type gets the defaults.
            enableShow = 0;
            reward = 1;
            rewardCountLimit = 1;
        }
    }

    private static SparseIntArray parsePairs(String pairs) {
        SparseIntArray map = new SparseIntArray();
        if (pairs == null || pairs.isEmpty()) {
            return map;
        }
        // Example: "34-5, 12-x,7" gives {34:5}, because "12-x" fails to parse and "7" has no dash.
        // A negative value such as "34--1" splits into three parts and is skipped.
        for (String pair : pairs.split(",")) {
            String[] parts = pair.split("-");
            if (parts.length != 2) {
                continue;
            }
            try {
                // A repeated type keeps its last value, since put overwrites.
                map.put(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
            } catch (NumberFormatException e) {
                DTLog.i(TAG, "skip pair " + pair);
            }
        }
        return map;
    }

    public int getEnableShow() {
        return enableShow;
    }

    public int getReward() {
        return reward;
    }

    /**
     * Rewards of this ad type per day.
     */
    public int getRewardCountLimit(int adType) {
        // A type without a pair falls back to the global rewardCountLimit.
        return rewardCountLimitByType.get(adType, rewardCountLimit);
    }

    /**
     * Clicks of this ad type per day after which the reward is no longer offered; no limit when
     * not configured.
     */
    public int getClickCountLimit(int adType) {
        // Integer.MAX_VALUE stands for no limit, so a count comparison needs no special case.
        return clickCountLimitByType.get(adType, Integer.MAX_VALUE);
    }

    /**
     * Minutes after a click of this ad type before the reward is offered again.
     */
    public int getShowAfterClickLimit(int adType) {
        return showAfterClickLimitByType.get(adType, DEFAULT_SHOW_AFTER_CLICK_MINUTES);
    }

    @Override
    public String toString() {
        return "IncentiveConfig{enableShow=" + enableShow + ", reward=" + reward
                + ", rewardCountLimit=" + rewardCountLimit + ", rewardCountLimitByType=" + rewardCountLimitByType
                + ", clickCountLimit=" + clickCountLimitByType + ", showAfterClickLimit=" + showAfterClickLimitByType + '}';
    }
}
