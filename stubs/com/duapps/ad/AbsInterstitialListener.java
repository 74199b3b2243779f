// Stand-in for the DU Ad Platform SDK: interstitial callbacks with empty defaults.
package com.duapps.ad;

public abstract class AbsInterstitialListener {
    public void onAdFail(int errorCode) {
    }

    public void onAdReceive() {
    }

    public void onAdClicked() {
    }

    public void onAdDismissed() {
    }

    public void onAdPresent() {
    }
}
