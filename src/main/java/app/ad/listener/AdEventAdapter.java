package app.ad.listener;

import app.listener.AdEventListener;

/**
 * No-op implementation of every AdEventListener callback, so subclasses override only the events
 * they need.
 */
public class AdEventAdapter implements AdEventListener {

    @Override
    public void onAdClicked(int adType) {
    }

    @Override
    public void onPageChanged(int navigationPosition) {
    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onRefresh() {
    }
}
