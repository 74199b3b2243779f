package me.elrania.app.im.datatype;

import java.util.ArrayList;

/**
 * The user's check-ins and level changes, with the credits earned and purchased in the current
 * check-in window.
 */
public class DTGetUserCheckinHistoryResponse extends DTRestCallBase {
    /**
     * Both lists start empty rather than null, so callers can iterate them without a null check
     * unless a list is replaced.
     */
    public ArrayList<UserCheckinRecord> userCheckinRecordList = new ArrayList<UserCheckinRecord>();
    public ArrayList<UserLevelChangedRecord> userLevelChangedRecordList = new ArrayList<UserLevelChangedRecord>();
    public float earnedCredits;
    public float purchasedCredits;
}
