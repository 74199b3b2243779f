// Stand-in for the OkHttp copy shaded inside the HyprMX SDK (okhttp3.hyprmx): the call callback.
package okhttp3.hyprmx;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
