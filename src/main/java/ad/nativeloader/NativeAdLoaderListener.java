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

    /**
     * Passed on to onAllAdLoadFailed unless overridden.
     */
    default void onAllAdsFailed() {
        onAllAdLoadFailed();
    }

    /**
     * The loader starts loading this ad type.
     */
    default void onAdLoading(int adType) {
    }

    /**
     * Every type of the list failed (called through onAllAdsFailed).
     */
    default void onAllAdLoadFailed() {
    }
}
