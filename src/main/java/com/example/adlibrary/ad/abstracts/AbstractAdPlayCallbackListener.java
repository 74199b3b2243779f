/*
 * Implements each of the six AdPlayCallbackListener events with an empty body, so a subclass
 * overrides only the play stages it handles and ignores the rest.
 */
package com.example.adlibrary.ad.abstracts;

import com.example.adlibrary.ad.abstracts.interfaces.AdPlayCallbackListener;
import com.example.adlibrary.ad.exception.data.ErrorMsg;
import com.example.adlibrary.config.data.AdInstanceConfiguration;

/**
 * Empty AdPlayCallbackListener, so a caller overrides only the events it wants.
 */
public abstract class AbstractAdPlayCallbackListener implements AdPlayCallbackListener {

    @Override
    public void onAdPlayStart(AdInstanceConfiguration adInstanceConfiguration) {
    }

    @Override
    public void onAdOpened(AdInstanceConfiguration adInstanceConfiguration) {
    }

    /**
     * By the listener contract this arrives once per play, alongside onAdOpened, onAdEnded or
     * onAdClosed, so overriding only this method gives one signal for each ad really shown.
     */
    @Override
    public void onAdPlaySucceeded(AdInstanceConfiguration adInstanceConfiguration) {
    }

    @Override
    public void onAdEnded(AdInstanceConfiguration adInstanceConfiguration) {
    }

    @Override
    public void onAdClosed(AdInstanceConfiguration adInstanceConfiguration) {
    }

    @Override
    public void onAdPlayError(ErrorMsg errorMsg) {
    }
}
