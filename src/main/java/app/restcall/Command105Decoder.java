package app.restcall;

import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.log.DTLog;

import org.json.JSONObject;

/**
 * Decoder for common rest call 105: reads the common Result, ErrCode and Reason. Nothing in the
 * app sends this call or waits for its reply, so the reply is only logged.
 */
public class Command105Decoder extends RestCallDecoder {
    public Command105Decoder(String responseData, int commandCookie) {
        super(responseData, commandCookie);
        // decode() writes into response, so it must exist before decode is called.
        this.response = new DTRestCallBase();
    }

    @Override
    public void decodeResponseData(JSONObject json) {
        response.setResult(json.optInt("Result"));
        // decode() set the error code before this call, so Reason is read for a failed reply,
        // including text that is no JSON.
        if (response.getErrCode() != 0) {
            response.setReason(json.optString("Reason"));
        }
    }

    @Override
    public void onRestCallResponse() {
        DTLog.i("Command105Decoder", "response " + response);
    }
}
