package zalvidex.util;

import android.content.Context;
import android.content.SharedPreferences;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DtUtil;

/**
 * Tells, once per process (DTApplication creates it at the end of start-up), how the app was
 * started: the first start after installing, the first after an update, or a normal start. The
 * version and count of starts are kept in the "app_start" preferences.
 */
public class AppStartDetector {
    public static final String TAG = "AppStartDetector";
    public static final int START_FIRST_INSTALL = 1;
    public static final int START_UPGRADE = 2;
    public static final int START_NORMAL = 3;

    /**
     * volatile, so a thread that sees the field non-null in getInstance also sees the final fields
     * the constructor set.
     */
    private static volatile AppStartDetector instance;

    public final int startType;
    public final int startCount;

    public static AppStartDetector getInstance() {
        // Double-checked locking: the lock is taken only while the instance is missing, and the
        // constructor runs once per process.
        if (instance == null) {
            synchronized (AppStartDetector.class) {
                if (instance == null) {
                    instance = new AppStartDetector(DTApplication.getInstance());
                }
            }
        }
        return instance;
    }

    private AppStartDetector(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app_start", Context.MODE_PRIVATE);
        // null when nothing was stored yet, that is on the first start or after the app's data
        // were cleared.
        String lastVersion = prefs.getString("last_version", null);
        String version = DtUtil.getAppVersionName();
        if (lastVersion == null) {
            startType = START_FIRST_INSTALL;
        } else if (!lastVersion.equals(version)) {
            startType = START_UPGRADE;
        } else {
            startType = START_NORMAL;
        }
        // The first start counts 1; a stored count of 4 makes this start 5.
        startCount = prefs.getInt("start_count", 0) + 1;
        // apply() writes in the background, so a process killed at once may start with the old
        // values next time.
        prefs.edit().putString("last_version", version).putInt("start_count", startCount).apply();
        DTLog.i(TAG, "app start type " + startType + " count " + startCount + " version " + version
                + " last version " + lastVersion);
    }
}
