/*
 * Decides whether an ad VPN prompt or an owe-ad may be offered, builds a stat key, and shows the
 * ad VPN tip while counting it. canShowAdVpn reads the per-day show count and last-show time that
 * showAdVpnTip writes to SkyPreferences, so the daily limit only counts tips shown through
 * showAdVpnTip.
 */
package app.util;

import android.content.Context;
import android.net.VpnService;
import android.os.Build;
import android.view.View;

import app.analytics.AnalyticsTracker;
import app.pref.SkyPreferences;
import app.alvirio.SkyAppInfo;
import app.ads.stats.AdCacheManager;
import app.tools.TimeTools;
import zalvidex.manager2.ZalviDexManager;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.util.DTSystemContext;

public class NetworkInfoUtils {
    /**
     * Checks run in order and the first failure returns false; only the config, permission and
     * daily-limit failures send a forfeit event, and success sends getAdVPNConfig.
     */
    public static boolean canShowAdVpn(Context context) {
        if (SkyAppInfo.getInstance().isProxyRequired()) {
            DTLog.i("ToolsForAdVPN", "AdSwitchOn is true ,do not show adVPN");
            return false;
        }
        int showFlag = SkyAppInfo.getInstance().backupCount;
        DTLog.i("ToolsForAdVPN", "canShowAdVPN  : " + showFlag);
        if (showFlag == 0) {
            AnalyticsTracker.getInstance().trackEventImpl("advpn", "forfeitAdVPNConfig", "Server config false", 0);
            return false;
        } else if (context == null) {
            DTLog.i("ToolsForAdVPN", "context is null");
            return false;
        } else {
            try {
                // VpnService.prepare returns a non-null intent while the user has not granted VPN
                // consent; an exception from it is also treated as unavailable.
                if (VpnService.prepare(context) != null) {
                    DTLog.i("ToolsForAdVPN", "vpn has no permission");
                    AnalyticsTracker.getInstance().trackEventImpl("advpn", "forfeitAdVPNConfig", "No vpn permission", 0);
                    return false;
                }
            } catch (Exception e) {
                DTLog.i("ToolsForAdVPN", "VpnService is not available " + e);
                return false;
            }

            int timesShowAdVpnTip = SkyPreferences.getTimesShowAdVpnTip();
            long lastTimeShowAdVpnTip = SkyPreferences.getLastTimeShowAdVpnTip();
            DTLog.i("ToolsForAdVPN", "hasShownTimes " + timesShowAdVpnTip + " canShowTimes: " + SkyAppInfo.getInstance().sdkVersion);
            // The cap applies only on the day of the last show: with sdkVersion 2 and two shows
            // today this returns false, but the first check on a new day passes whatever the
            // stored count.
            if (TimeTools.isSameDayString(lastTimeShowAdVpnTip, System.currentTimeMillis()) && timesShowAdVpnTip >= SkyAppInfo.getInstance().sdkVersion) {
                AnalyticsTracker.getInstance().trackEventImpl("advpn", "forfeitAdVPNConfig", "Show twice a day", 0);
                return false;
            }
            AnalyticsTracker.getInstance().trackEventImpl("advpn", "getAdVPNConfig", null, 0);
            return true;
        }
    }

    /**
     * True only when no proxy is required, the ad cache is available, retryDelay or sendCount
     * equals 1, getQuota equals defaultState and the API level is at least 21.
     */
    public static boolean isOweAdAvailable(Context context) {
        if (SkyAppInfo.getInstance().isProxyRequired() && SkyAppInfo.getInstance().isProxyRequired()) {
            DTLog.i("OWE_AD", "isAdSwitchOn true return");
            return false;
        } else if (!AdCacheManager.getInstance().isAvailable()) {
            return false;
        } else {
            // Only one of retryDelay and sendCount has to be 1, so retryDelay 3 with sendCount 1
            // still passes this part.
            if ((SkyAppInfo.getInstance().retryDelay != 1 && SkyAppInfo.getInstance().sendCount != 1) || SkyAppInfo.getInstance().getQuota() != SkyAppInfo.defaultState || Build.VERSION.SDK_INT < 21) {
                DTLog.d("OWE_AD", "advpn 条件不满足 SkyAppInfo.getInstance().advpnADAvg = " + SkyAppInfo.getInstance().retryDelay);
                DTLog.d("OWE_AD", "advpn 条件不满足 SkyAppInfo.getInstance().advpnADMax == " + SkyAppInfo.getInstance().sendCount);
                DTLog.d("OWE_AD", "advpn 条件不满足 SkyAppInfo.getInstance().getCurrentVpnMode() =  " + SkyAppInfo.getInstance().getQuota());
                DTLog.d("OWE_AD", "advpn 条件不满足  Build.VERSION.SDK_INT =  " + Build.VERSION.SDK_INT);
                return false;
            }
            return true;
        }
    }

    /**
     * Joins ISO code, current IP address and flagCount with underscores in that order.
     */
    public static String buildStatKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(DTSystemContext.getISOCode());
        sb.append("_");
        sb.append(ZalviDexManager.getInstance().getCurrentIpAddress());
        sb.append("_");
        sb.append(SkyAppInfo.getInstance().flagCount);
        String str = sb.toString();
        StringBuilder sb2 = new StringBuilder();
        sb2.append("");
        sb2.append(str);
        return sb2.toString();
    }

    /**
     * Updates the counter before showing: a show on the same day as the last one adds 1, otherwise
     * the count restarts at 1, and the stored time becomes now.
     */
    public static void showAdVpnTip(Context context, View.OnClickListener onClickListener) {
        long lastTimeShowAdVpnTip = SkyPreferences.getLastTimeShowAdVpnTip();
        int timesShowAdVpnTip = SkyPreferences.getTimesShowAdVpnTip();
        DTLog.i("ToolsForAdVPN", "showAdVPNTip times: " + timesShowAdVpnTip);
        if (TimeTools.isSameDayString(lastTimeShowAdVpnTip, System.currentTimeMillis())) {
            SkyPreferences.setTimesShowAdVpnTip(timesShowAdVpnTip + 1);
        } else {
            SkyPreferences.setTimesShowAdVpnTip(1);
        }
        SkyPreferences.setLastTimeShowAdVpnTip(System.currentTimeMillis());
        AlertFactory.showAdVPNOpenTip(context, onClickListener);
    }
}
