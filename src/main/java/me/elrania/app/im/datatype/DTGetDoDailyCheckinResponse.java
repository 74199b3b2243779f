/*
 * Carries a check-in's outcome: whether it duplicated an earlier one, the credits rewarded, the
 * updated level and window, and coupons.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

/**
 * Reply to DTGetDoDailyCheckinCmd, set by DoDailyCheckinDecoder.
 */
public class DTGetDoDailyCheckinResponse extends DTRestCallBase {
    public boolean duplicated;
    public boolean autoFlag;
    public int rewardCredits;
    public int mode;
    public UserCheckinLevelInfo checkinLevelInfo;
    public UserCheckinWindow checkinWindow;
    public ArrayList<DTCouponType> coupons;
}
