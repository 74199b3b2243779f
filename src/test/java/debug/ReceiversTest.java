package debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import ad.manager.NewOfferManager;
import ad.manager.NewOfferSaveManager;
import me.elrania.app.im.ad.HandleCachedNewOfferService;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.manager.NetworkMonitor;
import start.AppDriver;
import zalvidex.manager2.TopOfferManager;

/**
 * Section 12's receivers and the offer service, each sent what the platform or the app sends it:
 * the tweet composer's result pays the Twitter top offer once it was tapped; a lost and a regained
 * network reach the network monitor and the server connection; the pushed-offer actions move the
 * offers through the queue, and without a network the service arms its hourly retry.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private static final Application APP = RuntimeEnvironment.getApplication();

    private static void composer(String result) {
        // The broadcast is limited to the app's own package; the run lets the main looper deliver
        // it.
        APP.sendBroadcast(new Intent("com.twitter.sdk.android.tweetcomposer." + result).setPackage(APP.getPackageName()));
        AppDriver.run(300);
    }

    private static void service(Intent intent) {
        assertEquals(HandleCachedNewOfferService.class.getName(), intent.getComponent().getClassName());
        // Checks the intent targets the offer service, then creates it and delivers the intent
        // once with start id 1.
        Robolectric.buildService(HandleCachedNewOfferService.class, intent).create().startCommand(0, 1);
    }

    private static Intent action(String action) {
        return new Intent(APP, HandleCachedNewOfferService.class).setAction(action);
    }

    private static String name(NewOfferManager.PushedOfferData offer) {
        return offer == null ? null : offer.getOfferName();
    }

    private static String post(String offerName) {
        // Cleared so getNextStartedService below returns the start caused by this post and not an
        // older one.
        shadowOf(APP).clearStartedServices();
        NewOfferManager.getInstance().postNewOfferPush(APP,
                NewOfferManager.getInstance().newPushedOfferData("{\"offerName\":\"" + offerName + "\"}"));
        Intent started = shadowOf(APP).getNextStartedService();
        assertEquals("newoff.handle.cached.newoffer", started.getAction());
        service(started);
        return offerName;
    }

    @Test
    public void receiversAndTheOfferServiceActOnWhatTheyAreSent() {
        DebugApp.startToMain();

        // Twitter top offer: the composer's success pays once the tile was tapped, not before.
        int adType = 3500 + (int) (System.nanoTime() % 400);
        TopOfferManager.getInstance().hasClickedTwitter = false; // a new process starts without a tap
        float before = DebugApp.balance();
        composer("UPLOAD_SUCCESS");
        AppDriver.run(1000);
        // Without a tap the composer's success pays nothing.
        assertEquals(before, DebugApp.balance(), 0.01);
        TopOfferManager.getInstance().onAdClick(0, adType, null, null, 3005);
        composer("UPLOAD_SUCCESS");
        assertTrue("the tweet pays", AppDriver.runUntil(() -> DebugApp.balance() == before + 50, 10000));
        assertTrue(DebugApp.user().followBonusTypes.contains(adType));
        // Tapped again before each later result, so failure and cancel are judged for a tapped
        // offer, as the success was.
        TopOfferManager.getInstance().onAdClick(0, adType, null, null, 3005);
        composer("UPLOAD_FAILURE");
        assertEquals("compose failed! please try again", ShadowToast.getTextOfLatestToast());
        TopOfferManager.getInstance().onAdClick(0, adType, null, null, 3005);
        composer("TWEET_COMPOSE_CANCEL");
        // The trailing space is part of the toast's text.
        assertEquals("compose failed! you have canceled ", ShadowToast.getTextOfLatestToast());

        // Pushed offers: the first queued one is handled, kept for reactivation while valid, and
        // made the handled one again after another took its place.
        NewOfferSaveManager saved = NewOfferSaveManager.getInstance();
        // The nanoTime suffix keeps names distinct across posts and runs, so a name match
        // identifies this post.
        String first = post("offer-a" + System.nanoTime());
        assertTrue(AppDriver.runUntil(() -> first.equals(name(saved.getHandlingNewOffer())), 5000));
        service(action("newoff.handle.valid"));
        assertTrue(AppDriver.runUntil(() -> first.equals(name(saved.getReactivateNewOffer())), 5000));
        String second = post("offer-b" + System.nanoTime());
        assertTrue(AppDriver.runUntil(() -> second.equals(name(saved.getHandlingNewOffer())), 5000));
        // Reactivate brings the kept first offer back as the handled one and empties the
        // reactivation slot.
        service(action("newoff.handle.reactivate"));
        assertTrue(AppDriver.runUntil(() -> first.equals(name(saved.getHandlingNewOffer()))
                && saved.getReactivateNewOffer() == null, 5000));

        // The network goes away: the monitor hears it, the app is offline, and a pushed offer
        // waits for the service's hourly retry.
        ConnectivityManager cm = APP.getSystemService(ConnectivityManager.class);
        // Kept so the same network can be restored at the end.
        NetworkInfo network = cm.getActiveNetworkInfo();
        NetworkMonitor monitor = DTApplication.getInstance().getNetworkMonitor();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Changing the shadow alone tells no one; the connectivity broadcast is what the monitor
        // receives.
        APP.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.run(300);
        assertEquals(NetworkMonitor.NetworkStatus.NotReachable, monitor.currentStatus);
        assertEquals(AppConnectionManager.ConnectionStatus.DISCONNECTED, AppConnectionManager.getInstance().getConnectionStatus());
        String third = post("offer-c" + System.nanoTime());
        ShadowAlarmManager alarms = shadowOf(APP.getSystemService(AlarmManager.class));
        assertTrue("the retry is armed", AppDriver.runUntil(() -> {
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                // An alarm without a PendingIntent gives an empty intent, which fails the
                // component check below.
                Intent retry = alarm.operation == null ? new Intent() : shadowOf(alarm.operation).getSavedIntent();
                if (retry.getComponent() != null && HandleCachedNewOfferService.class.getName().equals(retry.getComponent().getClassName())
                        && "newoff.handle.cached.newoffer".equals(retry.getAction()) && alarm.interval == AlarmManager.INTERVAL_HOUR) {
                    return true;
                }
            }
            return false;
        }, 5000));
        // Offline, the handled offer stays the first one and the new offer only joins the end of
        // the cache.
        assertEquals(first, name(saved.getHandlingNewOffer()));
        assertEquals(third, name(saved.getCachedNewOffers().get(saved.getCachedNewOffers().size() - 1)));

        // ... and comes back: the app connects and logs in again.
        shadowOf(cm).setActiveNetworkInfo(network);
        APP.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("logged in again", AppDriver.runUntil(() -> AppConnectionManager.getInstance().isLoggedIn(), 20000));
        assertTrue(monitor.currentStatus != NetworkMonitor.NetworkStatus.NotReachable);
    }
}
