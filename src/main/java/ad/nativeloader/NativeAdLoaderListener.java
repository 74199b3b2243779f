package ad.nativeloader;

import ad.nativeloader.data.NativeAdData;

/**
 * Load callbacks; onAdTypeFailed fires once for each type that fails, before the loader moves on
 * to the next type.
 */
public interface NativeAdLoaderListener {
    void onAdLoaded(int adType, NativeAdData data);

    default void onAdTypeFailed(int adType) {
    }

    default void onAllAdsFailed() {
    }

    /**
     * The loader starts loading this ad type.
     */
    default void onAdLoading(int adType) {
    }
}
