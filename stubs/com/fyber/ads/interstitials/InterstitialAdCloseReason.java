// Stand-in for the Fyber SDK 8/9: why an interstitial closed.
package com.fyber.ads.interstitials;

public enum InterstitialAdCloseReason {
    ReasonUserClosedAd, ReasonUserClickedOnAd, ReasonError, ReasonUnknown
}
