/*
 * Holds up to twenty-two dialogs for one activity in fixed slots. Callers place a dialog with a
 * set method, or place and show it with a show method. Each slot holds one reference, so storing
 * another dialog in the same slot replaces the earlier one without dismissing it. The constructor
 * subscribes to the lifecycle only for a FragmentActivity, and only then does destroy run
 * automatically on ON_DESTROY.
 */
package zalvidex.utils;

import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

// Dismisses the registered dialogs when the owning activity is destroyed.
public class AlertManageUtils implements LifecycleObserver {

    /**
     * Read only in the constructor; no other member here uses it.
     */
    public Context context;
    /**
     * Every slot is public, so outside code can read or replace a dialog directly without going
     * through a setter or show method.
     */
    public Dialog primaryDialog;
    public Dialog secondaryDialog;
    public Dialog thirdDialog;
    public Dialog fourthDialog;
    public Dialog fifthDialog;
    public Dialog sixthDialog;
    public Dialog seventhDialog;
    public Dialog eighthDialog;
    public Dialog ninthDialog;
    public Dialog tenthDialog;
    public Dialog eleventhDialog;
    public Dialog twelfthDialog;
    public Dialog thirteenthDialog;
    public Dialog fourteenthDialog;
    public Dialog fifteenthDialog;
    public Dialog sixteenthDialog;
    public Dialog seventeenthDialog;
    public Dialog eighteenthDialog;
    public Dialog nineteenthDialog;
    public Dialog twentiethDialog;
    public Dialog twentyFirstDialog;
    public Dialog twentySecondDialog;

    /**
     * For a null context or one that is not a FragmentActivity, no observer is added and destroy
     * never fires by itself.
     */
    public AlertManageUtils(Context context) {
        this.context = context;
        if (context != null && context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(this);
        }
    }

    /**
     * The first three slots have no show method; they are filled only through their setters or by
     * direct field access.
     */
    public void setSecondaryDialog(Dialog mDialog) {
        this.secondaryDialog = mDialog;
    }

    public void setPrimaryDialog(Dialog mDialog) {
        this.primaryDialog = mDialog;
    }

    /**
     * A slot is cleared only if its dialog was showing, so a hidden dialog stays referenced after
     * destroy. There is no try/catch here, unlike AlertDialogUtils, so an exception from one
     * dismiss skips every slot checked after it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Example: primary showing and third hidden means primary is dismissed and set to null,
        // while third keeps its reference.
        if (primaryDialog != null && primaryDialog.isShowing()) {
            primaryDialog.dismiss();
            primaryDialog = null;
        }

        if (secondaryDialog != null && secondaryDialog.isShowing()) {
            secondaryDialog.dismiss();
            secondaryDialog = null;
        }
        if (thirdDialog != null && thirdDialog.isShowing()) {
            thirdDialog.dismiss();
            thirdDialog = null;
        }
        // The order is not numeric: after the third slot come the seventh, sixth, fourth, fifth
        // and ninth.
        if (seventhDialog != null && seventhDialog.isShowing()) {
            seventhDialog.dismiss();
            seventhDialog = null;
        }
        if (sixthDialog != null && sixthDialog.isShowing()) {
            sixthDialog.dismiss();
            sixthDialog = null;
        }
        if (fourthDialog != null && fourthDialog.isShowing()) {
            fourthDialog.dismiss();
            fourthDialog = null;
        }
        if (fifthDialog != null && fifthDialog.isShowing()) {
            fifthDialog.dismiss();
            fifthDialog = null;
        }
        if (ninthDialog != null && ninthDialog.isShowing()) {
            ninthDialog.dismiss();
            ninthDialog = null;
        }
        // From here the slots run down from the twenty-second to the tenth, with the eighth
        // handled last.
        if (twentySecondDialog != null && twentySecondDialog.isShowing()) {
            twentySecondDialog.dismiss();
            twentySecondDialog = null;
        }
        if (twentyFirstDialog != null && twentyFirstDialog.isShowing()) {
            twentyFirstDialog.dismiss();
            twentyFirstDialog = null;
        }
        if (twentiethDialog != null && twentiethDialog.isShowing()) {
            twentiethDialog.dismiss();
            twentiethDialog = null;
        }
        if (nineteenthDialog != null && nineteenthDialog.isShowing()) {
            nineteenthDialog.dismiss();
            nineteenthDialog = null;
        }
        if (eighteenthDialog != null && eighteenthDialog.isShowing()) {
            eighteenthDialog.dismiss();
            eighteenthDialog = null;
        }
        if (seventeenthDialog != null && seventeenthDialog.isShowing()) {
            seventeenthDialog.dismiss();
            seventeenthDialog = null;
        }
        if (sixteenthDialog != null && sixteenthDialog.isShowing()) {
            sixteenthDialog.dismiss();
            sixteenthDialog = null;
        }
        if (fifteenthDialog != null && fifteenthDialog.isShowing()) {
            fifteenthDialog.dismiss();
            fifteenthDialog = null;
        }
        if (fourteenthDialog != null && fourteenthDialog.isShowing()) {
            fourteenthDialog.dismiss();
            fourteenthDialog = null;
        }
        if (thirteenthDialog != null && thirteenthDialog.isShowing()) {
            thirteenthDialog.dismiss();
            thirteenthDialog = null;
        }
        if (twelfthDialog != null && twelfthDialog.isShowing()) {
            twelfthDialog.dismiss();
            twelfthDialog = null;
        }
        if (eleventhDialog != null && eleventhDialog.isShowing()) {
            eleventhDialog.dismiss();
            eleventhDialog = null;
        }
        if (tenthDialog != null && tenthDialog.isShowing()) {
            tenthDialog.dismiss();
            tenthDialog = null;
        }
        if (eighthDialog != null && eighthDialog.isShowing()) {
            eighthDialog.dismiss();
            eighthDialog = null;
        }
    }

    /**
     * Setters only overwrite the slot; the dialog already in it is neither dismissed nor shown,
     * and this new one is not shown either.
     */
    public void setTwentyFirstDialog(Dialog mDialog) {
        this.twentyFirstDialog = mDialog;
    }

