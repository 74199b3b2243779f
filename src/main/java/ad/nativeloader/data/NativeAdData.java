/*
 * Base holder for a loaded network ad object, its numeric network type and the listener for its
 * impression and click events. Each subclass overrides setListener to hook SDK callbacks and calls
 * super first.
 */
package ad.nativeloader.data;

public abstract class NativeAdData {
    public Object ad;
    public long loadTime;
    public int adType;
    public NativeAdEventListener2 listener;

    public NativeAdData(Object ad, int adType) {
        // loadTime is 0 when not given.
        this(ad, adType, 0L);
    }

    public void setListener(NativeAdEventListener2 listener) {
        this.listener = listener;
    }

    public Object getAd() {
        return ad;
    }

    public int getAdType() {
        return adType;
    }

    public void release() {
    }

    public void clearListener() {
        listener = null;
    }

    public NativeAdData(Object ad, int adType, long loadTime) {
        this.ad = ad;
        this.adType = adType;
        this.loadTime = loadTime;
    }


}
