/*
 * Keeps ad counters, timestamps and flags in the BasePrefs store named by getPrefName, with one
 * shared instance from getShared. Each getter pairs with a setter on the same key and supplies a
 * default for unset keys, mostly 0 or false, so an unset timestamp reads as 0. Native ad values
 * are kept per type by appending the type number to the key. The ad blacklist is saved as a JSON
 * array string and parsed into ints on every read.
 */
package app.tools;

import java.util.Arrays;

import app.prefs2.BasePrefs;
import lib.text.TextUtil;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

import org.json.JSONArray;

public class AdDataPrefs extends BasePrefs {

    public AdDataPrefs() {
        super();
    }

    /**
     * The holder's field is built when AdDataPrefsHolder is first initialised, which the JVM does
     * once and thread-safely; the public constructor can still create other instances.
     */
    public static AdDataPrefs getShared() {
        return AdDataPrefsHolder.get();
    }

    @Override
    public String getPrefName() {
        // Names the backing store; changing it makes previously saved values unreachable through
        // this class.
        return "ad_data_for_report";
    }

    public void setSaveFbTestId(String fbTestId) {
        putString("save_fb_test_id", fbTestId);
    }

    public String getSaveFbTestId() {
        return getString("save_fb_test_id", "");
    }

    public void setEarnAdCreditRecord(float record) {
        putFloat("earn_ad_credit_record", record);
    }

    public float getEarnAdCreditRecord() {
        return getFloat("earn_ad_credit_record", 0f);
    }

    public void setLocalPushRewardLastTime(long time) {
        putLong("local_push_reward_last_time", time);
    }

    public long getLocalPushRewardLastTime() {
        return getLong("local_push_reward_last_time", 0);
    }


    public void setAdBlackList(String blackList) {
        putString("ad_black_list", blackList);
    }

    /**
     * Parses the stored string, default "[]", e.g. "[3,7]" gives [3, 7]. An empty array gives ten
     * zeros instead of an empty array. An empty string or the text "null" gives null. Invalid
     * JSON, or an entry that cannot be read as an int, is caught, logged and also yields null, so
     * callers must handle null.
     */
    public int[] getAdBlackList() {
        String jsonString = getString("ad_black_list", "[]");
        DTLog.d("getAdBlackList ccc", jsonString);
        if (TextUtil.isEmpty(jsonString) || "null".equals(jsonString)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(jsonString);
            int[] resArray = new int[array.length() > 0 ? array.length() : 10];
            Arrays.fill(resArray, 0);
            for (int i = 0; i < array.length(); i++) {
                resArray[i] = array.getInt(i);
            }
            DTLog.d("getAdBlackList ccc resArray", Arrays.toString(resArray));
            return resArray;
        } catch (Exception e) {
            e.printStackTrace();
            DTLog.d("getAdBlackList ccc Exception", e.toString());
            return null;
        }
    }

    public void setDeviceInstallAppNumber(int number) {
        putInt("device_install_app_number", number);
    }

    public int getDeviceInstallAppNumber() {
        return getInt("device_install_app_number", 0);
    }

    public void setPushForVideoOfferLastShowTime(long timestamp) {
        putLong("push_for_video_offer_last_show_time", timestamp);
    }

    public long getPushForVideoOfferLastShowTime() {
        return getLong("push_for_video_offer_last_show_time", 0);
    }

    public void setShowVideoOfferTimes(int times) {
        putInt("show_video_offer_times", times);
    }

    public int getShowVideoOfferTimes() {
        return getInt("show_video_offer_times", 0);
    }

    @Deprecated
    public void setVideoOfferCancelTimes(int times) {
        putInt("video_offer_cancel_times", times);
    }

    public void setLastTimeIsShowInterstitial(boolean isShow) {
        putBoolean("last_time_is_show_interstitial", isShow);
    }

    public boolean isLastTimeIsShowInterstitial() {
        return getBoolean("last_time_is_show_interstitial", false);
    }

    public void setLastTimeZalvidexConnected(long lastTime){
        putLong("last_time_zalvidex_connected", lastTime);
    }

    public long getLastTimeZalvidexConnected(){
        return getLong("last_time_zalvidex_connected" , 0);
    }

