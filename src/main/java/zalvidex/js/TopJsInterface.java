/*
 * Serves a task web page: launchSkyLink parses a JSON command and either runs a numbered task,
 * opens a URL inside or outside the app, finishes the activity, or switches the host's top page
 * through the shared static ActivationErrorView. Tasks guard against repeats using stored state,
 * such as the login flag, a one-shot rate flag and the last check-in time, and show a toast
 * instead of acting when blocked. action opens any URI through an ACTION_VIEW intent, while exit
 * and sendEvent close the activity and forward analytics.
 */
package zalvidex.js;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import app.analytics.AnalyticsTracker;
import app.tools.TimeTools;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;

import app.pref.SkyPreferences;
import app.pref.TopInfoPrefs;
import app.login.view.ActivationErrorView;
import app.alvirio.SkyAppInfo;
import app.util.WebUtils;
import app.util.JsonUtils2;
import ad.session.RateUsLayout;

import me.elrania.app.im.activity.CheckinActivity;
import me.elrania.app.im.activity.GetCreditsActivity;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

import zalvidex.bean.WebActionBean;
import zalvidex.bean.WebActionParamBean;
import zalvidex.ui.activity.Html5Activity;
import zalvidex.ui.activity.SignUpActivity;

public class TopJsInterface {
    private final static String TAG = "TopJsInterface";

    //task id
    public static final int TASK_BIND_ACCOUNT = 1;
    /**
     * Task ids read from paramsDic in the doTask command; ids without a case below, such as
     * TASK_5G or TASK_REDEEM, fall through the switch and do nothing.
     */
    public static final int TASK_RATE = 2;
    public static final int TASK_5G = 8;
    public static final int TASK_LIFE_TIME_VIP = 9;
    public static final int TASK_AD = 12;
    public static final int TASK_CHECK_IN = 13;
    public static final int TASK_LUCKY_DRAW = 14;
    public static final int TASK_INVITE = 16;
    public static final int TASK_WATCH_VIDEO = 18;
    public static final int TASK_SHARE = 15;
    public static final int TASK_REDEEM = 17;

    //page type
    public static final int PAGE_NEWS = 0;
    /**
     * Page types for jumpAppPage, each mapped to a ViewIds title id that is handed to the shared
     * view.
     */
    public static final int PAGE_INVITE = 1;
    public static final int PAGE_TASK = 2;
    public static final int PAGE_PRIVILEGES = 3;



    private Activity mContext;
    private WebView mWeb;
    private LaunchSkyLinkListener mListener;

    /**
     * Static, so every instance shares one view; while it is null, the posted page switches and
     * invite task do nothing.
     */
    private static ActivationErrorView mView;

    public static final int SHARE_MORE = 0;
    public static final int SHARE_WAHTSAPP = 1;
    public static final int SHARE_MESSENGER = 2;


    public TopJsInterface(Activity context) {
        mContext = context;
    }

    /**
     * Finishes the host activity right away; the exit function in launchSkyLink does the same
     * after a null check.
     */
    @JavascriptInterface
    public void exit() {
        DTLog.i(TAG, "exit");
        mContext.finish();
    }

    @JavascriptInterface
    public void sendEvent(String cate, String action, String lable, long value) {
        DTLog.i(TAG, "sendEvent category: " + cate + " action: " + action + " label: " + lable + " value: " + value);
        AnalyticsTracker.getInstance().trackEventImpl(cate, action, lable, value);
    }

