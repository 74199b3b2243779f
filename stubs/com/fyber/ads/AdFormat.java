// Stand-in for the Fyber SDK 8/9: ad formats.
package com.fyber.ads;

public enum AdFormat {
    INTERSTITIAL, REWARDED_VIDEO, BANNER
}
