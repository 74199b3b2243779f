package me.elrania.app.im.datatype;

/**
 * Checks the access code the user got after DTRecoverPasswordCmd (common rest call 203).
 */
public class DTVerifyAccessCodeCmd extends DTRestCallBase {
    /**
     * The account, built by {@link #toJsonRep}.
     */
    public String json;
    /**
     * 1: by email.
     */
    public int type;
    /**
     * 0 leaves the user id of the rest call unset.
     */
    public long userId;
    public int accessCode;

    /**
     * Same JSON as {@link DTRecoverPasswordCmd#toJsonRep}.
     */
    public static String toJsonRep(String key, String value, short countryCode) {
        // Delegating here means both commands build identical JSON for the same key, value and
        // country code.
        return DTRecoverPasswordCmd.toJsonRep(key, value, countryCode);
    }
}
