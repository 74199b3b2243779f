// Stand-in for the AdColony SDK under its obfuscated name (R8 c.a.a.g_2 = AdColonyInterstitial):
// v() shows it: opened, the reward (amount 1) to the reward listener, closed, on the main looper.
// It draws nothing.
package c.a.a;

public class g_2 {
    private final String zoneId;
    private final h_2 listener;
    private boolean shown;

    g_2(String zoneId, h_2 listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public boolean v() {
        if (shown) {
            return false;
        }
        shown = true;
        a_2.HANDLER.post(() -> {
            listener.onOpened(this);
            if (a_2.rewardListener != null) {
                a_2.rewardListener.onReward(new k_2(zoneId, 1));
            }
            listener.onClosed(this);
        });
        return true;
    }
}
