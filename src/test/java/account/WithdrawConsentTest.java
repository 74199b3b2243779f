/*
 * Walks the consent withdrawal from the drawer, then checks that both the server and the app treat
 * the device as deactivated. confirm is called once per confirmation dialog, in order, before the
 * final alert is awaited.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ads.stats.AppInfo;
import app.checkin.dialog.CustomAlertDialog;
import app.res.dimen.ViewIds;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.ui.activity.RequestConsentActivity;
import zalvidex.ui.activity.SkyMainActivity;

/**
 * Withdraw consent from the side drawer (RequestConsentActivity, two confirmations,
 * TpClient.deactiveSelf, DeactivateManager.deactivateMyself).
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawConsentTest {

    private static void confirm() {
        // A one-slot array lets the polling lambda hand the found dialog out, since a captured
        // local cannot be reassigned.
        Dialog[] shown = new Dialog[1];
        assertTrue("a confirmation shows", AppDriver.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing CustomAlertDialog counts, so a dialog already dismissed is not
            // clicked a second time.
            shown[0] = d instanceof CustomAlertDialog && d.isShowing() ? d : null;
            return shown[0] != null;
        }, 5000));
        shown[0].findViewById(ViewIds.button1).performClick();
        // Runs the app for 300 ms so the click takes effect, for example by showing the next
        // dialog, before the next poll.
        AppDriver.run(300);
    }

    @Test
    public void withdrawingConsentDeactivatesThisDevice() {
        SkyMainActivity main = Accounts.toMain();
        ServerState.Device device = Accounts.thisDevice();
        main.findViewById(ViewIds.rl_gdpr).performClick();
        Activity consent = AppDriver.follow(5000);
        assertTrue("the drawer's GDPR entry opens the consent screen", consent instanceof RequestConsentActivity);

        consent.findViewById(ViewIds.ll_request_consent).performClick();
        confirm();
        confirm();

        Accounts.waitAlert("This device has been deactivated", 10000);
        synchronized (Accounts.server().state()) {
            assertFalse("the server deactivated the device", device.activated);
            // Deactivation also unlinks the device from its account, leaving userId 0.
            assertEquals(0, device.userId);
        }
        // The app's own activated flag must be cleared as well, not only the server's record.
        assertFalse(AppInfo.getInstance().getActivatedFlag());
    }
}
