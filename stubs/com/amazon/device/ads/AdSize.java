// Stand-in for the Amazon Mobile Ads SDK: ad sizes.
package com.amazon.device.ads;

public class AdSize {
    public static final AdSize SIZE_300x250 = new AdSize();
}
