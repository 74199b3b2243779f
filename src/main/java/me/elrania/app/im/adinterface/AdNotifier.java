package me.elrania.app.im.adinterface;

/**
 * Events of the ad networks' own views (offer walls, videos, interstitials), passed to the app.
 * Ad codes are the AdProviderType values.
 */
public interface AdNotifier {

    void adViewDidOpen(int adCode, int adViewType);

    void adViewDidClose(int adCode);

    /**
     * The will- events carry no ad code, so a receiver cannot tell which network sent them.
     */
    void adViewWillOpen();

    void adViewWillClose();

    void onAdCached(int adCode);

    void onPlayingVideo(int adType);

    void onVideoComplete(int adType);

    void onStartVideo(int adType);

    void onStartVideoFailed(int adType);
}
