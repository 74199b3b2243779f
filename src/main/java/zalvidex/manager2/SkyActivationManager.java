/*
 * Singleton that sends account and device activation commands and turns their responses into
 * stored user state, analytics events, failure dialogs and EventBus events. Requests go out
 * through TpClient or ActivationManager, and replies come back through the on* and handle*
 * methods. Several fields carry state between a request and its reply. isActivating blocks a
 * second registerDevice until a reply clears it. The email and Facebook callbacks are stored by
 * the query methods and called by handleCheckActivatedUserResponse. userIdBeforeLogin is recorded
 * by activatePassword2 and compared in onActivatePassword. failCount is shared by the register and
 * activation replies, so the register-failed dialog appears from the second failure on.
 */
package zalvidex.manager2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import de.greenrobot.event.EventBus;

import app.ads.stats.AppInfo;
import app.analytics.AnalyticsTracker;
import app.event2.ActivateFacebookEvent;
import app.event2.ActivatePasswordEvent;
import app.event2.ActivationResponseEvent;
import app.event2.CheckActivatedUserEvent;
import app.event2.RefreshTrafficUIEvent;
import app.event2.RegisterResponseEvent;
import app.event2.SignUpResultEvent;
import app.login.presenter.LoginLogic;
import app.login.presenter.SignUpLogic;
import app.push.PushManager;
import app.alvirio.SkyAppInfo;
import app.util.AlertFactory;

import java.util.Locale;

import me.elrania.app.im.datatype.DTActivateFacebookResponse;
import me.elrania.app.im.datatype.DTActivationPasswardCmd;
import me.elrania.app.im.datatype.DTActivationResponse;
import me.elrania.app.im.datatype.DTCheckActivatedUserResponse;
import me.elrania.app.im.datatype.DTRegisterResponse;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.ActivationManager;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.secretary.UtilSecretary;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;
import me.elrania.app.im.util.DtUtil;
import me.elrania.app.vpn.beans.vpn.VpnType;

import core.app.base.main.tracker.ActivationTracker;

import zalvidex.bean.VpnBindResponse;
import zalvidex.utils.AlertDialogUtils;

public class SkyActivationManager {
    /**
     * Only device-activation replies carrying this command tag reach ActivationTracker and
     * ActivationResponseEvent in onActivatedDevice. The field is static and not final.
     */
    public static int activateDeviceTag = 101;
    /**
     * Set by registerDevice. It is cleared by every onActivatedDevice reply, but by onRegister
     * only when registration fails.
     */
    public boolean isActivating;
    /**
     * Stored by queryActivatedUserByEmail or setEmailCallback and called for command tag 1
     * replies. It is null-checked before each call.
     */
    public SignUpLogic.ActivatedUserListener emailCallback;
    /**
     * Stored by checkActivatedUserByFacebook only when the id is non-empty, so an empty id leaves
     * any earlier callback in place.
     */
    public LoginLogic.ActivatedUserCallback facebookCallback;
    /**
     * Counts register and activation failures together and is reset only by a successful
     * activation. Example: a failed register makes it 1, and a failed activation makes it 2 and
     * shows the dialog.
     */
    public int failCount;
    /**
     * Replaced by createAlertDialogUtils on each failing reply that has an activity. Dialogs
     * created by the posted tasks are handed to it.
     */
    public AlertDialogUtils alertDialogUtils;
    /**
     * The device's user id when activatePassword2 sent its command; ActivationManager stores the
     * new id before onActivatePassword runs, so that compares with this one.
     */
    public String userIdBeforeLogin;

    public SkyActivationManager() {
    }

    /**
     * Get the shared instance of SkyActivationManager.
     *
     * @return the instance of SkyActivationManager
     */
    public static SkyActivationManager getInstance() {
        // The holder class is initialized on first access, and the JVM guarantees that runs once.
        // This creates the instance lazily without explicit locking.
        return SingletonHolder.instance;
    }

