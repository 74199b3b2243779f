package help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.pref.SkyPreferences;
import app.res.dimen.ViewIds;
import standin.server.LocalServer;
import start.AppDriver;
import start.VpnDevice;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.VpnPrepareActivity;

/**
 * The VPN process reports on its connections: after a connect DiagnosisManager measures and
 * sends a success diagnosis (ServerApi, /report/diagnose/success), and the native client's account
 * of a closed session goes up as a protocol diagnosis (/report/diagnose).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiagnosisReportTest {

    @Test
    public void connectAndDisconnectAreReportedToTheServer() {
        LocalServer server = AppDriver.server();
        SkyMainActivity main = HelpApp.startToMain();
        // The zone a first start has before the country list is opened ("DEFAULT") is one the
        // server stand-in doesn't know: the user picks the first free one.
        SkyPreferences.setSelectedCountry(main, "us");
        String userId = String.valueOf(HelpApp.user().userId);
        // Counted before connecting, so only this test's disconnect can make it grow; the trailing
        // space leaves out the "/report/diagnose/success" entries.
        int protocolReports = reports(server, "/report/diagnose ").size();

        tapConnect(main);
        Activity prepare = AppDriver.follow(5000);
        assertEquals(VpnPrepareActivity.class, prepare.getClass());
        prepare.findViewById(ViewIds.rl_container).performClick();
        assertTrue(VpnDevice.answerConsent(prepare, true));
        assertTrue("connected", AppDriver.runUntil(() -> main.buttonState == 2, 30000));

        assertTrue("the success diagnosis reaches the server", AppDriver.runUntil(
                () -> reports(server, "/report/diagnose/success " + userId + " ").size() == 1, 20000));

        tapConnect(main);
        assertTrue("disconnected", AppDriver.runUntil(() -> server.state().vpnSessions.isEmpty(), 15000));
        assertTrue("the protocol diagnosis reaches the server", AppDriver.runUntil(
                () -> reports(server, "/report/diagnose ").size() > protocolReports, 10000));
        System.out.println("reports " + server.state().reports);
    }

    private static void tapConnect(SkyMainActivity main) {
        ((ViewGroup) main.vpnConnectView.getChildAt(0)).getChildAt(1).performClick();
        AppDriver.run(300);
    }

    private static List<String> reports(LocalServer server, String prefix) {
        List<String> out = new ArrayList<>();
        // Read under the server's lock, as the server adds reports to the same list.
        synchronized (server.state()) {
            for (String r : server.state().reports) {
                if (r.startsWith(prefix)) {
                    out.add(r);
                }
            }
        }
        return out;
    }
}
