/*
 * Callbacks through which AmazonBigNativeAdLoader hands out a cached banner, reports a refused
 * request, or relays a banner expand.
 */
package me.elrania.app.im.ad.amazon;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdLayout;

public interface AmazonAdLoadListener {
    public void onAdLoaded(AdLayout ad);

    public void onAdLoadError(String error);

    public void onAdClicked(Ad ad);
}
