/*
 * Runs a device's sign-up with the server: a two-step register-then-activate path, a Facebook
 * activation, a password activation and a lookup of already-activated users by e-mail. Each
 * request builds a command from device, push and SIM details, hands it to TpClient, updates
 * activationState and starts a one-shot timer. The matching on* handler stops that timer, writes
 * the returned ids into AppInfo, persists them through PrefsStore, then notifies listeners or
 * posts EventBus events. onTimer tells the two timers apart by identity and turns a timeout into a
 * dialog, analytics and a state change. All of this state lives in the one instance returned by
 * getInstance.
 */
package me.elrania.app.im.manager;

import android.app.Activity;
import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

import app.analytics.AnalyticsTracker;
import app.tools.PrefsStore;
import app.tools.TelephonyHelper;
import app.tools.RewardState;
import app.tools.RootDetector;
import app.ads.stats.ActivationListener;
import app.ads.stats.AppInfo;
import app.ads.stats.BaseSetting;
import app.ads.stats.MyProfileManager;
import app.push.PushManager;
import app.event2.ActivationResponseEvent;
import app.event2.PurchaseEvent;
import sky.event.ActivationResultEvent;
import app.facebook.FacebookManager;
import app.checkin.dialog.CustomAlertDialog;
import app.config.AppConstants;
import app.res.dimen.StringResources;
import zalvidex.manager2.SkyActivationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.datatype.BOOL;
import me.elrania.app.im.datatype.DTActivateFacebookCmd;
import me.elrania.app.im.datatype.DTActivateFacebookResponse;
import me.elrania.app.im.datatype.DTActivationCmd;
import me.elrania.app.im.datatype.DTActivationResponse;
import me.elrania.app.im.datatype.DTCheckActivatedUserResponse;
import me.elrania.app.im.datatype.DTCheckActivatedUserResponse.ActivatedUser;
import me.elrania.app.im.datatype.DTRegisterCmd;
import me.elrania.app.im.datatype.DTRegisterResponse;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;
import me.elrania.app.im.util.DTTimer;
import me.elrania.app.im.util.DtUtil;

/**
 * Implements the timer callback so both of its timers report back into onTimer on this same
 * instance.
 */
public class ActivationManager implements DTTimer.TimerCallback {

    /**
     * Starts as INVALID from the constructor; FACEBOOK is set after a successful Facebook
     * activation, and handleRestCallTimeout reads it to pick its analytics.
     */
    public enum ActivationType {
        INVALID,
        FACEBOOK,
        PASSWORD,
    };

    /**
     * The register path moves INIT, REGISTERING, REGISTER_SUCCESS, ACTIVATING, then
     * ACTIVATE_SUCCESS or ACTIVATE_FAIL; the Facebook path goes straight to ACTIVATING.
     */
    public enum ActivationState {
        INIT, REGISTERING, REGISTER_SUCCESS, REGISTER_FAIL, ACTIVATING, ACTIVATE_SUCCESS, ACTIVATE_FAIL,
    };

    /**
     * Holder idiom: the JVM initialises InstanceHolder once, on first access, so every caller
     * shares one manager without explicit locking.
     */
    public static ActivationManager getInstance() {
        return InstanceHolder.instance;
    }

    public static final class InstanceHolder {
        public static final ActivationManager instance = new ActivationManager();
    }

    /**
     * Tag stamped on register and device-activation commands; onActivate forwards a response to
     * onActivateDevice only when it carries this same tag.
     */
    public static int commandTag = 101;
    /**
     * Sent as the OS type in both the register and the Facebook commands.
     */
    public static int osType = 2;
    /**
     * Must be non-null for any dialog to show, because isActivityAvailable checks it;
     * showResponseUnReachedDialog also prefers it over the current activity.
     */
    public Activity activity;
    public ActivationType activationType;
    public ActivationState activationState;
    public HashMap<String, ArrayList<ActivatedUser>> activatedUsersByKey;

