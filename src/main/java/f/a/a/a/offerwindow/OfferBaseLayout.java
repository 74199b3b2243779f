/*
 * Plain LinearLayout base built with a null context through a protected constructor.
 */
package f.a.a.a.offerwindow;

import android.widget.LinearLayout;

public class OfferBaseLayout extends LinearLayout {


    protected OfferBaseLayout() {
        super(null);
    }

}
