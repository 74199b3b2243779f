/*
 * Holds an Android Dialog reference given at construction and returned unchanged by getDialog.
 */
package app.event2;

import android.app.Dialog;

public class DialogEvent {
    private Dialog dialog;

    public DialogEvent(Dialog dialog) {
        this.dialog = dialog;
    }

    public Dialog getDialog() {
        return dialog;
    }
}
