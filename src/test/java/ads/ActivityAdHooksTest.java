package ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;

import org.robolectric.shadows.ShadowInstrumentation;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ad.manager.AdManager;
import app.ads.stats.ActivityStack;
import me.elrania.app.im.manager.DTApplication;
import standin.server.LocalServer;
import start.AppDriver;

/**
 * The base screen's hooks. A screen joins the activity stack when created; when the app's
 * last screen stops with the app out of front (home pressed), the app counts as in the
 * background and interstitials are allowed again; back in front it is in the foreground again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityAdHooksTest {

    @Test
    public void screenHooksFollowTheAppIntoTheBackgroundAndBack() {
        LocalServer server = AppDriver.server();
        Activity main = AdsApp.startToMain(server);
        assertSame(main, ActivityStack.getInstance().peek());
        assertFalse(DTApplication.getInstance().isInBackground());

        // Interstitials are switched off first, so only the background hook can turn them on again
        // for the check below.
        AdManager.getInstance().setInterstitialEnabled(false);
        Instrumentation inst = ShadowInstrumentation.getInstrumentation();
        // The process must read as cached before the screen stops: a stop counts as leaving only
        // while the app is out of front.
        inAppFront(main, false);
        inst.callActivityOnPause(main);
        inst.callActivityOnStop(main);
        // Gives the hooks 500 ms of app time before the checks.
        AppDriver.run(500);
        assertTrue("the app is in the background", DTApplication.getInstance().isInBackground());
        assertTrue("interstitials are allowed again", AdManager.getInstance().isInterstitialEnabled());

        // The process reads as in front again before the screen restarts, so the resume counts as
        // coming back.
        inAppFront(main, true);
        inst.callActivityOnRestart(main);
        inst.callActivityOnStart(main);
        inst.callActivityOnResume(main);
        AppDriver.run(500);
        assertFalse("back in front", DTApplication.getInstance().isInBackground());
    }

    /** The system's view of the app's process: in front (100) or cached (400). */
    private static void inAppFront(Activity activity, boolean front) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = activity.getPackageName();
        info.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // This one entry replaces the whole process list, so it is the only process the system
        // reports.
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }
}
