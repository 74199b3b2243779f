package app.market;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

import app.analytics.AnalyticsTracker;
import app.util.AppUtils;
import app.util.WebUtils;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

/**
 * The app store and installed apps.
 */
public class MarketUtils {
    private static final String TAG = "MarketUtils";

    public static boolean isInstalled(Context context, String packageName) {
        return AppUtils.isAppInstalled(context, packageName);
    }

    /**
     * Opens the store page of this app.
     */
    public static void openStore(Context context) {
        // Passes this app's own package name.
        openStoreByPackage(context, context.getPackageName());
    }

    /**
     * Opens the store page of the package (market:// link; the web page when no store app takes
     * it).
     */
    public static void openStoreByPackage(String packageName) {
        openStoreByPackage(DTApplication.getInstance(), packageName);
    }

    private static void openStoreByPackage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK is needed because the context may be the application rather than an activity,
        // for example through openStoreByPackage(String).
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            DTLog.i(TAG, "no store app: " + e);
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openUrl(Context context, String url) {
        WebUtils.openWeb(context, url);
    }

    /**
     * The user of a modified copy of the app chose to get the real one: counted, then the store
     * page of this app opens.
     */
    public static void reportIllegalApp(Context context) {
        // Counted before the store opens, so the click is tracked even if no store or browser
        // opens.
        AnalyticsTracker.getInstance().trackEvent("sky_register", "illegal_app_download_click", context.getPackageName(), 0L);
        openStore(context);
    }

    /**
     * Number of apps the user installed (system apps not counted).
     */
    public static int getInstalledAppCount(Context context) {
        try {
            // Any failure of the package manager gives 0, the same as no user apps.
            List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            int count = 0;
            for (ApplicationInfo app : apps) {
                // Updated system apps still carry FLAG_SYSTEM and are not counted.
                if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    count++;
                }
            }
            return count;
        } catch (Exception e) {
            DTLog.e(TAG, "getInstalledAppCount " + e);
            return 0;
        }
    }
}
