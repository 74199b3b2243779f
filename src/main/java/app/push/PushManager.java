/*
 * Process-wide singleton that tracks push-token registration through BaseSetting. The setting's
 * value holds the push type string, and its enabled flag records whether the server accepted the
 * token. prepare forces the type to "7" once. registerPushTokenIfNeeded reads the Firebase token
 * and sends it through TpClient when the user is logged in and the flag is unset. onRegisterResult
 * sets the flag when the reply's error code is 0.
 */
package app.push;

import android.os.Build;

import com.google.firebase.iid.FirebaseInstanceId;

import app.ads.stats.BaseSetting;
import app.config.AppConstants;

import me.elrania.app.im.datatype.DTRegisterPushToken;
import me.elrania.app.im.datatype.DTRestCallBase;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;

public class PushManager {

    /**
     * volatile lets the double-checked locking in getInstance avoid handing another thread a
     * partly constructed instance.
     */
    public volatile static PushManager instance = null;

    public boolean mIsInitialized;
    /**
     * Counts sends made by registerPushToken2; nothing in this class resets it, so sending stops
     * after five attempts.
     */
    public int mRegisterTryNum = 0;

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public PushManager() {
        mIsInitialized = false;
    }

    public final void setupPushType() {
        short countryCode = DTSystemContext.getCountryCode();
        String pushType = BaseSetting.getInstance().getValue();
        DTLog.i("PushManager", "pushType = " + pushType + " countryCode = " + countryCode);
        DTLog.i("PushManager", "sdk version : " + Build.VERSION.SDK_INT + " pushType :" + pushType);

        // Changing the type also clears the registered flag, so the token is sent again for the
        // new type.
        if (!"7".equalsIgnoreCase(BaseSetting.getInstance().getValue())) {
            BaseSetting.getInstance().setValue("7");
            BaseSetting.getInstance().setEnabled(false);
        }

    }

    public void clearRegisteredInfo() {
        DTLog.i("PushManager", "clearRegisteredInfo");
        BaseSetting.getInstance().setEnabled(false);
    }

    public String getPushToken() {
        // Stays "" whenever the type is not "7", the token is null or any exception occurs.
        String token = "";

        try {
            String tmpPushToken = "";
            //FCM
            if (BaseSetting.getInstance().getValue().equals("7") && FirebaseInstanceId.getInstance() != null) {
                tmpPushToken = FirebaseInstanceId.getInstance().getToken();
            }
            if (tmpPushToken != null) {
                token = tmpPushToken;
            } else {
                DTLog.e("PushManager", "Push token is null");
            }

            if (token.isEmpty()) {
                DTLog.e("PushManager", "getPushToken token is empty");
            } else {
                // Only a non-empty token gets AppConstants.emptyValue appended.
                token += AppConstants.emptyValue;
            }

        } catch (Exception e) {

        }

        return token;
    }

    public boolean isRegistered() {
        return BaseSetting.getInstance().isEnabled();
    }

    public void onRegisterResult(DTRestCallBase cmd) {
        DTLog.i("PushManager", "onRegisterPushToken onRegister push token errCode=" + cmd.getErrCode());
        // Error code 0 is the only case that marks the token as registered; failures leave the
        // flag as it was.
        if (cmd.getErrCode() == 0) {
            boolean isRegd = BaseSetting.getInstance().isEnabled();
            if (!isRegd) {
                BaseSetting.getInstance().setEnabled(true);
            }
        }
    }

    //只初始化一次push类型
    public void prepare() {

        DTLog.i("PushManager", "prepare push is called ,mIsInitialized?? " + mIsInitialized);
        // Because the manager is a singleton, this flag makes setupPushType run once per process.
        if (!mIsInitialized) {
            setupPushType();
            mIsInitialized = true;
        }

    }

    public final void registerPushToken2() {
        String pushTokenStr = getPushToken();
        DTLog.d("PushManager", "registerPushToken pushTokenStr = " + pushTokenStr);

        // Returns without sending when logged out, after five attempts, or when getPushToken
        // yielded nothing.
        if (!AppConnectionManager.getInstance().isLoggedIn() || mRegisterTryNum >= 5 || pushTokenStr == null || pushTokenStr.isEmpty()) {
            return;
        }

        DTRegisterPushToken token = new DTRegisterPushToken();
        String pushType = BaseSetting.getInstance().getValue();
        // Type "7" maps to provider 7 and "1" to provider 2; any other value leaves the provider
        // field at its default.
        if (pushType.equals("7")) {
            token.pushServerProviderType = 7;
        } else if (pushType.equals("1")) {
            token.pushServerProviderType = 2;
        }

        if (pushType.equals("7")) {
            // A raw token "abc" is sent as "FCM.abc" followed by the appended suffix.
            token.pushToken = "FCM." + pushTokenStr;
        }

        TpClient.getInstance().registerPushToken(token);
        // The counter grows per send, not per success, so five failed replies also end further
        // attempts.
        mRegisterTryNum++;
        DTLog.i("PushManager", "Register push token = " + token + " pushType =" + pushType);
    }

    public void registerPushTokenIfNeeded() {
        boolean isRegd = isRegistered();
        DTLog.i("PushManager", "register push token isRegistered = " + isRegd + " token = " + getPushToken());
        if (isRegd) {
            return;
        }
        registerPushToken2();
    }
}
