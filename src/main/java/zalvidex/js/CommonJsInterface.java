/*
 * Bridges page scripts to a host callback: action and exit are logged and forwarded to the
 * CommonJsListener set through setCommonListener, and do nothing further while none is set, while
 * sendEvent always goes straight to AnalyticsTracker whether or not a listener exists.
 */
package zalvidex.js;

import android.webkit.JavascriptInterface;

import app.analytics.AnalyticsTracker;

import me.elrania.app.im.log.DTLog;

public class CommonJsInterface implements BaseJsInterface {
    private final static String TAG = "CommonJsInterface";

    /**
     * Same value as the KEY_INTERFACE constants of PushJsInterface and WatchVideoJsInterface.
     */
    public static final String KEY_INTERFACE = "AndroidWebView";
    private CommonJsListener mCommonListener;

    @Override
    @JavascriptInterface
    public void action(String uri) {
        DTLog.i(TAG, "action: " + uri);
        if (mCommonListener != null) {
            mCommonListener.action(uri);
        }
    }

    @Override
    @JavascriptInterface
    public void exit() {
        DTLog.i(TAG, "exit");
        if (mCommonListener != null) {
            mCommonListener.exit();
        }
    }

    @Override
    @JavascriptInterface
    public void sendEvent(String cate, String action, String lable, long value) {
        DTLog.i(TAG, "sendEvent category: " + cate + " action: " + action + " label: " + lable + " value: " + value);
        AnalyticsTracker.getInstance().trackEventImpl(cate, action, lable, value);
    }

    public void setCommonListener(CommonJsListener listener) {
        this.mCommonListener = listener;
    }

    public interface CommonJsListener {
        void exit();

        void action(String uri);
    }
}
