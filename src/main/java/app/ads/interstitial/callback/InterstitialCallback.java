package app.ads.interstitial.callback;

import ads.interstitial.callback.InterstitialListener;
import app.ads.request.AdRequest;

/**
 * Listener of a mediated interstitial that also carries the request it belongs to, so the
 * coordinator knows which network shows it.
 */
public interface InterstitialCallback extends InterstitialListener {

    AdRequest getAdRequest();
}
