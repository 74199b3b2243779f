package me.elrania.app.im.ad.configs;

import java.util.ArrayList;
import java.util.List;

/**
 * Native ad type lists of the ad positions, read with Gson from the common config's
 * "nativeAdList" object (field names are the JSON keys). A list the config leaves out is empty.
 */
public class NativeAdList {

    private List<Integer> checkinEndShowNewNativeAdList = new ArrayList<>();
    private List<Integer> checkinLoadingNativeAdList = new ArrayList<>();
    private List<Integer> connectedEndNativeAdList = new ArrayList<>();
    private List<Integer> disconnectEndNativeAdList = new ArrayList<>();
    private List<Integer> feelLuckyEndShowNativeAdList = new ArrayList<>();
    private List<Integer> luckyBoxOneNativeAdList = new ArrayList<>();
    private List<Integer> luckyBoxTwoNativeAdList = new ArrayList<>();
    private List<Integer> watchVideoEndShowNativeAdList = new ArrayList<>();
    private List<Integer> videoAfterInterstitialNativeAdList = new ArrayList<>();
    private List<Integer> videoAfterVideoNativeAdList = new ArrayList<>();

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

    @Override
    public String toString() {
        return "NativeAdList{checkinEndShowNew=" + checkinEndShowNewNativeAdList
                + ", checkinLoading=" + checkinLoadingNativeAdList
                + ", connectedEnd=" + connectedEndNativeAdList
                + ", disconnectEnd=" + disconnectEndNativeAdList
                + ", feelLuckyEndShow=" + feelLuckyEndShowNativeAdList
                + ", luckyBoxOne=" + luckyBoxOneNativeAdList
                + ", luckyBoxTwo=" + luckyBoxTwoNativeAdList
                + ", watchVideoEndShow=" + watchVideoEndShowNativeAdList
                + ", videoAfterInterstitial=" + videoAfterInterstitialNativeAdList
                + ", videoAfterVideo=" + videoAfterVideoNativeAdList + '}';
    }
}
