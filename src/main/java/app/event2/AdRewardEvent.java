/*
 * Carries a DTAdRewardResponse in a public field, read directly because there is no getter.
 */
package app.event2;

import me.elrania.app.im.datatype.DTAdRewardResponse;

public class AdRewardEvent {
    public DTAdRewardResponse response;

    public AdRewardEvent(DTAdRewardResponse DTResponse) {
        this.response = DTResponse;
    }
}
