/*
 * Shows a blocking dialog with two actions: one opens the app's store page and the other opens a
 * fixed web page. An analytics event is logged for each tap and for each display. Views are bound
 * in onCreate, and show widens the window to 90% of the screen after the base show runs.
 */
package ad.session;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.market.MarketUtils;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

import me.elrania.app.im.log.DTLog;

import app.ui.base.BaseDialog;

public class IllegalAppDialog extends BaseDialog implements View.OnClickListener {

    public TextView action1Button;
    public TextView action2Button;
    /**
     * Kept for the store and web launches and for reading display metrics.
     */
    public Context context;

    public IllegalAppDialog(Context context) {
        super(context);
        this.context = context;
    }

    public final void bindViews() {
        action1Button = (TextView) findViewById(ViewIds.btn_action_1);
        action2Button = (TextView) findViewById(ViewIds.btn_action_2);

        action1Button.setOnClickListener(this);
        action2Button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_action_1) {

            AnalyticsTracker.getInstance().trackEventImpl("sky_register", "register_device_illegal_click_google", null, 0L);
            MarketUtils.openStore(context);
        } else if (id == ViewIds.btn_action_2) {

            MarketUtils.openUrl(context, "https://www.brivofen.example/men/android.html?from=homepage");
            AnalyticsTracker.getInstance().trackEventImpl("sky_register", "register_device_illegal_click_web", null, 0L);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.sky_illegal_app_layout);
        bindViews();
        // Neither an outside touch nor Back closes the dialog, and the button handlers do not
        // dismiss it, so only code that calls dismiss removes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        // Stops a second show while the dialog is visible, which would otherwise log the show
        // event again.
        if (isShowing()) {
            DTLog.i("IllegalAppDialog", "isShowing return");
            return;
        }

        try {
            super.show();
            AnalyticsTracker.getInstance().trackEventImpl("sky_register", "register_device_illegal_show", null, 0L);
            Window window = getWindow();
            if (window == null) {
                return;
            }
            // The size is set after super.show, once the window exists. For example, a display
            // 1080px wide gives a width of 972px, and the height follows the content.
            WindowManager.LayoutParams attributes = window.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int displayWidth = dm.widthPixels;
            attributes.width = (int) (displayWidth * 0.9);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        } catch (Exception e) {
            // Any exception from showing or resizing is logged and swallowed, so callers see no
            // error. If super.show threw, the show event is not logged.
            DTLog.e("IllegalAppDialog", "Exception = " + e.getMessage());
        }

    }
}