    public void setTwelfthDialog(Dialog dialog) {
        this.twelfthDialog = dialog;
    }

    public void setFourteenthDialog(Dialog dialog) {
        this.fourteenthDialog = dialog;
    }

    public void setEighthDialog(Dialog dialog) {
        this.eighthDialog = dialog;
    }

    public void setThirdDialog(Dialog dialog) {
        this.thirdDialog = dialog;
    }

    public void setNineteenthDialog(Dialog dialog) {
        this.nineteenthDialog = dialog;
    }

    public void setFourthDialog(Dialog dialog) {
        this.fourthDialog = dialog;
    }

    public void setFifteenthDialog(Dialog dialog) {
        this.fifteenthDialog = dialog;
    }

    public void setSixthDialog(Dialog dialog) {
        this.sixthDialog = dialog;
    }

    /**
     * The only setter that ignores null: passing null keeps the previous eighteenth dialog instead
     * of clearing the slot.
     */
    public void setEighteenthDialog(Dialog mDialog) {
        if (mDialog == null) return;
        this.eighteenthDialog = mDialog;
    }

    public void setTwentySecondDialog(Dialog mDialog) {
        this.twentySecondDialog = mDialog;
    }

    public void setSeventhDialog(Dialog mDialog) {
        this.seventhDialog = mDialog;
    }

    public void setSixteenthDialog(Dialog mDialog) {
        this.sixteenthDialog = mDialog;
    }

    public void setFifthDialog(Dialog dialog) {
        this.fifthDialog = dialog;
    }

    public void setEleventhDialog(Dialog dialog) {
        this.eleventhDialog = dialog;
    }

    public void setTenthDialog(Dialog dialog) {
        this.tenthDialog = dialog;
    }

    public void setThirteenthDialog(Dialog dialog) {
        this.thirteenthDialog = dialog;
    }

    public void setNinthDialog(Dialog dialog) {
        this.ninthDialog = dialog;
    }

    public void setTwentiethDialog(Dialog dialog) {
        this.twentiethDialog = dialog;
    }

    /*
     * The show* methods keep the dialog in its own slot, so destroy dismisses it with the
     * activity, and show it if it is not showing yet (the AlertFactory dialogs come already
     * shown). A null dialog, from a factory that could not build it, is ignored.
     */

