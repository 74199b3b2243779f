// Stand-in for org.droidparts.util.ui.ViewUtils (DroidParts, not served).
package org.droidparts.util.ui;

import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setInvisible(boolean invisible, View... views) {
        for (View view : views) {
            view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
