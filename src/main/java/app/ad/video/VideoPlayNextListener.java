/*
 * Lets the after-video ad dialog tell its caller to play the next video or that it closed.
 */
package app.ad.video;

public interface VideoPlayNextListener {
    void onPlayNext();

    void onClose();
}
