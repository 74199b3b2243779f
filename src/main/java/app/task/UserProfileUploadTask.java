package app.task;

import app.ads.stats.MyProfileManager;

import me.elrania.app.im.datatype.DTUserProfileInfo;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.tp.TpClient;

/**
 * Sends the user's own profile (MyProfileManager) to the server through the TP client. Submitted
 * to the service helper after the profile was saved locally (saveAndUploadMyProfile).
 */
public class UserProfileUploadTask implements Runnable {
    private static final String TAG = "UserProfileUploadTask";

    @Override
    public void run() {
        // The profile is read when the task runs, not when it is submitted, so the latest saved
        // profile is sent.
        DTUserProfileInfo profile = MyProfileManager.getMyProfile();
        // Without a profile nothing is sent and the task ends after the log.
        if (profile == null) {
            DTLog.e(TAG, "no profile to upload");
            return;
        }
        DTLog.i(TAG, "upload profile userId = " + profile.userID);
        TpClient.getInstance().uploadMyProfile(profile);
    }
}
