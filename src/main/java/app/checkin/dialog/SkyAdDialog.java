/*
 * Behaves as CheckInAdDialog, except that its initial countdown is fixed at 5.
 */
package app.checkin.dialog;

import android.content.Context;

public class SkyAdDialog extends CheckInAdDialog {


    public SkyAdDialog(Context context, int themeResId, String adUnitKey) {
        super(context, themeResId, adUnitKey);
    }


    @Override
    public int getInitialCountdown() {
        return 5;
    }

}
