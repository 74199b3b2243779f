package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.database.MessageDao;
import app.res.dimen.ViewIds;
import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.secretary.UtilSecretary;
import standin.server.ServerState;
import start.AppDriver;
import zalvidex.ui.activity.LoginActivity;
import zalvidex.ui.activity.SkyMainActivity;

/**
 * Log in with an e-mail account from the side drawer (LoginActivity, AccountPresenter,
 * LoginLogic, the server's checkActivatedUser and activatePassword).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Every call runs Accounts.toMain, so the app's singletons are reset and the device is freshly
     * logged in with its own account before login opens. follow waits up to 5 s for the next
     * screen.
     */
    private static LoginActivity openLogin() {
        SkyMainActivity main = Accounts.toMain();
        main.findViewById(ViewIds.btn_login).performClick();
        Activity login = AppDriver.follow(5000);
        assertTrue("the drawer's login button opens the login screen", login instanceof LoginActivity);
        return (LoginActivity) login;
    }

    /**
     * Fills both fields directly and presses sign in, so each call sends the latest values. The
     * app's own checks decide whether anything reaches the server.
     */
    private static void type(LoginActivity login, String email, String password) {
        login.etEmail.setText(email);
        login.etPassword.setText(password);
        login.btnSign.performClick();
    }

    @Test
    public void logInMovesThisDeviceToTheAccount() {
        String email = Accounts.freshEmail();
        // The account already owns one other phone, under the device limit, so this login binds
        // without showing the device list.
        ServerState.User account = Accounts.accountOnOtherPhones(email, "secret12", 1);
        LoginActivity login = openLogin();

        type(login, email, "secret12");
        // Pressing OK on the success dialog is what moves on to the main screen, which follow then
        // waits for.
        Accounts.ok(Accounts.waitAlert("Success", 10000));

        Activity main = AppDriver.follow(5000);
        assertTrue("OK leads to the main screen", main instanceof SkyMainActivity);
        assertTrue(login.isFinishing());
        Accounts.assertBoundTo(account);
        assertEquals("the drawer shows the account", email,
                ((TextView) main.findViewById(ViewIds.tv_username)).getText().toString());
    }

    /**
     * Scans the message page MessageDao returns for the secretary conversation and reports whether
     * any content contains the text. Messages with null content are skipped.
     */
    private static boolean storedMessage(String text) {
        for (DTMessage m : MessageDao.getMessagePage(UtilSecretary.SECRETARY_ID, "100", "0")) {
            if (m.getContent() != null && m.getContent().contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void logInToAnotherAccountDropsTheMessagesOfTheDevicesOwnAccount() {
        String email = Accounts.freshEmail();
        Accounts.accountOnOtherPhones(email, "secret12", 1);
        LoginActivity login = openLogin();
        String ownWelcome;
        synchronized (Accounts.server().state()) {
            // The trailing space keeps the match to this id alone. For public id 12, the text
            // "Your account 12 " does not match a message for 123.
            ownWelcome = "Your account " + Accounts.server().state().user(Accounts.thisDevice().userId).publicUserId + " ";
        }
        // Waiting for the welcome first means its later absence shows it was removed, not that it
        // never arrived.
        assertTrue("the device's own account got its welcome message",
                AppDriver.runUntil(() -> storedMessage(ownWelcome), 10000));

        type(login, email, "secret12");
        Accounts.ok(Accounts.waitAlert("Success", 10000));
        // An extra second lets the account switch finish before the store is read.
        AppDriver.run(1000);
        assertFalse("the other account does not see the messages of the device's own account",
                storedMessage(ownWelcome));
    }

    @Test
    public void deviceLimitOffersToSignOutADeviceAndRetries() {
        String email = Accounts.freshEmail();
        // The account already has as many phones as the limit allows, so logging in here needs one
        // of them signed out first.
        ServerState.User account = Accounts.accountOnOtherPhones(email, "secret12", ServerState.DEVICE_LIMIT);
        LoginActivity login = openLogin();

        type(login, email, "secret12");
        Dialog[] kick = new Dialog[1];
        // Polls the newest dialog until one with the device list is showing. The array lets the
        // lambda hand that dialog out.
        assertTrue("60306 shows the device list", AppDriver.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(ViewIds.lv_devices) != null) {
                kick[0] = d;
            }
            return kick[0] != null;
        }, 10000));
        assertEquals("Your account is active on 3 devices. Remove a device to log in here.",
                ((TextView) kick[0].findViewById(ViewIds.multiple_device_desc)).getText().toString());
        ListView devices = kick[0].findViewById(ViewIds.lv_devices);
        assertEquals(ServerState.DEVICE_LIMIT, devices.getAdapter().getCount());
        // Selects the first row. accountOnOtherPhones named the phones phone-<userId>-0 upwards,
        // and the last check expects that first phone to be the one removed.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        kick[0].findViewById(ViewIds.tv_kick_out).performClick();

        Accounts.ok(Accounts.waitAlert("Success", 15000));
        Accounts.assertBoundTo(account);
        synchronized (Accounts.server().state()) {
            // One phone out and this device in leaves the count at the limit.
            assertEquals(ServerState.DEVICE_LIMIT, account.deviceIds.size());
            assertFalse("the chosen phone is signed out", account.deviceIds.contains("phone-" + account.userId + "-0"));
        }
    }

    @Test
    public void refusesMalformedInputAWrongPasswordAndAnUnknownEmail() {
        String email = Accounts.freshEmail();
        ServerState.User account = Accounts.accountOnOtherPhones(email, "secret12", 1);
        LoginActivity login = openLogin();
        ServerState.Device device = Accounts.thisDevice();
        long ownUser = device.userId;

        // The first three inputs fail the app's own checks, so each answers within 2 s: an empty
        // e-mail and "user@nowhere" are refused as addresses, and a five-character password is
        // below the six the message asks for.
        type(login, "", "secret12");
        Accounts.ok(Accounts.waitAlert("Please enter a valid email address.", 2000));
        type(login, "user@nowhere", "secret12");
        Accounts.ok(Accounts.waitAlert("Please enter a valid email address.", 2000));
        type(login, email, "12345");
        Accounts.ok(Accounts.waitAlert("The password must have 6 to 20 characters.", 2000));
        // No loading dialog means none of those three inputs reached the server.
        assertFalse("nothing was sent", login.loadingDialog.isShowing());

        // The server refuses a wrong password and an unknown e-mail, so these waits are longer.
        type(login, email, "secret13");
        Accounts.ok(Accounts.waitAlert("Wrong password.", 10000));
        type(login, Accounts.freshEmail(), "secret12");
        Accounts.ok(Accounts.waitAlert("This email is not registered.", 10000));
        assertFalse(login.loadingDialog.isShowing());
        synchronized (Accounts.server().state()) {
            // device is the object read before the attempts, so this compares its userId now with
            // the value saved then.
            assertEquals("the device stays with its own account", ownUser, device.userId);
            assertFalse(account.deviceIds.contains(device.deviceId));
        }
    }
}
