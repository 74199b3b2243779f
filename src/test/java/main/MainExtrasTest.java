package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;

import ad.session.AppCrossDialog;
import app.ads.stats.AppInfo;
import ad.session.BasicAdWindow;
import app.alvirio.SkyAppInfo;
import app.prefs2.AdPrefs;
import app.checkin.dialog.BasicDisConnectDialog;
import app.res.dimen.ViewIds;
import app.util.RequestUtils;
import app.vpn.connect.ConnectManager;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.receiver.NetworkChangeReceiver;
import me.elrania.app.vpn.receiver.ScreenReceiver;
import me.elrania.app.im.activity.FeedbackForMoreActivity;
import me.elrania.app.im.manager.AppConnectionManager;
import standin.server.LocalServer;
import start.AppDriver;
import zalvidex.manager2.ZalviDexManager;
import zalvidex.ui.activity.SkyMainActivity;

/**
 * The main screen's quick feedback after a session, rate us, the connect page's
 * cross-promotion, the session-end popups and the VPN side's network and screen receivers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainExtrasTest {
    private static final Application APP = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private Screens screens;

    @Before
    public void openMainScreen() {
        server = AppDriver.server();
        screens = Screens.openMain();
        assertTrue("the device is activated and logged in", AppDriver.runUntil(
                () -> AppInfo.getInstance().getActivatedFlag() && AppConnectionManager.getInstance().isLoggedIn(), 20000));
    }

    @After
    public void closeMainScreen() {
        screens.closeMain();
    }

    private void connect(SkyMainActivity main) {
        screens.tapConnect();
        assertTrue("connected", AppDriver.runUntil(() -> main.buttonState == 2 && server.state().vpnSessions.size() == 1, 30000));
    }

    private void disconnect(SkyMainActivity main) {
        MainConnectTest.tap(main);
        assertTrue("disconnected", AppDriver.runUntil(() -> main.buttonState == 3 && server.state().vpnSessions.isEmpty(), 15000));
    }

    /**
     * Ending a session by hand asks for a quick feedback at the bottom; a thumb sends it with the
     * diagnose log to /user/feedbackConnect.
     */
    @Test
    public void quickFeedbackAfterASessionIsSent() {
        SkyMainActivity main = screens.main();
        connect(main);
        disconnect(main);
        assertNotNull(main.quickFeedbackPopup);
        assertTrue("the feedback asks", main.quickFeedbackPopup.isShowing());
        int reports = server.state().reports.size();
        main.quickFeedbackPopup.getContentView().findViewById(ViewIds.feed_back_down).performClick();
        assertFalse(main.quickFeedbackPopup.isShowing());
        assertTrue("the feedback reaches the server", AppDriver.runUntil(() -> {
            synchronized (server.state()) {
                for (String r : server.state().reports.subList(reports, server.state().reports.size())) {
                    if (r.startsWith("/user/feedbackConnect") && r.contains("\"satisfied\":\"0\"")
                            && r.contains(AppInfo.getInstance().getUserId())) {
                        return true;
                    }
                }
            }
            return false;
        }, 10000));
    }

    /** With the config naming a partner app for the connect page, a connect pops its dialog once. */
    @Test
    public void connectPagePromotesThePartnerApp() {
        int batch = (int) (System.nanoTime() % 1000000);
        synchronized (server.state()) {
            server.state().config.put("appDiversionTraffic", JSON.parseObject("{\"batchNumber\":" + batch
                    + ",\"packName\":\"me.bitvpn.app\",\"apkUrl\":\"" + server.baseUrl() + "/apps/partner.apk\""
                    + ",\"popContent\":\"Try our partner\",\"traffic\":200,"
                    + "\"switchOn\":{\"connectPage\":1}}"));
        }
        // Robolectric's local "phone" binder reads as a parallel-app sandbox, where nothing is promoted.
        ShadowServiceManager.setServiceAvailability("phone", false);
        try {
            RequestUtils.getConfig(null);
            assertTrue(AppDriver.runUntil(() -> SkyAppInfo.getInstance().getConfig().getAppDiversionTraffic() != null, 5000));
            SkyMainActivity main = screens.main();
            connect(main);
            Dialog cross = ShadowDialog.getLatestDialog();
            assertTrue("the cross-promotion dialog pops", cross instanceof AppCrossDialog && cross.isShowing());
            assertEquals(1, AdPrefs.getCrossMainPopTimes(batch));
            // No store on this phone: the app downloads the partner's APK itself; the server has none.
            cross.findViewById(ViewIds.sky_app_cross_install).performClick();
            assertFalse("an error page is not handed to the installer", AppDriver.runUntil(() -> {
                Intent next = AppDriver.nextStarted();
                return next != null && Intent.ACTION_INSTALL_PACKAGE.equals(next.getAction());
            }, 5000));
            assertEquals("failed to download apk.", ShadowToast.getTextOfLatestToast());
            disconnect(main);
        } finally {
            synchronized (server.state()) {
                server.state().config.remove("appDiversionTraffic");
            }
            ShadowServiceManager.setServiceAvailability("phone", true);
            SkyAppInfo.getInstance().getConfig().setAppDiversionTraffic(null);
        }
    }

    /** Rate us (drawer): four stars or more lead to the store, fewer to the feedback screen. */
    @Test
    public void rateUsLeadsToStoreOrFeedback() {
        SkyMainActivity main = screens.main();
        main.findViewById(ViewIds.ll_rateus).performClick();
        AppDriver.run(300);
        assertTrue(main.rateView.isAttachedToWindow());
        main.rateView.ratingBar.setRating(5);
        Intent store = Screens.nextStarted(2000);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().contains("id=" + main.getPackageName()));
        AppDriver.run(300);
        assertFalse("the window closes", main.rateView.isAttachedToWindow());
        assertFalse(SkyMainActivity.rateDialogShowing);

        main.findViewById(ViewIds.ll_rateus).performClick();
        AppDriver.run(300);
        main.rateView.ratingBar.setRating(2);
        assertEquals(FeedbackForMoreActivity.class.getName(), Screens.nextStarted(2000).getComponent().getClassName());
        AppDriver.run(300);
        assertFalse(main.rateView.isAttachedToWindow());
    }

    /**
     * A basic session ended by the server (-45): in front, the session-end dialog, whose button
     * connects again; in the background, the session-end window over other apps.
     */
    @Test
    public void basicSessionEndShowsItsPopups() {
        SkyMainActivity main = screens.main();
        ZalviDexManager.getInstance().handleConnectError(-45);
        AppDriver.run(300);
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end instanceof BasicDisConnectDialog && end.isShowing());
        end.findViewById(ViewIds.tv_btn).performClick();
        assertFalse(end.isShowing());
        screens.allowVpnIfAsked();
        assertTrue("connected again", AppDriver.runUntil(() -> server.state().vpnSessions.size() == 1 && main.buttonState == 2, 30000));
        disconnect(main);

        screens.leaveApp();
        try {
            ZalviDexManager.getInstance().handleConnectError(-45);
            AppDriver.run(300);
            BasicAdWindow window = overlay();
            assertNotNull("the window over other apps", window);
            for (int i = 0; i < 2 && window.isAttachedToWindow(); i++) {
                window.view_close.performClick();
                AppDriver.run(200);
            }
            assertFalse(window.isAttachedToWindow());
        } finally {
            screens.returnToApp();
        }
    }

    static BasicAdWindow overlay() {
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v instanceof BasicAdWindow && v.isAttachedToWindow()) {
                return (BasicAdWindow) v;
            }
        }
        return null;
    }

    /**
     * The system's broadcast as the VPN state service's receivers get it. The state service is
     * hosted once per test run (start.VpnDevice) and Robolectric drops the receivers it registered
     * when a test ends, so the broadcast is handed to receivers of the classes it registers.
     */
    private static void toVpnReceivers(String action) {
        Intent intent = new Intent(action);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            new NetworkChangeReceiver().onReceive(APP, intent);
        } else {
            new ScreenReceiver().onReceive(APP, intent);
        }
    }

    /**
     * The VPN's own receivers: a session lost while the network is gone comes back when the
     * network does (NetworkChangeReceiver), but not a second time within the configured delay
     * nor after the user turned the VPN off; the screen going off and on keeps a running VPN
     * (ScreenReceiver).
     */
    @Test
    public void networkReturnReconnectsTheVpn() {
        SkyMainActivity main = screens.main();
        connect(main);
        ConnectivityManager cm = APP.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        String first = String.valueOf(server.state().vpnSessions);
        try {
            shadowOf(cm).setActiveNetworkInfo(null);
            toVpnReceivers(ConnectivityManager.CONNECTIVITY_ACTION);
            server.vpnServer().dropSessions();
            assertTrue("offline, the VPN waits", AppDriver.runUntil(
                    () -> ConnectManager.getInstance().getVpnState() == VpnState.DISABLED, 10000));
            AppDriver.run(1000);
            assertTrue(server.state().vpnSessions.isEmpty());
        } finally {
            shadowOf(cm).setActiveNetworkInfo(network);
        }
        toVpnReceivers(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue("connected again", AppDriver.runUntil(() -> server.state().vpnSessions.size() == 1
                && !String.valueOf(server.state().vpnSessions).equals(first) && main.buttonState == 2, 30000));

        // lost again soon after: within the configured delay the network's return waits
        try {
            shadowOf(cm).setActiveNetworkInfo(null);
            toVpnReceivers(ConnectivityManager.CONNECTIVITY_ACTION);
            server.vpnServer().dropSessions();
            assertTrue(AppDriver.runUntil(() -> ConnectManager.getInstance().getVpnState() == VpnState.DISABLED, 10000));
            AppDriver.run(2500);
        } finally {
            shadowOf(cm).setActiveNetworkInfo(network);
        }
        toVpnReceivers(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue("no second reconnect within the delay", ConnectManager.getInstance().isNeedReconnectVpn());
        AppDriver.run(3000);
        assertTrue(server.state().vpnSessions.isEmpty());
        connect(main);

        toVpnReceivers(Intent.ACTION_SCREEN_OFF);
        toVpnReceivers(Intent.ACTION_SCREEN_ON);
        AppDriver.run(1000);
        assertEquals(1, server.state().vpnSessions.size());
        disconnect(main);

        AppDriver.run(2000);
        toVpnReceivers(ConnectivityManager.CONNECTIVITY_ACTION);
        AppDriver.run(3000);
        assertTrue("a VPN the user turned off stays off", server.state().vpnSessions.isEmpty());
    }
}
