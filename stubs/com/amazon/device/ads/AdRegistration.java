// Stand-in for the Amazon Mobile Ads SDK: keeps the app key; like the SDK it refuses an empty one.
package com.amazon.device.ads;

public class AdRegistration {
    private static String appKey;

    public static synchronized void setAppKey(String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("App key must not be empty");
        }
        appKey = key;
    }
}