    /**
     * Any URI string is parsed and viewed through whichever app handles it; a null URI or no
     * matching handler throws, and the error is logged rather than reported to the page.
     */
    @JavascriptInterface
    public void action(String uri) {
        DTLog.i(TAG, "action: " + uri);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            mContext.startActivity(intent);
        } catch (Exception e) {
            DTLog.e(TAG, "click action: " + uri + " " + e);
        }
    }

    @JavascriptInterface
    public void launchSkyLink(String data) {
        WebActionBean actionBean = JsonUtils2.fromJson(data, WebActionBean.class);
        DTLog.i(TAG, "launchSkyLink: " + actionBean);

        if (actionBean == null) return;

        String functionName = actionBean.getFunctionName();
        WebActionParamBean paramsDic = actionBean.getParamsDic();

        // Names compare case-insensitively; a name matching no branch leaves the call without
        // effect.
        if (functionName.equalsIgnoreCase("doTask")) {
            int taskId = paramsDic.getTaskId();
            switch (taskId) {
                case TASK_BIND_ACCOUNT:
                    // Binding is refused with a toast when SkyPreferences.isLoginVpn is true, so
                    // the sign-up screen opens only when it is false.
                    if (SkyPreferences.isLoginVpn(mContext)) {
                        Toast.makeText(mContext, mContext.getString(StringResources.top_task_toast_account), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent creitIntent = new Intent(mContext, SignUpActivity.class);
                    mContext.startActivity(creitIntent);

                    break;
                case TASK_RATE:
                    // The flag is cleared before the overlay is added, so the rate task runs once;
                    // a second request only shows the toast until something sets the flag again.
                    if (!TopInfoPrefs.isCanDoTaskRate()) {
                        Toast.makeText(mContext, mContext.getString(StringResources.top_task_toast_rate), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    TopInfoPrefs.setCanDoTaskRate(false);

                    // Full-screen, centered RGBA_8888 layout params attach RateUsLayout straight
                    // to the activity's window manager as an overlay above the current content.
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;
                    params.format = PixelFormat.RGBA_8888;
                    params.gravity = Gravity.CENTER;
                    RateUsLayout rateUsLayout = new RateUsLayout(mContext);
                    if(SkyAppInfo.getInstance().isInviteShared()) {
                        rateUsLayout.setRateBonusTvVisiblity(false);
                    } else {
                        rateUsLayout.setRateBonusTvVisiblity(false);
                    }
                    mContext.getWindowManager().addView(rateUsLayout, params);
                    break;

                case TASK_INVITE:
                    // JavascriptInterface methods run on a WebView background thread, so the view
                    // update is handed to DTApplication.postTask rather than made here.
                    DTApplication.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) mView.showErrorCode(ViewIds.iv_top_title_invite);
                        }
                    });

                    break;
                case TASK_LUCKY_DRAW:
                    DTApplication.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                    break;
                case TASK_CHECK_IN:
                    // Check-in opens only when TimeTools.isSameDay is false for the stored last
                    // check-in time and now; a check-in earlier today gives the toast, one from
                    // yesterday opens CheckinActivity in its check-in mode.
                    if (TimeTools.isSameDay(SkyPreferences.getLastCheckInTime(), System.currentTimeMillis())) {
                        Toast.makeText(mContext, mContext.getString(StringResources.top_task_toast_check_in), Toast.LENGTH_SHORT).show();
                        return;
                    }


                    Intent checkinIntent = new Intent(mContext, CheckinActivity.class);
                    checkinIntent.putExtra("auto_link", CheckinActivity.AUTO_LINK_CHECKIN);
                    mContext.startActivity(checkinIntent);
                    break;

                case TASK_WATCH_VIDEO:
                    Intent watchVideoIntent = new Intent(mContext, GetCreditsActivity.class);
                    // Opens the same activity as TASK_AD but with auto_link set to 21.
                    watchVideoIntent.putExtra("auto_link", 21);
                    mContext.startActivity(watchVideoIntent);
                    break;

                case TASK_AD:
                    Intent goCreditsIntent = new Intent(mContext, GetCreditsActivity.class);
                    mContext.startActivity(goCreditsIntent);
                    break;

            }

        } else if (functionName.equalsIgnoreCase("jumpInAppWeb")) {
            String title = paramsDic.getTitle();
            String url = paramsDic.getUrl();
            if (TextUtils.isEmpty(url)) return;

            // Unlike the promote bridge, this opens with Html5Activity.start and a final argument
            // of 1.
            Html5Activity.start(mContext, title, url, 1);


        } else if (functionName.equalsIgnoreCase("JumpOutAppWeb")) {
            String url = paramsDic.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // Opening outside the app goes through WebUtils; an empty URL is ignored.
                WebUtils.openWeb(mContext, url);
            }

        } else if (functionName.equalsIgnoreCase("share")) {
            // sharing is not handled on this page

        } else if (functionName.equalsIgnoreCase("purchase")) {
            String prodId = paramsDic.getProductId();

        } else if (functionName.equalsIgnoreCase("exit")) {
            // The null check keeps an exit command harmless when no activity was supplied.
            if (mContext != null) {
                mContext.finish();
            }

        } else if (functionName.equalsIgnoreCase("jumpAppPage")) {
            // Each page type posts a task that shows its title id on mView; unknown types do
            // nothing.
            int pageType = paramsDic.getPageType();
            switch (pageType) {
                case PAGE_NEWS:
                    DTApplication.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) mView.showErrorCode(ViewIds.iv_top_title_news);
                        }
                    });

                    break;
                case PAGE_INVITE:
                    DTApplication.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) mView.showErrorCode(ViewIds.iv_top_title_invite);
                        }
                    });

                    break;
                case PAGE_TASK:
                    DTApplication.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) mView.showErrorCode(ViewIds.iv_top_title_more_points);
                        }
                    });

                    break;
                case PAGE_PRIVILEGES:
                    DTApplication.getInstance().postTask(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) mView.showErrorCode(ViewIds.iv_top_title_privilege);
                        }
                    });
                    break;
            }
        }


    }


    public LaunchSkyLinkListener getListener() {
        return mListener;
    }

    public void setListener(LaunchSkyLinkListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Callback shape with a name and title, stored through setListener.
     */
    public interface LaunchSkyLinkListener {
        public void onLaunchSkyLink(String name, String title);
    }
}
