package app.ad.listener;

import app.listener.AdEventListener;

/**
 * No-op implementation of every AdEventListener callback, so subclasses override only the events
 * they need. The loading dialogs report through the interface's names; they are passed on to the
 * hooks named after what happened: the dialog shows (onRefresh), an ad is shown (onPageChanged),
 * the dialog is closed (onPageLoaded), an ad type failed (onProgressChanged) and the wait timed
 * out (onErrorCode).
 */
public class AdEventAdapter implements AdEventListener {

    @Override
    public void onAdClicked(int adType) {
    }

    @Override
    public void onPageChanged(int navigationPosition) {
        onAdShowed(navigationPosition);
    }

    @Override
    public void onPageLoaded(int adType) {
        onAdClose(adType);
    }

    @Override
    public void onProgressChanged(int progress) {
        onAdLoadFailed(progress);
    }

    @Override
    public void onRefresh() {
        onDialogShow();
    }

    @Override
    public void onErrorCode(int code) {
        onTimeOut(code);
    }

    public void onDialogShow() {
    }

    public void onAdShowed(int adType) {
    }

    public void onAdClose(int adType) {
    }

    public void onAdLoadFailed(int adType) {
    }

    public void onTimeOut(int adType) {
    }
}
