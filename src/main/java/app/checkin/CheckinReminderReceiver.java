package app.checkin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the daily check-in reminder alarm (action "coupon.checkin.reminder", set by
 * CheckinPushManager.resetPushSchedule) and hands it to CheckinPushManager.
 */
public class CheckinReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // All handling is left to CheckinPushManager; the intent is passed on as received.
        CheckinPushManager.getInstance().onReminderReceived(intent);
    }
}
