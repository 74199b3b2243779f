/*
 * Keeps an in-memory list of timestamped log lines, newest first, each prefixed with a
 * "yyyyMMdd-HH-mm-ss" time and five dashes.
 */
package app.vpn.diagnosis;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class LogBuffer {
    public static List<String> logEntries = new LinkedList<String>();

    public static void addLog(String logEntry) {
        try {
            if (TextUtils.isEmpty(logEntry)) {
                return;
            }
            // Adds happen freely up to 1001 entries; after that each add first removes one entry,
            // so the list stays at 1001.
            if (logEntries.size() > 1000) {
                logEntries.remove(999);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HH-mm-ss", Locale.ENGLISH);
            logEntries.add(0, format.format(System.currentTimeMillis()) + "-----" + logEntry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearLogs() {
        if (logEntries != null) {
            logEntries.clear();
        }
    }

    /**
     * Hands out the live list itself, so callers see later adds and clears.
     */
    public static List<String> getLogs() {
        return logEntries;
    }

}
