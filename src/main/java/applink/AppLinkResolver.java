package applink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Reads a Facebook App Link from the intent that opened the app. The App Link data travels as the
 * Bundle extra "al_applink_data"; its "target_url" is the link the user followed.
 */
public class AppLinkResolver {
    public static final String KEY_APP_LINK_DATA = "al_applink_data";
    public static final String KEY_TARGET_URL = "target_url";

    /**
     * Returns the App Link's target URL, or null when the intent carries no App Link data or the
     * data has no target URL.
     */
    public static Uri resolveTargetUrl(Context context, Intent intent) {
        // getBundleExtra returns null when the extra is missing, so an intent without App Link
        // data stops here.
        Bundle appLinkData = intent.getBundleExtra(KEY_APP_LINK_DATA);
        if (appLinkData == null) {
            return null;
        }
        String targetUrl = appLinkData.getString(KEY_TARGET_URL);
        if (targetUrl == null) {
            return null;
        }
        // Uri.parse does not validate, so a malformed target string still yields a Uri rather than
        // null.
        return Uri.parse(targetUrl);
    }
}
