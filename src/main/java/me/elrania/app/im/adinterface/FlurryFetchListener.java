package me.elrania.app.im.adinterface;

/**
 * Progress of the native network's ad fetches.
 */
public interface FlurryFetchListener {

    /**
     * A fetch is requested.
     */
    void fetchAd();

    void onFetched();

    /**
     * A fetch failed. The code is the network's own error code.
     */
    void onError(int errCode);
}