    public ActivationManager() {
        setActivationType(ActivationType.INVALID);
        setActivationState(ActivationState.INIT);
        activatedUsersByKey = new HashMap<String, ArrayList<ActivatedUser>>();        
    }
    
    /**
     * One timer covers register, device activation and Facebook activation; it is replaced on each
     * start, so only the latest request's timeout is reported.
     */
    public DTTimer restCallTimer;
    /**
     * Guards only the activated-user lookup sent by checkActivatedUserByEmail.
     */
    public DTTimer checkActivatedUserTimer;
    /**
     * Kept after sending so onActivateDevice can copy its areaCode and countryCode into AppInfo on
     * success; clearFacebookCmds drops it.
     */
    public DTRegisterCmd registerCmd;
    /**
     * Kept until the response, because the success path reads the Facebook id, name, e-mail and
     * push token back from it.
     */
    public DTActivateFacebookCmd activateFacebookCmd;
    /**
     * Held from activateDevice until cancelActivationCmd clears it after a successful response.
     */
    public DTActivationCmd activationCmd;
    public String accessCode;
    
    /**
     * Reset to false by onTimer after a rest-call timeout.
     */
    public boolean httpPending = false;
    /**
     * True from activateDevice until onActivateDevice runs; it decides which branch
     * handleRestCallTimeout takes, so a device timeout shows the failure dialog while a Facebook
     * timeout only records analytics.
     */
    public boolean deviceActivating = false;
    
    public long activateStartTime = 0;
    public long registerStartTime = 0;
    public long checkStartTime = 0;
    
    /**
     * Called for the e-mail lookup, device activation success and Facebook success; the password
     * path reports through EventBus instead.
     */
    public ArrayList<ActivationListener> listeners = new ArrayList<ActivationListener>();

    /**
     * Stops any running lookup timer first, so a repeated call restarts the window and leaves only
     * one lookup timer running.
     */
    public final void startCheckActivatedUserTimer() {
        stopCheckActivatedUserTimer();
        DTLog.i("ActivationManager", "startCheckActivatedUserTimer");
        checkActivatedUserTimer = new DTTimer(35 * 1000, false, this);
        checkActivatedUserTimer.start();
    }

    /**
     * Same restart rule as the lookup timer: at most one rest-call timer exists at a time.
     */
    public final void startRestCallTimer() {
        stopRestCallTimer();
        DTLog.i("ActivationManager", "start rest call timer");
        restCallTimer = new DTTimer(35 * 1000, false, this);
        restCallTimer.start();
    }

    /**
     * Nulling the field after stopping means onTimer's identity check can no longer match this
     * timer, and a second stop call does nothing.
     */
    public final void stopCheckActivatedUserTimer() {
        DTLog.i("ActivationManager", "stopCheckActivatedUserTimer");
        if (checkActivatedUserTimer != null) {
            checkActivatedUserTimer.stop();
            checkActivatedUserTimer = null;
        }
    }

    public final void stopRestCallTimer() {
        DTLog.i("ActivationManager", "stop rest call timer");
        if (restCallTimer != null) {
            restCallTimer.stop();
            restCallTimer = null;
        }
    }

    /**
     * Returns early if AppInfo already marks the device activated. Normally reached from
     * onRegisterDevice after REGISTER_SUCCESS. It sets ACTIVATING and deviceActivating before
     * starting the timer, so a timeout is reported as a device-activation failure.
     */
    public void activateDevice(int activateType) {
        if (AppInfo.getInstance().getActivatedFlag()) {
            DTLog.e("ActivationManager", "activateDevice this device already activated");
            return;
        }

        DTLog.i("ActivationManager", "activateDevice state : " + activationState.toString());
        // The state check only logs; the command is still built and sent whatever the state.
        if (activationState != ActivationState.REGISTER_SUCCESS) {
            DTLog.e("ActivationManager", "activateDevice  activation state invalid");
        }

        // onRegisterDevice passes the server's returned access code as this int, and it goes
        // straight into the command constructor.
        activationCmd = buildActivationCmd(activateType);
        activationCmd.setCommandTag(commandTag);
        DTLog.d("ActivationManager", "activateDevice Activation cmd : " + activationCmd.toString());
        TpClient.getInstance().activateDevice(activationCmd);
        setActivationState(ActivationState.ACTIVATING);
        deviceActivating = true;
        startRestCallTimer();
    }

