/*
 * Handles a tap on the native ad shown in a check-in ad dialog, reaching that dialog through the
 * AdLoadListener that registered it. The dialog's adMode decides the reward step: 1 schedules a
 * delayed reward and 2 records an offer click. It then hides any bonus bar, reports the click and
 * closes the dialog if it is still showing.
 */
package app.checkin.dialog;

import android.view.View;

import app.ad.install.admob.AdMobNativeAdLoader2;
import ad.manager.AdEventReporter;
import app.util.NativeAdTools;

import me.elrania.app.im.ad.AdInstallRewardController;
import me.elrania.app.im.log.DTLog;

/**
 * Registered on the shared loader by AdLoadListener.onAdData once an ad view has been placed. All
 * dialog state is read through loadListener.
 */
public class AdClickListener implements AdMobNativeAdLoader2.AdInteractionListener {

    public final AdLoadListener loadListener;

    public AdClickListener(AdLoadListener l) {
        loadListener = l;
    }

    @Override
    public void onImpression() {
    }

    @Override
    public void onClick() {
        if(loadListener.dialog.adMode == 1) {
            NativeAdTools.grantRewardDelayed(loadListener.adType);
        } else if(loadListener.dialog.adMode == 2) {
            AdInstallRewardController.Companion.getInstance().saveOfferClick(loadListener.adType, loadListener.dialog.placement);
        }
        if(loadListener.dialog.bonusView != null) {
            loadListener.dialog.bonusView.setVisibility(View.GONE);
            // adMode is reset to 0 here. When a bonus bar exists, the click report below therefore
            // sends 0 rather than the mode that chose the reward.
            loadListener.dialog.adMode = 0;
        }
        AdEventReporter.reportAdEvent("adNativeCategory", "click",
                34, loadListener.dialog.placement,
                AdMobNativeAdLoader2.getInstance().getTitle(), AdMobNativeAdLoader2.getInstance().getCallToAction2(),
                loadListener.dialog.adMode);

        if (loadListener.dialog.isShowing()) {
            DTLog.i("CheckInAdDialog", "yxw test loading ad onAdClick adType = admob");
            // The interaction listener is cleared on the shared loader before dismissing, so that
            // later ad taps no longer reach this dismissed dialog.
            AdMobNativeAdLoader2.getInstance().setInteractionListener(null);
            loadListener.dialog.dismiss();
        }
    }
}
