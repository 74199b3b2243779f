package ad.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;

import me.elrania.app.im.datatype.DTAdRewardResponse;
import me.elrania.app.im.datatype.DTGetMyBalanceCmd;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.tp.TpClient;

/**
 * Interstitial reward of the China-region network (ad code 20). Its SDK is not part of this app,
 * so it never shows an ad; it follows the activity the interstitial would be shown over and
 * settles the reward answers of command tag 7.
 */
public class GDTRewardManager {

    private static final String TAG = "GDTRewardManager";

    /**
     * It starts empty, so get() returns null until an activity is shown.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static GDTRewardManager getInstance() {
        // The holder class creates the single instance on the first call, and class initialization
        // makes that thread-safe.
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final GDTRewardManager INSTANCE = new GDTRewardManager();
    }

    /**
     * The activity is in front again (the interstitial is gone or was cancelled).
     */
    public void onActivityShow(Activity activity) {
        DTLog.i(TAG, "onActivityShow " + activity);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * The activity went away; nothing may be shown over it any more.
     */
    public void onActivityHide(Activity activity) {
        DTLog.i(TAG, "onActivityHide " + activity);
        // Only the activity last shown clears the reference. When an older activity hides after a
        // newer one showed, the newer one is kept.
        if (activityRef.get() == activity) {
            activityRef = new WeakReference<>(null);
        }
    }

    /**
     * Starts a new interstitial request.
     */
    public void reset() {
        DTLog.i(TAG, "reset");
    }

    /**
     * Nothing of this network waits for the login.
     */
    public void handleLoginSuccess() {
        DTLog.i(TAG, "handleLoginSuccess");
    }

    /**
     * A granted reward refreshes the balance.
     */
    public void handleRewardResponse(DTAdRewardResponse response) {
        DTLog.i(TAG, "handleRewardResponse errCode = " + response.getErrCode());
        // Only errCode 0 asks for the balance; any other code is only logged.
        if (response.getErrCode() == 0) {
            TpClient.getInstance().getMyBalance(new DTGetMyBalanceCmd());
        }
    }
}
