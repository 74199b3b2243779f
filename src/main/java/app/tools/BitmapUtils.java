package app.tools;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /**
     * A copy of the bitmap scaled (filtered) to width x height; null for a null bitmap.
     */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // true turns on filtering, for smoother pixels when scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
