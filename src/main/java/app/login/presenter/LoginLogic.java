/*
 * Handles email login. login checks the address and password, looks up the activated users for
 * that email, and asks the activation manager to activate the password for the first user found.
 * The outcome comes back later through onLoginResponse, which records the login, reports an error,
 * or opens a device dialog when the response lists devices already activated. The devices handed
 * back by that dialog go to kickOutDevices, which deactivates them and repeats the activation. The
 * fields email, userId and password carry state from login to these later steps, so login must run
 * first on the same instance.
 */
package app.login.presenter;

import android.content.Context;
import android.widget.Toast;

import app.analytics.AnalyticsTracker;
import app.event2.ActivatePasswordEvent;
import app.event2.CheckActivatedUserEvent;
import app.listener.DeviceListListener;
import app.listener.HttpCallback;
import app.pref.SkyPreferences;
import app.res.dimen.StringResources;
import app.ui.popup.DeviceDialogCallback;
import app.util.InputValidator;
import app.util.JsonUtils2;
import app.util.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import zalvidex.manager2.SkyActivationManager;

import me.elrania.app.im.datatype.DTActivatedDevice;
import me.elrania.app.im.datatype.DTActivationResponse;
import me.elrania.app.im.datatype.DTCheckActivatedUserResponse;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

import okhttp3.Call;

import zalvidex.bean.DeviceBean;

public class LoginLogic {
    /**
     * Stored before validation, so it holds the last address tried even when that attempt was
     * rejected. onLoginResponse saves it as the bound email on success.
     */
    public String email;
    /**
     * Taken from the first matching activated user and read later by the device dialog listener
     * through getUserId.
     */
    public long userId;
    /**
     * Kept only once a user is found, so that kickOutDevices can resend the same password after
     * deactivating devices.
     */
    public String password;

    /**
     * Each validation failure returns at once with its dialog and sends no request. After
     * validation, the flow continues only inside the listener below.
     */
    public void login(final Context context, String email2, final String psw, final DeviceDialogCallback callback) {
        DTLog.i("LoginLogic", "do login begin");
        AnalyticsTracker.getInstance().trackEventImpl("Login_Email", "login", null, 0);
        this.email = email2;
        if (!InputValidator.isValidEmail(email2)) {
            AnalyticsTracker.getInstance().trackEventImpl("Login_Email", "login_email_illegal", null, 0);
            callback.showInvalidEmailDialog();
            return;
        }
        if (!InputValidator.isValidPassword(psw)) {
            AnalyticsTracker.getInstance().trackEventImpl("Login_Email", "login_psw_illegal", null, 0);
            callback.showInvalidPasswordDialog();
            return;
        }
        DTLog.i("LoginLogic", "login email: " + email2);
        callback.setDeviceName(context.getString(StringResources.kick_out_login));
        AnalyticsTracker.getInstance().trackEventImpl("Login_Email", "checkActivateUser", null, 0);
        SkyActivationManager.getInstance().queryActivatedUserByEmail(email2, new SignUpLogic.ActivatedUserListener() {
            @Override
            public void onCheckActivated(int dtErrorCode, ArrayList<DTCheckActivatedUserResponse.ActivatedUser> activatedUserList, int activatedResult) {
                SkyActivationManager.getInstance().setEmailCallback(null);
                // Only error code 1 is acted on. The list then picks the outcome: null dismisses
                // loading without a message, empty reports the email as not registered, and
                // non-empty continues to activation.
                if (dtErrorCode == 1) {
                    DTLog.i("LoginLogic", "receive onCheckEmail");
                    if (activatedUserList == null) {
                        AnalyticsTracker.getInstance().trackEventImpl("Login_Email", "checkActivateUser_failed", null, 0);
                        DTLog.i("LoginLogic", "activatedUserList is null ");
                        callback.dismissLoading();
                    } else if (activatedUserList.size() > 0) {
                        AnalyticsTracker.getInstance().trackEventImpl("Login_Email", "checkActivateUser_success", null, 0);
                        // When several users share one email, only element 0 is used. For example,
                        // a list of two users logs in as the first one.
                        userId = activatedUserList.get(0).userId;
                        password = psw;
                        SkyActivationManager.getInstance().activatePassword2(password, userId);
                    } else {
                        AnalyticsTracker.getInstance().trackEventImpl("Login_Email", "email_not_register", null, 0);
                        callback.dismissLoading();
                        callback.showEmailNotRegistered();
                    }
                }
            }
        });
    }


