package me.elrania.app.im.datatype;

/**
 * One change of the user's check-in level.
 */
public class UserLevelChangedRecord {
    public String timezone;
    public long changedTime;
    public int changedType;
    /**
     * This is the level after the change, and changedType tells which kind of change it was.
     */
    public int currentLevel;
}
