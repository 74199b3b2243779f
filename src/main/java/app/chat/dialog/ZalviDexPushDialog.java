package app.chat.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import app.analytics.AnalyticsTracker;
import app.res.dimen.StringResources;

import me.elrania.app.im.activity.GetCreditsActivity;
import me.elrania.app.im.log.DTLog;
import zalvidex.ui.activity.InviteMonitorActivity;
import zalvidex.ui.activity.SignUpActivity;

/**
 * The traffic alert of the traffic pushes 8001-8008 (PushAlertHelper), shown in the app: the VPN
 * traffic is used up or below 100 MB. It suggests inviting friends, or signing up, or otherwise
 * getting more traffic, and its button opens that screen.
 */
public class ZalviDexPushDialog {
    private static final String TAG = "ZalviDexPushDialog";

    /**
     * @param noTraffic true when the traffic is used up, false when less than 100 MB are left
     * @param invite    suggest inviting friends
     * @param register  suggest signing up (when not inviting)
     */
    public static void createZalviDexPushDialog(final Activity activity, boolean noTraffic, final boolean invite, final boolean register) {
        // The alert is dropped when there is no live screen to show it on.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = activity.getString(noTraffic ? StringResources.sky_no_vpn_traffic : StringResources.sky_less_than_100m_vpn_traffic);
        // Invite wins over register when both are true. The same order picks the label and the
        // screen the button opens.
        if (invite) {
            message = message + "\n" + activity.getString(StringResources.sky_push_alert_invite);
        } else if (register) {
            message = message + "\n" + activity.getString(StringResources.sky_push_alert_register);
        }
        // The label ties the show and click events together. For example, invite false and
        // register true gives "register", and both false gives "get_traffic".
        final String label = invite ? "invite" : (register ? "register" : "get_traffic");
        DTLog.i(TAG, "show push alert " + label + " noTraffic = " + noTraffic);
        AnalyticsTracker.getInstance().trackEventImpl("push_alert", "show", label, 0L);

        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(StringResources.sky_get_more_traffic, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed before the next screen is launched. The click event reuses the
                        // label of the show event.
                        dialog.dismiss();
                        AnalyticsTracker.getInstance().trackEventImpl("push_alert", "click", label, 0L);
                        if (invite) {
                            InviteMonitorActivity.launch(activity, "push_alert");
                        } else if (register) {
                            activity.startActivity(new Intent(activity, SignUpActivity.class));
                        } else {
                            GetCreditsActivity.launch(activity, 0);
                        }
                    }
                })
                .setNegativeButton(StringResources.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
