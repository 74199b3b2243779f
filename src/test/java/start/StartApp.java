package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import me.elrania.app.im.tp.TpClient;
import standin.server.LocalServer;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.SkyWelcomeActivity;
import zalvidex.ui.activity.SplashActivity;

/**
 * The program's start: the server stand-in comes up, Robolectric creates the Application named in
 * the manifest and starts the launcher, and the code's own navigation is followed to the main
 * screen. Each screen's texts are printed and its picture saved under target/screens/.
 * Run alone with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void firstStartReachesMainScreenWithRegisteredDevice() {
        // Taken before the splash starts; the registration check at the end reads this server's
        // state.
        LocalServer server = AppDriver.server();

        Activity splash = AppDriver.start(SplashActivity.class, null);
        AppDriver.show(splash, "1-splash");

        // The splash may wait on the server first, hence the long limit. A null result means
        // nothing opened in that time.
        Activity next = AppDriver.follow(30000);
        assertNotNull("the splash screen leads on", next);
        AppDriver.show(next, "2-" + next.getClass().getSimpleName());
        assertEquals(SkyWelcomeActivity.class, next.getClass());

        next.findViewById(app.res.dimen.ViewIds.tv_btn).performClick();
        Activity main = AppDriver.follow(10000);
        assertNotNull("Start opens the main screen", main);
        assertEquals(SkyMainActivity.class, main.getClass());

        // The id is read only once the main screen is up. The check below polls the server's
        // devices for it for up to 15 s.
        String deviceId = TpClient.getInstance().getDeviceId();
        assertTrue("the server registered this device",
                AppDriver.runUntil(() -> server.state().devices.containsKey(deviceId), 15000));
        // Lets the main screen settle before its picture is saved.
        AppDriver.run(2000);
        AppDriver.show(main, "3-main");
    }
}
