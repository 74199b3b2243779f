package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.alvirio.SkyAppInfo;
import app.ads.stats.AppInfo;
import app.res.dimen.ViewIds;
import me.elrania.app.im.manager.AppConnectionManager;
import me.elrania.app.im.tp.TpClient;
import standin.server.LocalServer;
import standin.server.ServerState;
import zalvidex.manager2.SkyActivationManager;
import zalvidex.ui.activity.SkyMainActivity;
import zalvidex.ui.activity.SplashActivity;

/**
 * Drives the app under Robolectric the way a device would: the server stand-in on the port the
 * app's settings name, the main looper run while replies arrive from other threads, the activity
 * an app starts brought up from its intent, and each screen's texts and picture.
 */
public final class AppDriver {
    /**
     * One server for the whole run, shared by every test.
     */
    private static LocalServer server;

    private AppDriver() {
    }

    /** The server stand-in on 127.0.0.1:18080 (the hostInfo setting), started once per run. */
    public static synchronized LocalServer server() {
        if (server == null) {
            try {
                server = new LocalServer().start();
            } catch (Exception e) {
                throw new IllegalStateException("server stand-in did not start", e);
            }
        }
        return server;
    }

    /** Runs the main looper, in real and in looper time, until the condition holds. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        // Replies come from real threads, so the deadline is wall-clock time; looper time is
        // advanced on its own.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            VpnDevice.attach();
            // Runs what is due now, then checks.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // Each round moves looper time 100 ms but sleeps only 20 ms of real time. A 5000 ms
            // wait is at most 250 rounds, so delayed posts fire faster than real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interrupted: gives up without a last check.
                return false;
            }
        }
        // One last check after the deadline.
        return condition.getAsBoolean();
    }

    /** Runs the main looper for a while, letting timers and replies come in. */
    public static void run(long millis) {
        // The condition never holds, so this always runs the full time.
        runUntil(() -> false, millis);
    }

    /** The intent of the next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Starts the app as a new process would (Robolectric keeps its singletons between tests: these
     * start afresh): splash, welcome's "Start", the main screen, once the device has logged in.
     */
    public static SkyMainActivity startToMain() {
        LocalServer server = server();
        // Clears the connection, activation and page state an earlier test leaves in the
        // singletons.
        AppConnectionManager.getInstance().connectionStatus = AppConnectionManager.ConnectionStatus.DISCONNECTED;
        AppConnectionManager.getInstance().loginSucceeded = false;
        AppInfo.getInstance().setActivated(null);
        SkyActivationManager.getInstance().setIsActivating(false);
        SkyActivationManager.getInstance().failCount = 0;
        SkyAppInfo.getInstance().setQuota(SkyAppInfo.defaultState);
        SkyAppInfo.getInstance().setPage(SkyAppInfo.defaultState);
        start(SplashActivity.class, null);
        // The splash may wait on the server, hence the long wait.
        Activity welcome = follow(30000);
        welcome.findViewById(ViewIds.tv_btn).performClick();
        Activity main = follow(10000);
        if (!(main instanceof SkyMainActivity)) {
            throw new AssertionError("Start opens the main screen, not " + main);
        }
        String deviceId = TpClient.getInstance().getDeviceId();
        boolean loggedIn = runUntil(() -> {
            // Locked because the server thread writes the device table.
            synchronized (server.state()) {
                ServerState.Device d = server.state().devices.get(deviceId);
                return d != null && !d.loginToken.isEmpty() && AppConnectionManager.getInstance().isLoggedIn();
            }
        }, 20000);
        if (!loggedIn) {
            throw new AssertionError("the device logs in");
        }
        // Lets work after login settle.
        run(1500);
        return (SkyMainActivity) main;
    }

    /** The texts of the dialog shown last, or an empty list when none is showing. */
    public static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    /** Waits for the app to start an activity and brings it up (create, start, resume). */
    @SuppressWarnings("unchecked")
    public static Activity follow(long timeoutMs) {
        // An array, so the lambda can keep the intent it took off the queue.
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = nextStarted()) != null, timeoutMs);
        if (next[0] == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return start(cls, next[0]);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        VpnDevice.attach();
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls)
                : Robolectric.buildActivity(cls, intent);
        // setup() creates, starts, resumes and shows the activity.
        T activity = c.setup().get();
        run(300);
        return activity;
    }

    /** The texts of the shown TextViews (buttons and edit fields included), in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Invisible and gone views are skipped, their children with them.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Texts are trimmed; blank ones are left out.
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

    /** Prints the screen's texts and saves its picture as target/screens/NAME.png. */
    public static File show(Activity activity, String name) {
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        for (String t : texts(activity)) {
            System.out.println("   " + t.replace('\n', ' '));
        }
        View root = activity.getWindow().getDecorView();
        // A fixed 720x1280 size, so every picture has the same dimensions.
        int w = 720;
        int h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result is ignored; an existing directory is fine.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.out.println("   picture: " + file.getPath());
        return file;
    }
}
