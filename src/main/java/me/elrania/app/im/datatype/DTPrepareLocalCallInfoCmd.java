/*
 * Request data whose localCallInfo string can be built by makeJsonRep from the call details and
 * the current account id.
 */
package me.elrania.app.im.datatype;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.AccountManager;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DTPrepareLocalCallInfoCmd extends DTRestCallBase {

    private static final String tag = "DTPrepareLocalCallInfoCmd";

    public static String makeJsonRep(int numId, String targetNumber, int countryCode, int destCode, int selfCountryCode, String selfCallerId) {
        JSONObject obj = new JSONObject();

        try {
            // The account id is read from the AccountManager singleton at call time and stored as
            // a Long.
            obj.put("elraniaId", Long.valueOf(AccountManager.getInstance().getElraniaId()));
            obj.put("numId", numId);
            obj.put("targetNumber", targetNumber);
            obj.put("countryCode", countryCode);
            obj.put("destCode", destCode);
            obj.put("selfCountryCode", selfCountryCode);
            obj.put("selfCallerId", selfCallerId);

        } catch (JSONException e) {
            // On failure the error is logged, and the partly filled object is still returned as
            // JSON text, never null.
            DTLog.e(tag, "makeJsonRep e = " + ExceptionUtils.getStackTrace(e));
        }
        return obj.toString();
    }

    public String localCallInfo;

}
