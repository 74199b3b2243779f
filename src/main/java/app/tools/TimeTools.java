/*
 * Formats, parses and compares timestamps for display and file names. It uses the default locale
 * and time zone, Android's device date and time formats, and string resources for relative text.
 * formatRelativeTime picks seconds, minutes, clock time, "yesterday", a weekday name or a date,
 * and calls getDayOfWeek for the weekday rule. Day and week checks use the deprecated Date getters
 * or Calendar, both in local time, and each call builds its own SimpleDateFormat.
 */
package app.tools;

import android.text.format.DateFormat;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.res.dimen.StringResources;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public class TimeTools {

    /**
     * The pattern has only digits and hyphens, so the result can be used in a file name;
     * formatFileTimestamp applies the same pattern to any given time.
     */
    public static String currentTimeStamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return sdf.format(new Date());
    }

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    public static Date toDate(long time) {
        Date date = new Date();
        date.setTime(time);
        return date;
    }

    public static String formatFileTimestamp(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return sdf.format(new Date(timestamp));
    }

    /**
     * Formats the day in the default time zone, so two instants on the same local day give equal
     * strings; isSameDayString depends on this.
     */
    public static String formatDayString(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(timestamp));
    }

    /**
     * @param dt1 ex: 2009-07-08
     * @param dt2 ex:2009-01-30
     * @return 1 if dt1 is not earlier than dt2, -1 if it is earlier, 0 if parsing fails
     */
    public static int compareDateStrings(String dt1, String dt2) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = df.parse(dt1);
            Date date2 = df.parse(dt2);
            if (date1.getTime() >= date2.getTime()) {
                DTLog.i("ToolsForTime", "compareTime dt1 在dt2前");
                return 1;
            } else if (date1.getTime() < date2.getTime()) {
                DTLog.i("ToolsForTime", "compareTime dt2 在dt2后");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Equal dates take the first branch and return 1. Any exception while parsing, including
        // unparseable text, is printed and gives 0.
        return 0;
    }


    public static String formatDateTime(Date date, boolean ignoreDate) {
        Locale locale = TimeTools.getDefaultLocale();

        // Android's time format follows the device's 12- or 24-hour setting.
        Format fm = DateFormat.getTimeFormat(DTApplication.getInstance().getBaseContext());
        String pattern = "";
        if (fm instanceof SimpleDateFormat) {
            pattern = ((SimpleDateFormat) fm).toPattern();
        }

        String displayDateTime;
        // An empty pattern, for example when the device format is not a SimpleDateFormat, means
        // that format is used directly. Otherwise it is rebuilt with the default locale.
        if (pattern.isEmpty()) {
            if (ignoreDate) {
                displayDateTime = fm.format(date);
            } else {
                // The date part is the default locale's long date style, joined to the time by one
                // space.
                String dateString = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG, locale).format(date);
                displayDateTime = String.format("%s %s", dateString, fm.format(date));
            }
            return displayDateTime;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        if (ignoreDate) {
            displayDateTime = sdf.format(date);
        } else {
            String dateString = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG, locale).format(date);
            String timeString = sdf.format(date);
            displayDateTime = String.format("%s %s", dateString, timeString);
        }
        return displayDateTime;
    }

    public static String formatRelativeTime(Date now, Date time) {
        String displayDateTime = null;
        // Relative text is produced only when both dates fall in the same calendar month of the
        // same year; anything else gets the plain date at the end.
        if (now.getYear() == time.getYear() && now.getMonth() == time.getMonth()) {
            int days = now.getDate() - time.getDate();
            // A later day of month, meaning a time in the future, is forced to 2 so it takes the
            // weekday/date branch and never shows as today or yesterday.
            if (days < 0)
                days = 2;
            if (days == 0) {
                // This holds milliseconds, clamped at 0 for a time slightly in the future; h, m
                // and s divide it by the milliseconds in an hour, a minute and a second.
                long seconds = (now.getTime() - time.getTime());
                if (seconds < 0)
                    seconds = 0;
                long h = seconds / (60 * 60 * 1000);

                if (h == 0) {
                    long m = seconds / (60 * 1000);
                    if (m == 0) {
                        long s = seconds / 1000;
                        displayDateTime = String.format(
                                DTApplication.getInstance().getResources().getString(StringResources.time_second),
                                String.valueOf(s));
                        // Only the literal word "seconds" is replaced, so strings that do not
                        // contain it are left unchanged.
                        if (s == 1) {
                            displayDateTime = displayDateTime.replace("seconds", "second");
                        }
                    } else {
                        displayDateTime = String.format(
                                DTApplication.getInstance().getResources().getString(StringResources.time_minute),
                                String.valueOf(m));
                        if (m == 1) {
                            displayDateTime = displayDateTime.replace("minutes", "minute");
                        }
                    }
                } else {
                    // A time one hour or more earlier on the same day shows the clock time in the
                    // device format.
                    displayDateTime = DateFormat.getTimeFormat(DTApplication.getInstance()).format(time);
                }
            } else if (days == 1) {
                displayDateTime = DTApplication.getInstance().getResources().getString(StringResources.time_yesterday);
            } else {
                int nowWeekDays = TimeTools.getDayOfWeek(now);
                int weekDays = TimeTools.getDayOfWeek(time);
                // DAY_OF_WEEK counts from 1 for Sunday to 7 for Saturday, so when today is Sunday
                // no weekday name is shown.
                if (nowWeekDays == 1) {
                    displayDateTime = DateFormat.getDateFormat(DTApplication.getInstance()).format(time);
                } else {
                    // A weekday on or after today's weekday cannot be earlier in the current week,
                    // so it gets a date.
                    if (weekDays > nowWeekDays - 1)
                        displayDateTime = DateFormat.getDateFormat(DTApplication.getInstance()).format(time);
                    else {
                        // The weekday name is used only when the day gap equals the weekday gap.
                        // Example: now Thursday the 15th (5) and time Monday the 12th (2) give 3 =
                        // 5-2, so "Monday" is shown; Monday the 5th gives 10 and a date.
                        if (days == nowWeekDays - weekDays) {
                            Locale locale = TimeTools.getDefaultLocale();
                            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", locale);
                            displayDateTime = sdf.format(time);
                        } else {
                            displayDateTime = DateFormat.getDateFormat(DTApplication.getInstance()).format(time);
                        }
                    }
                }
            }
        } else {
            displayDateTime = DateFormat.getDateFormat(DTApplication.getInstance()).format(time);
        }

        return displayDateTime;
    }

    public static String formatDate(long time) {
        Date date = TimeTools.toDate(time);
        return DateFormat.getDateFormat(DTApplication.getInstance().getBaseContext()).format(date);
    }

    /**
     * Midnight at the start of today in the default time zone, built with the deprecated year,
     * month and day Date constructor.
     */
    public static long todayMillis() {
        Date now = new Date();
        Date startData = new Date(now.getYear(), now.getMonth(), now.getDate());
        return startData.getTime();
    }

    /**
     * the time zone offset
     *
     * @return hour
     */
    public static int getTimeZoneOffsetHours() {
        TimeZone tz1 = TimeZone.getDefault();
        // The offset in effect now, daylight saving included; integer division drops half hour
        // zones, e.g. +5:30 gives 5.
        int offsetHours = tz1.getOffset(System.currentTimeMillis()) / (1000 * 60 * 60);
        return offsetHours;
    }

    /**
     * @param startTime in millisecond
     * @param endTime   in millisecond
     */
    public static boolean isSameDay(long startTime, long endTime) {
        // A zero timestamp on either side is treated as unset and never counts as the same day.
        if (endTime == 0 || startTime == 0) {
            return false;
        }

        long betweenTime = endTime - startTime;
        if (betweenTime < 0)
            return false;

        // Gaps of 24 hours or more are rejected first. A smaller gap can still cross midnight, and
        // the calendar checks below catch that.
        long bd = betweenTime / (24 * 60 * 60 * 1000);
        if (bd != 0)
            return false;

        Date startDay = toDate(startTime);
        Date endDay = toDate(endTime);

        if (startDay.getYear() != endDay.getYear())
            return false;

        if (startDay.getMonth() != endDay.getMonth())
            return false;

        // Example: 23:00 and 01:00 the next day are two hours apart, but their day of month
        // differs by 1, so the result is false; only a difference of 0 passes.
        int ed = endDay.getDate() - startDay.getDate();
        if (ed < 0)
            return false;
        return ed <= 0;
    }

    /**
     * check two timestamp are in the same day
     */
    public static boolean isSameDayString(long time1, long time2) {
        String str1 = formatDayString(time1);
        String str2 = formatDayString(time2);
        if (str1 == null || str2 == null)
            return false;

        return str1.equals(str2);
    }

    public static int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static boolean isSameWeekByTime(long oldTime, long newTime) {
        //只到秒
        Date oldDate = normalizeToSecond(oldTime);
        Date newDate = normalizeToSecond(newTime);
        DTLog.i("ToolsForTime", "oldDate: " + oldDate + " newDate: " + newDate);
        // normalizeToSecond returns null if parsing fails, and isSameWeek then returns false.
        return isSameWeek(oldDate, newDate);
    }

    public static boolean isSameWeek(Date date1, Date date2) {
        boolean flag = false;
        if (date1 != null && date2 != null) {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(date1);
            cal2.setTime(date2);
            // WEEK_OF_YEAR comes from a Calendar in the default locale, so the first day of the
            // week and the start of week 1 follow that locale.
            int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
            if (subYear == 0) {
                if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR)) {
                    flag = true;
                }
            } else if (subYear == 1 && cal2.get(Calendar.MONTH) == 11) {
                //跨年时的特殊情况
                if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR)) {
                    // A late-December date that the Calendar already counts as week 1 of the next
                    // year matches an early-January week 1. In this branch date2 is the December
                    // date; in the mirror branch below it is date1.
                    flag = true;
                }
            } else if (subYear == -1 && cal1.get(Calendar.MONTH) == 11) {
                //跨年时的特殊情况
                if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR)) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    //限制时间只到秒
    public static Date normalizeToSecond(long time) {
        // Formatting to whole seconds and parsing the result back drops the millisecond part. The
        // Long is accepted because DateFormat.format treats a Number as epoch milliseconds. Null
        // is returned if parsing fails.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formatDate = sdf.format(Long.valueOf(time));
        Date date = null;
        try {
            date = sdf.parse(formatDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
