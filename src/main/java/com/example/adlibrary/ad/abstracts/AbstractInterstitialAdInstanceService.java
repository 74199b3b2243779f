/*
 * Adds a per-provider-type interstitial cap on top of the base class's play limits. The limit
 * check fails when the base check fails, or when the stored interstitial count for this provider
 * type has reached playTimesByAdProviderType. Recording a play always saves the base counters
 * first, then bumps that provider-type count when the configuration asks for it.
 */
package com.example.adlibrary.ad.abstracts;

import android.content.Context;

import com.example.adlibrary.config.data.AdInstanceConfiguration;
import com.example.adlibrary.utils.AdTypeAndPlacementPlayTimesUtils;

/**
 * Base of interstitial wrappers: plays per provider type are counted per calendar day.
 */
public abstract class AbstractInterstitialAdInstanceService extends AbstractAdInstanceService {

    @Override
    protected boolean isPlayTimesExceeded() {
        if (super.isPlayTimesExceeded()) {
            return true;
        }
        AdInstanceConfiguration configuration = getAdInstanceConfiguration();
        Context context = getContext();
        // Without a configuration or context the stored count cannot be read, so only the base
        // limits decide.
        if (configuration == null || context == null) {
            return false;
        }
        // Example: with playTimesByAdProviderType 3, a stored count of 3 returns true and blocks
        // the load, while a count of 2 lets it through.
        return AdTypeAndPlacementPlayTimesUtils.getInterstitialADAlreadyPlayTimesByAProviderType(context,
                configuration.adProviderType) >= configuration.playTimesByAdProviderType;
    }

    @Override
    protected void savePlayTimes() {
        super.savePlayTimes();
        AdInstanceConfiguration configuration = getAdInstanceConfiguration();
        Context context = getContext();
        // The provider-type count grows only when isAddPlayTimesByAdProviderType is set; otherwise
        // plays of this instance never add to the cap checked above.
        if (configuration != null && context != null && configuration.isAddPlayTimesByAdProviderType) {
            AdTypeAndPlacementPlayTimesUtils.saveInterstitialPlayTimesAdProviderType(context, configuration.adProviderType);
        }
    }
}
