package app.restcall;

import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.log.DTLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the decoders that RestCallDecoderFactory picks by command tag. A decoder gets the reply
 * text of a common rest call and the packed cookie of its command ((tag << 16) | cookie, see
 * RestCallEncoder.buildCommand). Its constructor sets {@link #response} to the reply type;
 * {@link #decode()} fills in the tag, cookie and error code and lets the subclass read the rest;
 * {@link #onRestCallResponse()} hands the reply on.
 */
public abstract class RestCallDecoder {
    public String rawResponse;
    public int commandCookie;
    public DTRestCallBase response;

    /**
     * response is still null here. The subclass constructor must set it before decode() runs.
     */
    public RestCallDecoder(String responseData, int commandCookie) {
        this.rawResponse = responseData;
        this.commandCookie = commandCookie;
    }

    /**
     * Parses the reply text. A text that is no JSON object is decoded as a reply holding only error
     * code -1 (and the reason), so the subclass still hands on a reply.
     */
    public void decode() {
        // Unpacked before parsing, so even a reply that is no JSON keeps its tag and cookie. For
        // example, 0x00680005 gives tag 104 and cookie 5.
        response.setCommandTag(RestCallEncoder.getHighWord(commandCookie));
        response.setCommandCookie(RestCallEncoder.getLowWord(commandCookie));
        JSONObject json;
        try {
            json = new JSONObject(rawResponse);
            // A reply without ErrCode reads as 0.
            response.setErrorCode(json.optInt("ErrCode"));
        } catch (JSONException e) {
            DTLog.e("RestCallDecoder", "decode response failed: " + rawResponse);
            // The decoders read ErrCode and Reason from the reply again: they must read the failure.
            json = new JSONObject(java.util.Map.of("ErrCode", -1, "Reason", e.toString()));
            response.setErrorCode(-1);
            response.setReason(e.toString());
        }
        // This is reached on both paths, so each decode() calls the subclass exactly once.
        decodeResponseData(json);
    }

    /**
     * Reads the reply's own fields into {@link #response}; its error code is already set.
     */
    public abstract void decodeResponseData(JSONObject json);

    /**
     * Hands the decoded reply to its receiver.
     */
    public abstract void onRestCallResponse();
}
