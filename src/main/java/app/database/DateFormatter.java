package app.database;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Today's date as text.
 */
public class DateFormatter {

    /**
     * Today in the local time zone as "yyyyMMdd", e.g. "20240105".
     */
    public static String getCurrentDate() {
        return formatDate("yyyyMMdd", TimeZone.getDefault());
    }

    /**
     * The current time in the given pattern and time zone.
     */
    public static String formatDate(String pattern, TimeZone timeZone) {
        // A new format each call, as SimpleDateFormat holds mutable state; Locale.US keeps the
        // digits ASCII in every device locale.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        return format.format(new Date());
    }
}
