/*
 * Wraps one DTRegisterResponse, set in the constructor and handed back unchanged by getResponse.
 */
package app.event2;

import me.elrania.app.im.datatype.DTRegisterResponse;

public class RegisterResponseEvent {
    private DTRegisterResponse response;

    public RegisterResponseEvent(DTRegisterResponse response) {
        this.response = response;
    }

    public DTRegisterResponse getResponse() {
        return response;
    }
}
