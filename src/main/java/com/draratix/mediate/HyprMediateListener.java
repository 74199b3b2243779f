package com.draratix.mediate;

/**
 * What the app hears from HyprMediate; all calls come on the main thread.
 */
public interface HyprMediateListener {

    /**
     * Answer of checkInventory.
     */
    void hyprMediateCanShowAd(boolean canShowAd);

    /**
     * Called when a watched ad earns its reward; the reward names the currency and amount.
     */
    void hyprMediateRewardDelivered(HyprMediateReward reward);

    void hyprMediateErrorOccurred(HyprMediateError error);

    void hyprMediateStartedDisplaying();

    void hyprMediateFinishedDisplaying();
}
