// Stand-in for the OkHttp copy shaded inside the HyprMX SDK (okhttp3.hyprmx): a thin wrapper handing
// on to the served okhttp3.RequestBody.
package okhttp3.hyprmx;

public final class RequestBody {
    final okhttp3.RequestBody delegate;

    private RequestBody(okhttp3.RequestBody delegate) {
        this.delegate = delegate;
    }

    public static RequestBody create(MediaType contentType, String content) {
        return new RequestBody(okhttp3.RequestBody.create(contentType == null ? null : contentType.delegate, content));
    }
}
