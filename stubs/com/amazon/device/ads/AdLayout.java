// Stand-in for the Amazon Mobile Ads SDK: a banner view (an empty frame) whose load succeeds at
// once, reported to its listener on the main looper.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {
    private DefaultAdListener listener;

    public AdLayout(Context context, AdSize adSize) {
        super(context);
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded(this, new AdProperties(AdProperties.AdType.IMAGE_BANNER));
            }
        });
        return true;
    }
}
