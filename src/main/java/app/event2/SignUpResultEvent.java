package app.event2;

/**
 * The bind result SkyActivationManager posts (check-user failure, vpnbind reply). It is an
 * AuthResultEvent, so EventBus (which delivers an event to the handlers of its supertypes) hands it
 * to SignUpActivity's AuthResultEvent handler.
 */
public class SignUpResultEvent extends AuthResultEvent {

    /**
     * Adds nothing either; type is still 1 or 2, result 0 or -1.
     */
    public SignUpResultEvent(int type, int result) {
        super(type, result);
    }
}
