/*
 * Drives the main screen's connect flow against the local server. Each test opens a fresh main
 * screen through Screens and waits until the device is activated and logged in. It then taps the
 * round button and polls with AppDriver.runUntil until the button state, ZalviDexManager's VPN
 * state and the server's session list all agree. In these assertions button state 1 is connecting,
 * 2 connected and 3 disconnected. Tests that stop the VPN server or change manager fields put them
 * back in finally blocks, because the server and the app's singletons outlive a single test.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.stats.AppInfo;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.vpn.connect.RemoteRequestHelper;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.vpn.beans.vpn.VpnState;
import standin.server.LocalServer;
import start.AppDriver;
import start.VpnDevice;
import zalvidex.manager2.ZalviDexManager;
import zalvidex.receiver.ConnectSessionReceiver;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.VpnPrepareActivity;

/**
 * The main screen's connect button through SkyMainPresenter, ZalviDexManager, the VPN consent
 * (VpnPrepareActivity), the bound VpnStateService, BaseConnectService and the native client to the
 * server stand-in's VPN server; and the connect errors' dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainConnectTest {
    /**
     * The server is shared through AppDriver by every test. state() is read for its VPN sessions,
     * and vpnServer() is stopped, started or made to drop sessions.
     */
    private LocalServer server;
    private Screens screens;

    @Before
    public void openMainScreen() {
        server = AppDriver.server();
        screens = Screens.openMain();
        // Activation and login finish asynchronously after the screen opens. Every test assumes
        // both are done before it taps connect, so the wait allows up to 20 seconds.
        assertTrue("the device is activated and logged in", AppDriver.runUntil(
                () -> AppInfo.getInstance().getActivatedFlag() && AppConnectionManager.getInstance().isLoggedIn(), 20000));
    }

    @After
    public void closeMainScreen() {
        // Pauses, stops and destroys the main screen, so the next test's openMain builds a new
        // one.
        screens.closeMain();
    }

    @Test
    public void connectShowsConnectedAndDisconnectShowsDisconnected() {
        SkyMainActivity main = screens.main();
        tap(main);
        // Right after the tap, before any consent is answered, the state text already reads
        // connecting.
        assertEquals(main.getString(StringResources.sky_vpn_is_connecting), main.stateText.getText().toString());
        // Only a connect that needs the VPN consent starts VpnPrepareActivity, so the consent is
        // answered only if the app asks.
        screens.allowVpnIfAsked();

        // The 30 seconds cover the whole chain, from the consent to the native client holding a
        // session on the server.
        assertTrue("connected", AppDriver.runUntil(() -> main.buttonState == 2, 30000));
        assertEquals(main.getString(StringResources.sky_vpn_is_connected), main.stateText.getText().toString());
        assertEquals(VpnState.CONNECTED, ZalviDexManager.getInstance().getVpnState());
        assertEquals("the server holds one session", 1, server.state().vpnSessions.size());
        VpnDevice.Tunnel tunnel = VpnDevice.tunnel();
        assertNotNull("the tunnel is up", tunnel);
        // A default route plus exactly one address shows the session configured the device's
        // tunnel. The tunnel's toString becomes the failure message.
        assertTrue(tunnel.toString(), tunnel.routes.contains("0.0.0.0/0") && tunnel.addresses.size() == 1);
        AppDriver.show(main, "main-connected");

        // the session-length checkpoints (ConnectSessionReceiver): one minute in, the next is set
        assertEquals("1", sessionCheckpoint(main));
        // Firing the scheduled alarm by hand takes the place of waiting a minute.
        // ConnectSessionReceiver then schedules the next checkpoint, which is read back from the
        // new alarm.
        shadowOf(main.getSystemService(AlarmManager.class)).fireAlarm(sessionAlarm(main));
        // Lets the receiver run and set its next alarm before sessionCheckpoint reads it.
        AppDriver.run(300);
        assertEquals("2", sessionCheckpoint(main));

        // A second tap on the connected button disconnects.
        tap(main);
        // The poll waits until both sides report the end together: the server holds no session and
        // the manager has reached DISABLED.
        assertTrue("disconnected", AppDriver.runUntil(() -> server.state().vpnSessions.isEmpty()
                && ZalviDexManager.getInstance().getVpnState() == VpnState.DISABLED, 15000));
        // The button can lag behind the manager's state, so state 3 gets its own wait.
        assertTrue("the button shows it", AppDriver.runUntil(() -> main.buttonState == 3, 5000));
        assertEquals(main.getString(StringResources.sky_vpn_is_disconnected), main.stateText.getText().toString());
        AppDriver.show(main, "main-disconnected");
    }

    /** Refused VPN consent: nothing connects and the button shows disconnected again. */
    @Test
    public void refusedVpnConsentLeavesTheVpnOff() {
        SkyMainActivity main = screens.main();
        tap(main);
        // State 1 means connecting; it shows while the consent screen is still pending.
        assertEquals(1, main.buttonState);
        // mustAsk is true here, so the test fails if VpnPrepareActivity was never started, since a
        // refusal can only happen when the app asks.
        screens.answerVpnConsent(false, true);
        assertTrue(AppDriver.runUntil(() -> main.buttonState == 3, 5000));
        // An extra second checks that the button does not flip back to connecting later.
        AppDriver.run(1000);
        assertEquals(3, main.buttonState);
        assertTrue(server.state().vpnSessions.isEmpty());
        assertFalse(ZalviDexManager.getInstance().getVpnState() == VpnState.CONNECTED);
    }

    /** The server drops the session: the app connects again by itself. */
    @Test
    public void droppedSessionReconnects() {
        SkyMainActivity main = screens.main();
        screens.tapConnect();
        assertTrue("connected", AppDriver.runUntil(() -> main.buttonState == 2, 30000));
        // The session count is 1 both before and after the drop. The list's string form is kept to
        // tell the new session from this one.
        String first = String.valueOf(server.state().vpnSessions);

        server.vpnServer().dropSessions();
        // All three must hold together: exactly one session, different from the dropped one, and
        // the manager connected again.
        assertTrue("connected again", AppDriver.runUntil(() -> server.state().vpnSessions.size() == 1
                && !String.valueOf(server.state().vpnSessions).equals(first)
                && ZalviDexManager.getInstance().getVpnState() == VpnState.CONNECTED, 30000));
        assertTrue("the button shows it", AppDriver.runUntil(() -> main.buttonState == 2, 5000));

        // Disconnects so the shared server has no live session when the next test starts.
        tap(main);
        assertTrue(AppDriver.runUntil(() -> server.state().vpnSessions.isEmpty(), 15000));
    }

    @Test
    public void serverDownShowsTheConnectFailedDialog() throws Exception {
        SkyMainActivity main = screens.main();
        // Stopped before the tap, so the native client has no VPN server to reach.
        server.vpnServer().stop();
        try {
            screens.tapConnect();
            // texts returns an empty list while no dialog is showing, so the poll keeps waiting
            // instead of failing on null.
            assertTrue("the failed dialog shows", AppDriver.runUntil(() -> texts(ShadowDialog.getLatestDialog())
                    .contains(main.getString(StringResources.failed_connect_title)), 30000));
            assertTrue(AppDriver.runUntil(() -> main.buttonState == 3, 5000));
            assertEquals(VpnState.DISABLED, ZalviDexManager.getInstance().getVpnState());
        } finally {
            // Restarted in finally because every later test uses the same server.
            server.vpnServer().start();
        }
    }

    /**
     * handleConnectError's codes: 0 shows nothing; -49 says the device was kicked; any other code
     * the connect-failed dialog, whose third showing in a row offers a report instead. A
     * basic-quota code (-44, -46..-48) opens the subscriptions the first time, later the basic-out
     * dialog, and holds the next connect back.
     */
    @Test
    public void connectErrorCodesChooseTheirDialog() {
        SkyMainActivity main = screens.main();
        ZalviDexManager manager = ZalviDexManager.getInstance();
        // The count is reset so the third -8003 below is the third failure in a row. Failures left
        // by earlier tests would otherwise change which showing offers the report.
        manager.connectFailedCount = 0;
        try {
            Dialog before = ShadowDialog.getLatestDialog();
            manager.handleConnectError(0);
            AppDriver.run(300);
            // Code 0 must leave the latest dialog unchanged; the comparison is against the dialog
            // that was latest before the call.
            assertEquals(before, ShadowDialog.getLatestDialog());

            manager.handleConnectError(-49);
            AppDriver.run(300);
            assertEquals("You were kicked by another device!", ShadowToast.getTextOfLatestToast());

            // Three failures in a row: the first two show the default message and are dismissed,
            // and the third offers a report.
            manager.handleConnectError(-8003);
            AppDriver.run(300);
            assertTrue(texts(ShadowDialog.getLatestDialog()).contains(main.getString(StringResources.failed_connect_default)));
            ShadowDialog.getLatestDialog().dismiss();
            manager.handleConnectError(-8003);
            AppDriver.run(300);
            ShadowDialog.getLatestDialog().dismiss();
            manager.handleConnectError(-8003);
            AppDriver.run(300);
            assertTrue(texts(ShadowDialog.getLatestDialog()).contains(main.getString(StringResources.report_this_issue)));
            ShadowDialog.getLatestDialog().dismiss();

            // Before any quota code, a retry is allowed.
            assertTrue(manager.canRetryConnect());
            manager.handleConnectError(-46);
            AppDriver.run(300);
            // The first basic-quota code starts SubsActivity instead of showing a dialog.
            assertEquals(zalvidex.ui.activity.SubsActivity.class.getName(),
                    Screens.nextStarted(1000).getComponent().getClassName());
            assertTrue(manager.canRetryConnect());
            manager.handleConnectError(-46);
            AppDriver.run(300);
            // The second -46 shows the basic-out dialog instead.
            Dialog basicOut = ShadowDialog.getLatestDialog();
            assertTrue(basicOut.isShowing());
            basicOut.dismiss();
            assertFalse("a connect waits after running out of basic traffic", manager.canRetryConnect());
            // While the connect is held back, a tap keeps the button at 3 and shows a different
            // dialog from basic-out.
            tap(main);
            AppDriver.run(300);
            assertEquals(3, main.buttonState);
            assertTrue(ShadowDialog.getLatestDialog() != basicOut && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        } finally {
            // The manager singleton keeps lastBasicOutTime between tests; clearing it lifts the
            // hold-back for the tests that follow.
            manager.lastBasicOutTime = 0;
        }
    }

    /** The connect's network check (RemoteRequestHelper) tells a request that failed as a failure. */
    @Test
    public void aFailedNetworkCheckIsToldAsAFailure() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port from the system. Closing the socket leaves nothing
        // listening there, so the request below is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // told[0] receives a success result and told[1] a failure. An array lets the anonymous
        // listener write to them.
        String[] told = new String[2];
        RemoteRequestHelper.request("http://127.0.0.1:" + closedPort + "/", new RemoteRequestHelper.ResultListener() {
            @Override
            public void onSuccess(String resultStr) {
                told[0] = resultStr;
            }

            @Override
            public void onFailed(String error) {
                told[1] = error;
            }
        });
        // Waits for either callback, then requires that no success was reported.
        assertTrue(AppDriver.runUntil(() -> told[0] != null || told[1] != null, 10000));
        assertNull(told[0]);
    }

    /** The session checkpoint alarm set for ConnectSessionReceiver, or null. */
    static ShadowAlarmManager.ScheduledAlarm sessionAlarm(Context context) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Alarms without a PendingIntent operation are skipped. Otherwise the component of the
            // saved intent identifies the receiver.
            Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            if (i != null && i.getComponent() != null
                    && i.getComponent().getClassName().equals(ConnectSessionReceiver.class.getName())) {
                return a;
            }
        }
        return null;
    }

    /** The checkpoint type ("1".."6") the session alarm will deliver, or null. */
    static String sessionCheckpoint(Context context) {
        ShadowAlarmManager.ScheduledAlarm a = sessionAlarm(context);
        // The checkpoint is carried in the action_type extra of the intent the alarm will send.
        return a == null ? null : shadowOf(a.operation).getSavedIntent().getStringExtra("action_type");
    }

    /** Taps the round connect button (VPNConnectViewLayout's VPNConnectView). */
    static void tap(SkyMainActivity main) {
        ((ViewGroup) main.vpnConnectView.getChildAt(0)).getChildAt(1).performClick();
    }

    /**
     * Collects the visible texts of the dialog's window. It returns an empty list when the dialog
     * is null or not showing, so callers can poll without checking for null.
     */
    static java.util.List<String> texts(Dialog dialog) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            Screens.collect(dialog.getWindow().getDecorView(), out);
        }
        return out;
    }
}
