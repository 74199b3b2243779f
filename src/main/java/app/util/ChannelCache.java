/*
 * Resolves the app's channel string and keeps it in two static fields. getChannel checks memory,
 * then the preferences store, and only then ChannelReader with "normal" as fallback, persisting
 * what it finds; loadChannel and getChannelOrDefault use channelCache alone and never touch
 * preferences.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.pref.SkyPreferences;
import channel.reader.ChannelReader;

public class ChannelCache {
    public static String channelCache = "";
    public static String cachedChannel = "";

    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }

        // Read from prefs store
        if (!TextUtils.isEmpty(cachedChannel = SkyPreferences.getAppChannel())) {
            return cachedChannel;
        }

        // Reached only when preferences held nothing; the check above already overwrote
        // cachedChannel with that empty value, so it is reassigned here.
        cachedChannel = loadChannel(context, "normal");
        channelCache = cachedChannel;
        SkyPreferences.setAppChannel(cachedChannel);
        return cachedChannel;
    }

    public static synchronized String loadChannel(Context cxt, String defaultValue) {
        if(TextUtils.isEmpty(channelCache)) {
            channelCache = ChannelReader.getChannel(cxt, defaultValue);
        }

        return channelCache;
    }

    public static String getChannelOrDefault(Context cxt) {
        if(channelCache != null && !TextUtils.isEmpty(channelCache)) {
            return channelCache;
        }

        return loadChannel(cxt, "normal");
    }
}
