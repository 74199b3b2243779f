/*
 * Carries one DTCheckActivatedUserResponse, assigned in the constructor and returned by
 * getResponse; there is no setter, so the reference stays fixed after construction.
 */
package app.event2;

import me.elrania.app.im.datatype.DTCheckActivatedUserResponse;

public class CheckActivatedUserEvent {
    private DTCheckActivatedUserResponse response;

    public CheckActivatedUserEvent(DTCheckActivatedUserResponse response) {
        this.response = response;
    }

    public DTCheckActivatedUserResponse getResponse() {
        return response;
    }
}
