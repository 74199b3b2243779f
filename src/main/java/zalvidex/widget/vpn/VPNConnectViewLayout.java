package zalvidex.widget.vpn;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.dimen.ColorResources;
import app.res.dimen.StringResources;

/**
 * The connect area of the main screen (sky_activity_main's vpn_connect_view): the round
 * VPNConnectView with the current VPN mode (Basic or Premium) under it. It hands the button
 * state and the listener on to the button. Its children are built in code.
 */
public class VPNConnectViewLayout extends LinearLayout {

    private VPNConnectView connectView;
    private TextView modeText;

    public VPNConnectViewLayout(Context context) {
        super(context);
        init(context);
    }

    public VPNConnectViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        connectView = new VPNConnectView(context);
        addView(connectView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        modeText = new TextView(context);
        modeText.setGravity(Gravity.CENTER);
        modeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        modeText.setTextColor(getResources().getColor(ColorResources.sky_text_blue));
        LayoutParams modeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 8 dp converted to pixels for this screen's density, e.g. 16 px at density 2.0.
        modeParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // Added after the button, so in the vertical layout the mode text sits under it.
        addView(modeText, modeParams);
        // Sets the mode line only after modeText exists; the line reads Premium until a caller
        // says the mode is Basic.
        setVpnConnectIsBasic(false);
    }

    public void setConnectionListener(VPNConnectView.ConnectionListener listener) {
        connectView.setConnectionListener(listener);
    }

    /** 1 = connecting, 2 = connected, 3 = disconnected. */
    public void setVPNConnectMode(int mode) {
        // Passed on unchecked; values outside 1 to 3 are left to the button.
        connectView.setConnectMode(mode);
    }

    public void setVpnConnectIsBasic(boolean basic) {
        modeText.setText(getResources().getString(basic ? StringResources.sky_basic : StringResources.sky_premium));
    }
}
