/*
 * Hosts two drawing helpers that share this view's canvas: the dial drawer and a rolling-number
 * panel. setDialData stores its arguments and pushes them to both helpers. onLayout sizes both
 * helpers to the view width and a fixed 210 dp height, then pushes the stored values again. draw
 * paints the dial first and the number panel over it, and detaching cancels both helpers'
 * animations.
 */
package zalvidex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ad.session.InviteMonitorDialDrawer;
import ad.session.RollNumberView;

import me.elrania.app.im.manager.DTApplication;

/**
 * Draws an InviteMonitorDialDrawer (the dial) and a RollNumberView onto one canvas; every layout
 * pass re-applies the most recent dial data (zero until setDialData is called).
 */
public class InviteMonitorDialPanelView extends View {

    public InviteMonitorDialDrawer dialPanel;
    public RollNumberView ringPanel;

    /**
     * Kept so onLayout can replay the last data; lastColors holds the caller's own list reference,
     * because setDialData assigns it directly.
     */
    private int lastFingers;
    private int lastPinchs;
    private List<Integer> lastColors = new ArrayList<Integer>();

    public InviteMonitorDialPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPanels(context);
    }

    public InviteMonitorDialPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPanels(context);
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating: 10 dp at density 2.625 is 26.25, plus 0.5
     * truncates to 26 px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics dm = DTApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics();
        int cpr = (int) (dp * dm.density + 0.5f);
        return cpr;
    }

    /**
     * Same rounding as dpToPx but with scaledDensity, so the user's font-size setting also scales
     * the result.
     */
    public static int spToPx(float sp) {
        DisplayMetrics dm = DTApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics();
        int cpr = (int) (sp * dm.scaledDensity + 0.5f);
        return cpr;
    }

    public final void initPanels(Context context) {
        ringPanel = new RollNumberView(this);
        dialPanel = new InviteMonitorDialDrawer(this);
    }

    public final void applyDialData(int fingers, int pinchs, List<Integer> colors) {
        // Both helpers receive the same fingers and pinchs, and only the dial gets the colour
        // list.
        dialPanel.startAnimation(fingers, pinchs, colors);
        ringPanel.setValue(fingers, pinchs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Drawn after super.draw, so both panels sit over the view's own background, and the
        // number panel, painted last, ends up on top.
        dialPanel.draw(canvas);
        ringPanel.draw(canvas);
    }

    public void setDialData(int fingers, int pinchs, List<Integer> colors) {
        lastFingers = fingers;
        lastPinchs = pinchs;
        lastColors = colors;
        applyDialData(fingers, pinchs, colors);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Cancelling here keeps the helpers from animating after the view has left the window.
        ringPanel.cancelAnimation();
        dialPanel.cancelAnimation();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Height is fixed at 210 dp for both helpers regardless of the view's measured height,
        // while width follows the current layout.
        ringPanel.setHeight(dpToPx(210));
        ringPanel.setWidth(getWidth());
        // Any layout pass, changed or not, re-applies the data given most recently through
        // setDialData (zero if none was given).

        dialPanel.setHeight(dpToPx(210));
        dialPanel.setViewWidth(getWidth());
        applyDialData(lastFingers, lastPinchs, lastColors);

    }

}
