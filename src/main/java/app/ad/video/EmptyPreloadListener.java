/*
 * Supplies empty onLoadFailed and onAdShown so that subclasses only implement the remaining
 * callbacks.
 */
package app.ad.video;

public abstract class EmptyPreloadListener implements PreloadListener {

    public void onLoadFailed() {

    }

    public void onAdShown() {

    }
}
