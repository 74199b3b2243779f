package l.j;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import zalvidex.receiver.ConnectSessionReceiver;

/**
 * Schedules the session-length checkpoints of ConnectSessionReceiver: checkpoint type 1..6 is
 * reached 1, 5, 10, 30, 60 and 120 minutes into the connection.
 */
public class SessionNotifier {

    /**
     * Minutes into the connection of each checkpoint type (index = type).
     */
    public static final int[] CHECKPOINT_MINUTES = {0, 1, 5, 10, 30, 60, 120};

    /**
     * Fixed code: every checkpoint uses the same PendingIntent slot.
     */
    public static final int REQUEST_CODE = 1001;

    /**
     * Sets an alarm that delivers checkpoint type to ConnectSessionReceiver (String extra
     * action_type) when its time comes, counted from the previous checkpoint. A newer call
     * replaces a pending one.
     */
    public static void notifySession(Context context, int type) {
        // Valid types are 1..6; 0 or a larger type throws ArrayIndexOutOfBoundsException. Type 4
        // waits (30 - 10) * 60 * 1000L = 1,200,000 ms. The long literal keeps the product in long.
        long delayMillis = (CHECKPOINT_MINUTES[type] - CHECKPOINT_MINUTES[type - 1]) * 60 * 1000L;
        Intent intent = new Intent(context, ConnectSessionReceiver.class);
        intent.putExtra("action_type", String.valueOf(type));
        // Extras do not count in intent matching. With the same request code, FLAG_UPDATE_CURRENT
        // rewrites the pending intent's action_type, and set() on it replaces the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // Elapsed realtime keeps counting during sleep, and WAKEUP wakes the device when the
            // alarm fires.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis, pendingIntent);
        }
    }
}
