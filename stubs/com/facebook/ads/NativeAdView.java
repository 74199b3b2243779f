// Stand-in for Facebook Audience Network 5.x: the template renderer; it gives an empty frame.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView {
    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new FrameLayout(context);
    }

    public enum Type {
        HEIGHT_300, HEIGHT_400
    }
}
