package com.example.adlibrary.ad.abstracts.interfaces;

import com.example.adlibrary.ad.exception.data.ErrorMsg;
import com.example.adlibrary.config.data.AdInstanceConfiguration;

/**
 * Load events of one ad instance, reported by AbstractAdInstanceService.setAdStatus.
 */
public interface AdLoadCallbackListener {

    /**
     * The instance asked its SDK for an ad (status LOAD_START).
     */
    void onAdLoadStart(AdInstanceConfiguration adInstanceConfiguration);

    /**
     * The SDK itself called back with a loaded ad (LOAD_READY with AD_CALL_BACK_LOAD_READY).
     */
    void onAdLoadReceived(AdInstanceConfiguration adInstanceConfiguration);

    /**
     * The instance holds a ready ad, either just loaded or already loaded before.
     */
    void onAdLoadSucceeded(AdInstanceConfiguration adInstanceConfiguration);

    /**
     * Not initialised, refused, timed out or failed to load.
     */
    void onAdLoadError(ErrorMsg errorMsg);
}
