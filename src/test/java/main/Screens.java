package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import app.ads.stats.ActivityStack;
import app.presenter.SkyMainPresenter;
import app.pref.SkyPreferences;
import app.res.dimen.ViewIds;
import start.AppDriver;
import start.VpnDevice;
import zalvidex.manager2.ZalviDexManager;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.VpnPrepareActivity;

/**
 * The main screen with the screens it opens in front of it, moved through their lifecycle as the
 * system does: the main screen pauses and stops under a screen it opens, and resumes when that one
 * finishes.
 */
final class Screens {
    private final ActivityController<SkyMainActivity> main;

    private Screens(ActivityController<SkyMainActivity> main) {
        this.main = main;
    }

    static Screens openMain() {
        // Screens that earlier tests left open are still held by the app's singletons (Robolectric
        // keeps those between tests) and would answer the main screen's events too: they are
        // closed, as a new start of the app finds none.
        if (ActivityStack.getInstance().activities != null) {
            android.app.Instrumentation system =
                    ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
            // The stack is copied first, since the lifecycle calls below may remove screens from
            // it while the loop runs.
            for (Activity left : new ArrayList<>(ActivityStack.getInstance().activities)) {
                // The steps run in system order, and each is caught on its own, so a step that
                // throws does not skip the later ones.
                Runnable[] steps = {() -> system.callActivityOnPause(left), () -> system.callActivityOnStop(left),
                        () -> system.callActivityOnDestroy(left)};
                for (Runnable step : steps) {
                    try {
                        step.run();
                    } catch (RuntimeException e) {
                        // a step the screen has already gone through
                    }
                }
            }
        }
        // ... and so are the screens left registered for the app's events or the VPN's states
        // without being on its stack.
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        // The keys are copied because unregister changes the map; only Activities are removed, so
        // other subscribers keep their events.
        for (Object old : new ArrayList<>(subscribers.keySet())) {
            if (old instanceof Activity) {
                EventBus.getDefault().unregister(old);
            }
        }
        if (ZalviDexManager.getInstance().listeners != null) {
            // Presenters of earlier main screens are dropped so they do not react to VPN states;
            // the list can be null before first use.
            ZalviDexManager.getInstance().listeners.removeIf(old -> old instanceof SkyMainPresenter);
        }
        VpnDevice.attach();
        // Robolectric gives every test fresh preferences while the app's singletons (with the zone
        // list they loaded) stay: the zone chosen earlier is stored again, the server's first free
        // zone, as a fresh install's country list chooses it.
        SkyPreferences.setSelectedCountry(RuntimeEnvironment.getApplication(), "us");
        Screens s = new Screens(Robolectric.buildActivity(SkyMainActivity.class).setup());
        // setup runs create, start and resume; the short run lets the work those post finish
        // before a test reads the screen.
        AppDriver.run(300);
        return s;
    }

    /** The main screen is left (back) and destroyed. */
    void closeMain() {
        main.pause().stop().destroy();
        AppDriver.run(100);
    }

    SkyMainActivity main() {
        return main.get();
    }

    /** The app is given a new intent for the main screen (onNewIntent), e.g. from a notification. */
    void newIntent(Intent intent) {
        main.newIntent(intent);
        AppDriver.run(300);
    }

    /**
     * The user leaves the app (home): its process is no longer in the foreground and the main
     * screen pauses and stops.
     */
    void leaveApp() {
        // The process importance is changed before the pause, so code running in onPause or onStop
        // already sees the app in the background.
        setForeground(false);
        main.pause().stop();
        AppDriver.run(300);
    }

    /** The user comes back to the app: the main screen restarts and resumes. */
    void returnToApp() {
        setForeground(true);
        main.restart();
        main.resume();
        AppDriver.run(300);
    }

    private static void setForeground(boolean foreground) {
        android.app.ActivityManager.RunningAppProcessInfo process = new android.app.ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        // Only this one process is reported to the ActivityManager, either foreground or cached.
        process.importance = foreground ? android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.ActivityManager.class))
                .setProcesses(java.util.Collections.singletonList(process));
    }

    /** The intent of the next activity the app started, or null (waits up to ms). */
    static Intent nextStarted(long ms) {
        // A one-element array lets the lambda store the intent; getNextStartedActivity removes it,
        // so each started intent is returned once.
        Intent[] next = new Intent[1];
        AppDriver.runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, ms);
        return next[0];
    }

    /** Brings up the activity of the intent in front of the main screen. */
    @SuppressWarnings("unchecked")
    <T extends Activity> ActivityController<T> open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // The order matches the system's: the main screen pauses, the new screen is created
            // and resumed, then the main screen stops.
            main.pause();
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            main.stop();
            AppDriver.run(300);
            return c;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen in front has finished (or is left with back): the main screen comes back. */
    void close(ActivityController<? extends Activity> front) {
        // The reverse order: the front screen pauses, the main screen restarts and resumes, and
        // only then does the front screen stop and get destroyed.
        front.pause();
        main.restart();
        main.resume();
        front.stop().destroy();
        AppDriver.run(300);
    }

    /** Taps connect, and allows the VPN if the app asks (see allowVpnIfAsked). */
    void tapConnect() {
        MainConnectTest.tap(main());
        allowVpnIfAsked();
    }

    /**
     * When the app asks for the VPN consent (VpnPrepareActivity, the first connect), the user taps
     * its screen and allows the system's consent dialog.
     */
    void allowVpnIfAsked() {
        answerVpnConsent(true, false);
    }

    /**
     * The user answers the VPN consent the app asks for (VpnPrepareActivity); returns whether it
     * asked. With mustAsk, the app must have asked.
     */
    boolean answerVpnConsent(boolean allow, boolean mustAsk) {
        Intent next = nextStarted(3000);
        // No started activity within 3 s means the app did not ask for consent; with mustAsk that
        // fails.
        if (next == null) {
            assertTrue("the app asks for the VPN consent", !mustAsk);
            return false;
        }
        assertEquals(VpnPrepareActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<VpnPrepareActivity> prepare = open(next);
        // Tapping the container is what makes the screen request the system consent dialog.
        prepare.get().findViewById(ViewIds.rl_container).performClick();
        assertTrue("the consent dialog was asked for", VpnDevice.answerConsent(prepare.get(), allow));
        assertTrue(prepare.get().isFinishing());
        close(prepare);
        return true;
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    static void collect(View v, List<String> out) {
        // Views that are INVISIBLE or GONE are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Text is trimmed and blank text dropped; the list keeps depth-first view order.
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
