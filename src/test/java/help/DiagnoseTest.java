package help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.res.dimen.ViewIds;
import me.elrania.app.im.activity.ConfigActivity;
import standin.server.LocalServer;
import start.AppDriver;
import start.VpnDevice;
import zalvidex.ui.activity.DiagnoseActivity;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.URLTestActivity;

/**
 * The hidden diagnose screen (nine quick taps on the drawer's icon) makes test connections to
 * a typed server through ZalviDexManager.checkInitAndNotify, the VPN service and
 * TestConnectStrategy, and counts their successes and failures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiagnoseTest {
    private LocalServer server;
    private DiagnoseActivity diagnose;

    @Before
    public void openDiagnose() {
        server = AppDriver.server();
        SkyMainActivity main = HelpApp.startToMain();
        View icon = main.findViewById(ViewIds.iv_icon);
        // Nine quick taps open the hidden diagnose screen.
        for (int i = 0; i < 9; i++) {
            icon.performClick();
        }
        diagnose = (DiagnoseActivity) AppDriver.follow(3000);
    }

    private void run(String ip, String port, String protocol, String times) {
        diagnose.ipEdit.setText(ip);
        diagnose.portEdit.setText(port);
        diagnose.protocolEdit.setText(protocol);
        diagnose.timesEdit.setText(times);
        diagnose.connectButton.performClick();
        // Lets the main looper handle the click before the caller checks toasts or state.
        AppDriver.run(300);
    }

    @Test
    public void testConnectionToTheServerSucceedsAndResetDisconnects() {
        String port = String.valueOf(server.state().vpnPort);
        // The first tap asks for the VPN consent; once it is given, the next tap connects.
        run("127.0.0.1", port, "tcp://", "1");
        assertTrue("the consent was asked for", VpnDevice.answerConsent(diagnose, true));
        // The first tap only asked for consent, so the button is tapped again to connect.
        diagnose.connectButton.performClick();

        assertTrue("connected", AppDriver.runUntil(() -> "CONNECTED".equals(diagnose.stateText.getText().toString()), 20000));
        // The connect opened exactly one session at the server.
        assertEquals(1, server.state().vpnSessions.size());
        assertEquals(0, diagnose.failedTimes);
        assertTrue(diagnose.successTimes > 0);
        assertEquals("FailedTimes: 0 SuccessTimes: " + diagnose.successTimes, diagnose.resultText.getText().toString());
        AppDriver.show(diagnose, "help-diagnose-connected");

        diagnose.resetButton.performClick();
        assertTrue("reset disconnects", AppDriver.runUntil(() -> server.state().vpnSessions.isEmpty()
                && "DISABLED".equals(diagnose.stateText.getText().toString()), 15000));
    }

    /**
     * What a run takes (an ip, a numeric port, a protocol like tcp://, a count not 0), a server
     * that refuses counting as one failure with its error code, each run counting afresh; and
     * the screen's two ways out: the URL test screen, and the console for its one key only.
     */
    @Test
    public void runRulesAndTheScreensItOpens() {
        String port = String.valueOf(server.state().vpnPort);
        run("127.0.0.1", port, "tcp://", "1");
        // Consent is given once up front, so a run that passes the checks goes on to connect.
        VpnDevice.answerConsent(diagnose, true);

        run("", port, "tcp://", "1");
        assertEquals("Ip must be not null", ShadowToast.getTextOfLatestToast());
        run("127.0.0.1", "x", "tcp://", "1");
        assertEquals("Port must be digital like 443", ShadowToast.getTextOfLatestToast());
        run("127.0.0.1", port, "tcp", "1");
        assertEquals("Protocol must be like (tcp://)", ShadowToast.getTextOfLatestToast());
        run("127.0.0.1", port, "tcp://", "0");
        assertEquals("times must be not null ", ShadowToast.getTextOfLatestToast());
        // None of the refused inputs was tried: no session and no success.
        assertTrue("nothing was tried", server.state().vpnSessions.isEmpty() && diagnose.successTimes == 0);

        // A port nothing listens on: the server refuses the connection.
        diagnose.failedTimes = 5;
        run("127.0.0.1", "1", "tcp://", "1");
        assertTrue("one failure", AppDriver.runUntil(() -> diagnose.failedTimes == 1, 20000));
        // Waits again and rechecks, so a second failure recorded late would be caught.
        AppDriver.run(1000);
        assertEquals(1, diagnose.failedTimes);
        String log = diagnose.logText.getText().toString();
        // The error code may be negative; the rest of the line must match exactly, its newline
        // included.
        assertTrue(log, log.matches("这是第1次连接, errorCode: -?\\d+\\n"));
        assertTrue(diagnose.resultText.getText().toString().startsWith("FailedTimes: 1 "));
        assertEquals("DISABLED", diagnose.stateText.getText().toString());

        diagnose.testUrlButton.performClick();
        assertEquals(URLTestActivity.class.getName(), HelpApp.nextScreen());
        diagnose.testEdit.setText("devkey@other");
        diagnose.testButton.performClick();
        // A key other than the console's opens no screen.
        assertEquals(null, HelpApp.nextScreen());
        diagnose.testEdit.setText("devkey@adconfig");
        diagnose.testButton.performClick();
        ConfigActivity console = (ConfigActivity) AppDriver.follow(3000);
        assertTrue(AppDriver.texts(console).contains("Client Console"));
    }
}
