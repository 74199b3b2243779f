// Stand-in for Facebook Audience Network 5.x: the native-ad base with its media-cache flag.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {

    public enum MediaCacheFlag {
        NONE, ALL
    }
}
