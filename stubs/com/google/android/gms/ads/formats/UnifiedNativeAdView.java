// Stand-in for the Google Mobile Ads SDK (play-services-ads 19): the native-ad frame that keeps its
// asset views; setting the ad counts as its impression, and a click on its call-to-action view as
// its click (both reported to the loader's AdListener).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View advertiserView;
    private View iconView;
    private View imageView;
    private MediaView mediaView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        // Unlike the SDK, the impression is reported at once, seen or not, and only the
        // call-to-action view takes clicks.
        if (ad != null && ad.adListener != null) {
            new Handler(Looper.getMainLooper()).post(ad.adListener::onAdImpression);
            if (callToActionView != null) {
                callToActionView.setOnClickListener(v -> ad.adListener.onAdClicked());
            }
        }
    }
}
