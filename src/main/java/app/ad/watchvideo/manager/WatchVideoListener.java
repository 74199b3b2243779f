/*
 * Listener type for callbacks forwarded by WatchVideoStrategyManager.
 */
package app.ad.watchvideo.manager;

import com.example.adlibrary.ad.scheme.watchvideo.VideoInterstitialStategyListener;

public interface WatchVideoListener extends VideoInterstitialStategyListener {

}
