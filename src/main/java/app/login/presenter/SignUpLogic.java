/*
 * Handles account sign-up by email or Facebook, splitting each flow into a request method and a
 * later event handler. Email: checkEmail validates the password and asks whether the address is
 * already activated. If it is not and the user confirms, vpnBindEmail sends the bind, and its
 * result comes back through onVpnBindEvent with type 1. Facebook: after SDK login,
 * loginFacebookSuccess either activates an already known account, answered in
 * onFacebookActivateEvent, or binds a new one, answered through onVpnBindEvent with type 2. The
 * public fields carry identity between these steps, so they must be filled before the matching
 * handler runs.
 */
package app.login.presenter;

import android.app.Activity;
import android.widget.Toast;

import app.event2.ActivateFacebookEvent;
import app.event2.VpnBindEvent;
import app.listener.DeviceListListener;
import app.listener.HttpCallback;
import app.ui.popup.DeviceListCallback;
import zalvidex.manager2.SkyActivationManager;
import app.model.ProductRequest;
import app.pref.SkyPreferences;
import app.alvirio.SkyAppInfo;
import app.util.InputValidator;
import app.util.JsonUtils2;
import app.util.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import me.elrania.app.im.datatype.DTCheckActivatedUserResponse;
import me.elrania.app.im.datatype.DTDeviceElement;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.ActivationManager;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;

import zalvidex.bean.DeviceBean;

import vpn.app.core.base.R;
import app.analytics.AnalyticsTracker;
import app.facebook.FacebookManager;
import app.ads.stats.AppInfo;

public class SignUpLogic {

    /**
     * Set from the Facebook SDK result and reused by kickOutDevices to retry activation after
     * devices are removed.
     */
    public String facebookId;
    /**
     * Facebook display name, saved to preferences when a Facebook activation or bind succeeds.
     */
    public String userName;
    public String accessToken;
    /**
     * Set by checkEmail and saved as the bound email once the email bind succeeds.
     */
    public String email;
    /**
     * Taken from the first matching account in loginFacebookSuccess and sent as the account to
     * deactivate devices for; it stays 0 if that branch never ran.
     */
    public long activatedUserId;

    /**
     * Stores the SDK's user id, name and token in fields before continuing, because the later
     * activation and kick-out steps read them from there rather than from parameters.
     */
    public void loginFacebook(Activity activity, final DeviceListCallback callback) {
        AnalyticsTracker.getInstance().trackEventImpl("Login_FaceBook","login_fb_sdk",null,0);
        FacebookManager.getInstance().login(new FacebookManager.LoginListener() {
            @Override
            public void onSuccess(String userId, String name, String accessToken) {
                AnalyticsTracker.getInstance().trackEventImpl("Login_FaceBook","login_fb_sdk_success",null,0);
                facebookId = userId;
                userName = name;
                // Qualified with SignUpLogic.this because the accessToken parameter hides the
                // field of the same name.
                SignUpLogic.this.accessToken = accessToken;
                loginFacebookSuccess(userId,name,accessToken,callback);
            }
            @Override
            public void onLoggedIn() {
                DTLog.i("SignUpLogic", "facebook on login success ");
            }
            @Override
            public void onError(int errorCode, String errorMessage) {
                AnalyticsTracker.getInstance().trackEventImpl("Login_FaceBook","login_fb_sdk_failed",null,0);
                loginFacebookFailed(errorCode,errorMessage,callback);
            }
        },activity);
    }

