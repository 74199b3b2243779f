package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;

import ad.session.AppCrossDialog;
import app.alvirio.SkyAppInfo;
import app.res.dimen.ViewIds;
import me.elrania.app.im.activity.GetCreditsActivity;
import standin.server.LocalServer;
import start.AppDriver;

/**
 * With the server's config naming a partner app (appDiversionTraffic), the credits screen pops
 * the cross-promotion dialog once per batch (its text and reward from the config) and shows the
 * partner tile; the dialog's install button opens the partner's store page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrossPromotionTest {

    @Test
    public void creditsScreenPromotesThePartnerAppOncePerBatch() {
        LocalServer server = AppDriver.server();
        // A new batch number per run: the app pops the dialog once per batch, so a number an
        // earlier run used would pop nothing.
        int batch = (int) (System.nanoTime() % 1000000);
        synchronized (server.state()) {
            // Written under the server's lock; the app reads it with the config the login fetches.
            server.state().config.put("appDiversionTraffic", JSON.parseObject("{\"batchNumber\":" + batch
                    + ",\"packName\":\"me.bitvpn.app\",\"apkUrl\":\"\",\"popContent\":\"Try our partner\","
                    + "\"taskContent\":\"Install the partner app\",\"traffic\":200,"
                    + "\"switchOn\":{\"connectPage\":1,\"trafficPage\":1,\"taskPage\":1}}"));
        }
        // A phone's "phone" service is a remote binder; Robolectric's local one reads as a
        // parallel-app sandbox, where the app promotes nothing.
        ShadowServiceManager.setServiceAvailability("phone", false);
        // The finally block restores the server's config, the phone service and the app's own copy
        // of the config, so later tests see no partner app.
        try {
            Activity main = AdsApp.startToMain(server);
            GetCreditsActivity credits = AdsApp.openCredits(main);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue("the cross-promotion dialog pops", d instanceof AppCrossDialog && d.isShowing());
            assertEquals("Try our partner", ((TextView) d.findViewById(ViewIds.sky_app_cross_title)).getText().toString());
            // The install button's text carries the reward of 200.
            assertTrue(((TextView) d.findViewById(ViewIds.sky_app_cross_install)).getText().toString().contains("200"));
            assertEquals("the partner tile shows", View.VISIBLE, credits.findViewById(ViewIds.ll_app_cross).getVisibility());
            assertEquals("+200", ((TextView) credits.findViewById(ViewIds.tv_app_cross_reward)).getText().toString());

            // a phone with the store app: install opens the partner's store page
            Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=me.bitvpn.app"))
                    .setPackage("com.android.vending");
            // Registers the store app for the store intent, so the install button finds it.
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.android.vending";
            info.activityInfo.name = "Store";
            shadowOf(credits.getPackageManager()).addResolveInfoForIntent(store, info);
            d.findViewById(ViewIds.sky_app_cross_install).performClick();
            // Tapping install closes the dialog.
            assertFalse(d.isShowing());
            Intent opened = AppDriver.nextStarted();
            // The intents are compared by their store URI only.
            assertEquals(store.getData(), opened.getData());

            // the same batch pops no more
            GetCreditsActivity again = AdsApp.openCredits(main);
            // Counts every cross-promotion dialog shown in this test; the second visit adds none.
            assertEquals("the same batch pops no more", 1,
                    ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof AppCrossDialog).count());
            // The partner tile still shows, though the dialog does not pop again.
            assertEquals(View.VISIBLE, again.findViewById(ViewIds.ll_app_cross).getVisibility());
        } finally {
            synchronized (server.state()) {
                server.state().config.remove("appDiversionTraffic");
            }
            ShadowServiceManager.setServiceAvailability("phone", true);
            // the app keeps its last config until the next login fetches it again
            SkyAppInfo.getInstance().getConfig().setAppDiversionTraffic(null);
        }
    }
}