    /** Keeps and shows a dialog of the screen. */
    public void showDialog(Dialog dialog) {
        // showDialog and setFourthDialog write the same slot, so whichever runs last owns it;
        // every show method pairs with its slot's setter this way.
        this.fourthDialog = dialog;
        // The dialog is stored before it is shown, so even if show throws, the dialog is already
        // in the slot for destroy.
        showIfHidden(dialog);
    }

    /** Keeps and shows a tip (sign-up tip and the like). */
    public void showTipDialog(Dialog dialog) {
        this.fifthDialog = dialog;
        showIfHidden(dialog);
    }

    /** Keeps and shows a popup such as the rating dialog. */
    public void showPopup(Dialog dialog) {
        this.sixthDialog = dialog;
        showIfHidden(dialog);
    }

    /** Keeps and shows a dialog that closes itself after a while. */
    public void showDialogNow(Dialog dialog) {
        // Seventh slot, which destroy handles right after the third, ahead of the sixth.
        this.seventhDialog = dialog;
        showIfHidden(dialog);
    }

    /** Keeps and shows an alert (wrong password, network error). */
    public void showAlertDialog(Dialog dialog) {
        // The eighth slot is the last one destroy checks.
        this.eighthDialog = dialog;
        showIfHidden(dialog);
    }

    /** Keeps and shows the invite-code dialog. */
    public void showInviteCodeDialog(Dialog dialog) {
        this.ninthDialog = dialog;
        showIfHidden(dialog);
    }

    /** Keeps and shows the connect-failed dialog. */
    public void showConnectFailedDialog(Dialog dialog) {
        this.tenthDialog = dialog;
        showIfHidden(dialog);
    }

    /** Keeps and shows the no-data dialog. */
    public void showNoDataDialog(Dialog dialog) {
        this.eleventhDialog = dialog;
        showIfHidden(dialog);
    }

    /** Keeps and shows the no-network dialog. */
    public void showNoNetworkDialog(Dialog dialog) {
        this.twelfthDialog = dialog;
        showIfHidden(dialog);
    }

    /** Keeps and shows the server-unreachable dialog. */
    public void showNoServerDialog(Dialog dialog) {
        this.thirteenthDialog = dialog;
        showIfHidden(dialog);
    }

    /** Keeps and shows the connect-not-allowed dialog. */
    public void showConnectNotAllowedDialog(Dialog dialog) {
        this.fourteenthDialog = dialog;
        showIfHidden(dialog);
    }

    /** Keeps and shows the blocked-by-server dialog. */
    public void showBlockedDialog(Dialog dialog) {
        this.fifteenthDialog = dialog;
        showIfHidden(dialog);
    }

    /** Keeps and shows the lazy-user tip. */
    public void showLazyTipDialog(Dialog dialog) {
        this.sixteenthDialog = dialog;
        showIfHidden(dialog);
    }

    /** Keeps and shows the switch-to-premium dialog. */
    public void showSwitchToPremiumDialog(Dialog dialog) {
        this.seventeenthDialog = dialog;
        showIfHidden(dialog);
    }

    /** Keeps and shows the switch-to-basic dialog. */
    public void showSwitchToBasicDialog(Dialog dialog) {
        // Unlike setEighteenthDialog, this writes null into the slot when given null, and
        // showIfHidden then does nothing.
        this.eighteenthDialog = dialog;
        showIfHidden(dialog);
    }

    /** Keeps and shows the balance-not-enough dialog. */
    public void showBalanceNotEnoughDialog(Dialog dialog) {
        this.nineteenthDialog = dialog;
        showIfHidden(dialog);
    }

    /** Keeps and shows the invite dialog. */
    public void showInviteDialog(Dialog dialog) {
        this.twentiethDialog = dialog;
        showIfHidden(dialog);
    }

    /** Keeps and shows a failure dialog (ad VPN failed). */
    public void showFailedDialog(Dialog dialog) {
        this.twentyFirstDialog = dialog;
        showIfHidden(dialog);
    }

    /** Keeps and shows the offer tip dialog. */
    public void showOfferTipDialog(Dialog dialog) {
        this.twentySecondDialog = dialog;
        showIfHidden(dialog);
    }

    /**
     * A null dialog is skipped, and a dialog that is already showing is not shown again, so
     * repeating a show call with the same dialog only rewrites its slot.
     */
    private void showIfHidden(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
