package app.lorvilor;

import android.app.Activity;

import app.res.dimen.StringResources;

import java.util.Locale;

import me.elrania.app.im.adinterface.AdProviderType;
import me.elrania.app.im.lorvilor.DTLorviLorObject;

/**
 * Helpers for offers of the super offer wall: comparable names, the detail text shown for an
 * offer, and the providers whose offers the wall describes itself.
 */
public class OfferUtils {

    /**
     * The name reduced to lower-case letters and digits, so names that differ only in case,
     * spaces or punctuation compare equal: "Candy Crush - Saga!" gives "candycrushsaga". Null
     * gives "".
     */
    public static String trimOfferName(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(name.length());
        // Locale.US keeps lower-casing independent of the device locale, so the same name always
        // gives the same key.
        String lower = name.toLowerCase(Locale.US);
        for (int i = 0; i < lower.length(); i++) {
            char c = lower.charAt(i);
            // Letters outside ASCII are kept too: "Café!" gives "café".
            if (Character.isLetterOrDigit(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Providers whose offers the wall describes with its own text (getDisplayDetail); the detail
     * of other providers is shown as they give it.
     */
    public static boolean isSupportedAdType(int adProviderType) {
        return adProviderType == AdProviderType.AD_PROVIDER_TYPE_SPONSORPAY
                || adProviderType == AdProviderType.AD_PROVIDER_TYPE_AARKI
                || adProviderType == AdProviderType.AD_PROVIDER_TYPE_SUPERSONIC
                || adProviderType == AdProviderType.AD_PROVIDER_TYPE_NATIVEX
                || adProviderType == AdProviderType.AD_PROVIDER_TYPE_GROW;
    }

    /**
     * Short code of the offer's provider shown on the wall, which support asks for in a
     * missing-credit claim: "SP" SponsorPay, "AK" Aarki, "SS" Supersonic, "NX" NativeX,
     * "GM" GrowMobile, "FN" native ad; other providers show their type number.
     */
    public static String offerTypeCode(int adProviderType) {
        switch (adProviderType) {
            case AdProviderType.AD_PROVIDER_TYPE_SPONSORPAY:
                return "SP";
            case AdProviderType.AD_PROVIDER_TYPE_AARKI:
                return "AK";
            case AdProviderType.AD_PROVIDER_TYPE_SUPERSONIC:
                return "SS";
            case AdProviderType.AD_PROVIDER_TYPE_NATIVEX:
                return "NX";
            case AdProviderType.AD_PROVIDER_TYPE_GROW:
                return "GM";
            case AdProviderType.AD_PROVIDER_TYPE_FLURRY:
                return "FN";
            default:
                // Other types show their number, so type 7 gives "7".
                return String.valueOf(adProviderType);
        }
    }

    /**
     * The detail of an offer as HTML. An app download offer (type 1) starts with the line that it
     * must be downloaded and opened, followed by the provider's detail; other offers show the
     * provider's detail.
     */
    public static String getDisplayDetail(Activity activity, DTLorviLorObject offer) {
        // The offer must not be null. A null or blank detail counts as empty, so an app offer then
        // shows only the how-to line.
        String detail = offer.getDetail() == null ? "" : offer.getDetail().trim();
        if (offer.getOffertype() == DTLorviLorObject.OFFER_TYPE_APP) {
            // The activity is read only for app offers.
            String howTo = activity.getString(StringResources.video_offer_download_and_open);
            // The line break is "<br/>" because the result is HTML.
            return detail.isEmpty() ? howTo : howTo + "<br/>" + detail;
        }
        return detail;
    }

    /**
     * The offer's reward as a number; 0 when it is missing or not a whole number.
     */
    public static int rewardOf(DTLorviLorObject offer) {
        if (offer == null || offer.getReward() == null) {
            return 0;
        }
        try {
            // Surrounding spaces are allowed: " 50 " gives 50. "12.5" and "" give 0, and "-5"
            // gives -5.
            return Integer.parseInt(offer.getReward().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
