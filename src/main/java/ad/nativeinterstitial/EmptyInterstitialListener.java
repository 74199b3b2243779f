/*
 * Implements every InterstitialListener callback as an empty method, so a caller can subclass it
 * and override only the events it needs, as loadAndShow does with its anonymous forwarding
 * listener.
 */
package ad.nativeinterstitial;

import java.util.List;

public class EmptyInterstitialListener implements InterstitialListener {
    @Override
    public void onAdOpened(int adType) {

    }

    @Override
    public void onAdClosed(int adType) {

    }

    @Override
    public void onAdPreloaded(int type) {

    }

    @Override
    public void onAdFocus(int adType) {

    }

    @Override
    public void onAdImpression(int adType) {

    }

    @Override
    public void onAdFocusLost(int adType) {

    }

    @Override
    public void onAdLoaded(int adType) {

    }

    @Override
    public void onAllAdsFailed(List<Integer> adTypes) {

    }

    @Override
    public void onAdClicked(int adType) {

    }
}
