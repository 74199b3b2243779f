package me.elrania.app.im.datatype;

/**
 * Reply to DTAdRewardCmd; its command tag is the one the request was sent with.
 */
public class DTAdRewardResponse extends DTRestCallBase {
    /**
     * 1 when the reward reached its limit.
     */
    public int maxLimited;
    /**
     * The credits granted; empty when none.
     */
    public String amount;
}
