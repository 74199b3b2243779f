/*
 * Same shape as DialogEvent: wraps one Android Dialog set in the constructor and exposed by
 * getDialog.
 */
package app.event2;

import android.app.Dialog;

public class DialogResultEvent {
    private Dialog dialog;

    public DialogResultEvent(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog getDialog() {
        return dialog;
    }
}
