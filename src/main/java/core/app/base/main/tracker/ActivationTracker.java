package core.app.base.main.tracker;

import app.analytics.AnalyticsTracker;

import me.elrania.app.im.log.DTLog;

/**
 * Tracks the answers to the device activation (SkyActivationManager.onActivatedDevice): each
 * answer is counted and reported to analytics with its number in this process.
 */
public class ActivationTracker {

    /**
     * Counted in memory from zero and never saved, so the first answer in each process is reported
     * as 1.
     */
    private int responseCount;

    public static ActivationTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder class: the instance is created on the first getInstance call, through class
     * initialization.
     */
    private static class InstanceHolder {
        private static final ActivationTracker INSTANCE = new ActivationTracker();
    }

    public void onActivateResponse() {
        responseCount++;
        DTLog.i("ActivationTracker", "onActivateResponse count: " + responseCount);
        AnalyticsTracker.getInstance().trackEventImpl("sky_register", "activate_response", String.valueOf(responseCount), 0);
    }
}
