/*
 * Implements each of the four AdLoadCallbackListener events with an empty body, so an anonymous
 * subclass, such as one given to setAdLoadCallbackListener, overrides only the callbacks it needs
 * while the other events are silently dropped.
 */
package com.example.adlibrary.ad.abstracts;

import com.example.adlibrary.ad.abstracts.interfaces.AdLoadCallbackListener;
import com.example.adlibrary.ad.exception.data.ErrorMsg;
import com.example.adlibrary.config.data.AdInstanceConfiguration;

/**
 * Empty AdLoadCallbackListener, so a caller overrides only the events it wants.
 */
public abstract class AbstractAdLoadCallbackListener implements AdLoadCallbackListener {

    @Override
    public void onAdLoadStart(AdInstanceConfiguration adInstanceConfiguration) {
    }

    @Override
    public void onAdLoadReceived(AdInstanceConfiguration adInstanceConfiguration) {
    }

    @Override
    public void onAdLoadSucceeded(AdInstanceConfiguration adInstanceConfiguration) {
    }

    /**
     * Also left empty, so a subclass never learns of a load failure unless it overrides this
     * method.
     */
    @Override
    public void onAdLoadError(ErrorMsg errorMsg) {
    }
}
