package app.checkin.dialog;

import android.content.Context;

/**
 * The loading dialog shown while the feeling-lucky end ad is prepared: a native loading ad from
 * the given ad types (setAdTypes) at the placement, counting down before it closes itself, as
 * CheckInAdDialog does.
 */
public class FeelingLuckyLoadingDialog extends CheckInAdDialog {

    /**
     * Adds nothing of its own; theme and message go straight to CheckInAdDialog, which does all
     * the work.
     */
    public FeelingLuckyLoadingDialog(Context context, int theme, String message) {
        super(context, theme, message);
    }
}
