// Stand-in for the Facebook SDK app events: events, the user id and the push token are written to
// the log only.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Unlike the Facebook SDK, activateApp here only logs the package name and does not start app
 * activation tracking.
 */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    public static void setUserID(String userId) {
        Log.i(TAG, "userID " + userId);
    }

    public static void setPushNotificationsRegistrationId(String registrationId) {
        Log.i(TAG, "push registration id " + registrationId);
    }

    public void logEvent(String eventName) {
        Log.i(TAG, eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, eventName + " " + parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i(TAG, eventName + " " + valueToSum + " " + parameters);
    }
}
