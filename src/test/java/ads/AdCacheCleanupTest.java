/*
 * Follows the ad-cache clean-up end to end. Files are planted in three ad-network cache folders
 * and in the app's own files folder. The app is then sent to the background and brought back
 * through leave and the instrumentation lifecycle calls, with the shadow alarm manager read
 * through cleanupAlarm after each step. Finally the alarm is fired by hand, and the service it
 * starts is built and run here. The test ends once the planted cache files are gone and the app's
 * own file is still there.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import me.elrania.app.im.ad.HandleCachedNewOfferService;
import me.elrania.app.im.manager.DTApplication;
import start.AppDriver;

/**
 * The activity hooks mark the app as in the background when its last screen stops, which
 * arms the ad-cache clean-up alarm two days ahead (coming back cancels it); when the alarm goes off
 * its service clears the ad networks' caches and leaves the app's other files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdCacheCleanupTest {
    /**
     * One day in milliseconds, 86,400,000; the alarm is expected 2 * DAY = 172,800,000 ms after
     * now.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void leavingTheAppArmsTheCleanupWhichClearsTheAdCaches() throws Exception {
        Activity main = AdsApp.startToMain(AppDriver.server());
        Application app = RuntimeEnvironment.getApplication();
        // The parent of the cache folder is the app's data folder, under which the ad networks'
        // folders are planted.
        File dataDir = app.getCacheDir().getParentFile();
        File adColony = write(new File(dataDir, "files/adc/video.mp4"));
        File appLovin = write(new File(dataDir, "al/ad.dat"));
        File tapjoy = write(new File(dataDir, "files/Tapjoy/offer.html"));
        File own = write(new File(app.getFilesDir(), "notes.txt"));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();

        leave(app, main, instrumentation);
        assertTrue(DTApplication.getInstance().isInBackground());
        ShadowAlarmManager.ScheduledAlarm cleanup = cleanupAlarm(alarms);
        assertNotNull("leaving the app arms the clean-up", cleanup);
        // Allows 60 s of slack between the app arming the alarm and this reading of the clock.
        long inTwoDays = System.currentTimeMillis() + 2 * DAY;
        assertTrue(Math.abs(cleanup.getTriggerAtMs() - inTwoDays) < 60000);

        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        assertFalse(DTApplication.getInstance().isInBackground());
        assertNull("coming back cancels it", cleanupAlarm(alarms));

        leave(app, main, instrumentation);
        cleanup = cleanupAlarm(alarms);
        // Earlier started services are cleared so that the next one read is the one the fired
        // alarm starts.
        shadowOf(app).clearStartedServices();
        alarms.fireAlarm(cleanup);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("the alarm starts the clean-up service", HandleCachedNewOfferService.class.getName(),
                started.getComponent().getClassName());
        assertEquals("actionClearAdCache", started.getAction());
        // Robolectric records a started service's intent without running the service, so it is
        // created and given the command here, with start id 1.
        Robolectric.buildService(HandleCachedNewOfferService.class, started).create().startCommand(0, 1);

        // The files are polled for up to 10000 ms, since the service's deletions need not finish
        // within startCommand.
        assertTrue("the service clears the ad caches", AppDriver.runUntil(
                () -> !adColony.exists() && !appLovin.exists() && !tapjoy.exists(), 10000));
        assertTrue("and keeps the app's own files", own.exists());
    }

    /** The user leaves: the app's process is no longer in front and its screen stops. */
    private static void leave(Application app, Activity main, Instrumentation instrumentation) {
        // An entry for this package and pid with importance CACHED makes the app's process read as
        // not in front when its screen stops.
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        // Lets the app run for 500 ms so the background handling, including arming the alarm,
        // takes place.
        AppDriver.run(500);
    }

    private static ShadowAlarmManager.ScheduledAlarm cleanupAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Alarms set with a listener carry no PendingIntent and are skipped; the action of the
            // saved intent picks out the clean-up alarm.
            if (alarm.operation != null
                    && "actionClearAdCache".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        // null when no clean-up alarm is armed, which is how the cancellation is checked.
        return null;
    }

    private static File write(File file) throws Exception {
        // Parent folders are created first so the stream can open the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 1024 zero bytes; only the file's existence matters to the checks.
            out.write(new byte[1024]);
        }
        return file;
    }
}
