package help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;


import app.ads.stats.AppInfo;
import app.pref.SettingsPrefs;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.tp.TpClient;
import standin.server.LocalServer;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.manager2.SkyActivationManager;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.SplashActivity;

/** The app brought from its launcher to the main screen with a new device logged in, for the help tests. */
final class HelpApp {
    private HelpApp() {
    }

    /**
     * Launches the app, then waits up to 20 s until the server holds this device with a non-empty
     * login token and the app also counts itself logged in. Both sides must agree before a test
     * begins.
     */
    static SkyMainActivity startToMain() {
        LocalServer server = AppDriver.server();
        SkyMainActivity main = launch();
        String deviceId = TpClient.getInstance().getDeviceId();
        assertTrue("the device logs in", AppDriver.runUntil(() -> {
            // The server state is read under its own lock, as every test here does when touching
            // it.
            synchronized (server.state()) {
                ServerState.Device d = server.state().devices.get(deviceId);
                return d != null && !d.loginToken.isEmpty() && AppConnectionManager.getInstance().isLoggedIn();
            }
        }, 20000));
        // After login the app runs 1.5 s more before the main screen is handed to the test.
        AppDriver.run(1500);
        return main;
    }

    /** Splash, welcome and "Start" to the main screen, as at a first start. */
    static SkyMainActivity launch() {
        // Its result is dropped. The call comes first so the server is in place before
        // SplashActivity starts.
        AppDriver.server();
        // Robolectric keeps the app's singletons between tests: a new process starts these afresh.
        AppConnectionManager.getInstance().connectionStatus = AppConnectionManager.ConnectionStatus.DISCONNECTED;
        AppConnectionManager.getInstance().loginSucceeded = false;
        AppInfo.getInstance().setActivated(null);
        SkyActivationManager.getInstance().setIsActivating(false);
        SkyActivationManager.getInstance().failCount = 0;
        SettingsPrefs.prefs = null;
        SettingsPrefs.editor = null;
        AppDriver.start(SplashActivity.class, null);
        // The welcome screen may take up to 30 s to follow the splash. Its tv_btn is the "Start"
        // button.
        Activity welcome = AppDriver.follow(30000);
        welcome.findViewById(app.res.dimen.ViewIds.tv_btn).performClick();
        Activity main = AppDriver.follow(10000);
        assertEquals(SkyMainActivity.class, main.getClass());
        return (SkyMainActivity) main;
    }

    /** The server's account of this device. */
    static ServerState.User user() {
        ServerState state = AppDriver.server().state();
        synchronized (state) {
            // Expects the server to know this device, as it does after startToMain.
            return state.user(state.device(TpClient.getInstance().getDeviceId()).userId);
        }
    }

    /** Taps the view (which must take taps) and brings up the screen it opens. */
    static Activity open(View view) {
        // performClick runs the listener even on a hidden or untappable view, so this check keeps
        // tests to taps a user could make.
        assertTrue("takes taps", view.isClickable() && view.getVisibility() == View.VISIBLE);
        view.performClick();
        Activity next = AppDriver.follow(5000);
        assertNotNull("a screen opens", next);
        return next;
    }

    /** The class name of the next screen the app started (waits up to 3 s), or null. */
    static String nextScreen() {
        // A one-element array, because the lambda can only capture effectively final locals. It
        // carries the intent out of the lambda.
        Intent[] next = new Intent[1];
        AppDriver.runUntil(() -> (next[0] = AppDriver.nextStarted()) != null, 3000);
        // Null both when nothing started within 3 s and when the intent names no component, as
        // with an implicit view intent.
        return next[0] == null || next[0].getComponent() == null ? null : next[0].getComponent().getClassName();
    }

    /** The shown view of the screen whose text is the given one, or null. */
    static View withText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first and in child order, returning the first match. A view that is GONE or INVISIBLE
     * is skipped together with all its children. Text must match exactly.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> dialogTexts() {
        return AppDriver.dialogTexts();
    }
}
