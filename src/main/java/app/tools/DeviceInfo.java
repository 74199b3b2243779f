package app.tools;

import android.os.Build;
import android.util.Log;

/**
 * Device description for crash and error logs.
 */
public class DeviceInfo {

    /**
     * Manufacturer, model, Android release and API level, followed by the stack trace of ex.
     */
    public static String getDeviceInfoWithTrace(Throwable ex) {
        // Log.getStackTraceString gives an empty string for a null ex, so only the device line is
        // left.
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL
                + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
                + Log.getStackTraceString(ex);
    }
}
