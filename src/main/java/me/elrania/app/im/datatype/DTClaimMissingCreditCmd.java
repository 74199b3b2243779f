/*
 * Turns an offer object into a JSON string of the kind the jsonRep field holds, and logs the
 * result.
 */
package me.elrania.app.im.datatype;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.lorvilor.DTLorviLorObject;
import me.elrania.app.im.util.DTSystemContext;

import org.json.JSONException;
import org.json.JSONObject;

public class DTClaimMissingCreditCmd extends DTRestCallBase {
    private static final String TAG = "lorvilor";
    public String jsonRep;

    /**
     * Numeric ids and flags are written as strings through String.valueOf. isOfferFree becomes "1"
     * or "0", so a free offer gives "isOfferFree":"1". If a put throws JSONException, the stack
     * trace is printed and the keys added so far are still returned.
     */
    public static String toJsonRep(DTLorviLorObject obj) {
        JSONObject lorviLorJson = new JSONObject();
        try {
            lorviLorJson.put("countryCode", String.valueOf(DTSystemContext.getCountryCode()));
            lorviLorJson.put("offerName", obj.getName());
            lorviLorJson.put("md5Name", obj.getMd5Name());
            lorviLorJson.put("offerid", obj.getOfferId());
            lorviLorJson.put("offertype", String.valueOf(obj.getOffertype()));
            lorviLorJson.put("adprovider_id", String.valueOf(obj.getAdProviderType()));
            lorviLorJson.put("rewards", obj.getReward());
            lorviLorJson.put("isOfferFree", String.valueOf(obj.isOfferFree() ? 1 : 0));
            lorviLorJson.put("clickTime", obj.getClickedTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonRep = lorviLorJson.toString();
        // Logs the whole JSON at debug level under TAG.
        DTLog.d(TAG, "ClaimMissingCredit toJsonRep = " + jsonRep);
        return jsonRep;
    }
}
