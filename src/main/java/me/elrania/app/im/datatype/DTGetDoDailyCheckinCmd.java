package me.elrania.app.im.datatype;

/**
 * Daily check-in (common rest call 1001, see DoDailyCheckinEncoder).
 */
public class DTGetDoDailyCheckinCmd extends DTRestCallBase {
    /**
     * BOOL.TRUE for an automatic check-in.
     */
    public int autoFlag;
    /**
     * 1: daily check-in, 2: feeling lucky.
     */
    public int mode;
    /**
     * At most 6 characters of the time zone's short name, e.g. "GMT+05".
     */
    public String timeZone;
}
