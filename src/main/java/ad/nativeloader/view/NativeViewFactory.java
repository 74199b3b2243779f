/*
 * Turns a NativeAdData into a view by choosing a producer for its network type and delegating to
 * it. Before any view is built, createView records the impression with AdCacheManager for every
 * type, and sends the category and VPN events for every type except 34. Null data or an unknown
 * type returns null.
 */
package ad.nativeloader.view;

import android.content.Context;
import android.view.View;

import com.amazon.device.ads.AdLayout;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import ad.manager.AdEventReporter;
import ad.nativeloader.data.NativeAdData;
import app.ads.stats.AdCacheManager;

public class NativeViewFactory<T> {

    public final NativeViewProducer createAmazonProducer(AdLayout ad, int layoutType, int viewStyle) {
        return new AmazonViewProducer(ad, layoutType, viewStyle);
    }


    public final NativeViewProducer createFacebookProducer(NativeAd ad, int layoutType, int viewStyle) {
        return new FacebookViewProducer(ad, layoutType, viewStyle);
    }

    public final NativeViewProducer createAdMobProducer(UnifiedNativeAd ad, int layoutType, int viewStyle) {
        return new AdMobViewProducer(ad, layoutType, viewStyle);
    }

    public View createView(Context context, NativeAdData adData, int layoutType, int viewStyle) {
        if (adData == null) {
            return null;
        }
        if (adData.getAdType() != 34) {
            AdEventReporter.reportEvent("adNativeCategory", "impression", AdEventReporter.buildAdTypeKey(adData.getAdType(), "" + viewStyle));
            AdEventReporter.reportVpnEvent("NativeADViewShow", adData.getAdType());
        }
        // This runs before the type is checked, so an unknown type or a null view still counts.
        AdCacheManager.getInstance().recordImpression(adData.getAdType());
        NativeViewProducer viewFactory = null;
        // 133: Amazon, 39: Facebook, 34: AdMob
        switch (adData.getAdType()) {
            case 133:
                viewFactory = createAmazonProducer((AdLayout) adData.getAd(), layoutType, viewStyle);
                break;
            case 39:
                viewFactory = createFacebookProducer((NativeAd) adData.getAd(), layoutType, viewStyle);
                break;
            case 34:
                viewFactory = createAdMobProducer((UnifiedNativeAd) adData.getAd(), layoutType, viewStyle);
                break;
        }
        if (viewFactory != null) {
            return viewFactory.createView(context);
        }
        return null;
    }

}
