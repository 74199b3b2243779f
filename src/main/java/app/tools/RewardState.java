/*
 * Holds a process-wide reward-enabled flag in a static field with a setter.
 */
package app.tools;

public class RewardState {
    public static boolean rewardEnabled;

    public static void setRewardEnabled(boolean rewardEnabled) {
        RewardState.rewardEnabled = rewardEnabled;
    }

    public static void recordOfferName(String offerName) {
    }
}
