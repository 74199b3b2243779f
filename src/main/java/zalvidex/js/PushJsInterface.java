/*
 * Lets a pushed web page open an app screen by class name, close itself, or log analytics events;
 * Action and Exit report to the onClickJsListener set through setOnExitListener, which serves both
 * callbacks.
 */
package zalvidex.js;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import app.analytics.AnalyticsTracker;

import me.elrania.app.im.log.DTLog;

public class PushJsInterface {
    private final static String TAG = "PushJsInterface";


    public static final String KEY_INTERFACE = "AndroidWebView";

    private Context mContext;
    private onClickJsListener mListener;

    public PushJsInterface(Context context) {
        this.mContext = context;
    }

    @JavascriptInterface
    public void Action(String clzName) {
        DTLog.i(TAG, "Action clzName: " + clzName);
        try {
            // The listener hears about the click before the class lookup, so it is told even when
            // the name then fails to resolve.
            if (mListener != null) {
                mListener.onClickAction();
            }

            if (clzName.equalsIgnoreCase("tapjoy")) {
                // no activity is opened for tapjoy
            } else {
                // Loads the named class and starts it as an activity; an unknown name or a class
                // that cannot be started throws, and the catch prints the trace instead of passing
                // the error to the page.
                Class clz = Class.forName(clzName);
                Intent intent = new Intent(mContext, clz);
                mContext.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setOnExitListener(onClickJsListener listener) {
        this.mListener = listener;
    }

    @JavascriptInterface
    public void Exit() {
        if (mListener != null) {
            mListener.onExit();
        }
    }

    @JavascriptInterface
    public void sendEvent(String cat, String act, String label, long value) {
        AnalyticsTracker.getInstance().trackEventImpl(cat, act, label, value);
    }

    public interface onClickJsListener {
        void onClickAction();

        void onExit();
    }
}
