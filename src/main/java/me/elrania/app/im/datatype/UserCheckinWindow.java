package me.elrania.app.im.datatype;

/**
 * The current check-in window (the "window" object of the check-in reply).
 */
public class UserCheckinWindow {
    public int checkinTimes;
    public int days;
    /**
     * Credits are float, while check-in counts and days are int.
     */
    public float earnCredits;
    public boolean isLastCheckin;
    public float purchasedCredits;
}
