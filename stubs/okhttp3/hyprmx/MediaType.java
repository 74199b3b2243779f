// Stand-in for the OkHttp copy shaded inside the HyprMX SDK (okhttp3.hyprmx): a thin wrapper handing
// on to the served okhttp3.MediaType.
package okhttp3.hyprmx;

public final class MediaType {
    final okhttp3.MediaType delegate;

    private MediaType(okhttp3.MediaType delegate) {
        this.delegate = delegate;
    }

    public static MediaType parse(String string) {
        okhttp3.MediaType parsed = okhttp3.MediaType.parse(string);
        return parsed == null ? null : new MediaType(parsed);
    }
}
