/*
 * A ShowcaseAdView that never has content: no view, ignored timer ticks, and isLoaded always
 * false.
 */
package ad.manager;

import android.view.View;

import me.elrania.app.im.util.DTTimer;

public class PlaceholderAdView extends ShowcaseAdView {

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onTimer(DTTimer timer) {

    }

    @Override
    public boolean isLoaded() {
        return false;
    }
}
