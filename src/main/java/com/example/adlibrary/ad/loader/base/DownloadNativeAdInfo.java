package com.example.adlibrary.ad.loader.base;

import android.view.View;

import com.example.adlibrary.ad.loader.mopub.NativeViewHolder;

/**
 * One native app-install ad as a loader hands it out: its texts and images, the network's own ad
 * object, and the hooks that attach it to the views that show it.
 */
public abstract class DownloadNativeAdInfo {

    /**
     * Public mutable fields: the loader fills them and the showing code reads them.
     */
    public String title;
    public String summary;
    public String callToAction;
    /**
     * Image urls of the icon and the large image, null when the network gives none.
     */
    public String logo;
    public String bigImage;
    /**
     * Package of the advertised app.
     */
    public String packageName;
    /**
     * Kept as given by the loader; nothing in this class reads it.
     */
    public int offerType;
    public int adProviderType;
    /**
     * The network's ad object (e.g. an AdMob UnifiedNativeAd).
     */
    public Object originAd;

    /**
     * Lets the network track impressions and clicks on the holder's views.
     *
     * @return true when tracking was set up
     */
    public abstract boolean setTrackView(NativeViewHolder holder);

    /**
     * Releases the network's ad object.
     */
    public abstract boolean destroy();

    /**
     * Takes a plain View rather than a NativeViewHolder, so tracking can be removed with only the
     * root view at hand.
     */
    public abstract boolean removeTrackingView(View viewGroup);
}