    /**
     * Clears registerCmd as well, so a later onActivateDevice cannot copy stale register data.
     * deviceActivating is not set here, so a timeout takes the non-device branch of
     * handleRestCallTimeout.
     */
    public void activateFacebook(String facebookId, String displayName, String accessToken) {
        DTLog.i("ActivationManager", "activateFacebook facebookId : " + facebookId
        		 + " displayName : " + displayName);
        clearFacebookCmds();
        startRestCallTimer();

        short countryCode = AppInfo.getInstance().getActivateCountryCode();
        
        activateFacebookCmd = new DTActivateFacebookCmd();
        activateFacebookCmd.countryCode = countryCode;
        activateFacebookCmd.devicePushMsgToken = PushManager.getInstance().getPushToken();
        String mode = BaseSetting.getInstance().getValue();
        // Mode "1" maps to provider type 2 and "7" to 7; any other value leaves the command's
        // default provider type unchanged.
        if (mode.equals("1")) {
            activateFacebookCmd.pushServerProviderType = 2;
        } else if (mode.equals("7")) {
            activateFacebookCmd.pushServerProviderType = 7;
        }

        activateFacebookCmd.osType = osType;
        activateFacebookCmd.deviceModel = AppInfo.getInstance().getDeviceModel();
        activateFacebookCmd.deviceName = AppInfo.getInstance().getDeviceName();
        activateFacebookCmd.deviceOSVer = AppInfo.getInstance().getOsVersion();
        activateFacebookCmd.facebookId = facebookId;
        activateFacebookCmd.facebookAppUserToken = accessToken;
        activateFacebookCmd.facebookName = displayName;
        activateFacebookCmd.facebookEmail = FacebookManager.getInstance().getEmail();
        activateFacebookCmd.simCC = TelephonyHelper.getCountryCode();
        activateFacebookCmd.isSimulator = DtUtil.isRunningOnEmulator();
        // This command takes rooted as a plain 1 or 0, while the activation command uses BOOL
        // values.
        activateFacebookCmd.isRooted = RootDetector.isRooted() ? 1 : 0;
        activateFacebookCmd.clientInfo = DTSystemContext.getClientInfo();
        
        TpClient.getInstance().activateFacebook(activateFacebookCmd);
        setActivationState(ActivationState.ACTIVATING);
        
        // Counted as soon as the request is sent, before any response arrives.
        AnalyticsTracker.getInstance().trackEventImpl("activation_new", "activate_facebook", null, 0L);
    }

    /**
     * Both a stored activity and a foreground app are required; either failing makes both dialog
     * methods return without showing anything.
     */
    public final boolean isActivityAvailable() {
        if (activity == null) {
            DTLog.e("ActivationManager", "mActivity is null");
            return false;
        }
        
        if(DTApplication.getInstance().isInBackground()){
            DTLog.i("ActivationManager", "app is in background");
            return false;
        }
        
        return true;
    }

    /**
     * A null or empty address returns at once, before any timer starts.
     */
    public void checkActivatedUserByEmail(String email) {
        if (email == null || "".equals(email)) {
            return;
        }
        email = email.trim();
        startCheckActivatedUserTimer();
        String emailMd5 = DtUtil.md5HexDigest(email.toLowerCase(Locale.US));
        String emailHexMd5 = DtUtil.md5HexDigest(email);
        DTLog.i("ActivationManager", "checkActivatedUserByEmail, email:" + email);
        TpClient.getInstance().checkActivatedUser(0, 1, 1, emailMd5, emailHexMd5, null);
    }
    
