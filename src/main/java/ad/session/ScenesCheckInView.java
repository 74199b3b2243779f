/*
 * A daily check-in popup view with close and check-in actions and a toggle for auto-upgrade. The
 * toggle flips a local checked state and its icon. Tapping check-in writes that state to
 * preferences only when it differs from the value read at init, tracks it and then calls the
 * listener. Close is only forwarded to the listener, if one is set.
 */
package ad.session;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.pref.SkyPreferences;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

import me.elrania.app.im.log.DTLog;

public class ScenesCheckInView extends LinearLayout implements View.OnClickListener {

    public TextView checkInText;
    public ImageView toggleIcon;
    public View closeView;
    /**
     * Starts checked regardless of the stored preference; the icon's first image comes from the
     * layout.
     */
    public boolean checkedState = true;
    /**
     * A snapshot taken at inflate time that is never refreshed, so each check-in compares against
     * it.
     */
    public boolean canAutoUpgrade;
    public ClickListener listener;


    public ScenesCheckInView(Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        inflate(context, LayoutRes.view_scenes_checkin, this);
        canAutoUpgrade = SkyPreferences.isAutoUpgradeEnabled();
        toggleIcon = (ImageView) findViewById(ViewIds.iv_toggle);
        closeView = findViewById(ViewIds.view_close);
        checkInText = (TextView) findViewById(ViewIds.tv_check_in);
        checkInText.setOnClickListener(this);
        closeView.setOnClickListener(this);
        toggleIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == ViewIds.view_close) {
            if (listener != null) {
                listener.onCloseClick(v);
            }

        } else if (id == ViewIds.tv_check_in) {
            DTLog.i("ScenesCheckInView","toggleState : " + checkedState  + " canAutoUpgrade: " + canAutoUpgrade);

            // E.g. a stored false with the toggle left checked writes true, while a stored true
            // with it checked writes nothing.
            if(canAutoUpgrade != checkedState){
                SkyPreferences.setCanAutoUpgrade(checkedState);
            }
            // The checked state is tracked as "true" or "false" even when nothing was written.
            AnalyticsTracker.getInstance().trackEventImpl("dailyCheckInPopup", "checkin", checkedState+"", 0);

            if (listener != null) {
                listener.onCheckInClick(v);
            }

        } else if (id == ViewIds.iv_toggle) {
            if (checkedState) {
                checkedState = false;
                toggleIcon.setImageResource(DrawableIds.icon_dbox);
            } else {
                checkedState = true;
                toggleIcon.setImageResource(DrawableIds.icon_dbox_s);
            }

        }
    }

    public void setViewClickListener(ClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks get the tapped view, and closing the popup is left to the host.
     */
    public interface ClickListener {
        public void onCloseClick(View v);

        public void onCheckInClick(View v);
    }


}
