package ad.manager;

import android.app.Activity;

import me.elrania.app.im.adinterface.InterstitialAD;
import me.elrania.app.im.adinterface.InterstitialEventListener;

/**
 * One interstitial provider of AdManager's InterstitialQueue: whether it may show now, how it is
 * loaded and shown, and the network object doing it.
 */
public abstract class InterstitialAdWrapper {

    /**
     * Fixed for the wrapper's lifetime; it tells the providers of the queue apart.
     */
    private final int adType;
    /**
     * Null until setInterstitialAd is called; until then onDismissed does nothing.
     */
    private InterstitialAD interstitialAd;

    public InterstitialAdWrapper(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * The network object that shows this provider's interstitials.
     */
    public void setInterstitialAd(InterstitialAD interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public InterstitialAD getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * True when the provider may show an interstitial now.
     */
    public abstract boolean isAdReady();

    /**
     * Called once the interstitial is shown, to record the play.
     */
    public abstract void showAd();

    /**
     * Loads and shows an interstitial; the outcome goes to eventListener.
     */
    public abstract void loadAd(Activity activity, int placement, InterstitialEventListener eventListener);

    /**
     * The request was given up (e.g. timed out): a late interstitial must not be shown.
     */
    public void onDismissed() {
        if (interstitialAd != null) {
            interstitialAd.cancel();
        }
    }
}
