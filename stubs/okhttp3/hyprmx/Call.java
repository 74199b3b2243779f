// Stand-in for the OkHttp copy shaded inside the HyprMX SDK (okhttp3.hyprmx): a thin wrapper handing
// on to the served okhttp3.Call.
package okhttp3.hyprmx;

import java.io.IOException;

/**
 * Only enqueue is offered here; OkHttp's Call also has execute and cancel.
 */
public final class Call {
    private final okhttp3.Call delegate;

    Call(okhttp3.Call delegate) {
        this.delegate = delegate;
    }

    public void enqueue(Callback callback) {
        delegate.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callback.onFailure(Call.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                callback.onResponse(Call.this, new Response(response));
            }
        });
    }
}
