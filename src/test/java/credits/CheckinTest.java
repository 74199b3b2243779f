package credits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.checkin.dialog.CheckinLevelChangeDialog;
import app.pref.SkyPreferences;
import app.res.dimen.ViewIds;
import app.tools.LevelPrefs;
import app.tools.TrafficFormatter;
import me.elrania.app.im.activity.CheckinActivity;
import me.elrania.app.im.activity.CheckinHistoryActivity;
import me.elrania.app.im.activity.GetCreditsActivity;
import standin.server.Checkins;
import standin.server.LocalServer;
import standin.server.ServerState;
import start.AppDriver;

/**
 * The daily check-in from the earn-traffic hub. A check-in raises the balance once a day
 * and the server refuses a second one; the seventh check-in raises the level (the level change
 * dialog shows the upgrade) and the history lists the check-ins; the reminder alarm reaches its
 * receiver.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckinTest {

    /**
     * Reaches the screen in two clicks and asserts the class of each activity AppDriver.follow
     * brings up within its timeout. The hub's looper runs for a second before its check-in tile is
     * clicked.
     */
    static CheckinActivity openCheckin(Activity main) {
        main.findViewById(ViewIds.ll_Earn_traffic).performClick();
        Activity hub = AppDriver.follow(5000);
        assertEquals(GetCreditsActivity.class, hub.getClass());
        AppDriver.run(1000);
        hub.findViewById(ViewIds.get_credits_checkin).performClick();
        Activity checkin = AppDriver.follow(5000);
        assertEquals(CheckinActivity.class, checkin.getClass());
        return (CheckinActivity) checkin;
    }

    @Test
    public void checkinRaisesBalanceOnceADay() {
        LocalServer server = AppDriver.server();
        Activity main = CreditsApp.startToMain(server);
        CheckinActivity checkin = openCheckin(main);
        // Read before the click, so every later check compares against before + 10 *
        // Checkins.CREDIT_MB.
        float before = CreditsApp.balance(server);

        checkin.findViewById(ViewIds.checkin_button).performClick();
        // Polls because the credit reaches the server asynchronously. It compares with ==, so the
        // server must add exactly 10 * CREDIT_MB, no more and no less.
        assertTrue("the check-in pays", AppDriver.runUntil(() -> CreditsApp.balance(server) == before + 10 * Checkins.CREDIT_MB, 10000));
        assertTrue("the app hears it", AppDriver.runUntil(
                () -> "Check-in succeeded! You got 250 MB of traffic.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After a successful check-in the button is disabled and shows the same "repeat" text the
        // server's refusal uses further down.
        assertFalse("checked in today", checkin.checkinButton.isEnabled());
        assertEquals(checkin.getString(app.res.dimen.StringResources.checkin_result_repeat), checkin.checkinButton.getText().toString());
        // Builds the expected text from the same string resource, filled with the new balance
        // formatted by TrafficFormatter.
        String balance = checkin.getString(app.res.dimen.StringResources.checkin_acount_blance,
                TrafficFormatter.format(before + 10 * Checkins.CREDIT_MB, true));
        assertTrue("the screen shows the new balance", AppDriver.runUntil(() -> balance.equals(checkin.balanceText.getText().toString()), 10000));
        AppDriver.show(checkin, "checkin-done");

        // The same account checks in again the same day (the local mark lost): the server refuses it.
        SkyPreferences.setLastCheckInTime(0);
        // Without updateViews the screen keeps the disabled button it drew after the first
        // check-in, so the second click would not reach the server.
        checkin.updateViews();
        checkin.findViewById(ViewIds.checkin_button).performClick();
        // The server's refusal comes back as a toast carrying the checkin_result_repeat text.
        assertTrue("the refusal is told", AppDriver.runUntil(() -> checkin.getString(app.res.dimen.StringResources.checkin_result_repeat)
                .equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The balance stays at the single check-in's amount. The 0.001 delta allows for float
        // comparison.
        assertEquals(before + 10 * Checkins.CREDIT_MB, CreditsApp.balance(server), 0.001);
    }

    @Test
    public void seventhCheckinRaisesTheLevelAndTheHistoryShowsIt() {
        LocalServer server = AppDriver.server();
        Activity main = CreditsApp.startToMain(server);
        // Seeds six records, one per day from six days back to one day back. For example, i = 6
        // gives a time of now minus 6 × 86,400,000 ms, and its day comes from ServerState.day of
        // that time. Today's check-in then makes seven.
        synchronized (server.state()) {
            ServerState.User u = CreditsApp.user(server);
            long day = 24L * 3600 * 1000;
            for (int i = 6; i >= 1; i--) {
                ServerState.CheckinRecord c = new ServerState.CheckinRecord();
                c.time = System.currentTimeMillis() - i * day;
                c.day = ServerState.day(c.time);
                c.timezone = "GMT";
                c.credits = 10;
                c.mode = 1;
                u.checkins.add(c);
            }
        }
        CheckinActivity checkin = openCheckin(main);
        float before = CreditsApp.balance(server);
        checkin.findViewById(ViewIds.checkin_button).performClick();
        assertTrue("the level change is shown", AppDriver.runUntil(
                () -> ShadowDialog.getLatestDialog() instanceof CheckinLevelChangeDialog, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the upgrade layout", dialog.findViewById(ViewIds.star_two));
        // The level reads 2 both in the app's LevelPrefs and on the server, while the balance
        // still rises by only the normal 10 * CREDIT_MB.
        assertEquals(2, LevelPrefs.getCurrentLevel());
        assertEquals(before + 10 * Checkins.CREDIT_MB, CreditsApp.balance(server), 0.001);
        synchronized (server.state()) {
            assertEquals(2, CreditsApp.user(server).level);
        }
        // close all finishes the check-in screen. The 500 ms run lets that happen before
        // isFinishing is checked.
        dialog.findViewById(ViewIds.button_close_all).performClick();
        AppDriver.run(500);
        assertTrue("close all leaves the check-in screen", checkin.isFinishing());

        // A new check-in screen is opened because the previous one has finished.
        checkin = openCheckin(main);
        checkin.findViewById(ViewIds.im_history).performClick();
        Activity history = AppDriver.follow(5000);
        assertEquals(CheckinHistoryActivity.class, history.getClass());
        ListView list = history.findViewById(ViewIds.list_view);
        // Eight rows are expected: the six seeded check-ins, today's check-in, and one row for the
        // level change.
        assertTrue("seven check-ins and the level change", AppDriver.runUntil(
                () -> list.getAdapter() != null && list.getAdapter().getCount() == 8, 10000));
        AppDriver.show(history, "checkin-history");
        TextView sum = history.findViewById(ViewIds.earn_sum_credits_sevenday);
        // The sum's own text is the failure message, so a mismatch shows what was displayed.
        assertTrue(sum.getText().toString(), sum.getText().toString().contains("1750"));
    }

    @Test
    public void reminderAlarmReachesItsReceiver() {
        LocalServer server = AppDriver.server();
        Activity main = CreditsApp.startToMain(server);
        CheckinActivity checkin = openCheckin(main);
        // Unchecking first makes sure setChecked(true) is a real change; CompoundButton notifies
        // its listener only on a change, so the reminder is scheduled even if the box started out
        // checked.
        checkin.remindCheckBox.setChecked(false);
        checkin.remindCheckBox.setChecked(true);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = reminder(alarms);
        assertNotNull("the reminder is scheduled", alarm);
        // fireAlarm sends the alarm's PendingIntent. The run lets the receiver handle it.
        alarms.fireAlarm(alarm);
        AppDriver.run(500);
        // The receiver hands the alarm to CheckinPushManager, which schedules the next reminder.
        ShadowAlarmManager.ScheduledAlarm next = reminder(alarms);
        assertNotNull("the receiver schedules the next reminder", next);
        // The found alarm must be a new ScheduledAlarm object, not the fired one still listed.
        assertNotSame(alarm, next);
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent carries the action
     * coupon.checkin.reminder, or null if there is none. Alarms without a PendingIntent are
     * skipped before shadowOf is called on them.
     */
    static ShadowAlarmManager.ScheduledAlarm reminder(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.operation != null && "coupon.checkin.reminder".equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a;
            }
        }
        return null;
    }
}
