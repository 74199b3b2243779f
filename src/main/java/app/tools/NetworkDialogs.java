/*
 * Shows or builds alert dialogs with one OK button about network trouble and a failed invite, with
 * all texts read through the activity from StringResources. The three show methods hand title,
 * message, button text and one shared dismiss-only listener to SimpleDialogs.showOneBtnDialog and
 * return its dialog. createNoNetworkDialog builds the same no-data title and text with
 * AlertDialog.Builder but does not show the dialog.
 */
package app.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import app.res.dimen.StringResources;
import app.util.SimpleDialogs;

/**
 * One-button dialogs about network trouble.
 */
public class NetworkDialogs {

    /**
     * Holds no state, so this single static instance serves every dialog the show methods open.
     */
    private static final SimpleDialogs.ButtonListener DISMISS = new SimpleDialogs.ButtonListener() {
        @Override
        public void onClick2(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
        }
    };

    /**
     * Shows "network error" and returns the dialog.
     */
    public static Dialog showNetworkErrorDialog(Activity activity) {
        // The activity must not be null, because its getString calls run before any dialog exists.
        return SimpleDialogs.showOneBtnDialog(activity, activity.getString(StringResources.network_error_title),
                activity.getString(StringResources.network_error_text), activity.getString(StringResources.sky_ok), DISMISS);
    }

    /**
     * Shows "no data connection" and returns the dialog.
     */
    public static Dialog showNoDataDialog(Activity activity) {
        return SimpleDialogs.showOneBtnDialog(activity, activity.getString(StringResources.network_no_data_title),
                activity.getString(StringResources.network_no_data_text), activity.getString(StringResources.sky_ok), DISMISS);
    }

    /**
     * Shows that the Facebook invite could not be sent.
     */
    public static Dialog showInviteFailedDialog(Activity activity) {
        // The title argument is null here; only the message and button text are given.
        return SimpleDialogs.showOneBtnDialog(activity, null,
                activity.getString(StringResources.invite_facebook_failed_message), activity.getString(StringResources.sky_ok), DISMISS);
    }

    /**
     * Builds, without showing it, the "no data connection" dialog; the caller shows it.
     */
    public static Dialog createNoNetworkDialog(Activity activity) {
        // Returns the dialog unshown, so the caller must call show() itself.
        return new AlertDialog.Builder(activity)
                .setTitle(activity.getString(StringResources.network_no_data_title))
                .setMessage(activity.getString(StringResources.network_no_data_text))
                .setPositiveButton(activity.getString(StringResources.sky_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
