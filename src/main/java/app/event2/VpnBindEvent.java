package app.event2;

/**
 * Result of an account bind (sign-up), read by SignUpLogic. type is 1 for email and 2 for
 * Facebook; result is 0 on success and -1 on failure.
 */
public class VpnBindEvent {
    public int type;
    public int result;

    public VpnBindEvent(int type, int result) {
        this.type = type;
        this.result = result;
    }

    @Override
    public String toString() {
        // Runtime class name, so a subclass logs as e.g. "SignUpResultEvent{type=1, result=0}".
        return getClass().getSimpleName() + "{type=" + type + ", result=" + result + "}";
    }
}
