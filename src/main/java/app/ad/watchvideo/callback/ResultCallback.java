/*
 * Callback that receives a single boolean result.
 */
package app.ad.watchvideo.callback;

public interface ResultCallback {
    void onResult(boolean result);
}
