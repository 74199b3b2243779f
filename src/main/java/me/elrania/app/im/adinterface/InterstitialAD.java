package me.elrania.app.im.adinterface;

import android.app.Activity;

/**
 * An interstitial network.
 */
public interface InterstitialAD extends ADCom {

    boolean isShowing();

    /**
     * Clears the cancelled and showing flags for a new request.
     */
    void reset();

    /**
     * Drops the pending request: a late load is not shown.
     */
    void cancel();

    void setEventListener(InterstitialEventListener eventListener);

    /**
     * Set before showInterstitial, for the placement that request is made for.
     */
    void setPlacement(int placement);

    /**
     * Call reset() before each new request. Otherwise a cancel from an earlier request still
     * applies.
     */
    void showInterstitial(Activity activity, int interstitialType);
}
