package zalvidex.bean;

import org.json.JSONObject;

import me.elrania.app.im.datatype.DTRestCallBase;

/**
 * Reply of the searchAdReport rest call (tag 1007), decoded by SearchAdReportDecoder.
 */
public class DTSearchAdReportResponse extends DTRestCallBase {

    /**
     * Reads the result and reason of a reply without an error code.
     */
    public void fromJson(JSONObject json) {
        // The keys are capitalised, "Result" and "Reason". optInt gives 0 and optString an empty
        // string when a key is absent, so a partial reply never throws.
        setResult(json.optInt("Result"));
        setReason(json.optString("Reason"));
    }
}
