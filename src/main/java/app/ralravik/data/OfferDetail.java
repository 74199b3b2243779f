package app.ralravik.data;

import java.util.ArrayList;

import me.elrania.app.im.datatype.AutoLaunchOffer;

/**
 * One super offer wall test case, read by LorviLorTestActivity from assets/lorvilor/<case>/: the
 * raw offer data of each provider for a first and a second fetch, the offline web messages that
 * report completed offers, the duplicate offer names and the auto-launch offers. A file that is
 * missing leaves its field null.
 */
public class OfferDetail {
    public String testCaseName;

    /**
     * The field without "2" holds the first fetch and the one with "2" holds the second, for every
     * provider.
     */
    public String sponsorPayOffers;
    public String sponsorPayOffers2;
    public String aarkiOffers;
    public String aarkiOffers2;
    public String nativeXOffers;
    public String nativeXOffers2;
    public String growOffers;
    public String growOffers2;
    public String supersonicOffers;
    public String supersonicOffers2;

    /**
     * Offline web messages that report completed offers.
     */
    public String webMessagesData;

    /**
     * Each inner list is an offer name followed by its aliases.
     */
    public ArrayList<ArrayList<String>> duplicateOfferNames;
    public ArrayList<AutoLaunchOffer> autoLaunchOffers;

    @Override
    public String toString() {
        // String.valueOf gives "null" for a case with no name instead of throwing.
        return String.valueOf(testCaseName);
    }
}
