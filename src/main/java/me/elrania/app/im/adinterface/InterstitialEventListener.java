package me.elrania.app.im.adinterface;

/**
 * Outcome of one interstitial request.
 */
public interface InterstitialEventListener {

    /**
     * The interstitial of this provider is being shown.
     */
    void onResponseSuccessful(int adProviderType);

    void onResponseFailed(int adProviderType);

    /**
     * Unlike the other events, this one carries no provider type.
     */
    void onAdOpened();

    void onAdClosed(int adProviderType);

    void onAdClicked(int adProviderType);
}
