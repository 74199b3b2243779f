package channel.reader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The install channel the package was built for: the "CHANNEL" meta-data of the application in
 * the manifest.
 */
public class ChannelReader {

    /**
     * The channel, or defaultValue when the manifest names none or cannot be read.
     */
    public static String getChannel(Context context, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                // get rather than getString, because a numeric manifest value arrives as an
                // Integer or Float, and toString still turns it into a channel.
                Object channel = metaData.get("CHANNEL");
                // An empty value counts as no channel and falls through to defaultValue.
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (Exception e) {
            // no package info: fall back to the default
        }
        return defaultValue;
    }
}