    /**
     * Activates the account of the given user with a password.
     *
     * @param password the password
     * @param userID the user id
     */
    public void activatePassword2(String password, long userID) {
        AnalyticsTracker.getInstance().trackEventImpl("Login_Email", "activatePsw", null, 0);
        DTLog.i("SkyActivationManager", "activatePassword");

        // Device, push and locale details travel with the credentials in one command sent through
        // TpClient.
        DTActivationPasswardCmd cmd = new DTActivationPasswardCmd();
        cmd.countryCode = DTSystemContext.getCountryCode();
        cmd.pushMessageToken = PushManager.getInstance().getPushToken();
        cmd.pushProviderType = 2;
        cmd.deviceModel = AppInfo.getInstance().getDeviceModel();

        cmd.userId = userID;
        cmd.deviceName = AppInfo.getInstance().getDeviceName();
        cmd.deviceOsVersion = AppInfo.getInstance().getOsVersion();
        cmd.osType = 2;

        cmd.password = password;
        cmd.isPrivateNumber = 0;
        // The password is sent both raw and URI-encoded. For example, "a b" is also sent as
        // "a%20b".
        cmd.urlEncodedPwd = Uri.encode(password);
        cmd.clientInfo = DTSystemContext.getClientInfo();

        // Must be recorded before the command is sent, because the reply handler compares the new
        // id against this value.
        userIdBeforeLogin = AppInfo.getInstance().getUserId();
        TpClient.getInstance().activatePassword(cmd);
    }

    public void checkActivatedUserByEmail(String email){
        // A null or empty email sends nothing and leaves no callback changed.
        if (email == null || "".equals(email)) {
            return;
        }
        String caseMail = DtUtil.md5HexDigest(email.toLowerCase(Locale.US));
        String sensitiveMail = DtUtil.md5HexDigest(email);

        DTLog.i("SkyActivationManager", "checkActivatedUserByEmail, email:" + email);
        TpClient.getInstance().checkActivatedUser(0, 1, 1, caseMail, sensitiveMail, null);

    }

    public void queryActivatedUserByEmail(String email, SignUpLogic.ActivatedUserListener listener) {
        DTLog.i("SkyActivationManager", "checkActivatedUserByEmail " + email);
        // The listener is stored before the request goes out, so handleCheckActivatedUserResponse
        // can find it when the command tag 1 reply arrives.
        emailCallback = listener;
        ActivationManager.getInstance().checkActivatedUserByEmail(email);
    }

    public void checkActivatedUserByFacebook(String facebookID, LoginLogic.ActivatedUserCallback callback){
        if (facebookID == null || "".equals(facebookID)) {
            return;
        }
        facebookCallback = callback;
        DTLog.i("SkyActivationManager", "checkActivatedUserByFackbook, facebookId:" + facebookID);

        // Passes 4 where the email check passes 1, with only the id and no second digest.
        TpClient.getInstance().checkActivatedUser(0, 4, 4, facebookID, null, null);

    }

    public void handleCheckActivatedUserResponse(DTCheckActivatedUserResponse response){
        DTLog.i("SkyActivationManager", "handleCheckActivatedUserResponse  " + response);
        // The event is posted with the response as received, before the null substitution below,
        // so subscribers may get null.
        EventBus.getDefault().post(new CheckActivatedUserEvent(response));
        if (response == null) {
            // A placeholder with error code -1 stands in for a missing response, so the branches
            // below need no null checks.
            response = new DTCheckActivatedUserResponse();
            response.setErrorCode(-1);
        }
        // Dispatch rules. On success, command tag 1 goes to the email listener and any other tag
        // to the Facebook callback. On failure, tag 1 notifies the email listener and posts
        // SignUpResultEvent(1, -1); other tags log analytics and post SignUpResultEvent(2, -1).
        if (0 == response.getErrCode()) { // success
            if (1 == response.getCommandTag()) { // email
                if (response.activatedUserList != null && response.activatedUserList.size() > 0) { // success and has list
                    //保存临时用户引用
                    SkyAppInfo.getInstance().setTempActivatedUser(response.activatedUserList.get(0));
                }
                if (emailCallback != null) {
                    // The list passed here may be null or empty, with code 0. Only a non-empty
                    // list also stores its first user above.
                    emailCallback.onCheckActivated(response.getCommandTag(), response.activatedUserList, 0);
                }
            } else { // facebook
                facebookCallback.onActivatedUsers(response.activatedUserList);
            }
        } else {
            if (response.getCommandTag() == 1) { // email
                if (emailCallback != null) {
                    // Failure passes a null list and the server's error code.
                    emailCallback.onCheckActivated(response.getCommandTag(), null, response.getErrCode());
                }
                EventBus.getDefault().post(new SignUpResultEvent(1, -1));
            } else { // facebook
                AnalyticsTracker.getInstance().trackEventImpl("sky_sign_up", "register_facebook_failed", "checkUser " + response.getErrCode(), 0);
                EventBus.getDefault().post(new SignUpResultEvent(2, -1));
            }
        }
    }

