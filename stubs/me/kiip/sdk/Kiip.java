// Stand-in for the Kiip SDK: sessions start and end at once, and saving a moment answers with a
// Poptart (a reward offer) for it; a shown Poptart's reward reaches the content listener. All
// callbacks come on the main looper.
package me.kiip.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class Kiip {
    static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Kiip instance;
    private final String appKey;
    private String email;
    private boolean testMode;
    private OnContentListener onContentListener;

    private Kiip(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized Kiip init(Application application, String appKey, String appSecret) {
        instance = new Kiip(appKey);
        return instance;
    }

    public static synchronized Kiip getInstance() {
        return instance;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setOnContentListener(OnContentListener listener) {
        this.onContentListener = listener;
    }

    OnContentListener getOnContentListener() {
        return onContentListener;
    }

    public void startSession(Callback callback) {
        HANDLER.post(() -> callback.onFinished(this, null));
    }

    public void endSession(Callback callback) {
        HANDLER.post(() -> callback.onFinished(this, null));
    }

    /**
     * This stub always answers with a Poptart and never calls onFailed; the Kiip SDK can fail or
     * offer no Poptart.
     */
    public void saveMoment(String momentId, Callback callback) {
        Poptart poptart = new Poptart(this, momentId);
        HANDLER.post(() -> callback.onFinished(this, poptart));
    }

    public interface Callback {
        void onFinished(Kiip kiip, Poptart poptart);

        void onFailed(Kiip kiip, Exception exception);
    }

    public interface OnContentListener {
        void onContent(Kiip kiip, String content, int quantity, String transactionId, String signature);
    }
}
