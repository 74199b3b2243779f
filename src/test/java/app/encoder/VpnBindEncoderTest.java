/*
 * Drives an e-mail bind through the running app and checks the result against the local server's
 * stored state. The test registers itself on the default EventBus, so onEvent collects every
 * SignUpResultEvent, and bind waits for the first event that arrives after its own call. The first
 * bind succeeds, and the server's user record then holds the lower-cased address and the MD5 of
 * the password. A second bind with another address is refused and leaves that record as it was.
 */
package app.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

import app.event2.SignUpResultEvent;
import app.login.presenter.SignUpLogic;
import app.util.RunningApp;
import standin.server.ServerState;
import start.AppDriver;

/**
 * The e-mail sign-up's bind (SignUpLogic.vpnBindEmail, rest call 205 through VpnBindEncoder, the
 * reply through VpnBindEmailDecoder to SignUpResultEvent): the account is bound to the address as
 * typed (lower-cased), with every character an address may hold, and the server's refusal comes
 * back as a failed sign-up.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnBindEncoderTest {
    /**
     * Events are kept in arrival order, and bind picks its answer out of this list by index.
     */
    private final List<SignUpResultEvent> results = new ArrayList<>();

    /**
     * greenrobot EventBus 2 finds this handler by its onEvent name when the instance is
     * registered.
     */
    public void onEvent(SignUpResultEvent event) {
        results.add(event);
    }

    @After
    public void stopListening() {
        // Registering happens inside the test, after startToMain, so events from start-up are not
        // collected; unregistering stops this instance from collecting events from a later test.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Taking the size before the call makes the returned event the one that answers this bind, not
     * an earlier one.
     */
    private SignUpResultEvent bind(String email, String password) {
        int before = results.size();
        new SignUpLogic().vpnBindEmail(email, password);
        assertTrue("the bind is answered", AppDriver.runUntil(() -> results.size() > before, 10000));
        return results.get(before);
    }

    @Test
    public void emailIsBoundAsTypedAndARefusalFailsTheSignUp() {
        RunningApp.startToMain();
        EventBus.getDefault().register(this);
        // The nanoTime suffix keeps the address new on each run, and the mixed case is what the
        // later toLowerCase comparison checks.
        String email = "Ann.Lee-Ray+vpn_" + System.nanoTime() % 100000 + "@Mail.test";

        SignUpResultEvent bound = bind(email, "secret12");
        assertEquals(1, bound.type);
        assertEquals(0, bound.result);
        ServerState.User user = RunningApp.user();
        // The server thread writes the user record, so it is read under the state's lock.
        synchronized (AppDriver.server().state()) {
            assertEquals(email.toLowerCase(Locale.US), user.email);
            assertEquals(ServerState.md5("secret12"), user.passwordMd5);
        }

        SignUpResultEvent refused = bind("other" + System.nanoTime() % 100000 + "@mail.test", "secret12");
        assertEquals("an account bound to an address takes no other", -1, refused.result);
        synchronized (AppDriver.server().state()) {
            assertEquals(email.toLowerCase(Locale.US), user.email);
        }
    }
}
