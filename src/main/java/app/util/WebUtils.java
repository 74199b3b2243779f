/*
 * Opens a URL string with an ACTION_VIEW intent, optionally limited to one package. Any failure,
 * such as no app that can handle it, is only logged.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import me.elrania.app.im.log.DTLog;

public class WebUtils {

    public static void openWeb(Context context, String result) {
        try {
            Uri uri = Uri.parse(result);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            DTLog.e("WebUtils", "openWeb : " + e);
        }
    }

    public static void openWebWithPackage(Context context, String result, String packageName) {
        try {
            Uri uri = Uri.parse(result);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // A null or empty package name leaves the intent open to any app that can view the
            // URI.
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            DTLog.e("WebUtils", "openWeb : " + e);
        }
    }
}
