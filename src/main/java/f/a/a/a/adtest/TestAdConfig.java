/*
 * Keeps ad test switches as booleans, loaded from the sp_test_ad preferences when the singleton is
 * constructed and written back only when saveConfig is called. testMode and blackMode are static,
 * so every instance shares them and any instance running loadConfig overwrites them; the other
 * switches belong to each instance. Setters change memory only, so a caller that wants a change to
 * last past a restart must call saveConfig afterwards. showDebugToast uses testMode to decide
 * whether messages are shown.
 */
package f.a.a.a.adtest;

import android.app.Activity;
import android.widget.Toast;

import app.tools.SpUtils;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public class TestAdConfig {

    /**
     * Each switch maps to one sp_test_ad key in loadConfig and saveConfig, except reserved and
     * incentiveAdDisabled, which have no key: they start false and keep only what is set in
     * memory.
     */
    public boolean mopubNative = false;
    public boolean kiipVideo = false;
    public boolean reserved = false;
    public boolean recentBanner = false;
    public boolean mediabrix = false;
    public boolean sowAppwall = false;
    public boolean localCall = false;
    public boolean videoOffer = false;
    public boolean newOne = false;
    public boolean newTwo = false;
    public boolean fbTestMode = false;
    public boolean incentiveAdDisabled = false;

    public static TestAdConfig getInstance() {
        return TestAdHolder.instance;
    }

    /**
     * 静态内部类，实现单例
     */
    public static class TestAdHolder {
        /**
         * Created when the holder class is first initialized; that runs the constructor and so
         * reads preferences, which needs DTApplication to have an instance already.
         */
        public static TestAdConfig instance = new TestAdConfig();
    }

    /**
     * Static, so it holds one value for the whole class, and the instance setters below write to
     * it.
     */
    public static boolean testMode = false;
    public static boolean blackMode = false;

    public boolean isFbTestMode() {
        return fbTestMode;
    }

    /**
     * Test switch that turns the incentive ads off (AdConfig then allows none).
     */
    public boolean isIncentiveAdDisabled() {
        return incentiveAdDisabled;
    }

    public boolean isNewOne() {
        return newOne;
    }

    public boolean isNewTwo() {
        return newTwo;
    }

    public boolean isVideoOffer() {
        return videoOffer;
    }

    public boolean isBlackMode() {
        return blackMode;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public TestAdConfig() {
        loadConfig();
    }

    /**
     * Casts each SpUtils result to Boolean and unboxes it. The key strings must match those in
     * saveConfig exactly, or a saved value will not be read back.
     */
    public void loadConfig() {
        testMode = (Boolean)SpUtils.getValue(DTApplication.getInstance(), "sp_test_ad", "isTestMode", false);
        videoOffer = (Boolean) SpUtils.getValue(DTApplication.getInstance(), "sp_test_ad", "isTestVideoOffer", false);
        newOne = (Boolean) SpUtils.getValue(DTApplication.getInstance(), "sp_test_ad", "isTestNewOne", false);
        newTwo = (Boolean) SpUtils.getValue(DTApplication.getInstance(), "sp_test_ad", "isTestNewTwo", false);
        fbTestMode = (Boolean) SpUtils.getValue(DTApplication.getInstance(), "sp_test_ad", "isFbTestMode", false);

        mopubNative = ((Boolean) SpUtils.getValue(DTApplication.getInstance(), "sp_test_ad", "isTestMopubNative", false));
        kiipVideo = (Boolean) SpUtils.getValue(DTApplication.getInstance(), "sp_test_ad", "isTestKiipVideo", false);
        recentBanner = (Boolean)SpUtils.getValue(DTApplication.getInstance(), "sp_test_ad", "isTestRecentBanner", false);
        mediabrix = (Boolean) SpUtils.getValue(DTApplication.getInstance(), "sp_test_ad", "isTestMediabrix", false);

        sowAppwall = (Boolean) SpUtils.getValue(DTApplication.getInstance(), "sp_test_ad", "testSOWAppwall", false);
        localCall = (Boolean) SpUtils.getValue(DTApplication.getInstance(), "sp_test_ad", "testLocalCall", false);


        blackMode = (Boolean) SpUtils.getValue(DTApplication.getInstance(), "sp_test_ad", "isTestBlackMode", false);

        DTLog.d("TestAd", "readConfig sIsTestMode = " + testMode);
    }

    /**
     * Writes the same keys that loadConfig reads; reserved and incentiveAdDisabled are not
     * written.
     */
    public void saveConfig() {
        SpUtils.putValue(DTApplication.getInstance(), "sp_test_ad", "isTestMode", testMode);
        SpUtils.putValue(DTApplication.getInstance(), "sp_test_ad", "isTestVideoOffer", videoOffer);
        SpUtils.putValue(DTApplication.getInstance(), "sp_test_ad", "isTestNewOne", newOne);
        SpUtils.putValue(DTApplication.getInstance(), "sp_test_ad", "isTestNewTwo", newTwo);
        SpUtils.putValue(DTApplication.getInstance(), "sp_test_ad", "isFbTestMode", fbTestMode);

        SpUtils.putValue(DTApplication.getInstance(), "sp_test_ad", "isTestMopubNative", mopubNative);
        SpUtils.putValue(DTApplication.getInstance(), "sp_test_ad", "isTestKiipVideo", kiipVideo);
        SpUtils.putValue(DTApplication.getInstance(), "sp_test_ad", "isTestRecentBanner", recentBanner);
        SpUtils.putValue(DTApplication.getInstance(), "sp_test_ad", "isTestMediabrix", mediabrix);

        SpUtils.putValue(DTApplication.getInstance(), "sp_test_ad", "testSOWAppwall", sowAppwall);
        SpUtils.putValue(DTApplication.getInstance(), "sp_test_ad", "testLocalCall", localCall);

        SpUtils.putValue(DTApplication.getInstance(), "sp_test_ad", "isTestBlackMode", blackMode);
    }

    public void setFbTestMode(boolean fbTestMode) {
        this.fbTestMode = fbTestMode;
    }

    /**
     * Writes the static field, so the change is seen through every instance.
     */
    public void setBlackMode(boolean blackMode) {
        TestAdConfig.blackMode = blackMode;
    }

    public void setTestMode(boolean testMode) {
        TestAdConfig.testMode = testMode;
    }

    public void setNewOne(boolean newOne) {
        this.newOne = newOne;
    }

    public void setNewTwo(boolean newTwo) {
        this.newTwo = newTwo;
    }

    public void setVideoOffer(boolean videoOffer) {
        this.videoOffer = videoOffer;
    }

    /**
     * Shows the toast when test mode is on or DTLog.DBG is set; otherwise the message is dropped.
     */
    public void showDebugToast(Activity activity, String t) {
        if (isTestModeActive() || DTLog.DBG) {
            Toast.makeText(activity, t, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gives the same result as isTestMode.
     */
    public boolean isTestModeActive() {
        return testMode;
    }
}
