/*
 * Gates taps on an ad container. Only ACTION_UP is examined; every other action returns false, so
 * children keep receiving the gesture. When a VPN is connected and the placement is 2012,
 * NativeAdManager.canClick(adType) decides the outcome. A result of 1 triggers a reconnect tagged
 * "offer_click" and lets the tap through, 0 intercepts the up so the child never sees the click,
 * and 2 lets it through with no side effect. Any other result, and any other placement, passes
 * through.
 */
package zalvidex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.example.adlibrary.manager.NativeAdManager;

import zalvidex.manager2.ZalviDexManager;

import me.elrania.app.im.log.DTLog;

public class OfferRelativeLayout extends RelativeLayout {
    public static final String TAG = OfferRelativeLayout.class.getSimpleName();
    /**
     * Both default to 0, so the gate stays inactive until the placement is set to 2012.
     */
    public int adType = 0;
    public int adPlacement = 0;
    public OfferRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OfferRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (NativeAdManager.getInstance().isVpnConnected() && adPlacement == 2012) {
                // canClick is called afresh for each branch, so if its value changes between calls
                // none of the three may match and the tap falls to the default path below.
                if (NativeAdManager.getInstance().canClick(adType) == 1) {
                    DTLog.i("nativeVpnConfig", "onInterceptTouchEvent =" + adType +",config is 1 can click");
                    ZalviDexManager.getInstance().reconnect(getContext(), "offer_click");
                    return super.onInterceptTouchEvent(event);
                } else if (NativeAdManager.getInstance().canClick(adType) == 0) {
                    DTLog.i(TAG, "onInterceptTouchEvent: currentAdType = " + adType);
                    DTLog.i("nativeVpnConfig", "onInterceptTouchEvent =" + adType +",config is 0 not click");
                    return true;
                } else if(NativeAdManager.getInstance().canClick(adType) == 2) {
                    DTLog.i(TAG, "onInterceptTouchEvent: currentAdType = " + adType);
                    DTLog.i("nativeVpnConfig", "onInterceptTouchEvent =" + adType +",config is 2 can click");
                    return super.onInterceptTouchEvent(event);
                }
            }
            DTLog.i(TAG, "onInterceptTouchEvent: adPlaceMent = " + adPlacement);
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }
}
