/*
 * Drives sign-up through the app's own screens under Robolectric, then checks the account the
 * server holds for this device. Each test reaches the main screen through Accounts and opens
 * sign-up with openSignUp. It then fills or taps controls, acknowledges the alert dialogs in the
 * order the app shows them, and reads the server state while holding its lock.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res.dimen.ViewIds;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.ui.activity.LoginActivity;
import zalvidex.ui.activity.SignUpActivity;
import zalvidex.ui.activity.SkyMainActivity;

/**
 * Sign up from the side drawer (SignUpActivity, AuthPresenter, SignUpLogic), by e-mail (the
 * server's checkActivatedUser, then vpnBind, rest call 205) and by Facebook (its stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Clicks the drawer's sign-up button and takes the next started activity within 5000 ms; the
     * instanceof check fails the test with a message instead of with a ClassCastException on the
     * cast below.
     */
    private static SignUpActivity openSignUp(SkyMainActivity main) {
        main.findViewById(ViewIds.btn_signup).performClick();
        Activity signUp = AppDriver.follow(5000);
        assertTrue("the drawer's sign-up button opens the sign-up screen", signUp instanceof SignUpActivity);
        return (SignUpActivity) signUp;
    }

    @Test
    public void signUpByEmailBindsItToThisDevicesAccount() {
        String email = Accounts.freshEmail();
        SignUpActivity signUp = openSignUp(Accounts.toMain());

        signUp.emailField.setText(email);
        signUp.passwordField.setText("secret12");
        signUp.signButton.performClick();
        // The first alert must contain the entered address; it is acknowledged before the success
        // alert is awaited.
        AlertDialog confirm = Accounts.waitAlert(email, 10000);
        Accounts.ok(confirm);
        Accounts.ok(Accounts.waitAlert("Signed up successfully", 10000));

        assertTrue(signUp.isFinishing());
        ServerState.Device device = Accounts.thisDevice();
        // The server's state is read while holding its lock, the same object the other tests
        // synchronize on before touching users and devices.
        synchronized (Accounts.server().state()) {
            ServerState.User user = Accounts.server().state().user(device.userId);
            assertEquals(email, user.email);
            // The password is stored as ServerState.md5 of the typed text, not as the text itself.
            assertEquals(ServerState.md5("secret12"), user.passwordMd5);
        }
    }

    @Test
    public void facebookSignUpBindsTheFacebookIdThenSignsInWithIt() {
        ServerState state = Accounts.server().state();
        // Clearing every user's Facebook id leaves the server unable to match the id this sign-up
        // produces, so the first tap has to bind it rather than find an existing account.
        synchronized (state) {
            // a Facebook account the server has not seen yet
            for (ServerState.User u : state.users.values()) {
                u.facebookId = null;
            }
        }
        SkyMainActivity main = Accounts.toMain();
        SignUpActivity signUp = openSignUp(main);

        signUp.facebookLayout.performClick();
        Accounts.ok(Accounts.waitAlert("Signed up successfully", 10000));
        ServerState.Device device = Accounts.thisDevice();
        String facebookId;
        synchronized (state) {
            facebookId = state.user(device.userId).facebookId;
        }
        assertNotNull("vpnBind gave this device's account the Facebook id", facebookId);

        // again: now the server knows the Facebook id, and the device is activated with it
        SignUpActivity again = openSignUp(main);
        again.facebookLayout.performClick();
        Accounts.ok(Accounts.waitAlert("Signed up successfully", 10000));
        synchronized (state) {
            assertEquals(device.userId, state.userByFacebook(facebookId).userId);
        }
    }

    @Test
    public void aMalformedOrTakenEmailIsRefused() {
        String taken = Accounts.freshEmail();
        Accounts.accountOnOtherPhones(taken, "secret12", 1);
        SignUpActivity signUp = openSignUp(Accounts.toMain());

        signUp.emailField.setText("name.mail.test");
        signUp.passwordField.setText("secret12");
        signUp.signButton.performClick();
        // A text with no @ is refused; its wait is 2000 ms, shorter than the 10000 ms waits
        // elsewhere.
        Accounts.ok(Accounts.waitAlert("Please enter a valid email address.", 2000));

        // The password field keeps its text; only the address changes, to one already held by an
        // account on another phone.
        signUp.emailField.setText(taken);
        signUp.signButton.performClick();
        Accounts.ok(Accounts.waitAlert("This email is already registered. Log in instead?", 10000));
        assertTrue("log in instead opens the login screen", AppDriver.follow(5000) instanceof LoginActivity);
        synchronized (Accounts.server().state()) {
            // The refused sign-up left this device's account with no e-mail.
            assertEquals(null, Accounts.server().state().user(Accounts.thisDevice().userId).email);
        }
    }
}
