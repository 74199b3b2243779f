// Stand-in for the AdColony SDK under its obfuscated name (R8 c.a.a.h_2 = AdColonyInterstitialListener).
package c.a.a;

public abstract class h_2 {
    public abstract void onRequestFilled(g_2 ad);

    public void onRequestNotFilled(m zone) {
    }

    public void onOpened(g_2 ad) {
    }

    public void onClosed(g_2 ad) {
    }

    public void onExpiring(g_2 ad) {
    }

    public void onLeftApplication(g_2 ad) {
    }

    public void onClicked(g_2 ad) {
    }
}
