/*
 * Typed accessors over AppPrefs for ad and cross-promotion state: per-popup show counters,
 * one-shot flags, and stored strings. Methods taking an int type append it to a fixed key prefix,
 * so each type keeps its own value; for example, type 3 uses AppCrossMainPopTimes3. The reader and
 * writer of one value must build the identical key string, spelling included.
 */
package app.prefs2;

public class AdPrefs {

    public static long getFirstInstallTime(){
        // Returns 0 until recordFirstInstallTime has stored a wall-clock time in milliseconds.
        return AppPrefs.getInstance().getLong("AdUserFirstInstallTime", 0L);
    }

    public static int getCrossMainPopTimes(int type) {
        int count = AppPrefs.getInstance().getInt("AppCrossMainPopTimes" + type, 0);
        return count;
    }

    public static int getCrossTrafficPopTimes(int type) {
        int count = AppPrefs.getInstance().getInt("AppCrossTrafficPopTimes" + type, 0);
        return count;
    }

    public static int getRecommendMainPopTimes() {
        int count = AppPrefs.getInstance().getInt("AppRecommendMainPopTimes", 0);
        return count;
    }

    public static boolean isInNeedNotification(int type) {
        int count = AppPrefs.getInstance().getInt("isInNeedNotifacation" + type, 0);
        // True until the notification of this batch was counted once (incrementNeedNotification).
        return count == 0;
    }

    public static String readAndResetFlag(String key) {
        // A missing key reads as true, and the flag is overwritten with false immediately. So the
        // first call for a key returns Yes and later calls return No.
        boolean process = AppPrefs.getInstance().getBoolean(key, true);
        AppPrefs.getInstance().put(key, Boolean.FALSE);
        return process ? "Yes" : "No";
    }

    public static String getSubsProcess() {
        // null until setSubsProcess stores a value.
        return AppPrefs.getInstance().getString("Subs_process", null);
    }

    public static String getVerifyUrl() {
        return AppPrefs.getInstance().getString("verifyUrl", null);
    }

    public static boolean isFinishAppCross(int type) {
        return AppPrefs.getInstance().getBoolean("isFinishAppCross" + type, false);
    }

    public static boolean isParticipateActivity(int type) {
        return AppPrefs.getInstance().getBoolean("isParticipateActivity" + type, false);
    }

    public static void recordFirstInstallTime() {
        // Each call overwrites the stored time with the current one.
        AppPrefs.getInstance().put("AdUserFirstInstallTime", System.currentTimeMillis());
    }

    public static void incrementCrossMainPopTimes(int type) {
        // Reads, adds one and writes back, so an unseen type goes from 0 to 1 on its first call.
        int count = getCrossMainPopTimes(type);
        count++;
        AppPrefs.getInstance().put("AppCrossMainPopTimes" + type, count);
    }

    public static void incrementCrossTrafficPopTimes(int type) {
        int count = getCrossTrafficPopTimes(type);
        count++;
        AppPrefs.getInstance().put("AppCrossTrafficPopTimes" + type, count);
    }

    public static void incrementRecommendMainPopTimes() {
        int count = getRecommendMainPopTimes();
        count++;
        AppPrefs.getInstance().put("AppRecommendMainPopTimes", count);
    }

    public static void markAppCrossFinished(int type) {
        // Nothing here clears this flag; once set, isFinishAppCross returns true for that type.
        AppPrefs.getInstance().put("isFinishAppCross" + type, Boolean.TRUE);
    }

    public static void incrementNeedNotification(int type) {
        // Each call adds one; after the first, isInNeedNotification returns false.
        int count = AppPrefs.getInstance().getInt("isInNeedNotifacation" + type, 0);
        AppPrefs.getInstance().put("isInNeedNotifacation" + type, ++count);
    }

    public static void markParticipateActivity(int type) {
        AppPrefs.getInstance().put("isParticipateActivity" + type, Boolean.TRUE);
    }

    public static void setSubsProcess(String process) {
        AppPrefs.getInstance().put("Subs_process", process);
    }

    public static void setVerifyUrl(String url) {
        AppPrefs.getInstance().put("verifyUrl", url);
    }

}
