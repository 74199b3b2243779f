// Stand-in for the Google Mobile Ads SDK (play-services-ads 19): holds the native-ad image type.
package com.google.android.gms.ads.formats;

import android.net.Uri;

public class NativeAd {

    public abstract static class Image {
        public abstract Uri getUri();
    }
}
