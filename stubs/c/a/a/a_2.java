// Stand-in for the AdColony SDK under its obfuscated name (R8 c.a.a.a_2 = AdColony): g configure,
// k set the reward listener, j request an interstitial. A request is filled at once on the main looper.
package c.a.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    static final Handler HANDLER = new Handler(Looper.getMainLooper());
    static l rewardListener;
    private static boolean configured;

    public static boolean g(Activity activity, c_2 appOptions, String appId, String... zoneIds) {
        configured = true;
        return true;
    }

    public static boolean k(l listener) {
        rewardListener = listener;
        return true;
    }

    public static boolean j(String zoneId, h_2 listener, b_2 adOptions) {
        if (!configured) {
            return false;
        }
        HANDLER.post(() -> listener.onRequestFilled(new g_2(zoneId, listener)));
        return true;
    }
}
