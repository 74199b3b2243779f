package subs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.ads.stats.AppInfo;
import app.pref.SkyPreferences;
import app.res.dimen.ViewIds;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.tp.TpClient;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.manager2.SkyActivationManager;
import zalvidex.manager2.SubsManager;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.SplashActivity;

/** The app started as a user starts it (splash, welcome, main screen), for the subscription tests. */
final class SubsApp {
    /**
     * Only static helpers, so there are no instances.
     */
    private SubsApp() {
    }

    /** Splash, welcome and "Start" to the main screen, once the server has the device logged in. */
    static SkyMainActivity openMain() {
        // Fetched before the app starts, so the login check below reads the same server state.
        ServerState state = AppDriver.server().state();
        // Robolectric keeps the app's singletons between tests: a new process starts these afresh,
        // and the new user of this test has no balance or plan yet.
        AppConnectionManager.getInstance().connectionStatus = AppConnectionManager.ConnectionStatus.DISCONNECTED;
        AppConnectionManager.getInstance().loginSucceeded = false;
        AppInfo.getInstance().setActivated(null);
        SkyActivationManager.getInstance().setIsActivating(false);
        SkyActivationManager.getInstance().failCount = 0;
        // Nulling both should make the app open its preferences again on this start, rather than
        // reuse a previous test's.
        SkyPreferences.preferences = null;
        SkyPreferences.editor = null;
        SubsManager.getInstance().balance = null;
        SubsManager.getInstance().callPlanActive = false;
        SubsManager.getInstance().setCurrentPlan(null);
        // Starts at the launcher screen, so the whole start runs as for a user.
        AppDriver.start(SplashActivity.class, null);
        Activity welcome = AppDriver.follow(30000);
        welcome.findViewById(ViewIds.tv_btn).performClick();
        Activity main = AppDriver.follow(10000);
        assertEquals(SkyMainActivity.class, main.getClass());
        String deviceId = TpClient.getInstance().getDeviceId();
        // The device id is read only once main is up. Login counts only when the server has a
        // token and a user for the device, and the app also says it is logged in.
        assertTrue("device registered and logged in", AppDriver.runUntil(() -> loggedIn(state, deviceId), 20000));
        // The extra second lets work queued after login run before the caller acts.
        AppDriver.run(1000);
        return (SkyMainActivity) main;
    }

    /**
     * False while the server has no record of the device yet.
     */
    private static boolean loggedIn(ServerState state, String deviceId) {
        // Read under the state's lock, so the device record is not seen half written.
        synchronized (state) {
            ServerState.Device d = state.devices.get(deviceId);
            return d != null && !d.loginToken.isEmpty() && d.userId != 0 && AppConnectionManager.getInstance().isLoggedIn();
        }
    }

    /** The server's account of this device. */
    static ServerState.User user() {
        ServerState state = AppDriver.server().state();
        synchronized (state) {
            return state.user(state.device(TpClient.getInstance().getDeviceId()).userId);
        }
    }

    /** The orders the server holds for this device's account. */
    static List<ServerState.Order> orders() {
        ServerState state = AppDriver.server().state();
        // user() takes the lock itself. This block copies the matching orders, so the list handed
        // back does not change while the caller reads it.
        long userId = user().userId;
        List<ServerState.Order> out = new ArrayList<>();
        synchronized (state) {
            for (ServerState.Order o : state.orders.values()) {
                if (o.userId == userId) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    /** The texts of the dialog shown last, or an empty list when none is showing. */
    static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        // The latest dialog may already be dismissed, hence the isShowing check.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    /**
     * Depth first in view order. A hidden view hides its whole subtree. Empty texts are left out.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
