/*
 * Handles a Firebase token refresh. It stores the new token, gives it to the Facebook app events
 * logger for push, and sends an analytics event when it is non-empty. Then it clears the saved
 * push registration and asks PushManager to register again.
 */
package zalvidex.service;

import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import app.analytics.AnalyticsTracker;
import app.push.PushManager;
import app.ads.stats.BaseSetting;

import me.elrania.app.im.log.DTLog;

/**
 * receive FCM token Service
 */
public class SkyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        // Any exception is swallowed, so a failure at one step silently skips the steps after it.
        try {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            BaseSetting.getInstance().setKey(refreshedToken);
            DTLog.i("SkyFirebaseInstanceIDSe", "Refreshed token: " + refreshedToken);
            AppEventsLogger.setPushNotificationsRegistrationId(refreshedToken);
            if (!TextUtils.isEmpty(refreshedToken)) {
                AnalyticsTracker.getInstance().trackEvent("sky_push", "token_not_null", null, 0L);
            }
            // Clearing first means the register call runs against no saved registration for the
            // new token.
            PushManager.getInstance().clearRegisteredInfo();
            //register token info
            PushManager.getInstance().registerPushTokenIfNeeded();
        } catch (Exception e) {
        }
    }
}