    /**
     * If a pending command exists and carried a non-empty push token, the response is handed to
     * PushManager as the registration result; the pending command is then dropped. With no pending
     * command this does nothing.
     */
    public final void cancelActivationCmd(DTRestCallBase cmd) {
        if (activationCmd != null) {
            if (activationCmd.pushMsgToken != null && !activationCmd.pushMsgToken.isEmpty()) {
                PushManager.getInstance().onRegisterResult(cmd);               
            }
            activationCmd = null;
        }
    }

    public final void clearFacebookCmds() {
        registerCmd = null;
        activateFacebookCmd = null;
    }

    /**
     * Builds a fresh command on every call. The push provider type is fixed at 7 here, whatever
     * BaseSetting holds, unlike the mode switch in activateFacebook.
     */
    public DTActivationCmd buildActivationCmd(int activateType) {
        DTActivationCmd activationCmd = new DTActivationCmd(activateType, PushManager.getInstance().getPushToken());
        BaseSetting.getInstance().getValue();
        activationCmd.pushServerProviderType = 7;
        activationCmd.simCC = TelephonyHelper.getCountryCode();
        activationCmd.isSimulator = DtUtil.isRunningOnEmulator();
        activationCmd.isRooted = RootDetector.isRooted() ? BOOL.TRUE : BOOL.FALSE;
        activationCmd.clientInfo = DTSystemContext.getClientInfo();
        return activationCmd;
    }

    /**
     * Does nothing when the application reports no current activity.
     */
    public final void dismissProgressDialog() {
        DTActivity currActivity = DTApplication.getInstance().getCurrentActivity();
        if (currActivity != null)
            currActivity.dismissWaitingDialog();
    }

    public ActivationState getActivationState() {
        return activationState;
    }

    /**
     * Acts only on responses tagged 4. With a non-empty list the loop overwrites on every pass, so
     * the last user wins: with two users, the second user's id and displayName are the ones passed
     * to AppInfo.
     */
    public final void handleCheckActivatedFacebookUser(DTCheckActivatedUserResponse checkActivatedUserResponse) {
        DTLog.i("ActivationManager", "handleCheckActivatedFacebookUser, response:" + checkActivatedUserResponse.toString());
        if (checkActivatedUserResponse.getCommandTag() == 4) {
            ArrayList<ActivatedUser> users;
            users = checkActivatedUserResponse.activatedUserList;
            if (users != null && users.size() > 0) {
                DTLog.i("ActivationManager", "handleCheckActivatedFacebookUser, is elrania user");
                String userId = null;
                String uuid = null;
                for (ActivatedUser user : users) {
                    userId = String.valueOf(user.elraniaId);
                    uuid = user.displayName;
                }
                DTLog.i("ActivationManager", "handleCheckActivatedFacebookUser, elraniaId:" + userId
                        + ", elraniaName:" + uuid);
                AppInfo.getInstance().onCampaignReset(userId);
                AppInfo.getInstance().onActivationReset(uuid);
            } else {
                DTLog.i("ActivationManager", "handleCheckActivatedFacebookUser, the facebook account is not elrania user ");
            }
        }
    }

