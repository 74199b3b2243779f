package ad.nativeinterstitial;

import java.util.List;

/**
 * Listener interface to listen interstitial ad status event
 * <li>onAdClosed </li>
 * <li>onAdPreloaded </li>
 * <li>onAdFocus </li>
 * <li>onAllAdsFailed </li>
 * <li>onAdLoaded </li>
 * <li>onAdImpression </li>
 * <li>onAdOpened </li>
 * <li>onAdFocusLost </li>
 * <li>onAdClicked </li>
 */
public interface InterstitialListener {

    /**
     * Notify on ad opened
     * @param adType ad type of the opened ad
     */
    void onAdOpened(int adType);

    /**
     * Notify on ad closed
     * @param adType ad type of the closed ad
     */
    void onAdClosed(int adType);

    /**
     * Notify on ad preloaded
     * @param type ad type of the preloaded ad
     * */
    default void onAdPreloaded(int type) {
    }

    /**
     * Notify that the ad gained focus; no code here ever calls it, so implementations see it only
     * from other callers.
     */
    default void onAdFocus(int adType) {
    }

    /**
     * Notify on ad impression
     * @param adType ad type of the displayed ad
     */
    void onAdImpression(int adType);

    /**
     * Notify that the ad lost focus; like onAdFocus, nothing here calls it.
     */
    void onAdFocusLost(int adType);

    /**
     * Notify on a single ad loaded successfully
     * @param adType ad type of the loaded ad
     */
    void onAdLoaded(int adType);

    /**
     * Notify on all ads failed
     * @param adTypes list of all ads default sequence
     */
    void onAllAdsFailed(List<Integer> adTypes);

    /**
     * Notify on ad clicked
     * @param adType ad type of the clicked ad
     */
    void onAdClicked(int adType);

    /**
     * The ad is on screen.
     */
    default void onAdShowed(int adType) {
    }

    /**
     * One ad type could not be loaded.
     */
    default void onAdLoadFailed(int adType) {
    }

    /**
     * Reported by the end-ad chain when it starts to load an ad type.
     */
    default void onAdShowFailed(int adType) {
    }
}
