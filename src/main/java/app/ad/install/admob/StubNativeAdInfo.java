/*
 * Gives the AdMob loader a concrete DownloadNativeAdInfo whose view-tracking and destroy hooks do
 * nothing.
 */
package app.ad.install.admob;

import android.view.View;

import com.example.adlibrary.ad.loader.base.DownloadNativeAdInfo;
import com.example.adlibrary.ad.loader.mopub.NativeViewHolder;

public class StubNativeAdInfo extends DownloadNativeAdInfo {

    /**
     * Each override returns false without touching the holder or view passed in.
     */
    @Override
    public boolean setTrackView(NativeViewHolder holder) {
        return false;
    }

    @Override
    public boolean destroy() {
        return false;
    }

    @Override
    public boolean removeTrackingView(View viewGroup) {
        return false;
    }
}
