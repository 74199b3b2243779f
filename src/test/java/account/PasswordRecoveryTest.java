package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.res.dimen.ViewIds;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.ui.activity.ForgetActivity;
import zalvidex.ui.activity.LoginActivity;
import zalvidex.ui.activity.ResetPasswordActivity;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.VarificationActivity;

/**
 * Forgot password (ForgetActivity, RecoverPasswordLogic), the access code the server mails
 * (VarificationActivity, PasswordRecovery), a new password (ResetPasswordActivity,
 * PasswordModifyPresenter), then a login with it.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordRecoveryTest {

    /** The access codes the server mailed to this address, oldest first (outbox: "to|subject|code"). */
    static List<String> mailedCodes(String email) {
        // Reads under the server state's lock, the same one the other helpers take.
        List<String> codes = new ArrayList<>();
        ServerState state = Accounts.server().state();
        synchronized (state) {
            for (String mail : state.outbox) {
                // split takes a regular expression, so the bar is escaped. Part 0 is the recipient
                // and part 2 the code.
                String[] parts = mail.split("\\|");
                if (parts[0].equals(email)) {
                    codes.add(parts[2]);
                }
            }
        }
        return codes;
    }

    static String mailedCode(String email) {
        List<String> codes = mailedCodes(email);
        // Returns the newest code, or null when nothing was mailed to this address.
        return codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    private static LoginActivity openLogin(String email) {
        SkyMainActivity main = Accounts.toMain();
        main.findViewById(ViewIds.btn_login).performClick();
        LoginActivity login = (LoginActivity) AppDriver.follow(5000);
        // Only the e-mail is filled in, so the forgot-password screen can be checked for taking it
        // over.
        login.etEmail.setText(email);
        return login;
    }

    private static ForgetActivity openForget(String email) {
        return forgetFrom(openLogin(email));
    }

    /**
     * Takes the login screen as an argument, so a test can open forgot password twice from the
     * same login screen.
     */
    private static ForgetActivity forgetFrom(LoginActivity login) {
        login.tvForgetPassword.performClick();
        Activity forget = AppDriver.follow(5000);
        assertTrue("forgot password opens its screen", forget instanceof ForgetActivity);
        return (ForgetActivity) forget;
    }

    @Test
    public void forgotPasswordMailsACodeThatSetsANewPassword() {
        String email = Accounts.freshEmail();
        ServerState.User account = Accounts.accountOnOtherPhones(email, "oldpass1", 1);
        ForgetActivity forget = openForget(email);
        assertEquals("the e-mail typed on the login screen is filled in", email, forget.emailEdit.getText().toString());

        forget.signButton.performClick();
        Activity code = AppDriver.follow(10000);
        assertTrue("next opens the access-code screen", code instanceof VarificationActivity);
        VarificationActivity verify = (VarificationActivity) code;
        // The code goes into the access-code view's hidden input, the field its boxes show.
        verify.accessCodeView.hiddenInput.setText(mailedCode(email));
        verify.nextButton.performClick();

        Activity reset = AppDriver.follow(10000);
        assertTrue("the right code opens the new-password screen", reset instanceof ResetPasswordActivity);
        ResetPasswordActivity newPassword = (ResetPasswordActivity) reset;
        newPassword.passwordField.setText("newpass1");
        newPassword.signButton.performClick();

        Activity login = AppDriver.follow(10000);
        assertTrue("a new password leads to the login screen", login instanceof LoginActivity);
        assertEquals("Your password has been reset.", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password and being bound to the account shows the server stored
        // that password.
        LoginActivity relogin = (LoginActivity) login;
        relogin.etEmail.setText(email);
        relogin.etPassword.setText("newpass1");
        relogin.btnSign.performClick();
        Accounts.ok(Accounts.waitAlert("Success", 10000));
        Accounts.assertBoundTo(account);
    }

    @Test
    public void aMalformedEmailAndAWrongCodeAreRefusedAndResendMailsANewCode() {
        String email = Accounts.freshEmail();
        Accounts.accountOnOtherPhones(email, "oldpass1", 1);
        // "someone@" is refused before any request: no progress dialog shows and nothing goes into
        // the outbox for it.
        ForgetActivity forget = openForget("someone@");
        forget.signButton.performClick();
        Accounts.ok(Accounts.waitAlert("Please enter a valid email address.", 2000));
        assertFalse("nothing was sent", forget.progressDialog.isShowing());
        assertTrue(mailedCodes("someone@").isEmpty());

        forget.emailEdit.setText(email);
        forget.signButton.performClick();
        VarificationActivity verify = (VarificationActivity) AppDriver.follow(10000);
        String first = mailedCode(email);

        // Picks a code that always differs from the mailed one: "1000", or "1001" when "1000" is
        // the mailed code.
        verify.accessCodeView.hiddenInput.setText(first.equals("1000") ? "1001" : "1000");
        verify.nextButton.performClick();
        assertTrue(AppDriver.runUntil(() -> "Verification failed. Please check the code."
                .equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("the code boxes are cleared", "", verify.accessCodeView.getText());
        // nextStarted returns null when no further screen was started.
        assertNull("a wrong code opens nothing", AppDriver.nextStarted());

        assertFalse("resend waits for the countdown", verify.countdownLayout.isClickable());
        // Advances the main looper's clock by 61 seconds, so the countdown's delayed steps run
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue("resend is offered after the countdown", verify.countdownLayout.isClickable());
        verify.countdownLayout.performClick();
        // Two codes for this address means the first one and the resent one.
        assertTrue("a new code is mailed", AppDriver.runUntil(() -> mailedCodes(email).size() == 2, 10000));
        assertFalse("the countdown starts again", verify.countdownLayout.isClickable());
        // ForgetActivity, still listening under this screen, opens a second code screen for the
        // resend's reply (left as found); the test goes on on this one.
        AppDriver.runUntil(() -> AppDriver.nextStarted() != null, 10000);

        // The first code is typed again after the resend. The cleared boxes and the absence of a
        // new screen show the server no longer accepts it.
        verify.accessCodeView.hiddenInput.setText(first);
        verify.nextButton.performClick();
        assertTrue("the first code no longer counts",
                AppDriver.runUntil(() -> verify.accessCodeView.getText().isEmpty(), 10000));
        assertNull(AppDriver.nextStarted());
        // The newest code from the outbox is then accepted.
        verify.accessCodeView.hiddenInput.setText(mailedCode(email));
        verify.nextButton.performClick();
        assertTrue("the new code opens the new-password screen", AppDriver.follow(10000) instanceof ResetPasswordActivity);
    }

    @Test
    public void closedScreensDoNotAnswerForTheNextOnes() {
        String email = Accounts.freshEmail();
        Accounts.accountOnOtherPhones(email, "oldpass1", 1);
        LoginActivity login = openLogin(email);
        ForgetActivity forget = forgetFrom(login);
        forget.signButton.performClick();
        VarificationActivity verify = (VarificationActivity) AppDriver.follow(10000);
        // back runs pause, stop and destroy on each screen, so both are gone before the next
        // request.
        Accounts.back(verify);
        Accounts.back(forget);
        assertEquals(1, mailedCodes(email).size());

        // Opens a new forgot-password screen from the same login screen, which is still open.
        ForgetActivity again = forgetFrom(login);
        again.signButton.performClick();
        VarificationActivity code = (VarificationActivity) AppDriver.follow(10000);
        AppDriver.run(1000);
        assertEquals("one more code is mailed", 2, mailedCodes(email).size());
        // Only the new screen answers the reply: the destroyed one neither starts a second code
        // screen nor shows a recovery error.
        assertNull("one code screen opens", AppDriver.nextStarted());
        assertNull(Accounts.alert("could not be recovered"));

        code.accessCodeView.hiddenInput.setText(mailedCode(email));
        code.nextButton.performClick();
        assertTrue(AppDriver.follow(10000) instanceof ResetPasswordActivity);
        AppDriver.run(500);
        // The wait and the null check show that one correct code opened only one new-password
        // screen.
        assertNull("one new-password screen opens", AppDriver.nextStarted());
    }
}
