package help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.alvirio.SkyAppInfo;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.util.RequestUtils;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.manager.DTApplication;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.ui.activity.HelpActivity;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.UpdateActivity;

/** The update screen (help menu) and the update the server forces at login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateTest {

    /**
     * The installed version against the store's (the config's anVersion): while they match the
     * screen says so; a newer one in the store shows it and offers the upgrade, which opens the
     * store page.
     */
    @Test
    public void updateScreenShowsTheStoreVersionAndOpensTheStore() {
        ServerState state = AppDriver.server().state();
        SkyMainActivity main = HelpApp.startToMain();
        HelpActivity help = (HelpActivity) HelpApp.open(main.findViewById(ViewIds.ll_help));
        // The finally block resets the server's latestVersion and SkyAppInfo's config,
        // registration and session key, which would otherwise carry into later tests.
        try {
            // The app loads its config, whose version the server computes from the caller's own.
            RequestUtils.getConfig(null);
            // The config's version is read back through getSessionKey. Here it must equal the
            // installed 1.0.0, and the wait is up to 5 s.
            assertTrue(AppDriver.runUntil(() -> "1.0.0".equals(SkyAppInfo.getInstance().getSessionKey()), 5000));
            UpdateActivity update = (UpdateActivity) HelpApp.open(help.updateLayout);
            assertEquals(update.getString(StringResources.update_client_version, "1.0.0"), update.currentText.getText().toString());
            assertEquals(update.getString(StringResources.update_using_latest_version), update.latestText.getText().toString());
            // With equal versions, no upgrade is offered.
            assertEquals(View.GONE, update.upgradeButton.getVisibility());

            synchronized (state) {
                // 1.2.0 is newer than the installed 1.0.0, so the next config offers an upgrade.
                state.latestVersion = "1.2.0";
            }
            RequestUtils.getConfig(null);
            assertTrue(AppDriver.runUntil(() -> "1.2.0".equals(SkyAppInfo.getInstance().getSessionKey()), 5000));
            // Reopened so the screen reads the new config.
            update = (UpdateActivity) HelpApp.open(help.updateLayout);
            assertEquals(update.getString(StringResources.update_latest_version, "1.2.0"), update.latestText.getText().toString());
            AppDriver.show(update, "help-update");
            update.upgradeButton.performClick();
            Intent store = AppDriver.nextStarted();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=me.zalvidex.app", store.getDataString());
        } finally {
            synchronized (state) {
                state.latestVersion = null;
            }
            SkyAppInfo.getInstance().config = null;
            SkyAppInfo.getInstance().setRegistered(false);
            SkyAppInfo.getInstance().setSessionKey(null);
        }
    }

    /**
     * The server no longer takes the installed version: the next login is answered with a
     * forced update, and the top screen shows the update dialog, which can't be closed and leads
     * to the store.
     */
    @Test
    public void serverForcesAnUpdateAtLogin() {
        ServerState state = AppDriver.server().state();
        SkyMainActivity main = HelpApp.startToMain();
        synchronized (state) {
            // 2.0.0 is above the installed 1.0.0, so the server refuses it at the next login.
            state.minVersion = "2.0.0";
        }
        try {
            // A new process of the app (the device stays registered) logs in when its network
            // comes up: here the login state starts afresh and the network drops and returns.
            AppConnectionManager.getInstance().loginSucceeded = false;
            Context app = RuntimeEnvironment.getApplication();
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Kept so the same network can be restored after the drop.
            NetworkInfo network = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // The 500 ms between the two broadcasts lets the app handle the loss before the
            // network returns.
            AppDriver.run(500);
            shadowOf(cm).setActiveNetworkInfo(network);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            String text = main.getString(StringResources.force_update_content2);
            assertTrue("the forced update shows", AppDriver.runUntil(() -> HelpApp.dialogTexts().contains(text), 20000));
            // Taken only after the forced-update text has appeared, so it is that dialog.
            Dialog dialog = ShadowDialog.getLatestDialog();
            AppDriver.show(main, "help-force-update");
            assertFalse(dialog.findViewById(ViewIds.view_close).isShown());
            // Called on the dialog directly, as a back press would.
            dialog.onBackPressed();
            assertTrue("back does not close it", dialog.isShowing());
            // The tap dismisses the dialog, after which the app ends itself in 5 s: the looper is
            // not run on from here.
            dialog.findViewById(ViewIds.tv_btn).performClick();
            Intent store = AppDriver.nextStarted();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // Only the end of the store link is checked.
            assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=me.zalvidex.app"));
        } finally {
            synchronized (state) {
                state.minVersion = null;
            }
            // The app's ending itself (DtUtil.exit) is not carried out here.
            DTApplication.getInstance().getMainHandler().removeCallbacksAndMessages(null);
        }
    }
}
