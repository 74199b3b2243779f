/*
 * Interface with two callbacks, each receiving a DownloadNativeAdInfo and an integer error code.
 */
package app.ad.download.listener;

import com.example.adlibrary.ad.loader.base.DownloadNativeAdInfo;

public interface DownloadStatusListener {
    void onDownloadStarted(DownloadNativeAdInfo downloadNativeAdInfo, int errorCode);

    void onDownloadFinished(DownloadNativeAdInfo downloadNativeAdInfo, int errorCode);
}
