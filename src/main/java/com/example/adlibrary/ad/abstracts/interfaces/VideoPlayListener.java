package com.example.adlibrary.ad.abstracts.interfaces;

/**
 * Told once when a video play attempt is over.
 */
public interface VideoPlayListener {

    /**
     * @param isRewarded true when a video was played to the point that earns the reward
     */
    void onPlayEnd(boolean isRewarded);
}
