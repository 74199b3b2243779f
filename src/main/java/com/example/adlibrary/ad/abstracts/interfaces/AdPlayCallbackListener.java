package com.example.adlibrary.ad.abstracts.interfaces;

import com.example.adlibrary.ad.exception.data.ErrorMsg;
import com.example.adlibrary.config.data.AdInstanceConfiguration;

/**
 * Play events of one ad instance, reported by AbstractAdInstanceService.setAdStatus.
 */
public interface AdPlayCallbackListener {

    /**
     * Show was requested from the SDK (status PLAY_START).
     */
    void onAdPlayStart(AdInstanceConfiguration adInstanceConfiguration);

    /**
     * The SDK reports the ad on screen (status PLAY_IS_PLAYING).
     */
    void onAdOpened(AdInstanceConfiguration adInstanceConfiguration);

    /**
     * Sent once per play, on the first sign that the ad was really shown (playing, complete or
     * closed). Play counters are saved at this point.
     */
    void onAdPlaySucceeded(AdInstanceConfiguration adInstanceConfiguration);

    /**
     * The ad ran to its end (status PLAY_COMPLETE).
     */
    void onAdEnded(AdInstanceConfiguration adInstanceConfiguration);

    /**
     * The ad was closed (status PLAY_CLOSED).
     */
    void onAdClosed(AdInstanceConfiguration adInstanceConfiguration);

    /**
     * Not initialised, not ready or failed while playing.
     */
    void onAdPlayError(ErrorMsg errorMsg);
}
