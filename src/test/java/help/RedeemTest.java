/*
 * Exercises code redemption against the local server. Before each test, the redeem screen is
 * opened from the main screen's drawer button. newCode registers a fresh code in the server's
 * state. redeem() types a code, taps the button and waits until a dialog text shows and the
 * progress dialog has gone. One test redeems a code once for premium, then follows the sign-up
 * suggestion, then is refused on a second use. The other checks the local length check, the
 * server's refusal of an unknown code and the failure dialog's two buttons.
 */
package help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.tools.TimeTools;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import me.elrania.app.im.activity.FeedbackForMoreActivity;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.ui.activity.RedeemActivity;
import zalvidex.ui.activity.SignUpActivity;
import zalvidex.ui.activity.SkyMainActivity;

/** The redeem screen (side drawer) sends a code to /activationCode/bind through RedeemPresenter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedeemTest {
    /**
     * Shared with the server's side, so every read or write of it below is done inside
     * synchronized (state).
     */
    private ServerState state;
    private SkyMainActivity main;
    private RedeemActivity redeem;

    @Before
    public void openRedeem() {
        state = AppDriver.server().state();
        main = HelpApp.startToMain();
        main.findViewById(ViewIds.tv_btn_redeem).performClick();
        redeem = (RedeemActivity) AppDriver.follow(3000);
    }

    /** A new code the server holds, as long as the app takes codes (15 characters or more). */
    private String newCode() {
        // The fixed "HELP" and eight X's make 12 characters, so the base-36 nanoTime in between
        // must add at least three more to reach the 15 the app takes; it also makes each call's
        // code different.
        String code = "HELP" + Long.toString(System.nanoTime(), 36).toUpperCase() + "XXXXXXXX";
        synchronized (state) {
            // The code is registered under the state's lock before the app can send it.
            state.redeemCodes.put(code, 7);
        }
        return code;
    }

    private void redeem(String code) {
        redeem.etInput.setText(code);
        assertTrue(redeem.btnRedeem.isClickable());
        redeem.btnRedeem.performClick();
        // The wait's result is not asserted; each caller checks the dialog texts itself.
        AppDriver.runUntil(() -> !HelpApp.dialogTexts().isEmpty() && !redeem.progressDialog.isShowing(), 10000);
    }

    @Test
    public void codeRedeemsOnceForPremium() {
        String code = newCode();
        redeem(code);
        ServerState.User user = HelpApp.user();
        long end;
        synchronized (state) {
            // The plan with redeemCode 1 is the one the redeemed code produced.
            ServerState.Plan plan = user.plans.stream().filter(p -> p.redeemCode == 1).findFirst().orElse(null);
            assertTrue("the server gave the code's premium", plan != null);
            end = plan.endTime;
        }
        // The end day is formatted as yyyy-MM-dd in UTC with US digits, so it must match the date
        // text the app puts into the success message.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertTrue(HelpApp.dialogTexts().toString(),
                HelpApp.dialogTexts().contains(redeem.getString(StringResources.redeem_success_content, day.format(end))));
        assertEquals("the field is cleared", "", redeem.etInput.getText().toString());
        // The balance is asked again: the drawer behind shows until when premium lasts.
        String until = main.getString(StringResources.left_drawer_end_time, TimeTools.formatDayString(end));
        TextView endView = main.findViewById(ViewIds.tv_redeem_end_time);
        assertTrue(endView.getText().toString(), AppDriver.runUntil(() -> until.equals(endView.getText().toString()), 10000));
        AppDriver.show(redeem, "help-redeem-success");

        // Not signed up: closing the success dialog suggests signing up.
        redeem.errorDialog.findViewById(ViewIds.tv_btn1).performClick();
        AppDriver.run(300);
        assertFalse(redeem.errorDialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Its button starts SignUpActivity, which is checked by the started intent's class name.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_btn).performClick();
        assertEquals(SignUpActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        // A second time the server refuses it (60007: used already).
        redeem(code);
        assertTrue("the code is refused", HelpApp.dialogTexts().contains(
                redeem.getString(StringResources.redeem_error_60007)) && redeem.confirmDialog.isShowing());
        synchronized (state) {
            // The refusal left the user with only the one redeemed plan.
            assertEquals(1, user.plans.stream().filter(p -> p.redeemCode == 1).count());
        }
    }

    /**
     * A short code is refused without asking the server, an unknown code by it; the failure
     * dialog's "try again" closes it and "contact support" opens the feedback screen with the failure.
     */
    @Test
    public void invalidAndUnknownCodesAreRefused() {
        // Setting a text and then clearing it makes the text-change handling run with an empty
        // field, which leaves the button untappable.
        redeem.etInput.setText("x");
        redeem.etInput.setText("");
        assertFalse("no code, no tap", redeem.btnRedeem.isClickable());

        // Eight characters, under the 15 the app takes, so the presenter records "Invalid Code".
        redeem("HIGHVPN7");
        assertTrue(HelpApp.dialogTexts().contains(redeem.getString(StringResources.redeem_error_60005)));
        assertEquals("Invalid Code", redeem.redeemPresenter.redeemCode);
        // "Try again" (tv_try) only closes the failure dialog.
        redeem.confirmDialog.findViewById(ViewIds.tv_try).performClick();
        assertFalse(redeem.confirmDialog.isShowing());

        // Seventeen characters pass the length check, and the server has no such code.
        redeem("UNKNOWNCODE000000");
        assertTrue(HelpApp.dialogTexts().contains(redeem.getString(StringResources.redeem_error_60005)));
        assertEquals("no such code", redeem.redeemPresenter.redeemCode);
        // "Contact support" (tv_contact) opens the feedback screen with "Redeem Problem " followed
        // by the presenter's recorded failure, and closes the dialog.
        redeem.confirmDialog.findViewById(ViewIds.tv_contact).performClick();
        Intent support = AppDriver.nextStarted();
        assertEquals(FeedbackForMoreActivity.class.getName(), support.getComponent().getClassName());
        assertEquals("Redeem Problem no such code", support.getStringExtra("extraContent"));
        assertFalse(redeem.confirmDialog.isShowing());
    }
}
