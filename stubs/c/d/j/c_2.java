// Stand-in for an obfuscated Fyber SDK class (R8 name c.d.j.c_2): the interstitial requester,
// g(callback).e(context). A request is filled at once (on the main looper) with an intent that
// opens the stand-in interstitial screen.
package c.d.j;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.interstitials.InterstitialActivity;

public class c_2 {
    private final e_2 callback;

    private c_2(e_2 callback) {
        this.callback = callback;
    }

    public static c_2 g(e_2 callback) {
        return new c_2(callback);
    }

    public void e(Context context) {
        Intent intent = new Intent(context, InterstitialActivity.class);
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdAvailable(intent));
    }
}