    /**
     * Dismisses the dialog and stops the lookup timer first, so a late timer cannot show the
     * unreached dialog after the answer has arrived. Listeners are called on both outcomes, with a
     * null list on failure, so any waiting screen hears back.
     */
    public void handleCheckActivatedUserResponse(DTCheckActivatedUserResponse checkActivatedUserResponse) {
        DTLog.i("ActivationManager", "handleCheckActivatedUserResponse, response:" + checkActivatedUserResponse.toString()
                + ",errorCode:" + checkActivatedUserResponse.getErrCode() + ", resultCode:" + checkActivatedUserResponse.getResult());
        dismissProgressDialog();
        stopCheckActivatedUserTimer();
        // A result of 1 is treated as success; any other result takes the failure branch.
        if (checkActivatedUserResponse.getResult() == 1) {
            handleCheckActivatedFacebookUser(checkActivatedUserResponse);
            for (ActivationListener listener : listeners) {
                listener.onCheckActivatedUser(checkActivatedUserResponse.getCommandTag(),
                		checkActivatedUserResponse.activatedUserList);
            }
        } else {
            DTLog.e("ActivationManager", "handleCheckActivatedUserResponse failed, errorCode:" + checkActivatedUserResponse.getErrCode());
            for (ActivationListener listener : listeners) {
                listener.onCheckActivatedUser(checkActivatedUserResponse.getCommandTag(), null);
            }
        }
    }

    /**
     * Called from onTimer before the timer field is cleared. A non-device timeout only records
     * analytics, and only for Facebook activation.
     */
    public final void handleRestCallTimeout() {
        DTLog.i("ActivationManager", "handleRestCallTimeout activationType " + activationType.toString()
                + " isDeviceActivate " + deviceActivating
                + " activateState " + activationState.toString());
        dismissProgressDialog();
        if (!deviceActivating)
        {
            if (activationType == ActivationType.FACEBOOK) {
                AnalyticsTracker.getInstance().trackCustom("activate", "activation_timeout");
            }
        } else {
            // activate timeout
            DTLog.i("ActivationManager", "handleRestCallTimeout activating device");
            // On a device timeout it posts PurchaseEvent, clears SkyActivationManager's activating
            // flag, shows the failure dialog and marks the state ACTIVATE_FAIL.
            EventBus.getDefault().post(new PurchaseEvent());
            SkyActivationManager.getInstance().setIsActivating(false);
            showActivationFailedDialog();
            AnalyticsTracker.getInstance().trackCustom("device", "timeout");
            setActivationState(ActivationState.ACTIVATE_FAIL);
        }
    }

    /**
     * Runs after onTimer has already stopped the lookup timer; it only replaces the progress
     * dialog with the unreached warning.
     */
    public final void handleCheckActivatedUserTimer() {
        DTLog.d("ActivationManager", "handlerCheckActivatedUserTimer");
        dismissProgressDialog();
        showResponseUnReachedDialog();
    }

    /**
     * The state is set from the error code first, and success clears the access code and the
     * pending command. Only responses carrying commandTag are then routed to onActivateDevice; any
     * other tag just updates the state.
     */
    public void onActivate(DTActivationResponse response) {
        DTLog.i("ActivationManager", "onActivate response: " + response.toString());
        dismissProgressDialog();
        stopRestCallTimer();
        if (response.getErrCode() == 0) {
            setActivationState(ActivationState.ACTIVATE_SUCCESS);
            setAccessCode("");
            cancelActivationCmd(response);
        } else {
            setActivationState(ActivationState.ACTIVATE_FAIL);
        }

        if (response.getCommandTag() == commandTag) {
            onActivateDevice(response);
        }
    }

    @Override
    public void onTimer(DTTimer timer) {
        // Matching is by the current field values, so a timer that was stopped and nulled can
        // never be mistaken for the active one.
        if (timer.equals(restCallTimer)) {
            DTLog.e("ActivationManager", "Http call time out activateType :" 
                    + activationType.toString() + " activate state: " + activationState.toString());
            handleRestCallTimeout();
            // The timeout handler runs before the field is nulled, so while it runs the rest timer
            // still counts as active.
            stopRestCallTimer();
            httpPending = false;
        } else if (timer.equals(checkActivatedUserTimer)) {
            DTLog.i("ActivationManager", "mCheckActivatedUserTimer onTimer");
            stopCheckActivatedUserTimer();
            handleCheckActivatedUserTimer();
        }
    }

