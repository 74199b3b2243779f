/*
 * Offers the user another app to install, with title, body and button text taken from the app
 * diversion config. The config is read once in the constructor. onCreate fills the views from it
 * and wires three controls, and show() sizes the window and sends an analytics event.
 */
package ad.session;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.res.dimen.LayoutRes;
import app.res.dimen.StyleIds;
import app.res.dimen.ViewIds;
import app.alvirio.RecommendStats;
import app.alvirio.SkyAppInfo;
import app.util.AppUtils;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.view.AlphaTextView;

import zalvidex.bean.AppDiversionBean;

/**
 * <推荐下载对话框>
 */
public class RecommendDialog extends Dialog {

    public Context context;

    /**
     * Read once at construction and may be null, in which case onCreate leaves the layout's own
     * texts.
     */
    public AppDiversionBean appDiversion;

    public RecommendDialog(Context context) {
        super(context, StyleIds.bit_loadingDialog);
        this.context = context;
        appDiversion = SkyAppInfo.getInstance().getConfig().getAppDiversion();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.sky_recommend_layout);
        ImageView closeBtn = (ImageView) findViewById(ViewIds.im_recommend_close);
        TextView titleText = (TextView) findViewById(ViewIds.im_recommend_title);
        TextView tipsText = (TextView) findViewById(ViewIds.im_recommend_content);
        AlphaTextView installBtn = (AlphaTextView) findViewById(ViewIds.im_recommend_btn);
        TextView roundBtn = (TextView) findViewById(ViewIds.im_recommend_know);
        // Each text is replaced only when its value is non-null, so any missing field falls back
        // to the layout text.
        if(appDiversion != null) {
            if(appDiversion.getTitle() != null) {
                titleText.setText(appDiversion.getTitle());
            }
            if(appDiversion.getContent() != null) {
                tipsText.setText(appDiversion.getContent());
            }
            if(appDiversion.getButtonContent() != null) {
                installBtn.setText(appDiversion.getButtonContent());
            }
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The underlined text button and the close image both just dismiss.
        roundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        installBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then opens the store listing for the fixed package name with
                // the configured apk url.
                dismiss();
                // A null appDiversion passes no apk url, like the text setup above.
                AppUtils.openGoogleMarket(context, "me.bitvpn.app",appDiversion != null ? appDiversion.getApkUrl() : null);
            }
        });

        roundBtn.getPaint().setUnderlineText(true);
        // Lets body text longer than its view scroll within it.
        tipsText.setMovementMethod(ScrollingMovementMethod.getInstance());
    }



    @Override
    public void show() {
        if(isShowing()){
            DTLog.i("SkyRecommendDialog","isShowing return");
            return;
        }
        try{
            super.show();
            Window window = getWindow();
            if(window != null){
                WindowManager.LayoutParams params =  window.getAttributes();
                int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
                // 90% of the width: a 1080-pixel display gives 972 pixels.
                params.width = (int)(deviceWidth  * 0.9);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }

        }catch(Exception e){
            DTLog.e("SkyRecommendDialog","Exception = " + e.getMessage());
        }
        // Outside the try, so the event is sent whenever the already-showing check passes, even if
        // showing or sizing threw.
        AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.userMovePopShowEvent);
    }

}
