// Stand-in for the Amazon Mobile Ads SDK: what kind of ad was loaded.
package com.amazon.device.ads;

public class AdProperties {
    private final AdType adType;

    AdProperties(AdType adType) {
        this.adType = adType;
    }

    public AdType getAdType() {
        return adType;
    }

    public enum AdType {
        IMAGE_BANNER, INTERSTITIAL
    }
}
