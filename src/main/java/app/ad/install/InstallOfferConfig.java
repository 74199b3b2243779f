/*
 * Keeps install bookkeeping for ad offers in a private preferences file. recordInstall stores the
 * current time under a per-provider key and keeps a shared daily counter, and isInstallCoolingDown
 * reads that per-provider time back to decide whether the provider is still in its cool-down
 * window.
 */
package app.ad.install;

import android.content.Context;
import android.content.SharedPreferences;

import app.tools.DateUtil;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.ad.AdQuotaControl;
import me.elrania.app.im.adinterface.AdProviderType;
import me.elrania.app.im.manager.DTApplication;

public class InstallOfferConfig {
    private static final SharedPreferences installPrefs = DTApplication.getInstance().getSharedPreferences("AdInstallOfferConfig_2", Context.MODE_PRIVATE);

    public static void recordInstall(int adProvider) {
        SharedPreferences.Editor editor = installPrefs.edit();
        editor.putLong(AdProviderType.getName(adProvider) + "_latest_install_date", System.currentTimeMillis());

        // A missing date defaults to now, so it counts as the same day and the first install ever
        // stores a count of 1.
        long installDate = installPrefs.getLong("appwall_latest_install_date_2", System.currentTimeMillis());
        int installNumber = 0;
        // The count restarts from zero when the last counted install was on another day. For
        // example, a count of 4 from yesterday becomes 1 today.
        if (DateUtil.isSameDay(installDate)) {
            installNumber = installPrefs.getInt("appwall_install_count", 0);
        }
        editor.putInt("appwall_install_count", ++installNumber);
        editor.putLong("appwall_latest_install_date_2", System.currentTimeMillis());
        editor.apply();
    }

    public static boolean isInstallCoolingDown(int adProvider) {
        // The window defaults to 24 hours in milliseconds. The quota control, when present,
        // replaces it with the provider's own interval.
        long coolingDuration = 24 * 3600 * 1000L;
        AdQuotaControl adQuotaControl = AdConfig.getSharedInstance().getAdConfigSettings().getAdQuotaControl();
        if (adQuotaControl != null) {
            coolingDuration = adQuotaControl.getTimeDistanceMilliSecondWithAdType(adProvider);
        }

        long latestInstallTime = installPrefs.getLong(AdProviderType.getName(adProvider) + "_latest_install_date", 0L);
        // This is true while the last install plus the window has not yet passed. With no install
        // recorded the stored time is 0, so the result is normally false.
        return latestInstallTime + coolingDuration >= System.currentTimeMillis();
    }
}
