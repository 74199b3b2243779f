/*
 * Holds, per ad position, the list of ad type numbers the common config gives, and hands each list
 * out through a getter. Gson fills the private fields by reflection; there are no setters, so in
 * the shown code a list changes only through that parsing or through a caller that modifies a
 * returned list. toString prints every list under a shorter label for logging.
 */
package me.elrania.app.im.ad.configs;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad type lists of the ad positions (native, loading, offer and ad-VPN lists), read with Gson from
 * the common config's "nativeAdList" object (field names are the JSON keys). A list the config
 * leaves out is empty.
 */
public class NativeAdList {

    /**
     * Gson builds this class through its implicit no-argument constructor, so these initializers
     * run first and a key absent from the JSON leaves its field as a new empty ArrayList.
     */
    private List<Integer> checkinEndShowNewNativeAdList = new ArrayList<>();
    /**
     * Gson fills each list element by element, so the order of the ad types is the order of the
     * JSON array.
     */
    private List<Integer> checkinLoadingNativeAdList = new ArrayList<>();
    private List<Integer> connectedEndNativeAdList = new ArrayList<>();
    private List<Integer> disconnectEndNativeAdList = new ArrayList<>();
    private List<Integer> feelLuckyEndShowNativeAdList = new ArrayList<>();
    private List<Integer> luckyBoxOneNativeAdList = new ArrayList<>();
    private List<Integer> luckyBoxTwoNativeAdList = new ArrayList<>();
    private List<Integer> watchVideoEndShowNativeAdList = new ArrayList<>();
    private List<Integer> videoAfterInterstitialNativeAdList = new ArrayList<>();
    private List<Integer> videoAfterVideoNativeAdList = new ArrayList<>();
    private List<Integer> autoDisconnectLoadingNativeAdList = new ArrayList<>();
    private List<Integer> disconnectLoadingNativeAdList = new ArrayList<>();
    /**
     * Some fields end in AdList or carry no suffix at all; each field name must still equal its
     * JSON key exactly, so renaming a field would leave it empty after parsing.
     */
    private List<Integer> adVpnLoadingAdList = new ArrayList<>();
    private List<Integer> zalvidexCheckInBottomNativeAdList = new ArrayList<>();
    private List<Integer> zalvidexMainNativeAdList = new ArrayList<>();
    private List<Integer> splashNativeAdList = new ArrayList<>();
    private List<Integer> nativeVideoOfferAdListForTraffic = new ArrayList<>();
    private List<Integer> adVpnNativeVideoOfferAdList = new ArrayList<>();
    private List<Integer> localPushNativeOfferAdList = new ArrayList<>();
    private List<Integer> drawskyvpnVpnNativeOfferAdList = new ArrayList<>();
    private List<Integer> videoOfferEndAdList = new ArrayList<>();
    private List<Integer> lackOfTrafficAfterConnect = new ArrayList<>();
    private List<Integer> watchVideoAdListForAdVpn = new ArrayList<>();

    /**
     * Returns the held list itself, not a copy, so a caller that adds or removes types changes
     * what every later caller sees; the same holds for each getter below.
     */
    public List<Integer> getCheckinEndShowNewNativeAdList() {
        return checkinEndShowNewNativeAdList;
    }

    public List<Integer> getCheckinLoadingNativeAdList() {
        return checkinLoadingNativeAdList;
    }

    public List<Integer> getConnectedEndNativeAdList() {
        return connectedEndNativeAdList;
    }

    public List<Integer> getDisconnectEndNativeAdList() {
        return disconnectEndNativeAdList;
    }

    public List<Integer> getFeelLuckyEndShowNativeAdList() {
        return feelLuckyEndShowNativeAdList;
    }

    public List<Integer> getLuckyBoxOneNativeAdList() {
        return luckyBoxOneNativeAdList;
    }

    public List<Integer> getLuckyBoxTwoNativeAdList() {
        return luckyBoxTwoNativeAdList;
    }

