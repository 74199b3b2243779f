package me.elrania.app.im.datatype;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to send an access code for resetting the password of an account.
 */
public class DTRecoverPasswordCmd extends DTRestCallBase {
    /**
     * 1: by email.
     */
    public int type;
    /**
     * The account to recover, built by {@link #toJsonRep}.
     */
    public String json;
    /**
     * How many times the code was asked for before.
     */
    public int noCode;
    public long userId;

    /**
     * Builds {"&lt;key&gt;": value, "countryCode": countryCode}, e.g. {"email":"a@b.c","countryCode":1}.
     */
    public static String toJsonRep(String key, String value, short countryCode) {
        // countryCode is a short and is written as a JSON number.
        JSONObject obj = new JSONObject();
        try {
            obj.put(key, value);
            obj.put("countryCode", countryCode);
        } catch (JSONException e) {
            // A failing put, such as one with a null key, is only logged. Whatever was put before
            // it is still returned.
            e.printStackTrace();
        }
        return obj.toString();
    }
}
