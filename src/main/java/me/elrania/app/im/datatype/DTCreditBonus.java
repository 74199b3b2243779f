package me.elrania.app.im.datatype;

/**
 * Credits of one type the user holds and when they expire.
 */
public class DTCreditBonus {
    public int theType;
    public float originalCredits;
    /**
     * Both credit amounts are float, so fractional credits are kept as given.
     */
    public float remainCredits;
    /**
     * Expiry time in seconds.
     */
    public long expiredTime;
}
