// Stand-in for the Amazon Mobile Ads SDK: the common ad type.
package com.amazon.device.ads;

public interface Ad {
}
