package app.imageloader;

import android.os.Build;

/**
 * Android version checks for the image loader.
 */
public class ApiLevel {

    /**
     * True from Android 3.0 (Honeycomb, API 11) on, where bitmaps live on the Java heap and a
     * plain BitmapDrawable needs no reference counting.
     */
    public static boolean isNewApi() {
        // SDK_INT is the running device's level; HONEYCOMB is 11, so API 10 gives false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
