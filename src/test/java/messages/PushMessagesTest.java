package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;

import ad.manager.NewOfferManager;
import ad.manager.NewOfferSaveManager;
import app.ads.stats.UnreadManager;
import app.push.PushManager;
import app.tools.LevelPrefs;
import app.tools.NotificationHelper;
import com.google.firebase.iid.FirebaseInstanceId;
import me.elrania.app.im.activity.GetCreditsActivity;
import me.elrania.app.im.ad.HandleCachedNewOfferService;
import me.elrania.app.im.push.pushy.PushReceiver;
import me.elrania.app.im.secretary.UtilSecretary;
import me.elrania.app.im.tp.TpClient;
import standin.server.LocalServer;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.service.SkyFirebaseInstanceIDService;
import zalvidex.service.SkyFirebaseMessagingService;
import zalvidex.ui.activity.SkyMainActivity;

/**
 * Pushes, delivered as FCM and Pushy deliver them, post their notification or alert
 * (or are stored or queued), and the app registers its push token with the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushMessagesTest {

    /** Delivers a push: through the FCM service as a MESSAGING_EVENT start, or as the Pushy broadcast. */
    static void push(boolean fcm, String msgType, String content, String metaData, String la) {
        // The action picks the channel, FCM's MESSAGING_EVENT for the service or the pushy.me
        // action for the broadcast, and both carry the same extras.
        Intent intent = new Intent(fcm ? "com.google.firebase.MESSAGING_EVENT" : "pushy.me");
        intent.putExtra("msgType", msgType);
        intent.putExtra("title", "Test");
        // content, metaData and la are added only when given, so a null argument leaves that extra
        // absent rather than set to null.
        if (content != null) {
            intent.putExtra("content", content);
        }
        if (metaData != null) {
            intent.putExtra("metaData", metaData);
        }
        if (la != null) {
            intent.putExtra("la", la);
        }
        if (fcm) {
            // Each FCM push builds a fresh service and runs one start command with the intent.
            Robolectric.buildService(SkyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        } else {
            Application app = RuntimeEnvironment.getApplication();
            // setClass makes the broadcast explicit, so it reaches PushReceiver directly.
            intent.setClass(app, PushReceiver.class);
            app.sendBroadcast(intent);
        }
        // Gives the main looper 400 ms, so the handlers, timers and server replies the push sets
        // off can run before the caller checks the result.
        AppDriver.run(400);
    }

    static boolean queued(String offerName) {
        ArrayList<NewOfferManager.PushedOfferData> offers = NewOfferSaveManager.getInstance().getCachedNewOffers();
        // A null list and null entries both count as not queued.
        if (offers != null) {
            for (NewOfferManager.PushedOfferData o : offers) {
                if (o != null && offerName.equals(o.getOfferName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void eachPushKindPostsItsNotificationOrAlert() {
        LocalServer server = AppDriver.server();
        MessagesApp.startToMain(server);
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // One metaData object shared by the first eleven kinds in the table.
        String pc = "{\"name\":\"PC-1\",\"traffic\":10,\"costTime\":5,\"freeTraffic\":3,\"premiumTraffic\":100,"
                + "\"everySessionTime\":20,\"basicSessionTimes\":40,\"basicLimitTraffic\":500,\"state\":0}";
        // msgType, content, metaData, the screen its notification opens ("dialog": an alert on the screen)
        Object[][] kinds = {
                {"8020", null, pc, SkyMainActivity.class}, {"8021", null, pc, SkyMainActivity.class},
                {"8022", null, pc, SkyMainActivity.class}, {"8023", null, pc, SkyMainActivity.class},
                {"8024", null, pc, SkyMainActivity.class}, {"8030", null, pc, SkyMainActivity.class},
                {"8031", null, pc, SkyMainActivity.class}, {"8032", null, pc, SkyMainActivity.class},
                {"8033", null, pc, SkyMainActivity.class}, {"8034", null, pc, SkyMainActivity.class},
                {"8035", null, pc, SkyMainActivity.class}, {"14", "System notice", null, SkyMainActivity.class},
                {"28", null, "{\"credits\":\"2\",\"type\":1}", GetCreditsActivity.class},
                {"28", null, "{\"credits\":\"1536.5\",\"type\":21}", GetCreditsActivity.class},
                {"29", null, "{\"credits\":\"50\",\"adType\":6}", GetCreditsActivity.class},
                {"2001", null, "{\"credits\":\"5\",\"adType\":6}", GetCreditsActivity.class},
                {"181", "Boss notice", null, SkyMainActivity.class},
                {"2311", null, null, SkyMainActivity.class},
                {"8001", null, null, "dialog"}, {"8002", null, null, "dialog"}, {"8004", null, null, "dialog"},
                {"8005", null, null, "dialog"}, {"8006", null, null, "dialog"}, {"8008", null, null, "dialog"},
                {"71", null, "{\"month\":1,\"endTime\":1700000000}", "dialog"},
                {"72", null, "{\"traffic\":\"100\"}", "dialog"},
        };
        for (int i = 0; i < kinds.length; i++) {
            String type = (String) kinds[i][0];
            // The notification id and the latest dialog are read before the push, so a higher id
            // or a different dialog shows that this push produced it and not an earlier one.
            int lastId = NotificationHelper.sCurrentNotificaitonId;
            Dialog lastDialog = ShadowDialog.getLatestDialog();
            // i % 2 alternates the channels: even rows go through FCM and odd rows through Pushy,
            // so each channel gets 13 of the 26 kinds.
            push(i % 2 == 0, type, (String) kinds[i][1], (String) kinds[i][2], null);
            if ("dialog".equals(kinds[i][3])) {
                Dialog shown = ShadowDialog.getLatestDialog();
                assertNotSame("push " + type + " shows an alert", lastDialog, shown);
                assertTrue("push " + type + " shows an alert", shown.isShowing());
                // Dismissed so that alerts do not stack up over the rest of the loop.
                shown.dismiss();
                continue;
            }
            // sCurrentNotificaitonId is taken as the id of the last notification posted; a rise
            // over lastId means this push posted one, and that id is then looked up in the shadow
            // manager.
            assertTrue("push " + type + " posts a notification", NotificationHelper.sCurrentNotificaitonId > lastId);
            Notification n = notifications.getNotification(NotificationHelper.sCurrentNotificaitonId);
            assertNotNull("push " + type + " posts a notification", n);
            // getSavedIntent gives the intent wrapped in the PendingIntent; a null component is
            // compared as null, so a failure prints the intent instead of throwing a
            // NullPointerException.
            Intent opens = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals("push " + type + " opens its screen (" + opens + ")", ((Class<?>) kinds[i][3]).getName(),
                    opens.getComponent() == null ? null : opens.getComponent().getClassName());
        }

        // A plain FCM notification (title and body, no msgType) opens the main screen with its data.
        String body = "Plain " + System.nanoTime();
        // With no msgType this push takes the plain notification path; the nanoTime body makes its
        // text unique, so the loop below can find it among every notification posted above.
        Robolectric.buildService(SkyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Hello").putExtra("body", body)).create().startCommand(0, 1);
        AppDriver.run(300);
        Notification plain = null;
        for (Notification n : notifications.getAllNotifications()) {
            if (body.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                plain = n;
            }
        }
        assertNotNull("the plain FCM message posts a notification", plain);
        Intent opens = shadowOf(plain.contentIntent).getSavedIntent();
        assertEquals(SkyMainActivity.class.getName(), opens.getComponent().getClassName());
        // The data of the plain push reaches the main screen as a Bundle under push.
        assertEquals(body, opens.getBundleExtra("push").getString("body"));

        // Secretary text: stored as an unread secretary message.
        int unread = UnreadManager.getInstance().getUnreadCount(UtilSecretary.SECRETARY_ID);
        // nanoTime keeps the text unique, so stored matches only this push's message.
        String text = "Secretary note " + System.nanoTime();
        push(true, "199", text, null, null);
        assertTrue("push 199 is kept as a secretary message",
                AppDriver.runUntil(() -> SecretaryMessagesTest.stored(text), 5000));
        // Exactly one more unread than before the push: one stored message, counted once.
        assertEquals(unread + 1, (int) UnreadManager.getInstance().getUnreadCount(UtilSecretary.SECRETARY_ID));

        // New offer: queued and handed to the offer service; a cancel push drops it again.
        String offer = "offer" + System.nanoTime();
        push(false, "186", null, "{\"offerName\":\"" + offer + "\",\"offerid\":\"7\"}", null);
        assertTrue("push 186 queues the offer", queued(offer));
        // Drains every service start recorded so far and sets started if any of them targets
        // HandleCachedNewOfferService; starts from earlier steps are drained along with it.
        boolean started = false;
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            started |= service.getComponent() != null
                    && HandleCachedNewOfferService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue("push 186 starts the offer service", started);
        // The cancel push names the offer in la as a JSON array; the wait lets the looper run
        // before the cache is checked again.
        push(true, "2310", null, null, "[\"" + offer + "\"]");
        assertTrue("push 2310 cancels the offer", AppDriver.runUntil(() -> !queued(offer), 5000));

        // Level change: kept for the check-in screen (its notification stays off, see canShowNotification).
        push(false, "2301", null, null, null);
        assertEquals(1, LevelPrefs.getChangeType());
        push(true, "2302", null, null, null);
        assertEquals(-1, LevelPrefs.getChangeType());
    }

    @Test
    public void pushTokenIsRegisteredWithTheServer() {
        LocalServer server = AppDriver.server();
        MessagesApp.startToMain(server);
        ServerState.Device device = server.state().device(TpClient.getInstance().getDeviceId());
        // The test reads the same token the app sends, so endsWith checks only the token part and
        // allows the server to store it with a prefix.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue("activation gives the server the device's push token", device.pushToken.endsWith(token));

        // A new token: the platform starts the token service, the app registers it.
        Robolectric.buildService(SkyFirebaseInstanceIDService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        // After the token service runs, the stored value must be exactly FCM. followed by the
        // token, and PushManager must report itself registered; the wait allows for the round trip
        // to the server.
        assertTrue("the server stores the registered token, the app knows it is registered", AppDriver.runUntil(
                () -> ("FCM." + token).equals(device.pushToken) && PushManager.getInstance().isRegistered(), 10000));
    }
}
