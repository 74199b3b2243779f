/*
 * Draws a round tap target from two children built in code: a centred oval text button over a
 * larger indeterminate progress ring. setConnectMode stores the state and repaints the text, fill,
 * stroke and ring visibility. onClick reads that stored state to choose which listener method to
 * call, so the listener hears of a tap only in terms of the last state set. Sizes are given in dp
 * and turned into pixels by dp().
 */
package zalvidex.widget.vpn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.res.dimen.ColorResources;
import app.res.dimen.StringResources;

/**
 * The round connect button of the main screen. It shows its state as text, with a spinning
 * progress ring while connecting. States: 1 = connecting, 2 = connected, 3 = disconnected.
 * A tap reports to the ConnectionListener by state: connect() when disconnected, cancel() while
 * connecting and onButtonTap() when connected. Its children are built in code.
 */
public class VPNConnectView extends FrameLayout implements View.OnClickListener {

    /** Taps on the button, by the state it was in. */
    public interface ConnectionListener {
        /** Tap while connected. */
        void onButtonTap();

        /** Tap while connecting. */
        void cancel();

        /** Tap while disconnected. */
        void connect();
    }

    public static final int MODE_CONNECTING = 1;
    public static final int MODE_CONNECTED = 2;
    public static final int MODE_DISCONNECTED = 3;

    /**
     * The ring is centred like the button and is 26 dp wider, so it shows as a band 13 dp wide
     * around the button. For example, at a density of 2.0 the button is 300 px and the ring 352
     * px.
     */
    private static final int BUTTON_SIZE_DP = 150;
    private static final int RING_SIZE_DP = 176;

    private TextView buttonText;
    private ProgressBar progressRing;
    private GradientDrawable buttonBackground;
    private ConnectionListener connectionListener;
    /**
     * Starts as disconnected to match the look init sets, and onClick reads only this field to
     * pick the listener call.
     */
    private int connectMode = MODE_DISCONNECTED;

    public VPNConnectView(Context context) {
        super(context);
        init(context);
    }

    public VPNConnectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Added first, so the FrameLayout draws it under the button. It starts GONE and only
        // setConnectMode shows it.
        progressRing = new ProgressBar(context);
        progressRing.setIndeterminate(true);
        progressRing.setVisibility(View.GONE);
        LayoutParams ringParams = new LayoutParams(dp(RING_SIZE_DP), dp(RING_SIZE_DP), Gravity.CENTER);
        addView(progressRing, ringParams);

        // One drawable is kept in a field and reused: setConnectMode changes its fill and stroke
        // in place rather than building a new background.
        buttonBackground = new GradientDrawable();
        buttonBackground.setShape(GradientDrawable.OVAL);
        buttonText = new TextView(context);
        buttonText.setGravity(Gravity.CENTER);
        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        buttonText.setBackground(buttonBackground);
        // Only the inner button listens, so taps on the ring band around it are not reported.
        buttonText.setOnClickListener(this);
        LayoutParams buttonParams = new LayoutParams(dp(BUTTON_SIZE_DP), dp(BUTTON_SIZE_DP), Gravity.CENTER);
        addView(buttonText, buttonParams);

        // A FrameLayout skips GONE children when measuring, so without these minimums a
        // wrap_content frame would be only button-sized while the ring is hidden and would grow
        // when connecting starts.
        setMinimumWidth(dp(RING_SIZE_DP));
        setMinimumHeight(dp(RING_SIZE_DP));
        // Must come after both children and the drawable exist, since it writes to all of them.
        setConnectMode(MODE_DISCONNECTED);
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.connectionListener = listener;
    }

    /** Shows the state: text, colours, and the progress ring only while connecting. */
    public void setConnectMode(int mode) {
        this.connectMode = mode;
        int blue = getResources().getColor(ColorResources.sky_btn_blue);
        // Every branch sets the text, text colour, fill, stroke and ring visibility, so nothing
        // from the previous state is left over. The stroke is the same blue in every state, and in
        // the connected state it matches the fill.
        switch (mode) {
            case MODE_CONNECTING:
                buttonText.setText(getResources().getString(StringResources.sky_vpn_is_connecting));
                buttonText.setTextColor(blue);
                buttonBackground.setColor(Color.WHITE);
                buttonBackground.setStroke(dp(4), blue);
                progressRing.setVisibility(View.VISIBLE);
                break;
            case MODE_CONNECTED:
                buttonText.setText(getResources().getString(StringResources.sky_vpn_is_connected));
                buttonText.setTextColor(Color.WHITE);
                buttonBackground.setColor(blue);
                buttonBackground.setStroke(dp(4), blue);
                progressRing.setVisibility(View.GONE);
                break;
            default:
                buttonText.setText(getResources().getString(StringResources.sky_vpn_is_disconnected));
                buttonText.setTextColor(blue);
                buttonBackground.setColor(Color.WHITE);
                buttonBackground.setStroke(dp(4), blue);
                progressRing.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap is ignored and the state does not change.
        if (connectionListener == null) {
            return;
        }
        // The value last passed to setConnectMode decides the call: 3 calls connect, 1 calls
        // cancel, and 2 or any other number calls onButtonTap. The view never changes its own
        // state on a tap.
        if (connectMode == MODE_DISCONNECTED) {
            connectionListener.connect();
        } else if (connectMode == MODE_CONNECTING) {
            connectionListener.cancel();
        } else {
            connectionListener.onButtonTap();
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero. For example, 4 dp
     * at density 1.5 is 6 px, and 150 dp at 1.5 is 225 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
