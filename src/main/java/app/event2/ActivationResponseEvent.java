/*
 * Holds one DTActivationResponse, set only by the constructor and returned unchanged by
 * getResponse.
 */
package app.event2;

import me.elrania.app.im.datatype.DTActivationResponse;

public class ActivationResponseEvent {
    private DTActivationResponse response;

    public ActivationResponseEvent(DTActivationResponse response) {
        this.response = response;
    }

    public DTActivationResponse getResponse() {
        return response;
    }
}
