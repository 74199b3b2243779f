package sky.event;

/**
 * Result of an activation, posted by ActivationManager. type is 1 for email and 2 for Facebook;
 * result is 0 on success and -1 on failure.
 */
public class ActivationResultEvent {
    public int type;
    public int result;

    /**
     * Values are stored as given; nothing checks them against 1, 2, 0 or -1.
     */
    public ActivationResultEvent(int type, int result) {
        this.type = type;
        this.result = result;
    }

    @Override
    public String toString() {
        return "ActivationResultEvent{type=" + type + ", result=" + result + "}";
    }
}
