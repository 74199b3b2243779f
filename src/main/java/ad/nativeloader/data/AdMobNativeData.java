/*
 * Wraps a loaded AdMob unified native ad and turns the shared loader's impression and click
 * callbacks into NativeAdEventListener2 events, which the installed callback tags with ad type 34.
 * setListener stores the listener and hands a callback to the loader singleton, and clearListener
 * removes both. Each click also carries whether the ad's call-to-action text passes
 * BannerTrickUtil.isInstallText.
 */
package ad.nativeloader.data;

import app.ad.banner.BannerTrickUtil;
import app.ad.install.admob.AdMobNativeAdLoader2;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdMobNativeData extends NativeAdData {
    public AdMobNativeData(UnifiedNativeAd ad, int adType) {
        super(ad, adType);
    }

    @Override
    public void setListener(final NativeAdEventListener2 listener) {
        super.setListener(listener);
        // The callback goes to the loader's single instance rather than to the ad, and it reads
        // the listener field when it fires, so clearListener silences it.
        AdMobNativeAdLoader2.getInstance().setInteractionListener(new AdMobNativeAdLoader2.AdInteractionListener() {
            @Override
            public void onImpression() {
                reportImpression(34);
            }

            @Override
            public void onClick() {
                reportClick(34);
            }
        });
    }

    @Override
    public void release() {

    }

    @Override
    public void clearListener() {
        super.clearListener();
        AdMobNativeAdLoader2.getInstance().setInteractionListener(null);

    }

    public void reportClick(int adType) {
        if (listener != null) {
            boolean isCallUpState = BannerTrickUtil.isInstallText(((UnifiedNativeAd)ad).getCallToAction());
            listener.onClick(adType, this, isCallUpState);
        }
    }

    public void reportImpression(int adType) {
        if (listener != null) {
            listener.onImpression(adType, this);
        }
    }

}
