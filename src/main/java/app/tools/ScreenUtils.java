/*
 * Screen helpers that convert dp to pixels, read the display's size, status bar height and power
 * state, and set full-screen and status bar flags on an activity. The size getters read fresh
 * DisplayMetrics from the WindowManager on each call. isSmallScreen instead uses values already
 * held in ScreenMetrics, which must be filled before it runs. isLargeScreen divides the results of
 * the two size getters.
 */
package app.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;

import me.elrania.app.im.log.DTLog;

/**
 * 屏幕工具类
 */
public class ScreenUtils {

    public static int dpToPx(int dp) {
        Context context = AppContextHolder.getContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncation rounds to the nearest pixel for non-negative dp: 3 dp at
        // density 2.625 gives 7.875 + 0.5 = 8.375, so 8 px.
        int px = (int) (dp * displayMetrics.density + 0.5f);
        return px;
    }

    /**
     * 获取屏幕的高度
     *
     * @param act
     * @return
     */
    public static int getScreenHeight(Context act) {
        WindowManager wm = (WindowManager) act.getSystemService(Activity.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Without a WindowManager the metrics stay unfilled and the result is 0.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }


    public static int getScreenWidth(final Context act){
        // A null context yields a fixed width of 720 instead of failing; getScreenHeight has no
        // such fallback.
        if (act == null){
            return 720;
        }
        WindowManager wm = (WindowManager) act.getSystemService(Activity.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if(wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }


    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = -1;
        try {
            // Looks up the platform's internal status bar dimension id by reflection and resolves
            // it to pixels. Any failure along the way leaves -1 as the result.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }


    /**
     * 全面屏 ratio > 1.87777
     * @param context
     * @return
     */
    public static boolean isLargeScreen(Context context){
        // For 2340 x 1080 the ratio is 2.17, above the 1.87777 threshold, so the screen counts as
        // large; 1920 x 1080 gives 1.78, so it counts as normal.
        float radio = getScreenHeight(context) * 1.0f / getScreenWidth(context);
        DTLog.i("radio", "isLargeScreen: screenHeight * 1.0f / screenWidth = " + radio);
        if (radio > 1.87777){
            DTLog.i("isLargeScreen", "large");
            return true;
        }

        DTLog.i("isLargeScreen", "normal");
        return false;
    }
    /**
     * 屏幕是否点亮
     * @param context
     * @return
     */
    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = false;
        if(pm != null){
            isScreenOn = pm.isScreenOn();
        }
        return isScreenOn;
    }

    /**
     * 是否为小屏幕
     * @return
     */
    public static boolean isSmallScreen() {
        int densityWidth = (int) (ScreenMetrics.width / ScreenMetrics.density);
        int densityHeight = (int) (ScreenMetrics.height / ScreenMetrics.density);
        // Sizes are compared in dp. 480 x 800 px at density 1.5 is 320 x 533 dp, not small; at
        // density 2 it is 240 x 400 dp, small.
        if (densityWidth < 320 || densityHeight < 500) {
            return true;
        } else {
            return false;
        }
    }

    public static void setFullScreen(Activity act, boolean pFullScreen) {
        if (pFullScreen) {
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setStatusBarLightMode(Activity act, boolean isLightMode) {
        // Leaving full screen first keeps the status bar visible. Below API 21 that is the only
        // change made.
        ScreenUtils.setFullScreen(act, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏
            act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Each branch replaces the decor view's whole visibility value. Both keep
            // LAYOUT_FULLSCREEN, so content is laid out beneath the translucent status bar.
            if (isLightMode){
                //白底黑字
                act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }else {
                //黑底白字
                act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }
}
