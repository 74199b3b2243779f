package com.draratix.mediate;

/**
 * Events of the test-mode ad provider.
 */
interface HyprTestModeAdProviderListener {

    void adStartedDisplaying();

    void adFinishedDisplaying();

    void adHasError();

    void adRewardReceived();
}
