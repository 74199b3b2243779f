/*
 * Success and error callbacks; each carries the requestId, so one listener can tell several
 * requests apart.
 */
package app.listener;

import okhttp3.Call;

/** http callback */
public interface HttpCallback {
    void onSuccess(String response, int requestId);

    void onError(Call call, Exception e, int requestId);
}