    public void setLastTimeShowInterstitialAtAfterDisconnect(long lastTime){
        putLong("last_time_show_interstitial_at_after_disconnect", lastTime);
    }

    public void setInterstitialAfterDisconnectRecordTimes(int recordTimes){
        putInt("times_show_interstitial_at_after_disconnect_record", recordTimes);
    }

    public long getLastTimeShowInterstitialAtAfterDisconnect(){
        return getLong("last_time_show_interstitial_at_after_disconnect",0);
    }

    public int getInterstitialAfterDisconnectRecordTimes(){
        return getInt("times_show_interstitial_at_after_disconnect_record",0);
    }

    @Deprecated
    public void setVideoOfferLastClickTime(long time) {
        putLong("video_offer_last_click_time", time);
    }

    public static class AdDataPrefsHolder {
        public static final AdDataPrefs instance = new AdDataPrefs();

        public static AdDataPrefs get() {
            return instance;
        }
    }

    /**
     * Static, and writes through SpUtils with the application context instead of this store, so it
     * bypasses the shared instance and has no getter here.
     */
    public static void setLastTimeShowInterstitialType(int type){
        SpUtils.putValue(DTApplication.getInstance(), "last_time_show_interstitial_type" , "last_time_show_interstitial_type" , type);
    }

    public void setLastTimeVpnIsConnected(boolean isConnected){
        putBoolean("last_time_vpn_is_connected", isConnected);
    }
    public boolean isLastTimeVpnIsConnected(){
        // Defaults to true, unlike the other flags here, so a key never written reads as
        // connected.
        return getBoolean("last_time_vpn_is_connected" , true);
    }


    public void setShowAdvpnAdLastTime(long time) {
        DTLog.i("OWE_AD" , "上次显示advpn广告的时间 time = " + time) ;
        putLong("show_advpn_ad_last_time", time);
    }

    public void setShowAdvpnAdTimes(int times) {
        DTLog.i("OWE_AD" , "显示advpn广告的次数 times = " + times) ;
        putInt("show_advpn_ad_times", times);
    }

    public void setShowOweAdLastTime(long time) {
        DTLog.i("OWE_AD" , "上次显示欠广告的时间 = " + time) ;
        putLong("show_owe_ad_last_time", time);
    }

    public void setShowOweAdTimes(int times) {
        DTLog.i("OWE_AD" , "显示欠广告的次数 times = " + times) ;
        putInt("show_owe_ad_times", times);
    }

    public long getShowLuckyBoxLastTime() {
        return getLong("show_lucky_box_last_time", 0);
    }

    public void setShowLuckyBoxLastTime(long time) {
        putLong("show_lucky_box_last_time", time);
    }

    /**
     * How often the lucky box was opened on the day of getShowLuckyBoxLastTime; LuckyBoxManager
     * sets it back to 0 on a new day.
     */
    public int getLuckyBoxShowCount() {
        return getInt("show_lucky_box_times", 0);
    }

    public void setLuckyBoxShowCount(int count) {
        putInt("show_lucky_box_times", count);
    }

    public int getShowAdvpnAdTimes() {
        return getInt("show_advpn_ad_times", 0);
    }

    public int getShowOweAdTimes() {
        return getInt("show_owe_ad_times", 0);
    }


    public long getShowAdvpnAdLastTime() {
        return getLong("show_advpn_ad_last_time", 0);
    }

    public long getShowOweAdLastTime() {
        return getLong("show_owe_ad_last_time", 0);
    }


    /**
     * The key is the base name followed by type, e.g. type 3 reads "last_show_native_ad_time3", so
     * each type keeps its own value.
     */
    public long getLastShowNativeAdTime(int type) {
        return getLong("last_show_native_ad_time" + type, 0);
    }

    public void setLastShowNativeAdTime(int type , long time) {
        putLong("last_show_native_ad_time" + type, time);
    }

    /**
     * Uses the same per-type key suffix; nothing in this class resets these counts when the day
     * changes.
     */
    public void setShowNativeAdTimesToday(int type , int todayTime){
        putInt("show_native_ad_times_today" + type, todayTime);
    }
    public int getShowNativeAdTimesToday(int type){
        return getInt("show_native_ad_times_today" + type, 0);
    }
}
