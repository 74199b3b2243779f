/*
 * Adapters pass themselves into each call so the receiver can tell which provider reported; errors
 * and display failures carry a HyprMediateError, while an init failure carries only a message
 * string.
 */
package com.draratix.mediate;

/**
 * Events an adapter reports to the mediation.
 */
public interface HyprMediateAdapterDelegate {

    void mediateAdapterErrorOccurred(HyprMediateAdapter adapter, HyprMediateError hyprMediateError);

    void mediateAdapterFailedToDisplay(HyprMediateAdapter adapter, HyprMediateError hyprMediateError);

    void mediateAdapterFailedToInitializeWithError(HyprMediateAdapter adapter, String message);

    void mediateStartedDisplaying(HyprMediateAdapter adapter);

    void mediateAdapterFinishedDisplaying(HyprMediateAdapter adapter);

    void mediateAdapterRewardReceived(HyprMediateAdapter adapter);
}
