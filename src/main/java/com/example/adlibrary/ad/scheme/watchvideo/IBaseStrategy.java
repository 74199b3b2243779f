package com.example.adlibrary.ad.scheme.watchvideo;

/**
 * A video/interstitial strategy; its key names its play counters (e.g. the video list limit).
 */
public interface IBaseStrategy {

    /**
     * Key under which this strategy's play counters are kept.
     */
    String getStrategyKeyName();
}