    public List<Integer> getWatchVideoEndShowNativeAdList() {
        return watchVideoEndShowNativeAdList;
    }

    public List<Integer> getVideoAfterInterstitialNativeAdList() {
        return videoAfterInterstitialNativeAdList;
    }

    public List<Integer> getVideoAfterVideoNativeAdList() {
        return videoAfterVideoNativeAdList;
    }

    public List<Integer> getAutoDisconnectLoadingNativeAdList() {
        return autoDisconnectLoadingNativeAdList;
    }

    public List<Integer> getDisconnectLoadingNativeAdList() {
        return disconnectLoadingNativeAdList;
    }

    public List<Integer> getAdVpnLoadingAdList() {
        return adVpnLoadingAdList;
    }

    public List<Integer> getZalvidexCheckInBottomNativeAdList() {
        return zalvidexCheckInBottomNativeAdList;
    }

    public List<Integer> getZalvidexMainNativeAdList() {
        return zalvidexMainNativeAdList;
    }

    public List<Integer> getSplashNativeAdList() {
        return splashNativeAdList;
    }

    public List<Integer> getNativeVideoOfferAdListForTraffic() {
        return nativeVideoOfferAdListForTraffic;
    }

    public List<Integer> getAdVpnNativeVideoOfferAdList() {
        return adVpnNativeVideoOfferAdList;
    }

    public List<Integer> getLocalPushNativeOfferAdList() {
        return localPushNativeOfferAdList;
    }

    public List<Integer> getDrawskyvpnVpnNativeOfferAdList() {
        return drawskyvpnVpnNativeOfferAdList;
    }

    public List<Integer> getVideoOfferEndAdList() {
        return videoOfferEndAdList;
    }

    public List<Integer> getLackOfTrafficAfterConnect() {
        return lackOfTrafficAfterConnect;
    }

    public List<Integer> getWatchVideoAdListForAdVpn() {
        return watchVideoAdListForAdVpn;
    }

    /**
     * Prints the current contents, so it also shows any change made through a returned list.
     */
    @Override
    public String toString() {
        // Labels are shortened field names; each list prints through ArrayList.toString, e.g. a
        // main list holding 3 and 5 prints as ", main=[3, 5]" and an empty one as "[]".
        return "NativeAdList{checkinEndShowNew=" + checkinEndShowNewNativeAdList
                + ", checkinLoading=" + checkinLoadingNativeAdList
                + ", connectedEnd=" + connectedEndNativeAdList
                + ", disconnectEnd=" + disconnectEndNativeAdList
                + ", feelLuckyEndShow=" + feelLuckyEndShowNativeAdList
                + ", luckyBoxOne=" + luckyBoxOneNativeAdList
                + ", luckyBoxTwo=" + luckyBoxTwoNativeAdList
                + ", watchVideoEndShow=" + watchVideoEndShowNativeAdList
                + ", videoAfterInterstitial=" + videoAfterInterstitialNativeAdList
                + ", videoAfterVideo=" + videoAfterVideoNativeAdList
                + ", autoDisconnectLoading=" + autoDisconnectLoadingNativeAdList
                + ", disconnectLoading=" + disconnectLoadingNativeAdList
                + ", adVpnLoading=" + adVpnLoadingAdList
                + ", checkInBottom=" + zalvidexCheckInBottomNativeAdList
                + ", main=" + zalvidexMainNativeAdList
                + ", splash=" + splashNativeAdList
                + ", offerForTraffic=" + nativeVideoOfferAdListForTraffic
                + ", adVpnOffer=" + adVpnNativeVideoOfferAdList
                + ", localPushOffer=" + localPushNativeOfferAdList
                + ", drawskyvpnOffer=" + drawskyvpnVpnNativeOfferAdList
                + ", videoOfferEnd=" + videoOfferEndAdList
                + ", lackOfTrafficAfterConnect=" + lackOfTrafficAfterConnect
                + ", watchVideoForAdVpn=" + watchVideoAdListForAdVpn + '}';
    }
}
