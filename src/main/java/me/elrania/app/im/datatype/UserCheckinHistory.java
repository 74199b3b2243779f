package me.elrania.app.im.datatype;

/**
 * A row of the check-in history list: a check-in (type 0) or a level change (type 1).
 */
public class UserCheckinHistory {
    public int type;
    public String timezone;
    /**
     * The check-in time, or the time of the level change.
     */
    public long checkinTime;
    public float earnedCredits;
    /**
     * changedType and newLevel belong to level-change rows (type 1).
     */
    public int changedType;
    public int newLevel;
}
