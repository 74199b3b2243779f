package app.event2;

import me.elrania.app.im.datatype.DTAdRewardResponse;

public class AdRewardEvent {
    private DTAdRewardResponse response;

    public AdRewardEvent(DTAdRewardResponse DTResponse) {
        this.response = DTResponse;
    }
}
