package app.restcall;

import app.restcall.http.CommonHttpCallManager;

import me.elrania.app.im.datatype.DTCommonRestCallCmd;
import me.elrania.app.im.log.DTLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error handling of common rest calls whose request failed.
 */
public class AppUtils {
    /**
     * Hands the failed request on as a reply with Result -987 and ErrCode -1, the way
     * CommonHttpCallManager answers a failed check-in, so the tag's pending entry is cleared and its
     * decoder delivers a failure.
     */
    public static void handleRequestError(int commonRestCallType, DTCommonRestCallCmd cmd) {
        DTLog.e("AppUtils", "handleRequestError commonRestCallType = " + commonRestCallType);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Result", -987);
            jsonObject.put("Reason", "Request error");
            jsonObject.put("ErrCode", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonHttpCallManager manager = CommonHttpCallManager.getInstance();
        manager.handleResponse(manager.createResponse(jsonObject.toString(), cmd));
    }
}
