/*
 * Learns the user's usual check-in time for each weekday and sets an alarm to remind them. Each
 * check-in folds the current minute of the day into a running average kept per Calendar day of
 * week. The averages are stored in preferences as "day,time,count;" entries, which the lazily
 * created singleton loads, together with the remind flag, in its constructor. After recording, and
 * after each reminder broadcast, resetPushSchedule cancels any pending alarm. It then sets one
 * RTC_WAKEUP broadcast for the averaged time two days ahead, but only while reminders are enabled.
 */
package app.checkin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.tools.NotificationHelper;
import app.tools.PrefsStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public final class CheckinPushManager {
	public static CheckinPushManager instance;
    public ArrayList<CheckinRecord> recordList;
    public AlarmManager alarmManager;
    public boolean remindEnabled;
    public long lastHandleTime;
    
    /**
     * day is a Calendar DAY_OF_WEEK value from 1 (Sunday) to 7, and count is how many check-ins
     * the averaged time holds, capped at 10 by recordCheckinTime.
     */
    public static class CheckinRecord {
        public int day;
        public int time;  //minutes from midnight
        public int count;
        
		public static int getDay(CheckinRecord record) {
			return record.day;
		}
		
		public static int getTime(CheckinRecord record) {
			return record.time;
		}
		
		public static int setTime(CheckinRecord record, int time) {
			record.time = time;
			return time;
		}
		
		public static int getCount(CheckinRecord record) {
			return record.count;
		}
		
		/**
		 * Post-increment: returns the count as it was before adding one.
		 */
		public static int incrementCount(CheckinRecord record) {
			return record.count++;
		}

        public CheckinRecord(int day, int time, int count) {
            this.day = day;
            this.time = time;
            this.count = count;
        }
        
        /**
         * Produces the "day,time,count" form that the String constructor reads back; for example,
         * day 2, time 600, count 3 gives "2,600,3".
         */
        public final String formatData() {
            return "" + day + "," + time + "," + count;
        }
        
        public static String toDataString(CheckinRecord record) {
        	return record.formatData();
        }

        /**
         * Any shape other than three comma-separated parts is logged and leaves all fields at 0,
         * and readLocalData still adds that record. A non-numeric part makes Integer.valueOf throw
         * NumberFormatException.
         */
        public CheckinRecord(String data) {
            if (data.length() > 0 && data.contains(",")) {
                String[] values = data.split(",");
                if (values.length == 3) {
                    day = Integer.valueOf(values[0]);
                    time = Integer.valueOf(values[1]);
                    count = Integer.valueOf(values[2]);
                } else {
                	DTLog.w("CheckinPushManager", "CheckinRecordData creation array size error,"
                            + "data is: " + data);
                }
            } else {
            	DTLog.w("CheckinPushManager", "CheckinRecordData creation string format error,"
                        + "data is: " + data);
            }
        }
    }
	
    public CheckinPushManager() {
    	DTLog.d("CheckinPushManager", "Contructor of CHeckinPushManager");
        readLocalData();
    }
    
    public static CheckinPushManager getInstance() {
    	DTLog.d("CheckinPushManager", "getInstance is called");
        if (instance == null) {
            instance = new CheckinPushManager();
        }
        return instance;
    }
    
    /**
     * Averages the current minute of the day into today's record with integer division: new time =
     * (time × count + now) / (count + 1). For example, time 600, count 3 and now 700 give (1800 +
     * 700) / 4 = 625 and count 4. A day with no record gets a new one with count 1 and the raw,
     * unclamped time.
     */
    public final void recordCheckinTime(int today) {
        DTLog.d("CheckinPushManager", "computeAndSetRecordData is called,dataString before compute:" + getRecordDataString() + "---today is:" + today);
        int nowTime = getNowTimeFromMidnight();
        DTLog.d("CheckinPushManager", "computeAndSetRecordData is called, nowTimeCountedInMinuteFromMidNight:" + nowTime);
        if (recordList == null) {
        	DTLog.w("CheckinPushManager", "computeAndSetRecordData is called, mRecordList == null");
        }
        if (null != recordList) {
            if (recordList.size() > 0) {
                boolean existToday = false;
                for (CheckinRecord record : recordList) {
                    if (CheckinRecord.getDay(record) == today) {
                        DTLog.d("CheckinPushManager", "computeAndSetRecordData is called,lastHandleTime = " + lastHandleTime);
                        // Skips an update that comes less than five seconds after the last one
                        // handled. lastHandleTime is refreshed even when skipping and starts at 0,
                        // so the first update always passes.
                        if ((System.currentTimeMillis() - lastHandleTime) > 1000 * 5) {
                        	CheckinRecord.setTime(record, (CheckinRecord.getTime(record) * CheckinRecord.getCount(record) + nowTime) / (CheckinRecord.getCount(record) + 1));
	                        // Averages below 480 (08:00) become 540, and those above 1320 (22:00)
	                        // become 1260, so an averaged time stays between 480 and 1320.
	                        if (CheckinRecord.getTime(record) < 480) {
                                //User checked in super early for some reason
                            	CheckinRecord.setTime(record, 540);
	                        } else if (CheckinRecord.getTime(record) > 1320) {
                                //User checked in super late for some reason
                            	CheckinRecord.setTime(record, 1260);
	                        }
	                        // The cap keeps each new check-in weighing at least 1/11 of the
	                        // average.
	                        if (CheckinRecord.getCount(record) < 10) {
                                //The count stops growing at 10
                            	CheckinRecord.incrementCount(record);
	                        }
                        }
                        lastHandleTime = System.currentTimeMillis();
                        existToday = true;
                    }
                }
                if (!existToday) {
                    recordList.add(new CheckinRecord(today, nowTime, 1));
                }
            } else {
                recordList.add(new CheckinRecord(today, nowTime, 1));
            }
            DTLog.d("CheckinPushManager", "computeAndSetRecordData is called,dataString after compute:" + getRecordDataString());
        }
    }
    
    public final AlarmManager getAlarmManager() {
        if (alarmManager == null) {
        	Context ctx = DTApplication.getInstance();
            alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        }
        return alarmManager;
    }
    
    /**
     * Ends every record with ";", the last one included, so (2,600,3) and (5,1200,1) give
     * "2,600,3;5,1200,1;"; an empty list gives "".
     */
    public final String getRecordDataString() {
        String dataString = "";
        if (null != recordList) {
        	DTLog.d("CheckinPushManager", "getDataStringFromList is called, listSize:" + recordList.size());
        }
        if (null != recordList && recordList.size() > 0) {
            for (CheckinRecord record : recordList) {
                dataString += CheckinRecord.toDataString(record) + ";";
            }
        }
        return dataString;
    }
    
    /**
     * Reads Calendar.DAY_OF_WEEK in the default zone, giving 1 (Sunday) to 7 (Saturday).
     */
    public int getDayOfWeek() {
        int today = 0;  // 0 is invalide, check validation before use
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getDefault());
            today = calendar.get(Calendar.DAY_OF_WEEK);
            DTLog.v("CheckinPushManager", "getDayOfWeek is Called, TimeZone is:" + TimeZone.getDefault());
        } catch(Exception e) {
        	DTLog.e("CheckinPushManager", "error when trying get system dayOfWeek");
        }
        DTLog.d("CheckinPushManager", "getDayOfWeek is Called, today is:" + today);
        return today;
    }
    
    /**
     * Values 8 to 14 wrap by subtracting 7, so Saturday (7) + 2 = 9 reads Monday (2). If that day
     * has no record, the first record in the list is used; with no records at all, the current
     * minute of the day is used.
     */
    public final int getRecordedTimeForDay(int day) {
        int dayRecorded = day > 7 ? day - 7 : day;
        if (null != recordList && recordList.size() > 0) {
            for (CheckinRecord record : recordList) {
                if (dayRecorded == CheckinRecord.getDay(record)) {
                	DTLog.d("CheckinPushManager", "getN is called. find the day of:" + dayRecorded
                            + "---record.time is:" + CheckinRecord.getTime(record));
                    return CheckinRecord.getTime(record);
                }
            }
            Iterator iterator = recordList.iterator();
            if (iterator.hasNext()) {
                CheckinRecord record = (CheckinRecord) iterator.next();
                DTLog.i("CheckinPushManager", "getN is called. cannot find the day of:"
                        + dayRecorded + "---use day of:" + CheckinRecord.getDay(record)
                        + "---record.time is:" + CheckinRecord.getTime(record));
                return CheckinRecord.getTime(record);
            }
        }
        // Here means that user never checked in before
        int nowTime = getNowTimeFromMidnight();
        DTLog.d("CheckinPushManager", "getN is called. cannot find any checkin record. use time of now.it is:" + nowTime);
        return nowTime;
    }
    
    /**
     * 00:00 is reported as 1440 rather than 0, so valid results run from 1 to 1440.
     */
    public int getNowTimeFromMidnight() {
        int time = -1;  // -1 is invalid, check validation before use
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getDefault());
            time = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        } catch(Exception e) {
        	DTLog.e("CheckinPushManager", "error when trying getNowTimeFromMidNight");
        }
        time = time == 0 ? 1440 : time;
        return time;
    }
    
    /**
     * The same action, request code 0 and flags 0 give an equal PendingIntent on every call, which
     * lets cancel match the alarm set earlier.
     */
    public final PendingIntent getPushPendingIntent() {
        Intent intent = new Intent("coupon.checkin.reminder");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(DTApplication.getInstance(), 0, intent, 0);
        return pendingIntent;
    }
    
    public boolean isRemindEnabled() {
        return this.remindEnabled;
    }
    
    /**
     * Records the time, persists all records, and reschedules only when reminders are on.
     */
    public void newCheckinTimeRecord() {
        DTLog.d("CheckinPushManager", "newCheckinTimeRecord is called");
        int today = getDayOfWeek();
        recordCheckinTime(today);
        saveLocalCheckinTimeData();
        if (this.remindEnabled) {
            resetPushSchedule(today);
        }
    }

    /**
     * Both branches call clearNotifications; the next alarm is set only while reminders are
     * enabled.
     */
    public void onReminderReceived(Intent intent) {
        // Received a push notification
        if (remindEnabled) {
            clearNotifications();
            resetPushSchedule(getDayOfWeek());
        } else {
            clearNotifications();
        }
    }
    
    /**
     * Stored data is parsed only when it contains ";", which every written entry ends with; split
     * drops the trailing empty piece, so "2,600,3;" yields one record. recordList is always a
     * fresh list afterwards, even when nothing is stored.
     */
    public final void readLocalData() {
        this.remindEnabled = PrefsStore.shouldRemindCheckin();
        recordList = new ArrayList<CheckinRecord>();
        String dataLocalString = PrefsStore.getCheckInRecordData();
        DTLog.d("CheckinPushManager", "readLocalData is called.BEFORE---dataLocalString:" + dataLocalString);
        if (dataLocalString.length() > 0 && dataLocalString.contains(";")) {
            String[] dataList = dataLocalString.split(";");
            if (dataList.length > 0) {
                for (String dataString : dataList) {
                    recordList.add(new CheckinRecord(dataString));
                }
            }
            DTLog.i("CheckinPushManager", "readLocalData is called. AFTER---remindFlag:" + this.remindEnabled +
                    "---mRecordList:" + getRecordDataString());
        }
    }
    
    public final void resetPushSchedule(int checkinDay) {
    	DTLog.d("CheckinPushManager", "resetPushSchedule is Called, today is:" + checkinDay);
        // 2880 − now is the number of minutes to the midnight that ends tomorrow; the recorded
        // time for two days ahead is added to it. For example, Monday (2) at 600 with Wednesday
        // (4) recorded at 540 gives 2820 minutes, which is Wednesday at 09:00. The largest value,
        // 4319 minutes, times 60000 is 259140000 ms, which fits in an int.
        int timeIntervelImMinutes = 2880 - getNowTimeFromMidnight() + getRecordedTimeForDay(checkinDay + 2);
        DTLog.d("CheckinPushManager", "resetPushSchedule called. timeIntervelImMinutes is :" + timeIntervelImMinutes);
        // Cancelling first leaves at most one pending reminder alarm.
        getAlarmManager().cancel(getPushPendingIntent());
        getAlarmManager().set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeIntervelImMinutes * 60 * 1000, getPushPendingIntent());
    }
    
    public final void saveLocalCheckinTimeData() {
        DTLog.d("CheckinPushManager", "saveLocalCheckinTimeData is called.dataListString:" + getRecordDataString());
        PrefsStore.setCheckInRecordData(getRecordDataString());
    }
    
    public final void saveRemindFlag() {
        PrefsStore.setShouldRemindCheckin(remindEnabled);
    }
    
    /**
     * The flag is saved before acting. Enabling also counts the current time as a check-in,
     * subject to the five-second skip in recordCheckinTime.
     */
    public void setRemindAuto(boolean isRemind) {
    	DTLog.d("CheckinPushManager", "setRemindAuto is called, auto?" + isRemind);
        remindEnabled = isRemind;
        saveRemindFlag();
        if (isRemind) {
            newCheckinTimeRecord();
        } else {
            getAlarmManager().cancel(getPushPendingIntent());
        }
    }
    
    public final void clearNotifications() {
        NotificationHelper.generateCheckinRemindPush();
    }
}
