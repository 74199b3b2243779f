/*
 * Tests DTTimer on the main looper by moving Robolectric's clock forward with pass, so each
 * callback runs exactly when its delay is reached. A single test runs three timers in turn: a
 * one-shot timeout at 35 seconds, a repeating countdown that stops itself at zero, and a repeating
 * timer started a second time while it runs. It then restarts the one-shot timer that already
 * fired.
 */
package me.elrania.app.im.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DTTimer as the app's timers use it: a one-shot timeout (ActivationManager, AdTimerManager), a
 * one-second countdown that stops itself from its callback at zero (LuckyBoxActivity,
 * CheckInAdDialog), and a countdown started again while it runs (startCountdown/startTimer).
 */
@RunWith(RobolectricTestRunner.class)
public class DTTimerTest {

    private static void pass(long ms) {
        // idleFor moves the looper's clock forward by the given span and runs every task that
        // falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void onceFiresOnceARepeatingOneUntilItStopsAndAStartBeginsTheCountAgain() {
        int[] timeouts = {0};
        DTTimer timeout = new DTTimer(35_000, false, t -> timeouts[0]++);
        timeout.start();
        // At 34,999 ms nothing has fired; one more millisecond reaches 35,000 and fires.
        pass(34_999);
        assertEquals("not before its time", 0, timeouts[0]);
        pass(1);
        assertEquals(1, timeouts[0]);
        pass(100_000);
        assertEquals("a one-shot timer fires once", 1, timeouts[0]);

        int[] left = {5};
        DTTimer countdown = new DTTimer(1000, true, t -> {
            if (--left[0] == 0) {
                t.stop();
            }
        });
        countdown.start();
        pass(3000);
        // Three seconds bring three ticks, taking left from 5 down to 2.
        assertEquals("one tick a second", 2, left[0]);
        pass(10_000);
        assertEquals("stopped from its own callback at zero", 0, left[0]);

        int[] ticks = {0};
        DTTimer again = new DTTimer(1000, true, t -> ticks[0]++);
        again.start();
        pass(600);
        // Restarting at 600 ms drops the pending tick, so nothing fires at the old 1000 ms mark.
        // The first tick comes at 1600 ms, and ticks follow at 2600 and 3600, giving 3.
        again.start();
        pass(600);
        assertEquals("a second start counts from then, not twice", 0, ticks[0]);
        pass(400);
        assertEquals(1, ticks[0]);
        pass(2000);
        assertEquals(3, ticks[0]);
        // After stop, five more seconds add no tick.
        again.stop();
        pass(5000);
        assertEquals(3, ticks[0]);

        // The one-shot timer, restarted, fires again after a further full 35 seconds.
        timeout.start();
        pass(35_000);
        assertEquals("a timer that fired can be started again", 2, timeouts[0]);
    }
}
