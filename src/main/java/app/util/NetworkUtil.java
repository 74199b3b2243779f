/*
 * Queries system services for two runtime states: whether an app-ops check passes for this
 * package, and whether the app's process is in the foreground.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Binder;

import java.lang.reflect.Method;
import java.util.List;

import me.elrania.app.im.log.DTLog;

public class NetworkUtil {
    /**
     * Calls AppOpsManager.checkOp by reflection with op code 24, the calling uid and the package
     * name; only a result of 0 (MODE_ALLOWED) gives true, and a missing service or any reflection
     * failure gives false.
     */
    public static boolean checkOverlayPermission(Context context) {
        try {
            Object systemService = context.getSystemService("appops");
            if (systemService == null) {
                return false;
            }
            Class<?> appOpsClass = systemService.getClass();
            Class<Integer> intType = Integer.TYPE;
            Method method = appOpsClass.getMethod("checkOp", new Class[]{intType, intType, String.class});
            if (method == null) {
                return false;
            }
            if (((Integer) method.invoke(systemService, new Object[]{24, Integer.valueOf(Binder.getCallingUid()), context.getPackageName()})).intValue() == 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            DTLog.e("SystemUtils", "用户悬浮窗权限异常" + e.getMessage());
            return false;
        }
    }

    /**
     * Looks for a process named exactly as the package with importance 100, the foreground level;
     * a missing ActivityManager or a null process list yields false.
     */
    public static boolean isAppInForeground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses;
        String packageName = context.getApplicationContext().getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService("activity");
        if (activityManager != null) {
            runningAppProcesses = activityManager.getRunningAppProcesses();
        } else {
            runningAppProcesses = null;
        }
        if (runningAppProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo next : runningAppProcesses) {
            if (next.processName.equals(packageName) && next.importance == 100) {
                return true;
            }
        }
        return false;
    }
}
