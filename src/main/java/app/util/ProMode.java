/*
 * Rate-limits an automatic app launch after a disconnect, keeping the last launch time and that
 * day's launch count in AdPrefs. canAutoLaunchOnDisconnect reads both values and recordAutoLaunch
 * updates them, so a launch counts toward the daily cap only once it is recorded.
 */
package app.util;

import app.analytics.AnalyticsTracker;
import app.pref.AdPrefs;
import app.alvirio.SkyAppInfo;
import app.tools.TimeTools;

import me.elrania.app.im.log.DTLog;

public class ProMode {
    /**
     * Increments the count without checking the day, relying on canAutoLaunchOnDisconnect having
     * reset it to 0 when a new day starts.
     */
    public static void recordAutoLaunch() {
        DTLog.i("ToolsForBasicSession", "autoLaunchApp");
        AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", "autoDisconnectLaunchApp", null, 0);
        AdPrefs.getInstance().putLong("lastAutoLaunchTime", System.currentTimeMillis());
        int shownTimes = AdPrefs.getInstance().getInt("autoDisconnectLaunchAppTimes", 0) + 1;
        AdPrefs.getInstance().putInt("autoDisconnectLaunchAppTimes", shownTimes);
        DTLog.i("ToolsForBasicSession", "today has shown: " + shownTimes);
    }

    public static boolean canAutoLaunchOnDisconnect() {
        DTLog.i("ToolsForBasicSession", "canDisconnectAutoLaunchApp");
        int proxyPort = SkyAppInfo.getInstance().getProxyPort();
        int connectTimeout = SkyAppInfo.getInstance().getConnectTimeout();
        DTLog.i("ToolsForBasicSession", "enable : " + proxyPort);
        if (proxyPort == 0) {
            return false;
        }
        // With connectTimeout 3 and two launches today the check passes, and after the third it
        // fails; a proxyPort of 0 turns the feature off before this point.
        if (TimeTools.isSameDayString(AdPrefs.getInstance().getLong("lastAutoLaunchTime", 0L), System.currentTimeMillis())) {
            int shownTimes = AdPrefs.getInstance().getInt("autoDisconnectLaunchAppTimes", 0);
            DTLog.i("ToolsForBasicSession", "isSameDay has shown times: " + shownTimes + " ConfigTimes " + connectTimeout);
            if (shownTimes < connectTimeout) {
                return true;
            }
            AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", "autoDisconnectLaunchAppOverLimit", null, 0);
            DTLog.i("ToolsForBasicSession", "canDisconnectAutoLaunchApp false");
            return false;
        }
        DTLog.i("ToolsForBasicSession", "is not SameDay return true ");
        AdPrefs.getInstance().putInt("autoDisconnectLaunchAppTimes", 0);
        return true;
    }
}
