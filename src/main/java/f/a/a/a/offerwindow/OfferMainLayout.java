/*
 * LinearLayout holding a public mainButton. setMainBtnOnClickListener sets the listener straight
 * on it, so mainButton must be assigned first.
 */
package f.a.a.a.offerwindow;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class OfferMainLayout extends LinearLayout {
    public Button mainButton;

    public void setMainBtnOnClickListener(View.OnClickListener listener) {
        mainButton.setOnClickListener(listener);
    }

    protected OfferMainLayout() {
        super(null);
    }


}