    public void checkEmail(final String inputEmail, String password, final DeviceListCallback callback){
        DTLog.i("SignUpLogic","checkEmail : "+inputEmail);
        this.email=inputEmail;
        // A rejected password stops here, before any loading indicator or network query.
        if(!InputValidator.isValidPassword(password)){
            callback.showInvalidPasswordDialog();
            return;
        }
        callback.showLoading("Loading");
        AnalyticsTracker.getInstance().sendFbLikeEventNow("account_register_start", "type", "email");
        SkyActivationManager.getInstance().queryActivatedUserByEmail(inputEmail, new ActivatedUserListener() {
            @Override
            public void onCheckActivated(int result, ArrayList<DTCheckActivatedUserResponse.ActivatedUser> emailUserList, int errorCode) {
                DTLog.i("SignUpLogic", "onCheckEmail " + emailUserList);
                // Clears the manager's email callback so the manager no longer points at this
                // listener.
                SkyActivationManager.getInstance().setEmailCallback(null);
                // A null list means the query itself failed: only an analytics event is sent and
                // loading is dismissed, with no other UI callback.
                if (emailUserList == null) {
                    AnalyticsTracker.getInstance().sendFbLikeEventNow("account_register_failed", "type", "email", "errCode", String.valueOf(errorCode));
                    callback.dismissLoading();
                    return;
                }
                // Only result 1 is acted on; there, a non-empty list means the email already has
                // an account, and an empty one leads to the confirmation step.
                if (result == 1) {
                    if (emailUserList.size() > 0) {
                        AnalyticsTracker.getInstance().trackEventImpl("sky_sign_up", "sign_already", null, 0);
                        AnalyticsTracker.getInstance().sendFbLikeEventNow("account_register_failed", "type", "email", "errCode", String.valueOf(errorCode));
                        DTLog.i("SignUpLogic", "onCheckEmail user is already exits");
                        callback.dismissLoading();
                        callback.onEmailExists();
                    } else {
                        DTLog.i("SignUpLogic", "onCheckEmail showConfirmEmailDialog");
                        callback.dismissLoading();
                        // Binding starts only when the user confirms, and loading is shown again
                        // at that moment because it was dismissed just above.
                        callback.onDeviceSelected(inputEmail,new ConfirmListener() {
                            @Override
                            public void onConfirmed() {
                                callback.showLoading("Loading");
                                DTLog.i("SignUpLogic", "onCheckEmail vpnBindEmail");
                                vpnBindEmail(inputEmail,password);
                            }
                        });
                    }
                }
            }
        });
    }

    public final void loginFacebookSuccess(final String userId , final String userName, final String accessToken , final DeviceListCallback callback){
        DTLog.i("SignUpLogic", "LoginFacebook onSuccess : userId: " + userId + " userName : " +
                userName);
        // A null or empty Facebook id does nothing at all, not even a loading indicator.
        if (userId != null && userId.length() > 0) {
            AnalyticsTracker.getInstance().sendFbLikeEventNow("account_register_start", "type", "facebook");
            callback.showLoading("Loading");
            SkyActivationManager.getInstance().checkActivatedUserByFacebook(userId, new LoginLogic.ActivatedUserCallback() {
                @Override
                public void onActivatedUsers(ArrayList<DTCheckActivatedUserResponse.ActivatedUser> userList) {
                    DTLog.i("SignUpLogic", "LoginFacebook checkActivatedUserByFackbook : " + userList);
                    // An existing activated account is reused by activating it, and its id is kept
                    // for a possible kick-out; no account means a fresh bind.
                    if (userList != null && userList.size() > 0) {
                        SignUpLogic.this.activatedUserId = userList.get(0).userId;
                        activateFacebook(userId, userName, accessToken);
                    } else {
                        //com new fackbook vpnbinding.
                        bindFacebook(userId,accessToken);
                    }
                }
            });
        }
    }


