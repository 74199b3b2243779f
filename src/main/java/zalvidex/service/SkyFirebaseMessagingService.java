/*
 * Receives Firebase push messages and handles the data payload twice. It hands the data to
 * FcmPushHandler on a task posted through DTApplication. It also copies the data into a Bundle for
 * the Facebook notifications library. When that library can present a card, it shows one that
 * opens SkyMainActivity. Otherwise it builds a notification from the "title" and "body" entries,
 * and tapping it opens SkyMainActivity with the bundle as the "push" extra.
 */
package zalvidex.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.notifications.NotificationsManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.push.NotificationHelper;
import app.push.fcm.FcmPushHandler;

import java.util.Map;

import me.elrania.app.im.manager.DTApplication;

import zalvidex.ui.activity.SkyMainActivity;

public class SkyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Per service instance; pre-incremented before each notification, so the first one passes 1.
     */
    public int notiCount = 0;

    @Override
    public void onDeletedMessages() {
        Log.i("SkyFirebaseMessagingSer", "onDeletedMessages ");
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        Log.i("SkyFirebaseMessagingSer", "onMessageReceived from: " + message.getFrom() + " type: " + message.getMessageType() + " data: " + message.getData());
        // Only the hand-off is guarded; an exception there is logged and the Facebook step still
        // runs.
        try {
            if (message.getData() != null) {
                //FCM message handler
                DTApplication.getInstance().postTask(new Runnable() {

                    @Override
                    public void run() {
                        Context context = DTApplication.getInstance().getApplicationContext();
                        new FcmPushHandler(context, message.getData()).handlePushMessage();
                    }
                });
            }
        } catch (Exception e) {
            Log.e("SkyFirebaseMessagingSer", "Exception " + e);
        }

        //Facebook process
        Bundle bundle = new Bundle();
        // Every data entry is copied as a string, so the bundle mirrors the message data.
        for (Map.Entry<String, String> stringStringEntry : message.getData().entrySet()) {
            bundle.putString(stringStringEntry.getKey(), stringStringEntry.getValue());
        }

        if (NotificationsManager.canPresentCard(bundle)) {
            //open the main activity when the Facebook push message is clicked
            NotificationsManager.presentNotification(this, bundle, new Intent(getApplicationContext(), SkyMainActivity.class));
        } else {
            Context context = getApplicationContext();
            Intent intent = new Intent(context, SkyMainActivity.class)
                    .setAction(Intent.ACTION_VIEW)
                    .putExtra("push", bundle);
            String title = bundle.getString("title");
            String body = bundle.getString("body");
            // A notification is shown only when both title and body are present; otherwise nothing
            // is displayed.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(body)) {
                NotificationHelper notificationHelper = new NotificationHelper(context, ++notiCount, title, body);
                notificationHelper.showIntent(intent);
            }

        }
    }
}
