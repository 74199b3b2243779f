package app.tools;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pref.SkyPreferences;
import app.res.dimen.ViewIds;
import me.elrania.app.im.activity.CheckinActivity;
import start.AppDriver;
import start.VpnDevice;
import zalvidex.ui.activity.SkyMainActivity;

/**
 * The traffic balance (megabytes) as the screens show it: the main screen's drawer
 * (SkyMainActivity.refreshTraffic, which SkyMainPresenter calls with the stored balance) and the
 * check-in screen's balance line, in MB below 1024 MB and in GB from there, with at most two
 * decimals.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficFormatterTest {

    @Test
    public void balanceShowsInMegabytesThenGigabytes() {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.server();
        VpnDevice.attach();
        SkyMainActivity main = Robolectric.buildActivity(SkyMainActivity.class).setup().get();
        TextView drawer = main.findViewById(ViewIds.tv_left_drawer_traffic);
        // 1024 MB is the switch point: 1023.99 stays in MB, 1536 / 1024 = 1.5 GB and 2355.2 / 1024
        // = 2.3 GB. Whole values drop their decimals, as in "1GB".
        float[] balances = {0f, 345f, 512.5f, 1023.99f, 1024f, 1536f, 2355.2f, 10240f};
        String[] shown = {"0MB >", "345MB >", "512.5MB >", "1023.99MB >", "1GB >", "1.5GB >", "2.3GB >", "10GB >"};
        for (int i = 0; i < balances.length; i++) {
            main.refreshTraffic(balances[i], 0f);
            assertEquals(shown[i], drawer.getText().toString());
        }

        // Stored before the screen is built, so its setup reads it. 2560 / 1024 = 2.5, shown here
        // with a space before the unit.
        SkyPreferences.setAvailableTraffic(app, 2560f);
        CheckinActivity checkin = Robolectric.buildActivity(CheckinActivity.class).setup().get();
        assertEquals("Balance: 2.5 GB", checkin.balanceText.getText().toString());
    }
}