    /**
     * Clears deviceActivating on either outcome. On success, registerCmd is present only on the
     * register path, because activateFacebook clears it.
     */
    public void onActivateDevice(DTActivationResponse response) {
        DTLog.i("ActivationManager", "onActivate device response: " + response.toString());
        deviceActivating = false;

        if (response.getErrCode() == 0) {
            if (registerCmd != null) {
                AppInfo.getInstance().setPackageVersion(registerCmd.areaCode);
                // The country code must be stored before the setSdkLevel and initMyProfile calls
                // below, since both read it back from AppInfo.
                AppInfo.getInstance().setActivateCountryCode((short) registerCmd.countryCode);
            }            
            AppInfo.getInstance().setUserId(String.valueOf(response.userID));
            AppInfo.getInstance().setUserUuid(String.valueOf(response.publicUserID));
            AppInfo.getInstance().setActivated(Boolean.TRUE);
            DTLog.d("ActivationManager", "onActivateDeviceEvent activate country code : " + AppInfo.getInstance().getActivateCountryCode());
            AppInfo.getInstance().setSdkLevel(AppInfo.getInstance().getActivateCountryCode());
            // Activation type 4 marks a device activation; onActivateFacebook stores 2.
            AppInfo.getInstance().setActivateType(4);
            MyProfileManager.initMyProfile(response.userID, response.publicUserID, AppInfo.getInstance().getActivateCountryCode());
            PrefsStore.saveActivationInfo(DTApplication.getInstance());

            DTLog.d("ActivationManager", "activated deivice id " + TpClient.getInstance().getDeviceId());
            AppInfo.getInstance().setActivatedDeviceIdAndSave(TpClient.getInstance().getDeviceId());
            AppInfo.getInstance().setCheckedInTimeAndSave(System.currentTimeMillis());
            
            for (ActivationListener listener : listeners) {
                listener.onActivateDevice(response);
            }
            
            RewardState.recordOfferName(AppInfo.getInstance().getDeviceUuid());
        } else {
            showActivationFailedDialog();
            AnalyticsTracker.getInstance().trackEventImpl("activation_new", "activate_device_failed", null, 0L);
        }
    }

