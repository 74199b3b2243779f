package me.elrania.app.im.datatype;

/**
 * One check-in of the user.
 */
public class UserCheckinRecord {
    public String timezone;
    /**
     * This is the time of the check-in, and the timezone is kept as text beside it.
     */
    public long checkinTime;
    public float earnedCredits;
}
