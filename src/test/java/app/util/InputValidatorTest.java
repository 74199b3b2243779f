/*
 * Builds the reset-password and verification screens directly with Robolectric and presses their
 * buttons after filling in their inputs. A refused password shows an alert with the length message
 * and leaves the loading dialog hidden, while a password of exactly 20 characters shows it.
 * Refused access codes (a letter, a space, a sign or a dot) leave the loading dialog hidden, while
 * four digits show it. The loading dialog's visibility is the test's sign of whether a request was
 * started.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.alvirio.SkyAppInfo;
import me.elrania.app.im.datatype.DTCheckActivatedUserResponse;
import start.AppDriver;
import zalvidex.ui.activity.ResetPasswordActivity;
import zalvidex.ui.activity.VarificationActivity;

/**
 * The input rules of the password-recovery screens (the login and sign-up screens' e-mail and
 * short-password cases are in account.LoginTest/SignUpTest): a new password has 6 to 20
 * characters (ResetPasswordActivity, PasswordModifyPresenter), an access code is the 4 digits of
 * the code boxes (VarificationActivity); what breaks a rule is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    @Test
    public void newPasswordHas6To20CharactersAndAnAccessCode4Digits() {
        AppDriver.server();
        DTCheckActivatedUserResponse.ActivatedUser recovering = new DTCheckActivatedUserResponse.ActivatedUser();
        recovering.userId = 990000000L + System.nanoTime() % 100000;
        // The reset screen works on this temporary activated user, whose id changes from run to
        // run.
        SkyAppInfo.getInstance().setTempActivatedUser(recovering);

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent().putExtra("data", "tmp-5521")).setup().get();
        // These are the boundary cases: 5 characters is one below the minimum, and the
        // 21-character string is one above the maximum.
        for (String refused : new String[]{"12345", "abcdefghij0123456789x"}) {
            reset.passwordField.setText(refused);
            reset.signButton.performClick();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(refused, alert != null && alert.isShowing());
            assertEquals("The password must have 6 to 20 characters.", shadowOf(alert).getMessage().toString());
            assertFalse("nothing is sent", reset.loadingDialog.isShowing());
            // Without this dismissal, the second pass could find the first alert still showing and
            // pass even if no new alert appeared.
            alert.dismiss();
        }
        // This is exactly 20 characters, so the upper bound is inclusive.
        reset.passwordField.setText("abcdefghij0123456789");
        reset.signButton.performClick();
        assertTrue("20 characters are sent", reset.loadingDialog.isShowing());

        VarificationActivity verify = Robolectric.buildActivity(VarificationActivity.class,
                new Intent().putExtra("email", "ann@mail.test")).setup().get();
        for (String refused : new String[]{"47a1", "4 71", "-471", "47.1"}) {
            // Text goes into the hidden input behind the code boxes. Each refused value has four
            // characters, so only its non-digit character decides the refusal.
            verify.accessCodeView.hiddenInput.setText(refused);
            verify.nextButton.performClick();
            assertFalse("\"" + refused + "\" is not sent", verify.loadingDialog.isShowing());
        }
        // Four digits pass, so pressing the button starts the request and shows the loading
        // dialog.
        verify.accessCodeView.hiddenInput.setText("4711");
        verify.nextButton.performClick();
        assertTrue("4 digits are sent", verify.loadingDialog.isShowing());
    }
}
