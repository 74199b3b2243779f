// Stand-in for Facebook Audience Network 5.x: a native-ads manager that holds no loaded ads.
package com.facebook.ads;

public class NativeAdsManager {
    public NativeAd nextNativeAd() {
        return null;
    }
}