    public void createAlertDialogUtils(Context activity) {
        // Each call replaces the previous instance, so only the dialog of the latest failing reply
        // is held.
        alertDialogUtils = new AlertDialogUtils(activity);
    }

    public boolean isActivating() {
        return isActivating;
    }

    public void onActivateFacebookResponse(DTActivateFacebookResponse response) {
        DTLog.i("SkyActivationManager", "onActivateFacebookResponse " + response);
        // The response must not be null. Only the analytics label depends on the error code, and
        // the event below is posted for every code.
        int errCode = response.getErrCode();
        if (errCode == 0) {
            AnalyticsTracker.getInstance().trackEventImpl("Login_FaceBook", "activate_fb_success", null, 0);
        } else if (errCode == 60306) {
            AnalyticsTracker.getInstance().trackEventImpl("Login_FaceBook", "show_exceeds limit_dialog", null, 0);
        } else {
            AnalyticsTracker.getInstance().trackEventImpl("Login_FaceBook", "activate_fb_failed", response.getErrCode() + "", 0);
        }
        EventBus.getDefault().post(new ActivateFacebookEvent(response));
    }

    public void onActivatePassword(DTActivationResponse response) {
        DTLog.i("SkyActivationManager", "onActivatePassword : " + response);
        if (response.getErrCode() == 0) {
            AnalyticsTracker.getInstance().trackEventImpl("Login_Email", "activatePsw_success", null, 0);
            // On success the ids from the reply are stored in AppInfo before the comparison, so
            // later reads see the new user.
            AppInfo.getInstance().setUserId(String.valueOf(response.userID));
            AppInfo.getInstance().setUserUuid(String.valueOf(response.publicUserID));
            AppInfo.getInstance().setSdkLevel(AppInfo.getInstance().getActivateCountryCode());
            // Compared with the id the device had when the command was sent. If the IDs differ,
            // resetData clears user and VPN state.
            if (!(response.userID + "").equalsIgnoreCase(userIdBeforeLogin)) {
                DTLog.i("SkyActivationManager", "onActivatePassword userId different ");
                resetData();
            }
        } else {
            AnalyticsTracker.getInstance().trackEventImpl("Login_Email", "activatePsw_failed", response.getErrCode() + "", 0);
        }
        // Posted for both success and failure, after any reset has run.
        EventBus.getDefault().post(new ActivatePasswordEvent(response));
    }

