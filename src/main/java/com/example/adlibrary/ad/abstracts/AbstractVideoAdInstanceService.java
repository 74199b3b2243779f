/*
 * Adds a per-provider-type video cap, counted over a window of timesData.hours, on top of the base
 * limits, and records each play into that window. The same hours value is passed when reading and
 * when saving, so the count that is read covers the plays saved under that window.
 */
package com.example.adlibrary.ad.abstracts;

import android.content.Context;

import com.example.adlibrary.config.data.AdInstanceConfiguration;
import com.example.adlibrary.config.data.VideoAdInstancePlayTimesData;
import com.example.adlibrary.utils.AdTypeAndPlacementPlayTimesUtils;

/**
 * Base of video wrappers: plays per provider type are counted over a rolling window of hours
 * (videoAdPlayTimesData: "times plays within hours hours").
 */
public abstract class AbstractVideoAdInstanceService extends AbstractAdInstanceService {

    @Override
    protected boolean isPlayTimesExceeded() {
        if (super.isPlayTimesExceeded()) {
            return true;
        }
        AdInstanceConfiguration configuration = getAdInstanceConfiguration();
        Context context = getContext();
        // Without videoAdPlayTimesData there is no window to count over, so only the base limits
        // decide.
        if (configuration == null || context == null || configuration.videoAdPlayTimesData == null) {
            return false;
        }
        VideoAdInstancePlayTimesData timesData = configuration.videoAdPlayTimesData;
        int playTimes = AdTypeAndPlacementPlayTimesUtils.getVideoADAlreadyPlayTimesByAdProviderType(context,
                configuration.adProviderType, timesData.hours);
        // Two caps are checked against the same count, so the smaller one wins. Example: times 5
        // within 24 hours and playTimesByAdProviderType 3 give a count of 3, which already returns
        // true.
        return playTimes >= timesData.times || playTimes >= configuration.playTimesByAdProviderType;
    }

    @Override
    protected void savePlayTimes() {
        super.savePlayTimes();
        AdInstanceConfiguration configuration = getAdInstanceConfiguration();
        Context context = getContext();
        // Saving also needs videoAdPlayTimesData, because its hours name the window the play is
        // stored under.
        if (configuration != null && context != null && configuration.isAddPlayTimesByAdProviderType
                && configuration.videoAdPlayTimesData != null) {
            AdTypeAndPlacementPlayTimesUtils.saveVideoPlayTimesAdProviderType(context, configuration.adProviderType,
                    configuration.videoAdPlayTimesData.hours);
        }
    }
}
