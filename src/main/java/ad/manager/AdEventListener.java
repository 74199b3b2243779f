/*
 * Callbacks for one ad: its view data, failure code, showing and clicking.
 */
package ad.manager;

public interface AdEventListener {

    void onAdData(ShowcaseAdView adView);

    void onAdFailed(int errorCode);

    void onAdShown(int adType);

    void onAdClicked(int adType);
}
