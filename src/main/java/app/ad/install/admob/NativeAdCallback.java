/*
 * Contract for receiving a loaded native ad, load errors, impressions and clicks.
 */
package app.ad.install.admob;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public interface NativeAdCallback {
	void onAdLoaded(UnifiedNativeAd nativeAd);

	void onAdLoadError(String message);

	void onAdImpression();

	void onAdClicked();
}
