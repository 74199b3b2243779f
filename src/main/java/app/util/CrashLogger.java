/*
 * Thin wrappers over Firebase Crashlytics: one records a message as a non-fatal exception, the
 * other adds a log line made by joining tag and message with no separator.
 */
package app.util;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashLogger {
    public static void recordException2(String message) {
        FirebaseCrashlytics.getInstance().recordException(new Exception(message));
    }

    public static void log2(String tag, String message) {
        FirebaseCrashlytics.getInstance().log(tag + message);
    }
}
