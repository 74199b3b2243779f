/*
 * Carries an int mode, set once in the constructor, returned by getMode and printed by toString as
 * VpnModeChangeEvent{mode=N}.
 */
package app.event2;

public class VpnModeChangeEvent {
    private int mode;

    public VpnModeChangeEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return "VpnModeChangeEvent{" +
                "mode=" + mode +
                "}";
    }
}
