package app.event2;

/**
 * The bind result SignUpActivity listens for and hands to AuthPresenter.processResult, which
 * takes it as a VpnBindEvent.
 */
public class AuthResultEvent extends VpnBindEvent {

    /**
     * Adds no fields: type and result mean what they do in VpnBindEvent.
     */
    public AuthResultEvent(int type, int result) {
        super(type, result);
    }
}
