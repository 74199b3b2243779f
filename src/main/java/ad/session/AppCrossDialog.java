/*
 * Shows a promotional dialog for another app, filled from a traffic-diversion bean that the
 * constructor reads once from the shared app-info config. onCreate binds the icon, title and
 * install-button text from that bean. The icon is loaded remotely, with a bundled logo as a
 * fallback for one package. Tapping install records participation for the bean's batch, opens the
 * store page for its package and sends a click event. show() widens the window and sends a
 * matching show event. Both events are tagged by source: 1 for home page, 2 for task page, and any
 * other value sends none.
 */
package ad.session;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.ui.base.BaseDialog;
import app.prefs2.AdPrefs;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.StyleIds;
import app.res.dimen.ViewIds;
import app.alvirio.RecommendStats;
import app.alvirio.SkyAppInfo;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.view.AlphaTextView;

import zalvidex.bean.AppDiversionTrafficBean;

public class AppCrossDialog extends BaseDialog{
    /**
     * May be null when the config carries no diversion entry; each use below checks for null
     * before reading it.
     */
    public AppDiversionTrafficBean trafficBean;
    public Context context;
    public int source;

    public AppCrossDialog(Context context,int source) {
        super(context, StyleIds.bit_loadingDialog);
        this.context = context;
        this.source = source;
        // Read only here, so a config change after construction does not reach this dialog.
        trafficBean = SkyAppInfo.getInstance().getConfig().getAppDiversionTraffic();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.sky_app_cross_layout);
        final ImageView icon = (ImageView) findViewById(ViewIds.sky_app_cross_icon);
        ImageView close = (ImageView) findViewById(ViewIds.sky_app_cross_close);
        TextView title = (TextView) findViewById(ViewIds.sky_app_cross_title);
        TextView install = (AlphaTextView) findViewById(ViewIds.sky_app_cross_install);
        if(trafficBean != null) {
            if(trafficBean.getPopIcon() != null) {
                // The remote icon is requested only when a URL is present; otherwise the layout's
                // default image stays.
                Glide.with(context)
                        .load(trafficBean.getPopIcon())
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
                                Log.i("SkyAppCrossDialog", "onException: e = " + e.getMessage());
                                if(trafficBean.getPackName().equals("me.bitvpn.app")) {
                                    icon.setImageResource(DrawableIds.sky_app_cross_logo);
                                }
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                Log.i("SkyAppCrossDialog", "onResourceReady: ");
                                // Returning false lets Glide put the loaded drawable into the icon
                                // view as usual.
                                return false;
                            }
                        })
                        .into(icon);
            }
            if(trafficBean.getPopContent() != null) {
                title.setText(trafficBean.getPopContent());
            }
            // A traffic of zero keeps the layout's default button text; any other amount is
            // formatted into the reward string.
            if(trafficBean.getTraffic() != 0) {
                install.setText(context.getString(StringResources.sky_app_cross_reward,trafficBean.getTraffic()));
            }
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes on every install tap, even when the bean is null and nothing
                // else runs.
                dismiss();
                if(trafficBean != null) {
                    // Participation is stored under the bean's batch number before the store page
                    // opens for its package, with the APK URL passed along.
                    AdPrefs.markParticipateActivity(trafficBean.getBatchNumber());
                    AppUtils.openGoogleMarket(context,trafficBean.getPackName(),trafficBean.getApkUrl());

                    if(source == 1) {
                        // The home tag appends the stored popup count for this batch, e.g. a count
                        // of 2 gives "HomePage2".
                        AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.popularizeClickDownloadEvent,"click","HomePage" + AdPrefs.getCrossMainPopTimes(trafficBean.getBatchNumber()));
                    }else if(source == 2) {
                        AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.popularizeClickDownloadEvent,"click","TaskPage");
                    }
                }
            }
        });
    }

    @Override
    public void show() {
        // An early return on a visible dialog keeps repeated calls from sending extra show events.
        if (this.isShowing()) {
            DTLog.i("SkyAppCrossDialog", "isShowing return");
            return;
        }

        try {
            // The window is resized after super.show() to 90% of the screen width, e.g. 1080 px
            // gives 972, with height following the content.
            super.show();
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
                params.width = (int) (widthPixels * 0.9);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }

            if(trafficBean != null) {
                if (source == 1) {
                    // The show tag adds 1 to the stored count without changing it, so a stored 2
                    // sends "HomePop3".
                    AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.popularizeEntranceShowEvent, "show", "HomePop" + (AdPrefs.getCrossMainPopTimes(trafficBean.getBatchNumber()) + 1));
                } else if (source == 2) {
                    AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.popularizeEntranceShowEvent, "show", "TaskPage");
                }
            }
        } catch (Exception e) {
            // Any exception from showing, resizing or tracking is logged and swallowed, so the
            // caller never sees it.
            DTLog.e("SkyAppCrossDialog", "Exception = " + e.getMessage());
        }
    }
}
