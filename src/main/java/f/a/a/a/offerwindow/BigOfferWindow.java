/*
 * Builds the large offer popup by inflating its layout into this LinearLayout, showing the offer
 * name in colored text, and wiring the start, remind and close controls to the given listeners.
 * The constructor also records the size of the inner layout in static fields, which
 * OfferWindowManager reads right after construction to size and place the window.
 */
package f.a.a.a.offerwindow;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

public class BigOfferWindow extends LinearLayout {
    public LinearLayout closeView;
    public TextView messageText;
    public Button startNowButton;
    public Button remindButton;
    /**
     * These fields are static and overwritten by every construction, so they hold the size from
     * the most recently built window.
     */
    public static int bigWindowWidth;
    public static int bigWindowHeight;

    public BigOfferWindow(Context context, String offerName, String offerType, int earnCredits,
                          View.OnClickListener startNowClicker, View.OnClickListener remindMeClicker, View.OnClickListener closeClicker) {

        super(context);
        LayoutInflater.from(context).inflate(LayoutRes.float_window_big_new_offer, this);

        View bigWindowLayout = findViewById(ViewIds.big_window_layout);
        bigWindowWidth = bigWindowLayout.getLayoutParams().width;
        bigWindowHeight = bigWindowLayout.getLayoutParams().height;

        closeView = (LinearLayout) findViewById(ViewIds.btn_close);
        messageText = (TextView) findViewById(ViewIds.dialog_text);
        startNowButton = (Button) findViewById(ViewIds.btn_start_now);
        remindButton = (Button) findViewById(ViewIds.btn_remind_me);
        // The name is wrapped in a font tag and rendered through Html.fromHtml, so the text view
        // shows the name in that color.
        String format = "<font color=\"#edb904\">%s</font>";

        String message = String.format(format, offerName);
        messageText.setText(Html.fromHtml(message));

        // A null listener leaves its control without a click handler.
        if (startNowClicker != null)
            startNowButton.setOnClickListener(startNowClicker);
        if (remindMeClicker != null)
            remindButton.setOnClickListener(remindMeClicker);
        if (closeClicker != null)
            closeView.setOnClickListener(closeClicker);
    }
}