    /**
     * Unlike the other handlers it does not dismiss the progress dialog. Success needs
     * activateFacebookCmd; if it has already been cleared, the handler only logs and no user data
     * is stored.
     */
    public void onActivateFacebook(DTActivateFacebookResponse response) {
        DTLog.i("ActivationManager", "onActivateFacebook response : " + response.toString());
        stopRestCallTimer();
        if (response.getErrCode() == 0) {
            if (activateFacebookCmd != null) {
                AppInfo.getInstance().saveUnverifiedEmail("");
                AppInfo.getInstance().setUserId(String.valueOf(response.userID));
                AppInfo.getInstance().setUserUuid(String.valueOf(response.elraniaID));
                AppInfo.getInstance().setActivated(Boolean.TRUE);
                AppInfo.getInstance().setSdkLevel(AppInfo.getInstance().getActivateCountryCode());
                AppInfo.getInstance().setActivateType(2);                

                AppInfo.getInstance().setActivateFacebookId(activateFacebookCmd.facebookId);
                AppInfo.getInstance().setActivateFacebookName(activateFacebookCmd.facebookName);
                // The same Facebook id and name are stored both as the activation account and as
                // the bound account.
                AppInfo.getInstance().setBindFacebookId(activateFacebookCmd.facebookId);
                AppInfo.getInstance().setBindFacebookName(activateFacebookCmd.facebookName);
                AppInfo.getInstance().setActivateFbEmail(activateFacebookCmd.facebookEmail);
                DTLog.i("ActivationManager", "ActivatedFacebookCmd - id: " + activateFacebookCmd.facebookId
                        + ", name: " + activateFacebookCmd.facebookName
                        + ", email: " + activateFacebookCmd.facebookEmail);
                MyProfileManager.updateBasicProfile(response.userID, response.elraniaID, AppInfo.getInstance().getActivateCountryCode());
                String token = activateFacebookCmd.devicePushMsgToken;
                if (token != null && !token.isEmpty()) {
                    PushManager.getInstance().onRegisterResult(response);
                }                

                // Cleared only after the id, name, e-mail and token have been read from the
                // command above.
                clearFacebookCmds();
                setAccessCode("");
                getInstance().setActivationType(ActivationType.FACEBOOK);
                PrefsStore.saveActivationInfo(DTApplication.getInstance());
                // Listeners run before the state becomes ACTIVATE_SUCCESS, so a listener that
                // reads getActivationState still sees ACTIVATING.
                for (ActivationListener listener : listeners) {
                    listener.onActivateFacebook(response);
                }
                setActivationState(ActivationState.ACTIVATE_SUCCESS);
                RewardState.recordOfferName(AppInfo.getInstance().getDeviceUuid());
                AnalyticsTracker.getInstance().trackEventImpl("activation_new", "activate_facebook_success", null, 0L);
            } else {
                DTLog.e("ActivationManager", "onActivaeFacebook mActivateFacebookCmd is null");
            }        
        } else if (response.getErrCode() == 60220) {
            EventBus.getDefault().post(new ActivationResultEvent(2, -1));
        } else {
            EventBus.getDefault().post(new ActivationResultEvent(2, -1));
            AnalyticsTracker.getInstance().trackEventImpl("activation_new", "activate_facebook_failed", String.valueOf(response.getErrCode()), 0L);
         }
    }

    /**
     * Both outcomes post an ActivationResponseEvent carrying the response. On success AppInfo is
     * updated before the event is posted and saved after it; the activation type is not changed on
     * this path.
     */
    public void onActivatePassword(DTActivationResponse response) {
        dismissProgressDialog();
        stopRestCallTimer();
        if (response.getErrCode() == 0) {
            AnalyticsTracker.getInstance().trackEventImpl("activate", "activate_password_success", null, 0L);
            DTLog.i("ActivationManager", "onActivatePassword " + response);
            AppInfo.getInstance().saveUnverifiedEmail("");
            AppInfo.getInstance().setUserId(String.valueOf(response.userID));
            AppInfo.getInstance().setUserUuid(String.valueOf(response.publicUserID));
            AppInfo.getInstance().setActivated(Boolean.TRUE);
            AppInfo.getInstance().setSdkLevel(AppInfo.getInstance().getActivateCountryCode());
            MyProfileManager.updateProfileName(response.userID, response.publicUserID, AppInfo.getInstance().getActivateCountryCode());
            
            setActivationState(ActivationState.ACTIVATE_SUCCESS);
            ActivationResponseEvent event = new ActivationResponseEvent(response);
            EventBus.getDefault().post(event);
            PrefsStore.saveActivationInfo(DTApplication.getInstance());
            
            RewardState.recordOfferName(AppInfo.getInstance().getDeviceUuid());
        } else {
            AnalyticsTracker.getInstance().trackEventImpl("activate", "activate_password_failed", null, 0L);
            ActivationResponseEvent event = new ActivationResponseEvent(response);
            EventBus.getDefault().post(event);           
        }
    }

    /**
     * Stops the register timer before delegating; on success, onRegisterDevice starts a fresh
     * timer through activateDevice.
     */
    public void onRegister(DTRegisterResponse response) {
        stopRestCallTimer();
        onRegisterDevice(response);
    }

