package ad.nativeloader.data;

/**
 * Receives impression and click events from a NativeAdData, tagged with a network type.
 */
public interface NativeAdEventListener2 {
    void onImpression(int adType, NativeAdData adData);

    void onClick(int adType, NativeAdData adData, boolean hasCallToActionButton);
}
