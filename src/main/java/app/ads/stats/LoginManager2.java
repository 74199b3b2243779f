/*
 * Handles a successful login response. onLoginSuccess first runs checkUpdate, which compares the
 * server's latest store version with the installed one and may post an update dialog. It then
 * either reports a failed login when the update is forced, or applies the response to app state
 * and starts the post-login requests. compareVersions turns two dash-separated three-part versions
 * into a code that checkUpdate maps to a daily or weekly reminder. loginCount and forceUpdateShown
 * are static and shared across every login in the process.
 */
package app.ads.stats;

import android.content.DialogInterface;

import app.tools.TimeTools;
import app.tools.PrefsStore;
import app.lorvilor.LorviLorManager;
import app.pref.SkyPreferences;
import app.util.AlertFactory;
import app.util.RequestUtils;
import app.alvirio.SkyAppInfo;
import app.res.dimen.StringResources;
import app.analytics.AnalyticsTracker;
import app.push.PushManager;
import ad.manager.AdManager;
import app.login.LoginTaskRunner;

import java.util.Date;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.datatype.BOOL;
import me.elrania.app.im.datatype.DTLoginResponse;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DtUtil;

public class LoginManager2 {
    public static String TAG = "LoginMgr";

    /**
     * Counts non-forced successful logins in this process; onLoginSuccess increments it before the
     * country code check that reads it.
     */
    public static int loginCount;
    /**
     * Set once the forced update dialog has been posted, so later logins in the same process do
     * not post it again.
     */
    public static boolean forceUpdateShown;