    public void onRegisterDevice(DTRegisterResponse response) {
        DTLog.i("ActivationManager", "onRegister device response: " + response.toString());

        // Success chains straight into activateDevice with the returned access code; failure sets
        // REGISTER_FAIL and shows the failure dialog.
        if (response.getErrCode() == 0) {
            setActivationState(ActivationState.REGISTER_SUCCESS);
            this.activateDevice(response.getReturnedAccessCode());
        } else {
            setActivationState(ActivationState.REGISTER_FAIL);
            showActivationFailedDialog();
        }
    }

    /**
     * Returns early if AppInfo already marks the device activated. This is the entry point of the
     * register-then-activate path that ends in onActivateDevice.
     */
    public void registerDevice() {
        if (AppInfo.getInstance().getActivatedFlag()) {
            DTLog.e("ActivationManager", "activateDevice this device already activated");
            return;
        }
        DTLog.i("ActivationManager", "register device is deviceActivating " + deviceActivating);

        // This command is sent and kept in the registerCmd field.
        registerCmd = new DTRegisterCmd();
        registerCmd.osType = osType;
        registerCmd.deviceModel = AppInfo.getInstance().getDeviceModel();
        registerCmd.deviceOSVer = AppInfo.getInstance().getOsVersion();
        registerCmd.deviceName = AppInfo.getInstance().getDeviceName();
        registerCmd.countryCode = DTSystemContext.getCountryCode();
        registerCmd.setCommandTag(commandTag);
        registerCmd.simCC = TelephonyHelper.getCountryCode();
        registerCmd.isSimulator = DtUtil.isRunningOnEmulator();
        registerCmd.isRooted = RootDetector.isRooted() ? BOOL.TRUE : 0;
        registerCmd.clientInfo = DTSystemContext.getClientInfo();
        DTLog.i("ActivationManager", registerCmd.toString());
        TpClient.getInstance().registerDevice(registerCmd);
        // The state and the timer are set only after the command has been handed to TpClient.
        setActivationState(ActivationState.REGISTERING);
        startRestCallTimer();
    }

    public void setActivationType(ActivationType newActivationType) {
        activationType = newActivationType;
    }

    public void setAccessCode(String code) {
        accessCode = code;
    }

    public void setActivationState(ActivationState state) {
        activationState = state;
    }

    /**
     * Availability is checked against the stored activity and app foreground state, but the dialog
     * itself is built on the application's current activity.
     */
    public final void showActivationFailedDialog() {
        DTLog.i("ActivationManager", "showActivationFailedDailog");
        if (!isActivityAvailable()) {
            DTLog.i("ActivationManager", "showActivationFailedDailog can't show");
            return;
        }
        Activity activity = DTApplication.getInstance().getCurrentActivity();
        CustomAlertDialog.createOneButton(activity,
                activity.getString(StringResources.activation_failed_title),
                activity.getString(StringResources.activation_failed_promot_content,
                        AppConstants.supportEmail),
                null,
                activity.getString(StringResources.close),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int id) {
                        dlg.dismiss();
                    }
                });
    }

    /**
     * Shown when the lookup times out. The dialog uses the stored activity, with the current
     * activity as fallback, and returns quietly if neither exists.
     */
    public final void showResponseUnReachedDialog() {
        if (!isActivityAvailable()) {
            DTLog.d("ActivationManager", "showResponseUnReachedDialog can't show");
            return;
        }
        DTLog.d("ActivationManager", "showResponseUnReachedDialog show");
        Activity ac = this.activity;
        if (ac == null) {
            DTLog.e("ActivationManager", "showFailedToSendAccessCodeDialog mActivity is null");
            ac = DTApplication.getInstance().getCurrentActivity();
        }
        if (ac == null) {
            DTLog.e("ActivationManager", "showFailedToSendAccessCodeDialog current activity is null");
            return;
        }
        CustomAlertDialog.createOneButton(ac,
                ac.getString(StringResources.warning),
                ac.getString(StringResources.server_response_unreached),
                null,
                ac.getString(StringResources.sky_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int id) {
                        dlg.dismiss();
                    }
                });        
    }
}
