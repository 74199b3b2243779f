package app.reward;

import app.ads.stats.AppInfo;
import app.tools.TimeTools;

/**
 * Whether a Facebook share earns its reward. A share is rewarded once a day: after a rewarded post
 * AppInfo keeps its time (saved as "lastPostFacebookTime"), and further posts that day earn
 * nothing.
 */
public class ShareRewardConfig {

    public static boolean isEnabled() {
        // The reward is enabled whenever the last rewarded post fell on another day than now, as
        // TimeTools.isSameDay decides.
        long lastRewardedPost = AppInfo.getInstance().getLastPostFacebookTime();
        return !TimeTools.isSameDay(lastRewardedPost, System.currentTimeMillis());
    }
}