    /**
     * Compares "major-middle-minor" versions.
     * Returns 0 if equal or not comparable, 1/2 if the local major part is bigger/lower,
     * 3/4 if only the local minor part is bigger/lower.
     */
    public static int compareVersions(String lastversion, String currentversion) {

        // Any exception, such as a null argument or a part that is not a number, lands in the
        // empty catch and yields 0. Inputs that do not split into exactly three parts also yield
        // 0.
        try {
            String[] lastversions = lastversion.split("-");
            String[] currentVersions = currentversion.split("-");
            if (lastversion.equals(currentversion)) {
                return 0;
            } else if (lastversions.length == 3 && currentVersions.length == 3) {
                // The first parts are compared as numbers first; the middle parts are compared
                // only when the first parts are equal.
                int majorDiff = Integer.compare(Integer.parseInt(lastversions[0]), Integer.parseInt(currentVersions[0]));
                // When the first parts differ, lastV takes their comparison result and currentV
                // becomes 0, so the sign alone decides between 1 and 2. For "4-0-0" against
                // "3-9-9", majorDiff is positive and the result is 1. For "3-2-7" against "3-4-0",
                // the first parts are equal, lastV is 2 and currentV is 4, so the result is 2.
                int lastV = majorDiff != 0 ? majorDiff : Integer.parseInt(lastversions[1]);
                int currentV = majorDiff != 0 ? 0 : Integer.parseInt(currentVersions[1]);
                if (lastV < currentV) {
                    //local is low
                    DTLog.i(TAG, "local major verson is low than server major verson");
                    return 2;
                } else if (lastV > currentV) {
                    //local is far bigger than the server
                    DTLog.i(TAG, "local major verson is bigger than server major verson");
                    return 1;
                } else {
                    // The third part is only parsed when the first two parts are equal.
                    // When the minor parts are also equal, control falls through to the final
                    // return of 0.
                    int lastMinor = Integer.parseInt(lastversions[2]);
                    int currentMinor = Integer.parseInt(currentVersions[2]);
                    // For "3-4-1" against "3-4-5", the minor parts are 1 and 5, so the result is
                    // 4.
                    if (lastMinor < currentMinor) {
                        DTLog.i(TAG,
                            "local major verson is equal server major verson, but its small version is low than server's");
                        return 4;
                    } else if (lastMinor > currentMinor) {
                        DTLog.i(TAG,
                            "local major verson is equal server major verson, but its small version is bigger than server's");
                        return 3;
                    }
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Handles the login response; a forced update skips the post-login work.
     */
    public static void onLoginSuccess(final DTLoginResponse resp, boolean isForceUpdate) {
        DTLog.i(TAG, "response=" + resp.toString());
        AppConnectionManager.getInstance().stopReconnecting();
        // checkUpdate runs before the branch, so the update check happens for both forced and
        // normal logins.
        checkUpdate(resp, isForceUpdate);
        if (isForceUpdate) {
            DTLog.i(TAG, "OnLoginSuccess force update ");
            // A forced update is reported to the connection manager as a failed login, and none of
            // the state updates in the other branch happen.
            AppConnectionManager.getInstance().onAppLoginFailed();
        } else {
            loginCount++;
            AppConnectionManager.getInstance().onAppLoginSuccess();
            long now = System.currentTimeMillis();
            AppInfo.getInstance().setIpAddress(resp.clientIp);
            AppInfo.getInstance().setCountryIPRegion(resp.countryIPRegion);
            AppInfo.getInstance().setLoginLastTime(now);
            BaseSetting.getInstance().onUpdate(resp.password);
            DTLog.d(TAG, "OnLoginSuccess...");
            // Local push registration info is cleared only when the server reports an empty token
            // while the client still counts itself registered. registerPushTokenIfNeeded is called
            // in every case.
            if (resp.pushTokenEmpty == BOOL.TRUE) {
                boolean registered = PushManager.getInstance().isRegistered();
                DTLog.i(TAG, "Push token is empty push token registered = " + registered);
                if (PushManager.getInstance().isRegistered()) {
                    PushManager.getInstance().clearRegisteredInfo();
                }
            }
            PushManager.getInstance().registerPushTokenIfNeeded();
            TpClient.getInstance().requestAllOfflineMessage();
            int codecVersionCode = resp.codecVersionCode;
            DTLog.i(TAG, "codec version code: " + codecVersionCode);
            AppInfo.getInstance().onNetworkChanged(codecVersionCode);
            String curVersion = AppInfo.getInstance().getAppVersion();
            String lastAppVersion = AppInfo.getInstance().getLastAppVer();

            DTLog.i(TAG, "currentVersion " + curVersion + " lastAppVersion " + lastAppVersion);

            // Any difference from the stored last version marks the version as changed and reports
            // it to the server. This includes an older version and a null stored value, since
            // equals(null) is false.
            if (!curVersion.equals(lastAppVersion)) {
                AppInfo.getInstance().setAppVersionChanged(true);
                DTLog.i(TAG, "updateDeviceAppVersion to verstion: " + curVersion);
                TpClient.getInstance().updateDeviceAppVersion(new DTRestCallBase());
            }

            int currentConfigVersionCode = AppConfig.getInstance().getVersionCode();
            int latestConfigVersion = resp.configVersionCode;

            DTLog.i(TAG, "check if need getConfigPropertyList currentVersionCode=" +
                currentConfigVersionCode + " ConfigVesionCode in server=" + latestConfigVersion);

            // Web offline messages are requested only for a positive count, while
            // requestAllOfflineMessage above runs on every normal login.
            if (resp.user_offlineMsgCount > 0) {
                DTRestCallBase restCall = new DTRestCallBase();
                TpClient.getInstance().getWebOfflineMessage(restCall);
            }

            //update web info
            TpClient.getInstance().getGwebInfoBus();

            DTLog.i(TAG, " onLogin resposne countryCode = " + resp.countryCode + " isoCountryCode = " + resp.isoCountryCode);
            // The check skips the first login, because nothing is stored yet to compare against.
            // It must run before setCcFromServer overwrites the stored value.
            if (loginCount > 1 && resp.countryCode != AppInfo.getInstance().getCcFromServer()) {
                LorviLorManager.getInstance().onNetworkChanged();
            }

            AppInfo.getInstance().setCcFromServer(resp.countryCode);
            AppInfo.getInstance().setIsoCcFromServer(resp.isoCountryCode);
            PrefsStore.saveCcFromServer();
            TpClient.getInstance().getAdList();
            LorviLorManager.getInstance().prepareLorviLorList();

            AdManager.getInstance().onLoginSuccess();

            RequestUtils.reportAppInfo();
            LoginTaskRunner.getInstance().startTasks();
            LoginTaskRunner.getInstance().scheduleTasks();

            //set server offset
            int diff = (int) ((resp.currentServerTime - System.currentTimeMillis()) / 1000);
            DTLog.i(TAG, " Server to local offset " + diff + " seconds");
            AppInfo.getInstance().setServerTimeOffset(diff);
            DTLog.i(TAG, " response.isHostOnR" + resp.isHostOnR);
            SkyAppInfo.getInstance().updateHostOnR(resp.isHostOnR);
        }
    }

    public static void checkUpdate(final DTLoginResponse resp, boolean isForceUpdate) {
        // Builds the store version in the dash-separated three-part form that compareVersions
        // splits, for example 5-2-13 from parts 5, 2 and 13.
        String appStoreVersion = String.format("%d-%d-%d", resp.latestProductMajorVer, resp.latestProductMiddleVer, resp.latestProductMinorVer);
        final String currentVersion = AppInfo.getInstance().getAppVersion();

        DTLog.i(TAG, String.format("lastversion = %s, current version = %s, my user Id=%s", appStoreVersion, currentVersion,
            AppInfo.getInstance().getUserId()));
        // The top activity is captured once and used by the posted dialog tasks. When it is null
        // no dialog is posted, and on a forced update forceUpdateShown stays false, so a later
        // call can still show the dialog.
        final DTActivity topActivity = DTApplication.getInstance().getCurrentActivity();
        if (isForceUpdate) {
            if (topActivity != null && !forceUpdateShown) {
                forceUpdateShown = true;
                //show force update dialog
                DTLog.i(TAG, "force to update ");
                AnalyticsTracker.getInstance().trackEventImpl("sky_update",
                    "forceUpdate", null, 0L);

                DTApplication.getInstance().postTask(new Runnable() {
                    public void run() {
                        AlertFactory.showForceUpdateDialog(topActivity, topActivity.getString(StringResources.force_update_content2),
                            false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                //wait 5 seconds to close the app.
                                DTApplication.getInstance().postDelayedTask(new Runnable() {
                                    public void run() {
                                        DtUtil.exit();
                                    }
                                }, 5000L);
                            }
                        });
                    }
                });
            }
        } else {
            // Any string difference counts as needing an update, including a local version newer
            // than the store one. Only results 2 and 4 from compareVersions show anything, so 0, 1
            // and 3 end the check silently. A local version that does not split into three
            // dash-separated numbers gives 0.
            boolean needUpdate = !appStoreVersion.equals(currentVersion);
            int buildType = AppInfo.getInstance().getActivationCount();
            if (needUpdate) {
                String inhouseVer = String.format("%d.%d.%d", resp.latestDistributionMajorVer, resp.latestDistributionMiddleVer, resp.latestDistributionMinorVer);
                DTLog.i(TAG, String.format("inhouseVer = %s, appStoreVerCode=%s,ClientVerCode=%s,buidltype=%d", inhouseVer, appStoreVersion, currentVersion, buildType));
                // The local version is passed first, so 2 means its first or middle part is lower,
                // and 4 means only its last part is lower.
                int suggestType = compareVersions(currentVersion, appStoreVersion);
                DTLog.i(TAG, "suggest to update : " + suggestType);
                if (topActivity != null) {
                    switch (suggestType) {
                        case 2:
                            // major version is lower: suggest once a day
                            if (TimeTools.isSameDayString(SkyPreferences.getLastSuggestUpdateTimeDay(), System.currentTimeMillis())) {
                                //has shown notice today
                                DTLog.i(TAG, "today has shown notice, do not show again. ");
                            } else {
                                AnalyticsTracker.getInstance().trackEventImpl("sky_update",
                                    "suggest_update_day", null, 0L);
                                SkyPreferences.setLastSuggestUpdateTimeDay(System.currentTimeMillis());
                                DTApplication.getInstance().postTask(new Runnable() {
                                    public void run() {
                                        AlertFactory.showForceUpdateDialog(topActivity, topActivity.getString(StringResources.force_update_content),
                                            true);
                                    }
                                });
                            }
                            break;
                        case 4:
                            //check interval week;
                            long lastWeekTime = SkyPreferences.getLastSuggestUpdateTimeWeek();
                            Date lastDate = TimeTools.normalizeToSecond(lastWeekTime);
                            Date nowDate = TimeTools.normalizeToSecond(System.currentTimeMillis());

                            boolean isSameWeek = TimeTools.isSameWeek(lastDate, nowDate);
                            DTLog.i(TAG, "lastWeekTime: " + lastWeekTime + "NowTime: " + System.currentTimeMillis() + " lastDate: " + lastDate
                                + " nowDate : " + nowDate + " isSameWeek: " + isSameWeek);

                            if (isSameWeek) {
                                //do not show again.
                                DTLog.i(TAG, "this week has shown notice, do not show again. ");
                            } else {
                                AnalyticsTracker.getInstance().trackEventImpl("sky_update",
                                    "suggest_update_week", null, 0L);
                                SkyPreferences.setLastSuggestUpdateTimeWeek(System.currentTimeMillis());

                                DTApplication.getInstance().postTask(new Runnable() {
                                    public void run() {
                                        AlertFactory.showForceUpdateDialog(topActivity, topActivity.getString(StringResources.force_update_content), true);
                                    }
                                });
                            }
                            break;
                    }
                }
            }
        }
    }
}
