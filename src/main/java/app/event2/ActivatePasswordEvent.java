/*
 * Wraps a DTActivationResponse that is set only in the constructor and read via getResponse.
 */
package app.event2;

import me.elrania.app.im.datatype.DTActivationResponse;

public class ActivatePasswordEvent {
    private DTActivationResponse response;

    public ActivatePasswordEvent(DTActivationResponse response) {
        this.response = response;
    }

    public DTActivationResponse getResponse() {
        return response;
    }

    @Override
    public String toString() {
        // The text ends with Object's default toString, the class name and hash code, appended
        // after the closing brace.
        return "OnActivatePasswordEvent{" +
                "mDTActivationResponse=" + response +
                "}" + super.toString();
    }
}
