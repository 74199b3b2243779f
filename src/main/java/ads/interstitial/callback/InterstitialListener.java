package ads.interstitial.callback;

import com.fyber.ads.interstitials.InterstitialAdCloseReason;

import java.util.Map;

/**
 * Interface representing an Interstitial ad callback.
 */
public interface InterstitialListener {
    /**
     * Event fired when the ad is clicked.
     */
    void onClicked();

    /**
     * Event fired when the ad is closed.
     *
     * @param adId   the ad ID
     * @param reason the reason of the interstitial closing ({@link InterstitialAdCloseReason})
     */
    void onClosed(String adId, InterstitialAdCloseReason reason);

    /**
     * Event fired when the ad is completed.
     *
     * @param adId the ad ID
     * @param tpn  the ad network tpn
     * @param data additional parameters, may be null
     */
    void onCompleted(String adId, String tpn, Map<String, String> data);

    /**
     * Event fired when an Interstitial begins to show.
     */
    void onShown();
}
