/*
 * Lifecycle callbacks from NativeInterstitialDialog, each given the dialog's ad type.
 */
package app.ads.interstitial;

public interface NativeInterstitialListener {
	void onAdCreated(int currentAdType);
	void onAdClosed(int currentAdType);
}
