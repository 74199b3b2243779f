// Stand-in for the OkHttp copy shaded inside the HyprMX SDK (okhttp3.hyprmx): a thin wrapper handing
// on to the served okhttp3.OkHttpClient.
package okhttp3.hyprmx;

public class OkHttpClient {
    private final okhttp3.OkHttpClient delegate = new okhttp3.OkHttpClient();

    public Call newCall(Request request) {
        return new Call(delegate.newCall(request.delegate));
    }
}
