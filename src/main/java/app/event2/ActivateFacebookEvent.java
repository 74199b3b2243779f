/*
 * Carries a DTActivateFacebookResponse, set only in the constructor and read through getResponse;
 * toString wraps it in an onActivateFacebookEvent{response=...} label.
 */
package app.event2;

import me.elrania.app.im.datatype.DTActivateFacebookResponse;

public class ActivateFacebookEvent {
    private DTActivateFacebookResponse response;

    public ActivateFacebookEvent(DTActivateFacebookResponse response) {
        this.response = response;
    }

    public DTActivateFacebookResponse getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "onActivateFacebookEvent{" +
                "response=" + response +
                '}';
    }
}
