package app.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import app.market.MarketUtils;
import app.res.dimen.StringResources;
import app.util.SimpleDialogs;
import me.elrania.app.im.lorvilor.DTLorviLorObject;

/**
 * The answers to the "did not get your traffic" feedback of an offer (SponsorPayCompleteDialog).
 * offerType 1 is an app offer, other types are surveys.
 */
public class OfferDialogs {

    /**
     * The user says the offer is done: explains how the reward arrives.
     */
    public static Dialog showOfferCompletedDialog(Activity activity, int offerType) {
        // Only offerType 1 gets the app-offer text; every other value gets the survey text.
        int text = offerType == 1 ? StringResources.sponsorpay_balance_no_changed_dialog_text1_dialog_text
                : StringResources.sponsorpay_balance_no_changed_survey_dialog_text1_dialog_text;
        // The OK button only closes the dialog.
        return SimpleDialogs.showOneBtnDialog(activity, activity.getString(StringResources.sponsorpay_title_completed),
                activity.getString(text), activity.getString(StringResources.sky_ok), new SimpleDialogs.ButtonListener() {
                    @Override
                    public void onClick2(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
    }

    /**
     * The offer was not finished: explains what is missing; the button opens the offer's app in
     * the store so it can be done again.
     */
    public static Dialog showRestartOfferDialog(final Activity activity, int offerType, final DTLorviLorObject offer) {
        // The app text (text23) and the survey text (text2) are different resources, chosen by
        // offerType 1 versus any other value.
        int text = offerType == 1 ? StringResources.sponsorpay_balance_no_changed_dialog_text23_dialog_text
                : StringResources.sponsorpay_balance_no_changed_survey_dialog_text2_dialog_text;
        return SimpleDialogs.showOneBtnDialog(activity, activity.getString(StringResources.sponsorpay_title_restart),
                activity.getString(text), activity.getString(StringResources.sky_ok), new SimpleDialogs.ButtonListener() {
                    @Override
                    public void onClick2(DialogInterface dialogInterface, int which) {
                        // The dialog closes first. The store opens only for an offer that has a
                        // package name; otherwise the button only closes the dialog.
                        dialogInterface.dismiss();
                        if (offer != null && !TextUtils.isEmpty(offer.getPackageName())) {
                            MarketUtils.openStoreByPackage(offer.getPackageName());
                        }
                    }
                });
    }
}