    /**
     * Three outcomes: error code 0 saves login and bind flags and reports success; 60306 means too
     * many devices and offers a kick-out dialog; any other code reports failure.
     */
    public void onFacebookActivateEvent(ActivateFacebookEvent event, DeviceListCallback callback) {
        DTLog.i("SignUpLogic", "onFacebookActivate event: " + event.toString());
        callback.dismissLoading();
        if (event.getResponse().getErrCode() == 0) {
            SkyPreferences.setLoginVpn(DTApplication.getInstance(), true);
            SkyPreferences.setBind(DTApplication.getInstance(), true);
            SkyPreferences.setBindFacebook(DTApplication.getInstance(), userName);
            callback.onRegisterSuccess();
            AnalyticsTracker.getInstance().sendFbLikeEventNow("account_register_success", "type", "facebook");
        } else if (event.getResponse().getErrCode() == 60306) {
            // With code 60306 but no device list, only a log line and an analytics event follow,
            // and onRegisterFailed is not called.
            if (event.getResponse().aDevicesAlreadyActived != null) {
                // When the count cannot be parsed, the dialog limit falls back to the number of
                // listed devices. For example, with three devices listed and -1 parsed, the limit
                // is 3.
                int maxCount = parseMaxDeviceCount(event.getResponse().getReason());
                DTLog.i("SignUpLogic", "show kickOut deviceList ");
                List<DeviceBean> deviceBeans = new ArrayList<>();
                for (DTDeviceElement deviceElement : event.getResponse().aDevicesAlreadyActived) {
                    deviceBeans.add(new DeviceBean(deviceElement.deviceName, false, deviceElement.deviceId));
                }
                callback.createDeviceDialog(deviceBeans, new DeviceListListener() {
                    @Override
                    public void onDevicesLoaded(List<DeviceBean> devices) {
                        DTLog.i("SignUpLogic", "Click kickOut btn ");
                        // The devices picked in the dialog are handed on for deactivation.
                        kickOutDevices(devices,callback);
                    }
                }, maxCount == -1 ? deviceBeans.size() : maxCount);
            } else {
                DTLog.i("SignUpLogic", "errorCode is 60306, but deviceList is null");
            }
            AnalyticsTracker.getInstance().sendFbLikeEventNow("account_register_failed", "type", "facebook", "errCode", "" + event.getResponse().getErrCode());
        } else {
            AnalyticsTracker.getInstance().sendFbLikeEventNow("account_register_failed", "type", "facebook", "errCode", "" + event.getResponse().getErrCode());
            callback.onRegisterFailed();
        }

    }
    /**
     * Deactivates the chosen devices for activatedUserId over HTTP. A response result of 1 retries
     * Facebook activation with the stored fields, which again ends in onFacebookActivateEvent. Any
     * other result shows the server's reason, or a default text, as a toast. A transport error
     * shows the remove-device failure instead.
     */
    public void kickOutDevices(List<DeviceBean>devices,final DeviceListCallback callback){
        callback.showLoading(DTApplication.getInstance().getString(R.string.kick_out_loading));
        RequestUtils.deactivateDevices(new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DTLog.i("SignUpLogic", "kickOut onError " + e);
                AnalyticsTracker.getInstance().trackEventImpl("Login_FaceBook","remove_devices_failed",e.toString(),0);
                callback.dismissLoading();
                callback.showRemoveDeviceFailed();
            }
            @Override
            public void onSuccess(String response, int id) {
                DTLog.i("SignUpLogic", "kickOut onSuccess " + response);
                callback.dismissLoading();
                DTRestCallBase callBase = JsonUtils2.fromJson(response, DTRestCallBase.class);
                if (callBase.getResult() == 1) {
                    AnalyticsTracker.getInstance().trackEventImpl("Login_FaceBook","remove_devices_success",null,0);
                    // A second loading message covers the retried activation until its event
                    // arrives.
                    callback.showLoading(DTApplication.getInstance().getString(R.string.kick_out_login));
                    activateFacebook(facebookId+"",userName,accessToken);
                } else {
                    String reason = callBase.getReason();
                    if (reason == null) {
                        reason = "KickOut devices failed";
                    }
                    AnalyticsTracker.getInstance().trackEventImpl("Login_FaceBook","remove_devices_failed",reason,0);

                    final String failReason=reason;
                    // The toast is posted through the application's task queue instead of being
                    // shown directly from the HTTP callback.
                    DTApplication.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DTApplication.getInstance(),failReason,Toast.LENGTH_SHORT).show();
                        }
                    });


                }
            }
        }


        ,devices,Long.toString(activatedUserId));


    }

    /**
     * Type 1 marks an email bind, with the email in url, the password in content and the app's
     * user id in title; the reply arrives as a VpnBindEvent with type 1.
     */
    public final void vpnBindEmail(String email,String psw){
        DTLog.i("SignUpLogic", "vpnBindEmail email :" + email);
        ProductRequest request=new ProductRequest();
        request.type=1;
        request.url=email;
        request.content=psw;
        request.title= AppInfo.getInstance().getUserId();
        TpClient.getInstance().vpnBind(request);
    }

    public void onVpnBindEvent(VpnBindEvent event, final DeviceListCallback callback) {
        DTLog.i("SignUpLogic", "onVpnBind event =" + event.toString());
        // Type 1 is an email bind and type 2 a Facebook bind; any other type is ignored.
        if(event.type==1){
            handleVpnBindEmail(event,callback);
        } else if(event.type==2){
            onVpnBindFacebookEvent(event,callback);
        }
    }

    public final void handleVpnBindEmail(VpnBindEvent event,final DeviceListCallback callback){

        callback.dismissLoading();
        // Result 0 marks the app activated and saves the email and login flags; any other result
        // reports failure, and -1 also sends the failure analytics event.
        if (event.result == 0) {
            AppInfo.getInstance().setActivated(true);
            SkyPreferences.setBindEmail(DTApplication.getInstance(), email);
            SkyPreferences.setLoginVpn(DTApplication.getInstance(), true);
            SkyPreferences.setBind(DTApplication.getInstance(), true);
            callback.onRegisterSuccess();
            AnalyticsTracker.getInstance().sendFbLikeEventNow("account_register_success", "type", "email");
            // Sign-up state is cleared only after a successful email bind.
            clearSignUpState();
        } else {
            callback.onRegisterFailed();
        }
        if(event.result==-1){
            AnalyticsTracker.getInstance().sendFbLikeEventNow("account_register_failed", "type", "email");
        }
    }

    public void onVpnBindFacebookEvent(VpnBindEvent event,DeviceListCallback callback) {
        DTLog.i("SignUpLogic", "onVpnBindFacebook event: " + event.toString());
        callback.dismissLoading();
        // Only result 0 reports success; no result reaches onRegisterFailed, and -1 only adds the
        // failure analytics event.
        if (event.result == 0) {
            AnalyticsTracker.getInstance().sendFbLikeEventNow("account_register_success", "type", "facebook");
            SkyPreferences.setLoginVpn(DTApplication.getInstance(), true);
            SkyPreferences.setBind(DTApplication.getInstance(), true);
            SkyPreferences.setBindFacebook(DTApplication.getInstance(), userName);
            callback.onRegisterSuccess();
        }
        if(event.result==-1){
            AnalyticsTracker.getInstance().sendFbLikeEventNow("account_register_failed", "type", "facebook");
            callback.dismissLoading();
        }
    }

    /**
     * Drops the stored share URL and calls getInviteUrl with a null callback.
     */
    public final void clearSignUpState(){
        SkyAppInfo.getInstance().setShareUrl(null);
        RequestUtils.getInviteUrl(null);
    }

    /**
     * Type 2 marks a Facebook bind, with the Facebook id in extra, the token in tag and the app's
     * user id in title.
     */
    public final void bindFacebook(String userId,String accessToken){
        DTLog.i("SignUpLogic", "LoginFacebook checkActivatedUserByFackbook  user ==null VpnBindfacebook");
        AnalyticsTracker.getInstance().trackEventImpl("Login_FaceBook","bind_fb",null,0);
        ProductRequest request=new ProductRequest();
        request.type=2;
        request.extra=userId;
        request.title= AppInfo.getInstance().getUserId();
        request.tag=accessToken;
        TpClient.getInstance().vpnBind(request);
    }
    /**
     * Reads exactly one character after the marker, so a reason containing
     * "maxNumDtDeviceByUser:3" gives 3. A null reason, or a non-digit at that spot, lands in the
     * catch and gives -1.
     */
    public final int parseMaxDeviceCount(String reason) {
        try {
            String maxCount = "maxNumDtDeviceByUser:";
            int start = reason.indexOf(maxCount);
            return Integer.valueOf(reason.substring(start + maxCount.length(), start + maxCount.length() + 1));
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * The server's answer comes back as an ActivateFacebookEvent handled by
     * onFacebookActivateEvent.
     */
    public final void activateFacebook(String userId, String userName, String accessToken) {
        DTLog.i("SignUpLogic", "LoginFacebook checkActivatedUserByFackbook  user ! =null activateFacebook fbId: " +
                userId + " userName: " + userName);
        AnalyticsTracker.getInstance().trackEventImpl("Login_FaceBook","activate_fb",null,0);
        ActivationManager.getInstance().activateFacebook(userId, userName, accessToken);
    }

    /**
     * Clears loading and logs out of the Facebook SDK session; the callback receives no failure
     * notice.
     */
    public final void loginFacebookFailed(int errorCode,String erroMesage,DeviceListCallback callback){
        callback.dismissLoading();
        DTLog.w("SignUpLogic", "Failed to login with facebook account, code: " + errorCode + ", message: " + erroMesage);
        FacebookManager.getInstance().logOut2();
    }


    /**
     * Passed to onDeviceSelected; onConfirmed starts the email bind.
     */
    public interface ConfirmListener{
        void onConfirmed();
    }

    /**
     * Receives the email lookup's result code, the matching activated accounts (null when the
     * query failed) and an error code for analytics.
     */
    public interface ActivatedUserListener {
        void onCheckActivated(int result, ArrayList<DTCheckActivatedUserResponse.ActivatedUser> userList, int errorCode);
    }
}
