/*
 * Receives the native ad manager's callbacks for one CheckInAdDialog.loadAd request. When ad data
 * arrives it takes an entry from the ad cache, hands the view to the dialog and registers an
 * AdClickListener bound to itself. onAdShown reports an impression using the dialog's current
 * adMode. onAdClicked forwards its code to the dialog's listener and moves the dialog to the next
 * ad type. onAdFailed does nothing.
 */
package app.checkin.dialog;

import android.view.View;

import app.ad.install.admob.AdMobNativeAdLoader2;
import ad.manager.AdEventReporter;
import app.ad.manager.NativeAdListener;
import ad.manager.ShowcaseAdView;
import app.ads.stats.AdCacheManager;
import app.analytics.AnalyticsTracker;

import me.elrania.app.im.log.DTLog;

public class AdLoadListener implements NativeAdListener {

    public final CheckInAdDialog dialog;
    /**
     * The ad type this request was started for. AdClickListener uses it when granting a reward or
     * saving an offer click.
     */
    public final int adType;

    public AdLoadListener(CheckInAdDialog parent, int adType) {
        this.dialog = parent;
        this.adType = adType;
    }

    @Override
    public void onAdData(ShowcaseAdView contentView) {
        DTLog.i("CheckInAdDialog", "yxw test loading ad request onRequestSuccess adType = admob");
        AnalyticsTracker.getInstance().trackEvent("checkin_loading",
                "ad_impression", "admob ad position" + dialog.placement, 0L);
        AdCacheManager.getInstance().takeCachedAd();
        View adView = contentView.getView();
        // The kind is passed as 34. From it and the ready flag, setAdView derives adKey and
        // adMode, and that adMode later drives both the bonus bar and the click reward.
        dialog.setAdView(adView, 34, contentView.isAdReady());
        // The click listener is attached only after the view is in the dialog, so a tap always
        // finds the dialog fields it reads.
        AdMobNativeAdLoader2.getInstance().setInteractionListener(new AdClickListener(AdLoadListener.this));
    }

    @Override
    public void onAdShown(int adType) {
        AdEventReporter.reportAdEvent("adNativeCategory", "impression",
                34, dialog.placement,
                AdMobNativeAdLoader2.getInstance().getTitle(), AdMobNativeAdLoader2.getInstance().getCallToAction2(),
                dialog.adMode);
    }

    @Override
    public void onAdClicked(int code) {
        DTLog.i("CheckInAdDialog", "yxw test loading ad request failed  admob");

        if (dialog.listener != null) {
            // The listener is optional; the dialog clears it in dismiss, so this may be skipped
            // after the dialog has closed.
            dialog.listener.onProgressChanged(code);
        }

        // Continues down the dialog's adTypes list from nextAdIndex. If the list is used up,
        // nothing more is loaded and the countdown ends the dialog.
        dialog.tryNextAd();
    }

    @Override
    public void onAdFailed(int code) {

    }
}
