package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import app.ads.stats.AppInfo;
import app.res.dimen.ViewIds;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.tp.TpClient;
import standin.server.LocalServer;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.manager2.SkyActivationManager;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.SplashActivity;

/**
 * What the account tests share: the app brought from its launcher to the main screen (device
 * registered, activated and logged in with the server stand-in), accounts that "other phones"
 * made on the server, and the dialogs the screens show.
 */
final class Accounts {
    private static final AtomicInteger NEXT = new AtomicInteger();

    private Accounts() {
    }

    static LocalServer server() {
        return AppDriver.server();
    }

    /** An e-mail no test used before in this JVM. */
    static String freshEmail() {
        return "user" + System.nanoTime() % 1000000 + "x" + NEXT.incrementAndGet() + "@mail.test";
    }

    /** Splash, welcome, Start: the main screen, once this device is logged in with the server. */
    static SkyMainActivity toMain() {
        LocalServer server = server();
        // Robolectric keeps the app's singletons between tests: a new process reads these again
        AppInfo.getInstance().setActivated(null);
        SkyActivationManager.getInstance().setIsActivating(false);
        SkyActivationManager.getInstance().failCount = 0;
        AppConnectionManager.getInstance().setConnectionStatus(AppConnectionManager.ConnectionStatus.DISCONNECTED);
        AppConnectionManager.getInstance().loginSucceeded = false;
        // ... and the old process's screens are gone: none of them gets events any more
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        // Iterates over a copy because unregister removes entries from this same map.
        for (Object old : new ArrayList<>(subscribers.keySet())) {
            // Only activities are dropped; other subscribers keep their registrations.
            if (old instanceof Activity) {
                EventBus.getDefault().unregister(old);
            }
        }
        // Drops the connection the previous test left, so the new launch starts with the client
        // disconnected.
        TpClient.getInstance().disconnect();
        AppDriver.start(SplashActivity.class, null);
        Activity welcome = AppDriver.follow(30000);
        assertNotNull("the splash screen leads on", welcome);
        welcome.findViewById(ViewIds.tv_btn).performClick();
        Activity main = AppDriver.follow(10000);
        assertTrue("Start opens the main screen", main instanceof SkyMainActivity);
        String deviceId = TpClient.getInstance().getDeviceId();
        // Both sides must agree: the server's device is activated with a login token, and the app
        // reports it is logged in.
        assertTrue("the device logs in", AppDriver.runUntil(() -> {
            // The server thread writes this state, so it is read under its lock.
            synchronized (server.state()) {
                ServerState.Device d = server.state().device(deviceId);
                return d != null && d.activated && !d.loginToken.isEmpty() && AppConnectionManager.getInstance().isLoggedIn();
            }
        }, 20000));
        // A further second on the looper lets work queued right after login finish before the test
        // goes on.
        AppDriver.run(1000);
        return (SkyMainActivity) main;
    }

    /** The device this app runs as, on the server. */
    static ServerState.Device thisDevice() {
        synchronized (server().state()) {
            return server().state().device(TpClient.getInstance().getDeviceId());
        }
    }

    /**
     * An account made on other phones: e-mail and password (the MD5 a sign-up stores) and
     * {@code phones} activated devices of its own.
     */
    static ServerState.User accountOnOtherPhones(String email, String password, int phones) {
        ServerState state = server().state();
        // Built under the lock so the server never sees a user with only some of its devices
        // bound.
        synchronized (state) {
            ServerState.User u = state.newUser();
            u.email = email;
            u.emailMd5 = ServerState.md5(email);
            u.passwordMd5 = ServerState.md5(password);
            // With phones set to 0 the user has no devices; ids read "phone-<userId>-<i>", and
            // LoginTest relies on that form.
            for (int i = 0; i < phones; i++) {
                ServerState.Device d = new ServerState.Device();
                d.deviceId = "phone-" + u.userId + "-" + i;
                d.deviceName = "Phone " + (i + 1);
                state.devices.put(d.deviceId, d);
                state.bindDevice(d, u);
            }
            return u;
        }
    }

    /** Waits for a showing dialog (not a loading one) with this text. */
    static AlertDialog waitAlert(String text, long ms) {
        // One-element array because the lambda can only capture an effectively final variable.
        AlertDialog[] found = new AlertDialog[1];
        AppDriver.runUntil(() -> (found[0] = alert(text)) != null, ms);
        assertNotNull("a dialog says \"" + text + "\"; shown: " + alerts(), found[0]);
        return found[0];
    }

    /** The newest showing dialog (not a loading one) whose message or title has the text. */
    static AlertDialog alert(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the end so the newest matching dialog wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            // ProgressDialog is itself an AlertDialog, so it is excluded by name; String.valueOf
            // turns a missing message or title into "null" instead of failing.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
                    && (String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text)
                    || String.valueOf(shadowOf((AlertDialog) d).getTitle()).contains(text))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** The messages of the showing dialogs (not loading ones), oldest first. */
    static List<String> alerts() {
        List<String> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                out.add(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
            }
        }
        return out;
    }

    /** Back: the screen finishes and Android takes it down (pause, stop, destroy). */
    static void back(Activity screen) {
        screen.findViewById(ViewIds.ll_back).performClick();
        assertTrue(screen.isFinishing());
        // Finishing alone does not run the teardown here, so pause, stop and destroy are called as
        // Android would call them.
        Instrumentation android = new Instrumentation();
        android.callActivityOnPause(screen);
        android.callActivityOnStop(screen);
        android.callActivityOnDestroy(screen);
        // Gives the main looper 200 ms to handle what the teardown posted.
        AppDriver.run(200);
    }

    static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the button's handler 200 ms to run before the test checks its effect.
        AppDriver.run(200);
    }

    static void assertBoundTo(ServerState.User user) {
        ServerState.Device d = thisDevice();
        // Reads fields the server thread may be writing, so it takes the state lock.
        synchronized (server().state()) {
            assertEquals("this device belongs to the account", user.userId, d.userId);
            assertTrue(user.deviceIds.contains(d.deviceId));
        }
    }
}
