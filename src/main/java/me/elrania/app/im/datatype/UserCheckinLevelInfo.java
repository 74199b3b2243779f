package me.elrania.app.im.datatype;

/**
 * The user's check-in level and the check-ins and credits needed to upgrade, keep or recover a
 * level (the "userLevel" object of the check-in reply).
 */
public class UserCheckinLevelInfo {
    public int level;
    public int lastLevel;
    public boolean levelChangeTriggered;
    /**
     * Each goal comes as a check-in count plus a credits amount, and both are int, unlike the
     * float credits elsewhere.
     */
    public int upgradeMinCheckinTimes;
    public int upgradeMinCreditsEarn;
    public int keepMinCheckinTimes;
    public int keepMinCreditsEarn;
    public int recoverMinCheckinTimes;
    public int recoverMinCreditsEarn;
}
