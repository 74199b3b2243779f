// Stand-in for Facebook In-App Notifications: a push carrying "fb_push_card" counts as a card, which
// is only logged; no card is drawn.
package com.facebook.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class NotificationsManager {
    private static final String TAG = "NotificationsManager";

    public static boolean canPresentCard(Bundle bundle) {
        return bundle != null && bundle.containsKey("fb_push_card");
    }

    public static void presentNotification(Context context, Bundle bundle, Intent intent) {
        Log.i(TAG, "card push " + bundle);
    }

    public static boolean presentCardFromNotification(Activity activity, Intent intent) {
        return false;
    }
}
