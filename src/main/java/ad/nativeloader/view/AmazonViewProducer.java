/*
 * Places an already loaded Amazon AdLayout inside an inflated container layout. layoutType 4 uses
 * the splash layout and every other value uses the end layout. Both paths empty the container,
 * detach the AdLayout from any earlier parent and add it at full width with wrapped height. The
 * viewStyle argument is accepted but not stored.
 */
package ad.nativeloader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdLayout;

import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

public class AmazonViewProducer implements NativeViewProducer {
    public AdLayout adLayout;
    public int layoutType;
    public AmazonViewProducer(AdLayout ad, int layoutType, int viewStyle) {
        adLayout = ad;
        this.layoutType = layoutType;
    }

    @Override
    public View createView(Context context) {
        if (layoutType == 4) {
            return createSplashView(context);
        } else {
            return createEndView(context);
        }
    }


    public final View createEndView(Context context) {
        View content = LayoutInflater.from(context).inflate(LayoutRes.amazon_native_end, null);
        LinearLayout contentContainer = content.findViewById(ViewIds.adview);
        // Clearing the container leaves the ad as its only child.
        contentContainer.removeAllViews();
        // Android gives a view only one parent, and addView throws for a view that still has one,
        // so the AdLayout is first removed from its earlier container. This lets the same ad be
        // placed again in a fresh layout.
        if(adLayout.getParent()!=null) {
            ((ViewGroup) adLayout.getParent()).removeView(adLayout);
        }
        LinearLayout.LayoutParams contentLParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        contentContainer.addView(adLayout, contentLParams);
        return content;
    }

    public final View createSplashView(Context context) {
        View content = LayoutInflater.from(context).inflate(LayoutRes.splash_banner_ad_view, null);
        LinearLayout contentContainer = content.findViewById(ViewIds.adview);
        contentContainer.removeAllViews();
        if(adLayout.getParent()!=null) {
            ((ViewGroup) adLayout.getParent()).removeView(adLayout);
        }
        LinearLayout.LayoutParams contentLParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        contentContainer.addView(adLayout, contentLParams);
        return content;
    }

}
