package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;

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
 * The app brought from its launcher to the main screen with this device registered and logged in
 * with the server stand-in (for the tests of the rules that need a logged-in device).
 */
public final class RunningApp {
    private RunningApp() {
    }

    /**
     * Resets what a fresh process would start with, drives splash and welcome to the main screen,
     * and waits until both the server and the app see the device logged in.
     */
    public static SkyMainActivity startToMain() {
        LocalServer server = AppDriver.server();
        // Robolectric keeps the app's singletons between tests: a new process starts these afresh.
        AppConnectionManager.getInstance().connectionStatus = AppConnectionManager.ConnectionStatus.DISCONNECTED;
        AppConnectionManager.getInstance().loginSucceeded = false;
        AppInfo.getInstance().setActivated(null);
        SkyActivationManager.getInstance().setIsActivating(false);
        SkyActivationManager.getInstance().failCount = 0;
        // ... and the old process's screens are gone: none of them gets events any more
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        // Iterates a copy of the keys, since unregistering while iterating the live map could
        // throw ConcurrentModificationException.
        for (Object old : new ArrayList<>(subscribers.keySet())) {
            if (old instanceof Activity) {
                EventBus.getDefault().unregister(old);
            }
        }
        AppDriver.start(SplashActivity.class, null);
        Activity welcome = AppDriver.follow(30000);
        welcome.findViewById(ViewIds.tv_btn).performClick();
        Activity main = AppDriver.follow(10000);
        assertEquals(SkyMainActivity.class, main.getClass());
        String deviceId = TpClient.getInstance().getDeviceId();
        // The server's record alone is not enough: the app's own logged-in flag must also be set.
        assertTrue("the device logs in", AppDriver.runUntil(() -> {
            synchronized (server.state()) {
                ServerState.Device d = server.state().devices.get(deviceId);
                return d != null && d.activated && !d.loginToken.isEmpty() && AppConnectionManager.getInstance().isLoggedIn();
            }
        }, 20000));
        // Lets the calls that follow the login run before the caller goes on.
        AppDriver.run(1500);
        return (SkyMainActivity) main;
    }

    /** This device's account on the server. */
    public static ServerState.User user() {
        ServerState state = AppDriver.server().state();
        synchronized (state) {
            // The device must already be registered. An unknown device id throws a
            // NullPointerException here.
            return state.user(state.devices.get(TpClient.getInstance().getDeviceId()).userId);
        }
    }
}
