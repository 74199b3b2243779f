/*
 * Drives the invite-code dialog on the main screen under Robolectric, against the server reached
 * through AppDriver and the Invites helpers. Each test registers fresh Friend accounts and brings
 * the app to its main screen. It then types a code into the dialog's input and clicks its button,
 * and steps the app until a dialog or toast appears or the dialog closes. Server-side results are
 * read under the ServerState lock. The first test follows an accepted code to the reward dialog
 * and on to the monitor screen; the second sends the refused cases one after another through a
 * single dialog.
 */
package invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ad.session.InviteCodeDialog;
import ad.session.InviteTipsDialog;
import app.pref.SkyPreferences;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.ui.activity.InviteMonitorActivity;
import zalvidex.ui.activity.SkyMainActivity;

/** An invite code entered in InviteCodeDialog and bound through /userGrowth/bind. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteCodeTest {

    @Test
    public void friendsCodeIsBoundWithReward() {
        // The friend is registered before the main screen comes up, so its code already exists on
        // the server when it is typed.
        Invites.Friend friend = new Invites.Friend();
        SkyMainActivity main = Invites.mainScreen();
        ServerState.User me = Invites.me();
        // The balance is taken before the binding, so the +500 check below measures only this
        // binding's reward.
        float before = Invites.balance(me);

        // The drawer's invite-code row; it stays hidden while SkyAppInfo.isFeatureOff() answers false.
        main.findViewById(ViewIds.ll_invite_code).performClick();
        // The latest dialog is the one the row click opened; the cast fails the test if some other
        // dialog came up.
        InviteCodeDialog dialog = (InviteCodeDialog) ShadowDialog.getLatestDialog();
        dialog.codeInput.setText(friend.code());
        dialog.getButton.performClick();
        // runUntil steps the app for up to 10000 ms and answers whether the condition came true;
        // the reward dialog replacing the code dialog marks that the bind call returned.
        assertTrue("the reward dialog follows the binding", AppDriver.runUntil(() ->
                ShadowDialog.getLatestDialog() instanceof InviteTipsDialog, 10000));
        // The code dialog must have closed by the time the reward dialog is up.
        assertFalse(dialog.isShowing());
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(Invites.texts(tips).contains(main.getString(StringResources.sky_invite_tips_get_mb)));

        // Both sides of the link are checked under one lock: the app's user names the friend as
        // inviter, and the friend lists the app's user among its invitees.
        synchronized (Invites.state()) {
            assertEquals(friend.user().userId, me.invitedBy);
            assertTrue(friend.user().invitees.contains(me.userId));
        }
        // An accepted code adds 500 to the invitee's balance; the 0.01 delta absorbs float
        // rounding.
        assertEquals(before + 500, Invites.balance(me), 0.01);
        // The app must also have stored the successful binding in its preferences, not only the
        // server.
        assertTrue("the main screen heard of the binding", SkyPreferences.isInviteCodeBindSuccess());

        // The reward dialog's button must start the invite monitor, checked by the class name of
        // the next started intent.
        tips.findViewById(ViewIds.sky_invite_tips_button).performClick();
        Intent next = AppDriver.nextStarted();
        assertEquals(InviteMonitorActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Own code, unknown code and a second code are refused as the server says; the binding stays. */
    @Test
    public void ownUnknownAndSecondCodesAreRefused() {
        Invites.Friend first = new Invites.Friend();
        Invites.Friend second = new Invites.Friend();
        SkyMainActivity main = Invites.mainScreen();
        ServerState.User me = Invites.me();
        // Built and shown directly rather than through the drawer row.
        InviteCodeDialog dialog = new InviteCodeDialog(main);
        dialog.show();

        // The app's own code is refused with the self-code toast, and the dialog stays open for
        // another try.
        enter(dialog, me.inviteCode);
        assertEquals(main.getString(StringResources.sky_invite_tips_self_code), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Prefixing NOSUCH to a real code gives a code no user holds, so the answer is the
        // invalid-code toast.
        enter(dialog, "NOSUCH" + me.inviteCode);
        assertEquals(main.getString(StringResources.sky_invite_tips_invalid_code), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The balance is read after the two refusals, so only the one accepted binding below can
        // move it.
        float before = Invites.balance(me);
        enter(dialog, first.code());
        // An accepted code closes the dialog; it is shown again to try a second code.
        assertFalse(dialog.isShowing());
        dialog.show();
        enter(dialog, second.code());
        // A second code after a binding is refused with the already-invited toast, and unlike the
        // first two refusals the dialog closes.
        assertEquals(main.getString(StringResources.sky_invite_tips_already_invite), ShadowToast.getTextOfLatestToast());
        assertFalse("a second code closes the dialog", dialog.isShowing());
        // The first binding must survive the refused one: the inviter is still the first friend,
        // and the second friend gains no invitee.
        synchronized (Invites.state()) {
            assertEquals(first.user().userId, me.invitedBy);
            assertFalse(second.user().invitees.contains(me.userId));
        }
        // Trace: before + 500 from the first friend's code, with nothing added by the refused
        // second code.
        assertEquals("only the first binding paid", before + 500, Invites.balance(me), 0.01);
    }

    /**
     * The last toast is cleared first, so the wait ends only on a toast raised by this attempt or
     * on the dialog closing. The wait's answer is ignored; the caller's asserts decide the
     * outcome.
     */
    private static void enter(InviteCodeDialog dialog, String code) {
        ShadowToast.reset();
        dialog.codeInput.setText(code);
        dialog.getButton.performClick();
        AppDriver.runUntil(() -> ShadowToast.getLatestToast() != null || !dialog.isShowing(), 10000);
    }
}
