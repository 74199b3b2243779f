/*
 * Contract for an ad placement: takes a callback, an integer placement, and shows within a
 * Context.
 */
package ad.manager;

import android.content.Context;

public interface AdSlot {

    void setCallback(AdEventListener listener);

    void setPlacement(int placement);

    void showAd(Context context);

}
