/*
 * Exposes analytics logging and an exit call to a video web page; exit passes the page's boolean
 * on to the VideoListener set by setListener, and is ignored while none is set.
 */
package zalvidex.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.analytics.AnalyticsTracker;

public class WatchVideoJsInterface {

    /**
     * Same script-side name as the other bridges' KEY_INTERFACE constants.
     */
    public static final String KEY_INTERFACE = "AndroidWebView";


    private Context mContext;

    private VideoListener mVideoListener;

    public WatchVideoJsInterface(Context context) {
        this.mContext = context;
    }


    @JavascriptInterface
    public void sendEvent(String cat, String act, String label, long value) {
        AnalyticsTracker.getInstance().trackEventImpl(cat, act, label, value);
    }

    @JavascriptInterface
    public void exit(boolean isFinish) {
        if (mVideoListener != null) {
            mVideoListener.exit(isFinish);
        }
    }

    public void setListener(VideoListener listener) {
        this.mVideoListener = listener;
    }

    public interface VideoListener {
        void exit(boolean isFinish);
    }
}
