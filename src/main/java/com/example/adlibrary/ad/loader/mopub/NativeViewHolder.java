package com.example.adlibrary.ad.loader.mopub;

/**
 * The views one native ad is shown in, handed to DownloadNativeAdInfo.setTrackView.
 */
public class NativeViewHolder {
}
