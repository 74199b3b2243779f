/*
 * Sends one asynchronous string request to a URL through the shared HttpRequester and passes the
 * result or error text to the caller's listener.
 */
package app.vpn.connect;

import app.net.diagnose.HttpRequester;

/**
 * Thin wrapper that forwards the string result, or the failure, to the listener.
 */
public class RemoteRequestHelper {

    public static void request(String url, ResultListener listener) {
        HttpRequester.getShared().enqueueRequest(url, new HttpRequester.StringCallback() {
            @Override
            public void onSuccess(String resultStr) {
                listener.onSuccess(resultStr);
            }

            @Override
            public void onFailed(String error) {
                listener.onFailed(error);
            }
        });
    }

    /**
     * Exactly one of these methods is called for each request, on whatever thread HttpRequester
     * uses for its callbacks.
     */
    public interface ResultListener {
        void onSuccess(String resultStr);

        void onFailed(String error);
    }
}
