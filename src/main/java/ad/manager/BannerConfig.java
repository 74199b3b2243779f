package ad.manager;

import org.json.JSONException;
import org.json.JSONObject;

import me.elrania.app.im.log.DTLog;

/**
 * Settings of the main-screen bottom banner, from the common config's JSON string, e.g.
 * {"refreshInterval":30,"bigBannerEnable":1}.
 */
public class BannerConfig {

    private static final int DEFAULT_REFRESH_INTERVAL_SECONDS = 30;

    /**
     * Seconds between two banner refreshes.
     */
    private int refreshInterval = DEFAULT_REFRESH_INTERVAL_SECONDS;
    /**
     * 1 when the big banner may be shown.
     */
    public int bigBannerEnable = 0;

    public BannerConfig() {
    }

    /**
     * A malformed string keeps the defaults.
     */
    public BannerConfig(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing key falls back to its default. So {"bigBannerEnable":1} still refreshes
            // every 30 seconds.
            refreshInterval = jsonObject.optInt("refreshInterval", DEFAULT_REFRESH_INTERVAL_SECONDS);
            bigBannerEnable = jsonObject.optInt("bigBannerEnable", 0);
        } catch (JSONException e) {
            // Only parsing the string throws here, since optInt never does. So both fields still
            // hold their defaults at this point.
            DTLog.i("BannerConfig", "BannerConfig parse failed: " + json);
        }
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    @Override
    public String toString() {
        return "BannerConfig{refreshInterval=" + refreshInterval + ", bigBannerEnable=" + bigBannerEnable + '}';
    }
}
