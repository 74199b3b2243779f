/*
 * A star-rating view that is added straight to the window manager and routes the user by score.
 * Ratings of 4 or more open the app store, while lower ratings open the feedback screen. Either
 * way the view removes itself and clears the main activity's showing flag, and any key event
 * removes it too. A bonus line is filled at init but stays hidden until
 * setRateBonusTvVisiblity(true).
 */
package ad.session;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import app.analytics.AnalyticsTracker;
import app.pref.SkyPreferences;
import app.res.dimen.ColorResources;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;

import me.elrania.app.im.activity.FeedbackForMoreActivity;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.util.DtUtil;

import zalvidex.ui.activity.SkyMainActivity;

public class RateUsLayout extends LinearLayout implements RatingBar.OnRatingBarChangeListener {

    public RatingBar ratingBar;
    public TextView rateBonusText;
    public Context context;

    public RateUsLayout(Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;
        inflate(context, LayoutRes.ratinglayout, this);
        ratingBar = (RatingBar) findViewById(ViewIds.ratingbar);
        rateBonusText = (TextView) findViewById(ViewIds.tv_rateus_bonus);
        ratingBar.setOnRatingBarChangeListener(this);
        Drawable drawable = ratingBar.getProgressDrawable();
        int color = getResources().getColor(ColorResources.star_color);
        // Tints the bar's progress drawable so the stars use the app's star color.
        DrawableCompat.setTint(drawable, color);

        // The bonus amount is read from preferences once, so later changes are not shown in this
        // instance.
        rateBonusText.setText(context.getString(StringResources.sky_rateus_bonus, SkyPreferences.getRateUsBonus()));
        rateBonusText.setVisibility(GONE);
    }

    /**
     * Removal goes through the window manager of the stored context. Any exception, such as when
     * the view is not attached, is only logged.
     */
    public void removeFromWindow() {

        try {
            DTLog.i("RateUsLayout", "remove");
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // The flag is cleared before removeView, so it is reset even when removal throws.
            SkyMainActivity.rateDialogShowing = false;
            wm.removeView(this);
        } catch (Exception e) {
            DTLog.i("RateUsLayout","remove Exception " + e);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        DTLog.i("RateUsLayout", "dispatchKeyEvent " + event.getAction());
        // Every key event, back included, removes the view, and the event is still handed to
        // normal dispatch afterwards.
        removeFromWindow();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The rating is tracked as text, e.g. "3.5", whether or not the change came from the user.
        AnalyticsTracker.getInstance().trackEventImpl("sky_main", "rate_us", rating + "", 0);
        // The threshold is 4.0, so 3.5 still goes to feedback. Both branches end by removing the
        // view.
        if (ratingBar.getRating() >= 4) {
            DtUtil.gotoAppStore(context);
            removeFromWindow();
        } else {
            context.startActivity(new Intent(context, FeedbackForMoreActivity.class));
            removeFromWindow();
        }
    }


    public void setRateBonusTvVisiblity(boolean visiblity) {
        if (visiblity) {
            rateBonusText.setVisibility(VISIBLE);
        } else {
            rateBonusText.setVisibility(GONE);
        }
    }
}
