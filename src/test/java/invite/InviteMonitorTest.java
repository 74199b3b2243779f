/*
 * Exercises the invite monitor screen, reached from the description text of the invite-code
 * dialog. A friend is first bound to the app's code through the web API, so the app's user has
 * exactly one invitee. The test waits for the screen to load /userGrowth/info, then checks the
 * share-code text, the dial count and the state texts of the first two level rows. It claims row
 * 0, watches the reward dialog, the balance and the row state change, then shares by SMS from the
 * share sheet and waits for the server to record the share mode.
 */
package invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ad.session.InviteCodeDialog;
import ad.session.InviteTipsDialog;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.ui.activity.InviteMonitorActivity;
import zalvidex.ui.activity.SkyMainActivity;

/** The invite monitor (user growth) with its levels, opened from the invite-code dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteMonitorTest {

    @Test
    public void monitorShowsLevelsAndClaimsTheReachedOne() {
        SkyMainActivity main = Invites.mainScreen();
        ServerState.User me = Invites.me();
        // A result of 1 marks an accepted binding; here the friend is the invitee and the app's
        // user is the inviter.
        assertEquals(1, new Invites.Friend().bind(me.inviteCode).getIntValue("result"));
        // The balance is read after the friend's binding, so only the level claim counts in the
        // +500 check below.
        float before = Invites.balance(me);

        InviteCodeDialog codeDialog = new InviteCodeDialog(main);
        codeDialog.show();
        codeDialog.descText.performClick();
        // follow waits up to 5000 ms for the activity that the description click started.
        InviteMonitorActivity monitor = (InviteMonitorActivity) AppDriver.follow(5000);
        // The activity's inviteCode field taking the user's code marks that the info answer
        // arrived.
        assertTrue("/userGrowth/info answered", AppDriver.runUntil(() -> me.inviteCode.equals(monitor.inviteCode), 10000));
        // A further 500 ms lets the views fill from that answer before they are read.
        AppDriver.run(500);
        assertEquals(main.getString(StringResources.sky_share_invite_code, me.inviteCode), monitor.codeText.getText().toString());
        assertEquals("the dial counts the friends invited", "1", monitor.dialView.ringPanel.valueText);
        AppDriver.show(monitor, "invite-monitor");
        // With one invitee, row 0 shows the claim text and row 1 the not-reached text.
        assertEquals(main.getString(StringResources.invite_code_adapter_get), state(monitor, 0).getText().toString());
        assertEquals(main.getString(StringResources.invite_code_adapter_un), state(monitor, 1).getText().toString());

        // Clicking a not-reached row only raises a toast.
        state(monitor, 1).performClick();
        assertEquals(main.getString(StringResources.invite_tips_not_reached), ShadowToast.getTextOfLatestToast());
        state(monitor, 0).performClick();
        assertTrue("the claim is answered", AppDriver.runUntil(() ->
                ShadowDialog.getLatestDialog() instanceof InviteTipsDialog, 10000));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(Invites.texts(tips).contains(main.getString(StringResources.invite_tips_success, "500MB")));
        AppDriver.run(300);
        // After the claim, row 0 switches to the received text.
        assertEquals(main.getString(StringResources.invite_code_adapter_received), state(monitor, 0).getText().toString());
        // The levels are shown again after the claim, and the dial must still read 1.
        assertEquals("the levels shown again keep the dial's count", "1", monitor.dialView.ringPanel.valueText);
        // Trace: before + 500 for the single claimed level.
        assertEquals("level 1 pays 500 MB", before + 500, Invites.balance(me), 0.01);

        tips.dismiss();
        monitor.shareButton.performClick();
        // The share sheet is a PopupWindow, not a Dialog, so it is found through the application
        // shadow rather than ShadowDialog.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppDriver.run(300);
        // The 300 ms run above lets the sheet's rows lay out before clickItem searches them.
        Invites.clickItem(sheet.getContentView(), "SMS");
        Intent sms = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS body must carry the app user's own invite code.
        assertTrue(sms.getStringExtra("sms_body").contains(me.inviteCode));
        // The share-mode report comes after the SMS intent has started, so it is awaited; the
        // field is read under the state lock.
        assertTrue("the server keeps the way shared last", AppDriver.runUntil(() -> {
            synchronized (Invites.state()) {
                return me.shareMode == 10;
            }
        }, 5000));
    }

    /**
     * row is a child index in levelList, so it covers only rows that are currently attached;
     * getChildAt gives null for a missing row, and the findViewById call then throws.
     */
    private static TextView state(InviteMonitorActivity monitor, int row) {
        return (TextView) monitor.levelList.getChildAt(row).findViewById(ViewIds.mission_state_tv);
    }
}
