// Stand-in for the OkHttp copy shaded inside the HyprMX SDK (okhttp3.hyprmx): a thin wrapper handing
// on to the served okhttp3.Response; its body is the served okhttp3.ResponseBody.
package okhttp3.hyprmx;

public final class Response {
    private final okhttp3.Response delegate;

    Response(okhttp3.Response delegate) {
        this.delegate = delegate;
    }

    /**
     * Gives the unshaded okhttp3.ResponseBody, unlike OkHttp's Response.
     */
    public okhttp3.ResponseBody body() {
        return delegate.body();
    }
}
