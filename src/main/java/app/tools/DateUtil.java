package app.tools;

import java.util.Calendar;

/**
 * Date helpers.
 */
public class DateUtil {

    /**
     * Whether the time (milliseconds) falls on today's date in the local time zone.
     */
    public static boolean isSameDay(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        // Both fields are compared because day-of-year alone would match the same date in another
        // year.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
