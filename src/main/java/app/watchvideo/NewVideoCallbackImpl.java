/*
 * Receives the answer of the new1 after-video dialog opened by NewVideoRunnable; when the dialog
 * reports it cannot show, it falls back to WatchVideoManager.playInterstitialAfterVideo for the
 * closed video's provider type.
 */
package app.watchvideo;

import app.ad.watchvideo.callback.ResultCallback;

import me.elrania.app.im.log.DTLog;

public class NewVideoCallbackImpl implements ResultCallback {
    public final NewVideoRunnable newVideoRunnable;

    public NewVideoCallbackImpl(NewVideoRunnable newVideoRunnable1) {
        this.newVideoRunnable = newVideoRunnable1;
    }

    @Override
    public void onResult(boolean canShowNewOne) {
        // A true result is ignored here.
        if (!canShowNewOne) {
            DTLog.i("WatchVideoManager", "do not show new1 ad, canShowNewOne=" + canShowNewOne);
            this.newVideoRunnable.videoAdListener.watchVideoManager.playInterstitialAfterVideo(this.newVideoRunnable.configuration.adProviderType);
        }
    }
}
