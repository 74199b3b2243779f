/*
 * Builds and shows AlertDialogs with one or two buttons, forwarding each press to a ButtonListener
 * and logging any exception the listener throws to Crashlytics instead of letting it propagate.
 * Both methods first record the context class name through CrashLogger and tint their buttons with
 * sky_text_blue. Only the one-button dialog posts EventBus events: DialogResultEvent when it is
 * shown and DialogEvent when it is dismissed, each carrying the dialog.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.event2.DialogEvent;
import app.event2.DialogResultEvent;
import app.res.dimen.ColorResources;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.greenrobot.event.EventBus;

import me.elrania.app.im.log.DTLog;

public class SimpleDialogs {
    /**
     * Returns the shown dialog, or null if building fails before create; after create, an
     * exception still returns the partly set up dialog. Context must be non-null because it is
     * dereferenced before the try block. Back and outside touches can't cancel it, so only the
     * button closes it.
     */
    public static AlertDialog showOneBtnDialog(Context context, String title, String message, String buttonText, final ButtonListener buttonListener) {
        AlertDialog dialog = null;
        CrashLogger.log2("dialog", "showOneBtnDialog=" + context.getClass().getSimpleName());
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (title != null) {
                builder.setTitle(title);
            }
            builder.setMessage(message);
            builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        // A null buttonListener throws here and is caught, so the press still
                        // closes the dialog and only a Crashlytics log records it.
                        buttonListener.onClick2(dialogInterface, which);
                    } catch (Exception e) {
                        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                        instance.log("showOneBtnDialog" + e);
                    }
                }
            });
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // getButton(-1) is the positive button; it can be null while the dialog's views are
            // not yet created, hence the check.
            Button positiveButton = dialog.getButton(-1);
            if (positiveButton != null) {
                positiveButton.setTextColor(context.getResources().getColor(ColorResources.sky_text_blue));
            }
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // Both listeners are attached before show so the shown event can't be missed.
                    EventBus.getDefault().post(new DialogResultEvent((Dialog) dialogInterface));
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    EventBus.getDefault().post(new DialogEvent((Dialog) dialogInterface));
                }
            });
            dialog.show();
        } catch (Exception e) {
            DTLog.e("SkyDialogUtils", "showOneBtnDialog Exception : " + e);
        }
        return dialog;
    }

    /**
     * Unlike the one-button version, back still cancels this dialog because only outside-touch
     * cancel is disabled; it returns nothing, posts no EventBus events, and takes message before
     * title.
     */
    public static void showTwoBtnDialog(Context context, String message, String title, String positiveText, final ButtonListener buttonListener, String negativeText, final ButtonListener buttonListener2) {
        AlertDialog alertDialog;
        try {
            CrashLogger.log2("dialog", "showTwoBtnDialog=" + context.getClass().getSimpleName());
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            if (title != null) {
                builder.setTitle(title);
            }
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        buttonListener.onClick2(dialogInterface, which);
                    } catch (Exception e) {
                        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                        instance.log("showTwoBtnDialog" + e);
                    }
                }
            });
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        buttonListener2.onClick2(dialogInterface, which);
                    } catch (Exception e) {
                        FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                        instance.log("showTwoBtnDialog" + e);
                    }
                }
            });
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            Button positiveButton = alertDialog.getButton(-1);
            if (positiveButton != null) {
                positiveButton.setTextColor(context.getResources().getColor(ColorResources.sky_text_blue));
            }
            // getButton(-2) is the negative button, tinted the same way under the same null guard.
            Button negativeButton = alertDialog.getButton(-2);
            if (negativeButton != null) {
                negativeButton.setTextColor(context.getResources().getColor(ColorResources.sky_text_blue));
            }
            alertDialog.show();
        } catch (Exception e) {
            DTLog.e("SkyDialogUtils", "showTwoBtnDialog Exception: " + e);
        }
    }

    public interface ButtonListener {
        void onClick2(DialogInterface dialogInterface, int which);
    }
}
