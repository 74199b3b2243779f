/*
 * Holds the data and click handling for the home-screen promotional banner. setBeans stores an
 * activity bean and a promote bean, and bindBanner finds the banner image on the given Activity
 * and sets its click handler. A click opens the promote page when only the promote bean is set;
 * otherwise it passes the activity bean to openBannerClick, with a limit on clicks per activity
 * key. The shared instance keeps the context and image until release, and the beans until setBeans
 * replaces them.
 */
package zalvidex.ui.assist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.analytics.AnalyticsTracker;
import app.res.dimen.ViewIds;

import app.util.PromoteTools;
import app.pref.PromotePrefs;

import me.elrania.app.im.log.DTLog;

import zalvidex.bean.ActivityBean;
import zalvidex.bean.PromoteBean;
import zalvidex.ui.activity.Html5Activity;

public class PromoteAssist  {
    private Context context;
    private PromoteBean promoteBean;
    private ActivityBean activityBean;
    private ImageView promoteImage;

    public static PromoteAssist getInstance() {
        return InstanceHolder.getInstance();
    }

    private PromoteAssist() {
    }

    private static class InstanceHolder {
        private final static PromoteAssist INSTANCE = new PromoteAssist();
        private static PromoteAssist getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Acts on getBrowserJumpType. Type 1 opens the URL with a VIEW intent. Type 0 opens
     * Html5Activity with share params appended: with 2 and startWithCredits when isBack, with 1
     * and start otherwise. Type 2 treats the URL as a class name and starts that class. Any other
     * type does nothing. context comes from bindBanner, so bindBanner must be called first.
     */
    public void openBannerClick(boolean isBack) {
        if (activityBean == null) {
            return;
        }

        switch (activityBean.getBrowserJumpType()) {
            case 1://浏览器
                Intent openbanner = new Intent();
                openbanner.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse(activityBean.getBannerClickUrl());
                openbanner.setData(contentUrl);
                context.startActivity(openbanner);
                break;
            case 0://网页
                if (isBack) {
                    Html5Activity.startWithCredits(context, activityBean.getBannerClickWebTitle(), activityBean.getBannerClickUrl() + PromoteTools.buildShareParams(2), 3);
                } else {
                    Html5Activity.start(context, activityBean.getBannerClickWebTitle(), activityBean.getBannerClickUrl() + PromoteTools.buildShareParams(1), 3);
                }
                break;
            case 2://原生
                // Errors from Class.forName or startActivity, such as an unknown class name, are
                // only logged, and the click then does nothing.
                try {
                    String classname = activityBean.getBannerClickUrl();
                    Class<?> clickRedirect = Class.forName(classname);
                    Intent intent1 = new Intent(context, clickRedirect);
                    // Only class names containing "UpgradeSubsActivity" get the upgrade_channel
                    // extra.
                    if (activityBean.getBannerClickUrl() != null
                            && activityBean.getBannerClickUrl().contains("UpgradeSubsActivity")) {
                        intent1.putExtra("upgrade_channel", "activity_sub");
                    }

                    context.startActivity(intent1);
                } catch (Exception e) {
                    DTLog.i("PromoteAssist", "exception e = " + e.getMessage());
                }
                break;

            default:
                break;
        }
    }

    public void bindBanner(Context context) {
        this.context = context;

        // The context is cast to Activity, so any other Context fails here. The banner view must
        // exist in that activity's layout.
        promoteImage = (ImageView) ((Activity) context).findViewById(ViewIds.iv_promote_img);

        promoteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPromote()) {
                    AnalyticsTracker.getInstance().trackEventImpl("Sky_5GActivity", "home_banner_click", null, 0);
                    Html5Activity.start(PromoteAssist.this.context, promoteBean.getBannerClickWebTitle(), promoteBean.getBannerClickUrl() + PromoteTools.buildShareParams(1), 2);
                } else {
                    if (activityBean != null) {
                        AnalyticsTracker.getInstance().trackEventImpl("CommonActivity_type", "home_banner_click", null, 0);
                        // The click count is stored per key, built from the activity type and
                        // activate index, so each activity keeps its own count.
                        int days = PromotePrefs.getBannerClickDays(activityBean.getActivityType() + activityBean.getActivateIndex() + "");
                        // Trace with getBannerTimes 3: stored counts 0, 1 and 2 each open the
                        // banner and add one. The third click stores 3 and hides the image, and
                        // any later click does nothing. The count goes up even when opening fails.
                        if (days < activityBean.getBannerTimes()) {
                            openBannerClick(false);

                            String key = activityBean.getActivityType() + activityBean.getActivateIndex() + "";
                            int val = days + 1;
                            PromotePrefs.setBannerClickDays(key, val);

                            if (val == activityBean.getBannerTimes()) {
                                promoteImage.setVisibility(View.GONE);
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Clears only the context and the view. The beans stay, so a later bindBanner keeps using the
     * same data.
     */
    public void release() {
        context = null;
        promoteImage = null;
    }

    public ActivityBean getActivityBean() {
        return activityBean;
    }

    public PromoteBean getPromoteBean() {
        return promoteBean;
    }

    public String getShareContent() {
        if (activityBean != null && activityBean.getShareContent() != null) {
            return activityBean.getShareContent();
        }
        return null;
    }

    /**
     * Concatenates the share content, the URL and the user parameter; returns null if the bean,
     * the URL or the content is missing.
     */
    public String getPromoteShareText() {
        if (promoteBean != null && promoteBean.getShareUrl() != null && promoteBean.getShareContent() != null) {
            return promoteBean.getShareContent() + promoteBean.getShareUrl() + PromoteTools.getUserParam();
        }
        return null;
    }

    /**
     * The activity bean takes precedence: this is true only when no activity bean is set and a
     * promote bean is.
     */
    public boolean isPromote() {
        if (activityBean != null) {
            return false;
        }
        if (promoteBean != null) {
            return true;
        }
        return false;
    }

    public void setBeans(ActivityBean activityBean, PromoteBean promoteBean) {
        this.activityBean = activityBean;
        this.promoteBean = promoteBean;
    }
}
