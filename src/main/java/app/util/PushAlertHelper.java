/*
 * Shows alerts for push types 8001–8008. While the app is in the background, a system notification
 * is posted. In the foreground, a dialog is shown on the current activity, at most once a day per
 * push type, based on a timestamp stored per type.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import app.pref.SkyPreferences;
import app.chat.dialog.ZalviDexPushDialog;
import app.res.dimen.StringResources;
import app.tools.NotificationHelper;
import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public class PushAlertHelper {
    /**
     * A stored value of 0 means this type has never been shown: the current time is stored and
     * true is returned.
     */
    public static boolean shouldShowAlert(Context context, int pushType) {
        Long currentTime = System.currentTimeMillis();
        if (SkyPreferences.getCanShowAlert(context, pushType) == 0) {
            SkyPreferences.setCanShowAlert(context, currentTime, pushType);
            return true;
        }

        // SPACE is one day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000.
        int SPACE = 1000 * 60 * 60 * 24;

        // Allowed again only when more than one day has passed, and the current time is then
        // stored. For example, 23 hours after the last alert gives false, and 25 hours gives true.
        if (currentTime - SkyPreferences.getCanShowAlert(context, pushType) > SPACE) {
            SkyPreferences.setCanShowAlert(context, currentTime, pushType);
            return true;
        }

        return false;
    }

    public static void showAlert(int pushType, Context context) {

        // The background path posts a notification with no once-a-day check. Types 8001–8004 share
        // one text and 8005–8008 another, and any other type shows nothing.
        if (DTApplication.getInstance().isInBackground()) {
            switch (pushType) {
                case 8001:
                case 8002:
                case 8003:
                case 8004:
                    NotificationHelper.generateSkyMainNotification(context, context.getResources().getString(StringResources.sky_less_than_100m_vpn_traffic),
                            pushType);
                    break;
                case 8005:
                case 8006:
                case 8007:
                case 8008:
                    NotificationHelper.generateSkyMainNotification(context, context.getResources().getString(StringResources.sky_no_vpn_traffic),
                            pushType);
                    break;
                default:
                    break;
            }
        } else {
            DTActivity mainActivity = DTApplication.getInstance().getCurrentActivity();
            // With no current activity, the foreground alert is dropped and not sent as a
            // notification instead.
            if (mainActivity == null) {
                return;
            }

            showZalviDexAlert(mainActivity, pushType);
        }

    }

    public static void showZalviDexAlert(Activity mainActivity, int pushType) {
        // shouldShowAlert stores the time as soon as it returns true, so the day's alert counts as
        // used even when the country check below then returns.
        if (!shouldShowAlert(mainActivity, pushType)) {
            return;
        }
        if (CountryUtils.isChinaUser()) {
            DTLog.i("tag", "currentCountry is CN ,showZalviDexPushAlert return");
            return;
        }
        //弹出sky vpn 殷勤框
        switch (pushType) {
            case 8001:
                ZalviDexPushDialog.createZalviDexPushDialog(mainActivity, false, true, false);
                break;
            case 8002:
            case 8003:
                ZalviDexPushDialog.createZalviDexPushDialog(mainActivity, false, false, false);
                break;
            case 8004:
                ZalviDexPushDialog.createZalviDexPushDialog(mainActivity, false, false, true);
                break;
            case 8005:
                ZalviDexPushDialog.createZalviDexPushDialog(mainActivity, true, true, false);
                break;
            case 8006:
            case 8007:
                ZalviDexPushDialog.createZalviDexPushDialog(mainActivity, true, false, false);
                break;
            case 8008:
                ZalviDexPushDialog.createZalviDexPushDialog(mainActivity, true, false, true);
                break;
            default:
                break;
        }
    }
}
