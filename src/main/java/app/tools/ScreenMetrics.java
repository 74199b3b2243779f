package app.tools;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size values, read from the system display when the class loads and refreshed from an
 * activity by DtUtil.getDeviceInfo (and by the ad loaders that measure the screen), plus a few
 * fixed values the app uses.
 */
public class ScreenMetrics {
    /**
     * Resources.getSystem needs no Context, so these values are ready as soon as the class loads.
     */
    private static final DisplayMetrics SYSTEM = Resources.getSystem().getDisplayMetrics();

    /**
     * The three width/height pairs start equal but are separate fields, so updating one pair
     * leaves the others unchanged.
     */
    public static int width = SYSTEM.widthPixels;
    public static int height = SYSTEM.heightPixels;
    public static int widthPixels = SYSTEM.widthPixels;
    public static int heightPixels = SYSTEM.heightPixels;
    public static int widthPx = SYSTEM.widthPixels;
    public static int heightPx = SYSTEM.heightPixels;
    /**
     * This is the scale factor against 160 dpi, e.g. 2.75 for a 440 dpi screen.
     */
    public static float density = SYSTEM.density;

    /**
     * One megabyte, the unit of the ad cache limits.
     */
    public static final long sizeUnit = 1024L * 1024L;

    /**
     * How long the watch-video flow waits for a video, in milliseconds (the progress dialog counts
     * down from 30).
     */
    public static int watchVideoTimeout = 30 * 1000;

    /**
     * Connect and read timeout of plain HTTP requests, in milliseconds.
     */
    public static long requestTimeout = 15 * 1000L;

    /**
     * Host of the invite match request ("https://<serverHost>/d/match_v1").
     */
    public static String serverHost = "www.zalvidex.example";

    /**
     * Help page for missing credits.
     */
    public static String helpUrl = "https://www.zalvidex.example/help/missing-credits";
}
