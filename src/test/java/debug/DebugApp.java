package debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.ads.stats.AppInfo;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.tp.TpClient;
import standin.server.LocalServer;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.manager2.SkyActivationManager;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.SplashActivity;

/** The app brought from its launcher to the main screen with a new device logged in, for the debug tests. */
final class DebugApp {
    private DebugApp() {
    }

    static SkyMainActivity startToMain() {
        LocalServer server = AppDriver.server();
        // Robolectric keeps the app's singletons between tests: a new process starts these afresh.
        AppConnectionManager.getInstance().connectionStatus = AppConnectionManager.ConnectionStatus.DISCONNECTED;
        AppConnectionManager.getInstance().loginSucceeded = false;
        AppInfo.getInstance().setActivated(null);
        SkyActivationManager.getInstance().setIsActivating(false);
        SkyActivationManager.getInstance().failCount = 0;
        AppDriver.start(SplashActivity.class, null);
        Activity welcome = AppDriver.follow(30000);
        welcome.findViewById(app.res.dimen.ViewIds.tv_btn).performClick();
        Activity main = AppDriver.follow(10000);
        assertEquals(SkyMainActivity.class, main.getClass());
        String deviceId = TpClient.getInstance().getDeviceId();
        assertTrue("the device logs in", AppDriver.runUntil(() -> {
            synchronized (server.state()) {
                ServerState.Device d = server.state().devices.get(deviceId);
                return d != null && !d.loginToken.isEmpty() && AppConnectionManager.getInstance().isLoggedIn();
            }
        }, 20000));
        AppDriver.run(1500);
        return (SkyMainActivity) main;
    }

    /** The server's account of this device, read under the server's lock. */
    static ServerState.User user() {
        ServerState state = AppDriver.server().state();
        synchronized (state) {
            return state.user(state.device(TpClient.getInstance().getDeviceId()).userId);
        }
    }

    static float balance() {
        synchronized (AppDriver.server().state()) {
            return user().balance;
        }
    }
}
