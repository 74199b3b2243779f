package app.event2;

public class VpnModeChangeEvent {
    private int mode;

    public VpnModeChangeEvent(int mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "VpnModeChangeEvent{" +
                "mode=" + mode +
                "}";
    }
}
