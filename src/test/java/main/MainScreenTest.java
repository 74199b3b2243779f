/*
 * Robolectric tests that drive the main screen against the local server returned by
 * AppDriver.server(). Each test starts from Screens.openMain() and a wait for activation and
 * login, and the screen is closed after the test. A test taps views, then checks the intent the
 * tap started (Screens.nextStarted), the newest dialog (ShadowDialog.getLatestDialog) or values
 * polled with AppDriver.runUntil. Server data the test changes is written inside
 * synchronized(server.state()) and is put back in a finally block. The row helper lays out the
 * country list so a row can be found by its name.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;

import app.ads.stats.AppInfo;
import app.alvirio.SkyAppInfo;
import app.pref.SkyPreferences;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.vpn.beans.vpn.UserInfo;
import standin.server.LocalServer;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.ui.activity.BasicVsPreActivity;
import zalvidex.ui.activity.CountryListActivity;
import zalvidex.ui.activity.SkyMainActivity;

/** The main screen's other jobs: the mode switch, the country list, push actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    /**
     * The shared local server; tests read its sessions and users and change a user's balance
     * through server.state().
     */
    private LocalServer server;
    private Screens screens;

    @Before
    public void openMainScreen() {
        server = AppDriver.server();
        screens = Screens.openMain();
        // Polls for up to 20000 ms; a device that is still unactivated or logged out fails here,
        // before any test body runs.
        assertTrue("the device is activated and logged in", AppDriver.runUntil(
                () -> AppInfo.getInstance().getActivatedFlag() && AppConnectionManager.getInstance().isLoggedIn(), 20000));
    }

    @After
    public void closeMainScreen() {
        // Closing the main screen after every test means the next test opens a fresh one.
        screens.closeMain();
    }

    /**
     * Basic mode without premium traffic: the mode icon offers ways to get traffic and the mode
     * stays. Once the server's balance has premium traffic, the icon upgrades to premium; from
     * premium, "learn more" leads to the comparison screen, which switches back to basic.
     */
    @Test
    public void modeIconSwitchesBetweenBasicAndPremium() {
        SkyMainActivity main = screens.main();
        // A null user means the server has no record for this device's id, so the balance cannot
        // be changed.
        ServerState.User user = server.state().user(AppInfo.getInstance().getUserId());
        assertNotNull(user);
        try {
            assertEquals(SkyAppInfo.defaultState, SkyAppInfo.getInstance().getQuota());
            main.vpnModeIcon.performClick();
            AppDriver.run(300);
            Dialog noTraffic = ShadowDialog.getLatestDialog();
            assertTrue(noTraffic.isShowing());
            noTraffic.dismiss();
            // Dismissing the no-traffic dialog must leave the quota at defaultState; the mode only
            // changes once traffic exists.
            assertEquals(SkyAppInfo.defaultState, SkyAppInfo.getInstance().getQuota());

            synchronized (server.state()) {
                // Written under the server-state lock, as every change the tests make to server
                // state is.
                user.balance = 500;
            }
            // After "refreshSubs" is posted, the test waits up to 10 s for getPage to reach
            // instanceCount, which the assertion names premium.
            EventBus.getDefault().post("refreshSubs");
            assertTrue("the balance opens premium", AppDriver.runUntil(
                    () -> SkyAppInfo.getInstance().getPage() == SkyAppInfo.instanceCount, 10000));
            main.vpnModeIcon.performClick();
            AppDriver.run(300);
            Dialog upgrade = ShadowDialog.getLatestDialog();
            upgrade.findViewById(ViewIds.tv_upgrade).performClick();
            AppDriver.run(300);
            // The upgrade button in the dialog moves the quota to instanceCount, and the connect
            // view then shows the premium label.
            assertEquals(SkyAppInfo.instanceCount, SkyAppInfo.getInstance().getQuota());
            assertTrue(Screens.texts(main.vpnConnectView).contains(main.getString(StringResources.sky_premium)));
            // Robolectric records a started activity without launching it, so the country list is
            // checked only as the next started intent.
            Intent next = Screens.nextStarted(2000);
            assertEquals("the country list follows the upgrade", CountryListActivity.class.getName(), next.getComponent().getClassName());
            AppDriver.show(main, "main-premium");

            main.vpnModeIcon.performClick();
            AppDriver.run(300);
            ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_learn_more).performClick();
            Intent compare = Screens.nextStarted(2000);
            assertEquals(BasicVsPreActivity.class.getName(), compare.getComponent().getClassName());
            // The comparison screen is opened from the caught intent by hand, so its
            // switch-to-basic button can be tapped.
            ActivityController<Activity> basicVsPre = screens.open(compare);
            basicVsPre.get().findViewById(ViewIds.tv_switch_to_basic).performClick();
            assertTrue(basicVsPre.get().isFinishing());
            screens.close(basicVsPre);
            assertEquals(SkyAppInfo.defaultState, SkyAppInfo.getInstance().getQuota());
            assertTrue(Screens.texts(main.vpnConnectView).contains(main.getString(StringResources.sky_basic)));
        } finally {
            // Resets the balance to 0 and waits for defaultState. runUntil's result is not
            // checked, so a reset that fails does not replace the test's own failure.
            synchronized (server.state()) {
                user.balance = 0;
            }
            EventBus.getDefault().post("refreshSubs");
            AppDriver.runUntil(() -> SkyAppInfo.getInstance().getPage() == SkyAppInfo.defaultState, 10000);
        }
    }

    /**
     * The flag opens the country list (from /ip/getCountryList). A paid zone stays behind the
     * purchase check; a free one is chosen, shown, and a running connection moves to it.
     */
    @Test
    public void choosingACountryReconnectsThere() {
        SkyMainActivity main = screens.main();
        // Connecting first gives the country change a running session to move.
        screens.tapConnect();
        assertTrue("connected", AppDriver.runUntil(() -> main.buttonState == 2, 30000));

        main.chooseCountryLayout.performClick();
        Intent open = Screens.nextStarted(2000);
        assertEquals(CountryListActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<CountryListActivity> list = screens.open(open);
        CountryListActivity countries = list.get();
        // row lays the list out again on each poll, so the Germany row is found as soon as the
        // server's zones are loaded.
        assertTrue("the server's zones are listed", AppDriver.runUntil(() -> row(countries, "Germany") != null, 10000));
        AppDriver.show(countries, "country-list");
        // a zone whose picture the server left empty is listed too
        SkyAppInfo.getInstance().getZoneList().get(0).setImgUrl("");
        countries.adapter.reload();
        AppDriver.run(300);

        row(countries, "United Kingdom").performClick();
        AppDriver.run(300);
        assertFalse("a paid zone is refused", countries.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // The refused paid zone leaves the stored selection at "us".
        assertEquals("us", SkyPreferences.getSelectedCountry(main).toLowerCase());

        // Snapshot of the session list as a string; the later check needs a different string to
        // prove a new session, not the old one.
        String before = String.valueOf(server.state().vpnSessions);
        row(countries, "Germany").performClick();
        assertTrue(countries.isFinishing());
        screens.close(list);
        assertEquals("Germany", main.countryNameText.getText().toString());
        assertTrue("reconnected to the new zone", AppDriver.runUntil(() -> main.buttonState == 2
                && "de".equalsIgnoreCase(UserInfo.getInstance().getUserParamBean().getZone())
                && server.state().vpnSessions.size() == 1
                && !String.valueOf(server.state().vpnSessions).equals(before), 30000));

        // Disconnects and waits for zero sessions so the next test starts without a VPN session.
        MainConnectTest.tap(main);
        assertTrue(AppDriver.runUntil(() -> server.state().vpnSessions.isEmpty(), 15000));
    }

    /**
     * Each entry of the main screen and of its side drawer opens its screen (the drawer's icon
     * after nine quick taps, not before).
     */
    @Test
    public void entriesOpenTheirScreens() {
        SkyMainActivity main = screens.main();
        // Each row pairs a view id with the activity class its tap must start; the casts at 463
        // and 466 rely on this order.
        Object[][] entries = {
                {ViewIds.iv_help, me.elrania.app.im.activity.FeedbackForMoreActivity.class},
                {ViewIds.ll_Earn_traffic, me.elrania.app.im.activity.GetCreditsActivity.class},
                {ViewIds.rl_subs, zalvidex.ui.activity.SubsActivity.class},
                {ViewIds.tv_btn_redeem, zalvidex.ui.activity.RedeemActivity.class},
                {ViewIds.rl_basic, BasicVsPreActivity.class},
                {ViewIds.rl_invite, me.elrania.app.im.activity.InviteFirstActivity.class},
                {ViewIds.ll_message, me.elrania.app.im.activity.MessageChatActivity.class},
                {ViewIds.ll_help, zalvidex.ui.activity.HelpActivity.class},
                {ViewIds.rl_gdpr, zalvidex.ui.activity.RequestConsentActivity.class},
                {ViewIds.btn_signup, zalvidex.ui.activity.SignUpActivity.class},
                {ViewIds.btn_login, zalvidex.ui.activity.LoginActivity.class},
        };
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            Intent next = Screens.nextStarted(2000);
            // The view's resource entry name is the failure message, so a missing intent names the
            // entry that started nothing.
            assertNotNull(main.getResources().getResourceEntryName((Integer) entry[0]), next);
            assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
        }
        View icon = main.findViewById(ViewIds.iv_icon);
        // Eight taps must start nothing within 100 ms; the ninth opens the diagnose screen.
        for (int i = 0; i < 8; i++) {
            icon.performClick();
        }
        assertEquals(null, Screens.nextStarted(100));
        icon.performClick();
        assertEquals(zalvidex.ui.activity.DiagnoseActivity.class.getName(), Screens.nextStarted(1000).getComponent().getClassName());

        // remove ads: the banner and its entry go
        main.removeAdLayout.performClick();
        assertEquals(View.GONE, main.removeAdLayout.getVisibility());

        main.findViewById(ViewIds.ll_rateus).performClick();
        AppDriver.run(300);
        assertTrue("rate us shows its window", main.rateView.isAttachedToWindow());
        // The rate window is removed directly through the window manager because this test gives
        // no rating that would close it.
        main.getWindowManager().removeView(main.rateView);

        // multiple devices, invite code, premium (no traffic: ways to get some), restore purchases
        for (int id : new int[]{ViewIds.ll_multi_device, ViewIds.ll_invite_code, ViewIds.ll_avalible, ViewIds.ll_restore}) {
            // The dialog is taken before each tap, so a dialog still showing from the previous
            // entry cannot pass as the new one.
            Dialog before = ShadowDialog.getLatestDialog();
            main.findViewById(id).performClick();
            AppDriver.run(1000);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(main.getResources().getResourceEntryName(id), d != before && d.isShowing());
            d.dismiss();
        }
    }

    /** A push that asks for an alert shows it once a day. */
    @Test
    public void pushAlertShowsOnceADay() {
        // The extra's name and value are the push's request for an alert; screens.newIntent
        // delivers it as a new intent to the main screen.
        Intent push = new Intent().putExtra("notification_type_push_to_show_alert", 8001);
        Dialog before = ShadowDialog.getLatestDialog();
        screens.newIntent(push);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert != before && alert.isShowing());
        alert.dismiss();
        // A second delivery on the same day must leave the first alert as the newest dialog, so no
        // new dialog was created.
        screens.newIntent(push);
        assertEquals(alert, ShadowDialog.getLatestDialog());
    }

    /** The country row showing the name, laid out as on the screen. */
    static View row(CountryListActivity countries, String name) {
        View root = countries.getWindow().getDecorView();
        // Measures and lays out the window at exactly 720 x 2560. Without this the list may have
        // no child rows yet, and every search would return null.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2560);
        ViewGroup rows = countries.countryListView;
        // Only rows the list has created as children are searched, so a row laid out below the
        // 2560-pixel height is not found.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View r = rows.getChildAt(i);
            TextView t = r.findViewById(ViewIds.tv_country_name);
            // contentEquals compares with the CharSequence text directly, and a child without a
            // name view is skipped.
            if (t != null && name.contentEquals(t.getText())) {
                return r;
            }
        }
        // A null result lets callers such as runUntil keep polling until the row appears.
        return null;
    }
}
