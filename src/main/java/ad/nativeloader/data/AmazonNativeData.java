/*
 * Wraps an Amazon AdLayout and reports it as shown, with ad type 133, when the Amazon loader
 * signals an expand. setListener stores the listener and installs an expand callback on the loader
 * singleton. That callback also logs an analytics event and forwards through notifyShown to
 * reportShown, which does nothing while no listener is set.
 */
package ad.nativeloader.data;

import com.amazon.device.ads.AdLayout;

import me.elrania.app.im.ad.amazon.AmazonBigNativeAdLoader;
import app.analytics.AnalyticsTracker;

public class AmazonNativeData extends NativeAdData {
    public AmazonNativeData(AdLayout ad, int adType) {
        super(ad, adType);
    }

    @Override
    public void setListener(NativeAdEventListener2 listener) {
        super.setListener(listener);
        AmazonBigNativeAdLoader.getInstance().setExpandListener(new AmazonBigNativeAdLoader.ExpandCallback() {
            @Override
            public boolean onExpand() {
                AmazonNativeData.notifyShown(AmazonNativeData.this);
                AnalyticsTracker.getInstance().trackEvent("amazon", "4.show", "133", 0L);
                return false;
            }
        });
    }



    public final void reportShown() {
        if (listener != null) {
            listener.onImpression(133, AmazonNativeData.this);
        }
    }


    public static void notifyShown(AmazonNativeData data) {
        data.reportShown();
    }
}
