package app.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.util.WebUtils;
import me.elrania.app.im.log.DTLog;

/**
 * Screen, keyboard and process helpers of the app screens; dpToPx and the screen sizes come from
 * app.util.DisplayUtils.
 */
public class DisplayUtils extends app.util.DisplayUtils {

    /**
     * A view added straight to the WindowManager; the activity being destroyed removes it.
     */
    public static View overlayView;

    /**
     * Screen size and density as "<width>x<height>_<densityDpi>", e.g. "1080x2340_440".
     */
    public static String getDisplayInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels + "_" + dm.densityDpi;
    }

    /**
     * Marks a reminder text: bold.
     */
    public static void applyTextStyle(TextView textView) {
        // Keeps the current typeface family and only adds bold.
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
    }

    /**
     * Opens the soft keyboard for the view that has focus in the activity.
     */
    public static void showSoftKeyboard(Activity activity) {
        // Without a focused view there is nothing to type into, so nothing happens.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            showKeyboard(activity, focus);
        }
    }

    /**
     * SHOW_IMPLICIT is only a request that the system may ignore. A null view or a missing service
     * does nothing.
     */
    public static void showKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Uses the view's window token, so any attached view of the window works, not just the focused
     * one.
     */
    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Opens a URL a screen returned (e.g. the help page) in the browser; nothing for an empty one.
     */
    public static void openUrlFromResult(Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            WebUtils.openWeb(activity, url);
        }
    }

    /**
     * False when the user switched animations off (animator duration scale 0).
     */
    public static boolean shouldShowAnimation() {
        // A missing setting reads as 1, so animations count as on. They also count as on if
        // reading the setting throws.
        try {
            float scale = Settings.Global.getFloat(AppContext.getContext().getContentResolver(),
                    Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
            return scale != 0f;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Redraws the activity's window.
     */
    public static void refreshDisplay(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().getDecorView().invalidate();
        }
    }

    /**
     * Name of the current process; "" when it cannot be found.
     */
    public static String getProcessName(Context context) {
        // Application.getProcessName exists from API 28 on and needs no system service.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Before API 28 the process is found by matching its own pid among the running processes.
        // That list can be null.
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    /**
     * A name as analytics label: trimmed and cut to 100 characters.
     */
    public static String toEventLabel(String name) {
        // A null name gives an empty label, not null.
        if (name == null) {
            return "";
        }
        String label = name.trim();
        // The cut comes after trimming, so a 120-character name keeps only its first 100
        // characters.
        return label.length() > 100 ? label.substring(0, 100) : label;
    }

    /**
     * The app keeps no profile store for chat users, so there is nothing to load for the id; it
     * is only logged.
     */
    public static void loadUserInfo(String userId) {
        DTLog.d("DisplayUtils", "loadUserInfo " + userId);
    }
}
