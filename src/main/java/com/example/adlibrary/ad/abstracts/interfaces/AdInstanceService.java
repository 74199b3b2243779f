package com.example.adlibrary.ad.abstracts.interfaces;

import android.content.Context;

import com.example.adlibrary.ad.data.EnumAdStatus;
import com.example.adlibrary.config.data.AdInstanceConfiguration;

/**
 * What ADInstanceProxyManagerService needs from one ad instance. The network-specific work
 * (init, startLoad, startPlay) stays protected in AbstractAdInstanceService; load and play wrap
 * it with the checks every instance shares.
 */
public interface AdInstanceService {

    /**
     * Gives the instance its configuration; runs init at once unless the configuration delays it
     * until the first load.
     */
    void initializeConFig(Context context, AdInstanceConfiguration adInstanceConfiguration);

    /**
     * ADInstanceProxyManagerService compares this by identity to tell whether another manager
     * re-configured the shared instance.
     */
    AdInstanceConfiguration getAdInstanceConfiguration();

    /**
     * LOAD_LOAD_READY means a loaded ad is held; only then does a play run pick the instance.
     */
    EnumAdStatus getAdStatus();

    /**
     * Extra listeners, told after the ones in the configuration. The proxy manager puts its own
     * here.
     */
    void setAdLoadCallbackListener(AdLoadCallbackListener adLoadCallbackListener);

    void setAdPlayCallbackListener(AdPlayCallbackListener adPlayCallbackListener);

    /**
     * Checks the limits and the load interceptor, then asks the SDK for an ad. The outcome comes
     * back through the load listeners.
     */
    void load();

    /**
     * Checks the play interceptor, then asks the SDK to show the loaded ad. The outcome comes back
     * through the play listeners.
     */
    void play();

    /**
     * Releases the SDK object; the next load runs init again.
     */
    void destroy();

    /**
     * Lifecycle calls of the hosting activity, passed on to the instance.
     */
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