    /**
     * The userId and password parameters shadow the fields. The HTTP callbacks below use these
     * parameter values, which onLoginResponse fills from the fields.
     */
    public void kickOutDevices(List<DeviceBean> deviceBeanList,DeviceDialogCallback callback,long userId,String password) {
        callback.setDeviceName(DTApplication.getInstance().getString(StringResources.kick_out_loading));
        RequestUtils.deactivateDevices(new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DTLog.i("LoginLogic", "kickOut onError " + e);
                AnalyticsTracker.getInstance().trackEventImpl("sky_login", "remove_devices_failed", e.toString(), 0);
                callback.dismissLoading();
                callback.showRemoveDeviceFailed();
            }

            @Override
            public void onSuccess(String json, int i) {
                DTLog.i("LoginLogic", "kickOut onSuccess " + json);
                callback.dismissLoading();
                // The call counts as successful only when the parsed result equals 1. Any other
                // value shows a toast and stops without activating.
                DTRestCallBase baseBean = JsonUtils2.fromJson(json, DTRestCallBase.class);
                if (baseBean.getResult() != 1) {
                    String msg = baseBean.getReason();
                    // A null reason falls back to a fixed message, so the analytics event and the
                    // toast always carry text.
                    if (msg == null) {
                        msg = "KickOut devices failed";
                    }
                    AnalyticsTracker.getInstance().trackEventImpl("sky_login", "remove_devices_failed", msg, 0);
                    final String finalMsg = msg;
                    // The toast is shown from a task posted to the application rather than
                    // directly inside the HTTP callback.
                    DTApplication.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DTApplication.getInstance(), finalMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                AnalyticsTracker.getInstance().trackEventImpl("sky_login", "remove_devices_success", null, 0);
                callback.setDeviceName(DTApplication.getInstance().getString(StringResources.kick_out_login));
                // Success repeats the same activatePassword2 call that login makes, with the same
                // user id and password.
                SkyActivationManager.getInstance().activatePassword2(password, userId);
            }
        }, deviceBeanList, "" + userId);
    }

    public void onCheckResult(CheckActivatedUserEvent event,DeviceDialogCallback callback) {
       
        // A non-zero error code in a non-null response ends loading and shows the
        // too-many-attempts message. A null response or code 0 changes nothing here.
        if (event.getResponse() != null && event.getResponse().getErrCode() != 0) {
            callback.dismissLoading();
            callback.showTooManyAttempts();
        }
    }

    /**
     * Handle login response from ActivatePasswordEvent
     */
    public void onLoginResponse(ActivatePasswordEvent event,DeviceDialogCallback callback) {
        DTLog.i("LoginLogic", "onLogin " + event);
        // Loading is dismissed before the null check, so even an event without a response ends it.
        callback.dismissLoading();

        final DTActivationResponse response = event.getResponse();
        if (response == null) {
            return;
        }

        int errorCode = response.getErrCode();

        switch (errorCode) {
            case 0:
                AnalyticsTracker.getInstance().trackEventImpl("zalvidex", "login_success", null, 0);
                // On success the logged-in flag is stored, along with the email kept in the field
                // from login.
                SkyPreferences.setLoginVpn(DTApplication.getInstance(), true);
                SkyPreferences.setBindEmail(DTApplication.getInstance(), email);
                callback.showLoginSuccess();
                break;

            case -1:
                callback.showNetworkError();
                break;

            case 60303:
                callback.showWrongPassword();
                break;

            case 60306:
                // Without a device list nothing is shown; only the loading was dismissed above.
                if (response.aDevicesAlreadyActived == null) {
                    DTLog.i("LoginLogic", "errorCode is 60306, but deviceList is null");
                    break;
                }

                // The reason text may carry the device limit; -1 means it could not be read.
                int maxDeviceCount = parseMaxDeviceCount(response.getReason());

                DTLog.i("LoginLogic", "show kickOut deviceList ");
                List<DeviceBean> deviceBeanList = new ArrayList<>();

                for (DTActivatedDevice activatedDevice : response.aDevicesAlreadyActived) {
                    DeviceBean deviceBean = new DeviceBean(activatedDevice.deviceName, false, activatedDevice.deviceId);
                    deviceBeanList.add(deviceBean);
                }

                // An empty device list shows no dialog.
                if (deviceBeanList.size() > 0) {
                    callback.createDeviceDialog(deviceBeanList, new DeviceListListener() {
                        @Override
                        public void onDevicesLoaded(List<DeviceBean> deviceBeans) {
                            DTLog.i("LoginLogic", "Click kickOut btn ");
                            // The list the dialog hands back goes to kickOutDevices, together with
                            // the user id and password that login stored.
                            kickOutDevices(deviceBeans, callback, getUserId(LoginLogic.this), getPassword(LoginLogic.this));
                        }
                    }, maxDeviceCount == -1 ? deviceBeanList.size() : maxDeviceCount);
                }
                break;

            default:
                // Every other error code, including unlisted ones, shows the too-many-attempts
                // message.
                callback.showTooManyAttempts();
                break;
        }
    }

    /**
     * Helper method to parse max device count from error reason
     */
    public final int parseMaxDeviceCount(String reason) {
        // Takes the single character right after the marker text. For example, a reason containing
        // maxNumDtDeviceByUser:5 gives 5. A null reason, a non-digit or an index past the end
        // throws, and the catch returns -1.
        try {
            // Find the position where the number starts
            int startIndex = reason.indexOf("maxNumDtDeviceByUser:") + 21; // Length of "maxNumDtDeviceByUser:" is 21

            // Extract just the number (1 digit)
            String countStr = reason.substring(startIndex, startIndex + 1);

            return Integer.valueOf(countStr);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The dialog listener reads the fields through these accessors at click time, so it sees the
     * values last stored by login.
     */
    public static long getUserId(LoginLogic loginLogic) {
        return loginLogic.userId;
    }

    public static String getPassword(LoginLogic loginLogic) {
        return loginLogic.password;
    }

    /**
     * Both setters return the value they assign.
     */
    public static String setPassword(LoginLogic loginLogic, String psw) {
        loginLogic.password = psw;
        return psw;
    }

    public static long setUserId(LoginLogic loginLogic, long userId) {
        loginLogic.userId = userId;
        return userId;
    }

    public interface ActivatedUserCallback {
        void onActivatedUsers(ArrayList<DTCheckActivatedUserResponse.ActivatedUser> activatedUsers);
    }


}
