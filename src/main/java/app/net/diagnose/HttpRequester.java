/*
 * Runs plain GET requests, each with a Connection: close header, through one OkHttp client that is
 * created lazily and held by a process-wide singleton. enqueueRequest sends asynchronously and
 * passes the outcome to notifyResult, which hands the callback to the shared CallbackExecutor. On
 * Android that callback therefore runs on the main thread. executeRequest blocks and returns the
 * raw Response, or null. Both request methods call initClient first, so the client exists before
 * it is used.
 */
package app.net.diagnose;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequester {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile HttpRequester instance = null;
    /**
     * Created by initClient with OkHttpClient defaults, so ServerApi's shorter timeouts do not
     * apply here.
     */
    public okhttp3.OkHttpClient client;
    /**
     * Filled lazily with CallbackExecutor's shared default, either by initClient or by
     * getCallbackExecutor.
     */
    public CallbackExecutor callbackExecutor;

    public HttpRequester() {
        initClient();
    }

    public static HttpRequester getShared() {
        return getInstance();
    }

    /**
     * The outer null check avoids locking once the instance exists. The inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static HttpRequester getInstance() {
        if (instance == null) {
            synchronized(HttpRequester.class) {
                if (instance == null) {
                    instance = new HttpRequester();
                }
            }
        }
        return instance;
    }

    /**
     * A body is delivered through onSuccess; a failure passes e.toString() or "" to onFailed.
     */
    public void enqueueRequest(String url, final StringCallback callback) {
        // An exception while the call is being set up is only printed, and the callback is then
        // never notified.
        try {
            initClient();
            Request request = buildRequest(url);

            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // The failure text is the exception's toString, so it carries the exception
                    // class name as well as its message.
                    notifyResult(callback, false, e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null && response.body() != null) {
                        String body;
                        // Reading the body can fail partway. That IOException becomes a failed
                        // result instead of escaping the OkHttp callback.
                        try {
                            body = response.body().string();
                        } catch (IOException e) {
                            notifyResult(callback, false, e.toString());
                            return;
                        }
                        notifyResult(callback, true, body);
                    } else {
                        // A missing response or body is reported as a failure with an empty
                        // string.
                        notifyResult(callback, false, "");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks the calling thread. Returns null when the call cannot be built or executed, so
     * callers must check for null.
     */
    public Response executeRequest(String url) {
        Response response = null;
        try {
            initClient();
            response = client.newCall(buildRequest(url)).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Request.Builder throws on a malformed URL. That exception is swallowed here, and the method
     * returns null instead.
     */
    public Request buildRequest(String url) {

        String ReliableParam = "Connection";
        try {
            Request request = new Request.Builder()
                    .addHeader(ReliableParam, "close")
                    .get()
                    .url(url)
                    .build();
            return request;
        } catch (Exception e) {

        }

        return null;
    }

    public CallbackExecutor getCallbackExecutor() {
        if (callbackExecutor == null) {
            callbackExecutor = CallbackExecutor.getDefault();
        }
        return callbackExecutor;
    }

    /**
     * Both steps only fill fields that are still null, so calling this before every request does
     * no extra work after the first call.
     */
    public void initClient() {
        if (client == null) {
            client = new OkHttpClient();
        }

        if (callbackExecutor == null) {
            callbackExecutor = CallbackExecutor.getDefault();
        }
    }

    public interface StringCallback {
        void onSuccess(String response);

        void onFailed(String error);
    }

    /**
     * Exactly one of onSuccess or onFailed receives the result, on the thread the callback
     * executor picks. A null callback simply drops the result.
     */
    public void notifyResult(final StringCallback callback, boolean isSuccess, final String result) {
        getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {

                if(callback != null) {
                    if (isSuccess) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailed(result);
                    }
                }
            }
        });
    }

}