    public void onActivatedDevice(final DTActivationResponse response) {
        DTLog.i("SkyActivationManager", "onActivatedDevice : " + response);
        if (response.getErrCode() == 0) {
            // Success clears the shared failure count, so a later failure starts counting from 1
            // again.
            failCount = 0;
            UtilSecretary.secretaryWelcomeActivation();
            AnalyticsTracker.getInstance().sendFbLikeEvent("deviceactivate_success", true, 1,
                    "userId", AppInfo.getInstance().getUserId());
            AppInfo.getInstance().setActivated(true);
            AppInfo.getInstance().reportCampaignAfterActivate();
        } else {
            failCount++;
            final Activity activity = DTApplication.getInstance().getCurrentActivity();
            // The activity is captured now and used later in the posted task. With no current
            // activity, the dialog is skipped but the count still rises.
            if (failCount >= 2 && activity != null) {
                createAlertDialogUtils(activity);
                DTApplication.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        Dialog dialog = AlertFactory.showRegisterFailedDialog(activity);
                        if (alertDialogUtils != null && dialog != null) {
                            alertDialogUtils.setDialog(dialog);
                        }
                    }
                });
            }
            // For code 60214, the blacklist tip is posted as well. When failCount is at least 2,
            // both it and the register-failed dialog are posted.
            if (response.getErrCode() == 60214) {
                DTLog.i("SkyActivationManager", "user is in blackList when activate. ");
                AnalyticsTracker.getInstance().trackEventImpl("sky_register", "activate_country_in_black_list", null, 0);
                final Activity blackListActivity = DTApplication.getInstance().getCurrentActivity();
                if (blackListActivity != null) {
                    createAlertDialogUtils(blackListActivity);
                    DTApplication.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            Dialog dialog = AlertFactory.showBlackListTip(blackListActivity, true);
                            if (alertDialogUtils != null && dialog != null) {
                                alertDialogUtils.setDialog(dialog);
                            }
                        }
                    });
                }
            }
            AnalyticsTracker.getInstance().sendFbLikeEvent("deviceactivate_failed", true, 1, "errorCode", String.valueOf(response.getErrCode()));
        }
        // The flag is cleared on every reply, whatever the error code or command tag.
        setIsActivating(false);
        // Replies with any other command tag only update state, analytics and dialogs, without
        // posting an event.
        if (response.getCommandTag() == activateDeviceTag) {
            ActivationTracker.getInstance().onActivateResponse();
            EventBus.getDefault().post(new ActivationResponseEvent(response));
        }
    }

    /**
     * handle register response.
     *
     * @param response the response
     */
    public void onRegister(DTRegisterResponse response) {
        // The response must not be null, because toString is called on it before anything else.
        DTLog.i("SkyActivationManager", "onRegister : " + response.toString());
        if (response.getErrCode() == 0) {
            // A successful register leaves isActivating set. The later onActivatedDevice reply
            // clears it.
            AnalyticsTracker.getInstance().sendFbLikeEvent("deviceregister_success", false, 1,
                    "userId", AppInfo.getInstance().getUserId());
        } else {
            failCount++;
            final int errCode = response.getErrCode();
            final Activity activity = DTApplication.getInstance().getCurrentActivity();
            DTLog.i("SkyActivationManager", "register failed error: " + errCode);
            // With no current activity the method returns here. No failure analytics is sent, but
            // the flag is cleared and a RegisterResponseEvent is posted.
            if (activity == null) {
                DTLog.i("SkyActivationManager", "current Activity is null");
                setIsActivating(false);
                EventBus.getDefault().post(new RegisterResponseEvent(response));
                return;
            }
            // Error-code branches. 60113 posts the blacklist tip. 60104 and 60114 show the
            // app-illegal dialog at once on the calling thread. -80090 posts an alert that is not
            // kept in alertDialogUtils. Any other code shows the register-failed dialog only from
            // the second failure.
            createAlertDialogUtils(activity);
            if (errCode == 60113) {
                DTLog.i("SkyActivationManager", "user is in blackList when register. ");
                DTApplication.getInstance().postTask(new Runnable() {
                    @Override
                    public void run() {
                        Dialog dialog = AlertFactory.showBlackListTip(activity, true);
                        if (alertDialogUtils != null && dialog != null) {
                            alertDialogUtils.setDialog(dialog);
                        }
                    }
                });
            } else {
                if (errCode == 60104 || errCode == 60114) {
                    Dialog dialog = AlertFactory.showAppIllegalDialog(activity);
                    if (alertDialogUtils != null && dialog != null) {
                        alertDialogUtils.setDialog(dialog);
                    }
                } else if (errCode == -80090) {
                    DTApplication.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            AlertFactory.showIllegalAppAlert(activity);
                        }
                    });
                } else if (failCount >= 2) {
                    DTApplication.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            Dialog dialog = AlertFactory.showRegisterFailedDialog(activity);
                            if (alertDialogUtils != null && dialog != null) {
                                alertDialogUtils.setDialog(dialog);
                            }
                        }
                    });
                }
            }
            AnalyticsTracker.getInstance().sendFbLikeEvent("deviceregister_failed", true, 1, "errorCode", String.valueOf(errCode));
            // On failure the flag is cleared here, so registerDevice can be called again.
            setIsActivating(false);
        }

        // Posted after both success and failure whenever an activity exists. The no-activity path
        // above posts its own event.
        EventBus.getDefault().post(new RegisterResponseEvent(response));
    }

    public void onVpnBindEmail(VpnBindResponse response) {
        // Only result 1 counts as success. In SignUpResultEvent, 1 marks email and 2 marks
        // Facebook, and 0 or -1 marks success or failure.
        if (response.getResult() == 1) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_sign_up", "sign_success", null, 0);
            EventBus.getDefault().post(new SignUpResultEvent(1, 0));
        } else {
            AnalyticsTracker.getInstance().trackEventImpl("sky_sign_up", "sign_failed", "onVpnBindEmail: " + response.getErrCode(), 0);
            EventBus.getDefault().post(new SignUpResultEvent(1, -1));
        }
    }

    public void onVpnBindFaceBook(VpnBindResponse response) {

        // Same rule as the email binding, reported with type 2 for Facebook.
        if (response.getResult() == 1) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_sign_up", "register_facebook_success", null, 0);
            EventBus.getDefault().post(new SignUpResultEvent(2, 0));
        } else {
            AnalyticsTracker.getInstance().trackEventImpl("sky_sign_up", "register_facebook_failed", "onVpnBindFaceBook: " + response.getErrCode(), 0);
            EventBus.getDefault().post(new SignUpResultEvent(2, -1));
        }
    }


    public void registerDevice() {
        DTLog.i("SkyActivationManager", "registerDevice isActivating " + isActivating);
        // Does nothing while a registration is in flight or once the device is flagged as
        // activated.
        if (isActivating() || AppInfo.getInstance().getActivatedFlag()) {
            DTLog.e("SkyActivationManager", "registerDevice device is already in registering");
            return;
        }
        // Set before the request goes out, so a repeated call rejects itself until a reply clears
        // the flag.
        setIsActivating(true);
        ActivationManager.getInstance().registerDevice();
    }

    /**
     * Clears the locally kept user and VPN data, then disconnects the VPN
     * or prepares a new connection.
     */
    public final void resetData() {
        DTLog.i("SkyActivationManager", "resetData");
        // The order matters. The UI refresh is posted first, then the stored data is cleared and
        // the service prepared, before the VPN is disconnected or a VIDEO connection is prepared.
        EventBus.getDefault().post(new RefreshTrafficUIEvent(false));
        SkyAppInfo.clearOldData();
        ZalviDexManager.getInstance().clearVpnData();
        ZalviDexManager.getInstance().prepareService();

        if (ZalviDexManager.getInstance().isZalviDexConnected()) {
            DTLog.i("SkyActivationManager", "userId different, disconnect vpn");
            ZalviDexManager.getInstance().disconnect();
        } else {
            DTLog.i("SkyActivationManager", "do connect pre");
            ZalviDexManager.getInstance().connectPre(VpnType.VIDEO);
        }
    }

    /**
     * Sets the email callback.
     *
     * @param emailCallback the new email callback
     */
    public void setEmailCallback(SignUpLogic.ActivatedUserListener emailCallback) {
        // Writes the same field that queryActivatedUserByEmail sets, so the latest caller wins.
        this.emailCallback = emailCallback;
    }


    /**
     * Sets the checks if is activating.
     *
     * @param isActivating the new checks if is activating
     */
    public void setIsActivating(boolean isActivating) {
        Log.i("SkyActivationManager", "setIsActavating: isActavating" + isActivating);
        this.isActivating = isActivating;
    }


    public static final class SingletonHolder {

        /**
         * Created once when SingletonHolder is first used. The public constructor still allows
         * separate instances whose state is not shared with this one.
         */
        public static final SkyActivationManager instance = new SkyActivationManager();
    }
}
