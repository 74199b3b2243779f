/*
 * Keeps the app's flags, counters, timestamps, strings and one JSON blob in a single private
 * SharedPreferences file named "alvirio", through static get/set pairs that each work on one fixed
 * key. The file is reached in three ways: the DTApplication instance, a Context passed by the
 * caller, or the AppContextHolder context. A separate set of accessors goes through the cached
 * handles from getPreferences and getEditor instead. Every write uses apply(), and every read
 * supplies its own default for an absent key, so a fresh install or a clearAll brings each getter
 * back to that default. Some keys are built at call time from an int scenario or from the current
 * local date, so one method can own many stored entries.
 */
package app.pref;

import android.content.Context;
import android.content.SharedPreferences;

import app.tools.AppContextHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public class SkyPreferences {
  /**
   * Created once by getEditor and then reused by every setter that calls getEditor. Each of those
   * setters calls apply right after its put, so each apply commits only what was put since the
   * previous apply.
   */
  public static SharedPreferences.Editor editor;
  /**
   * Filled by getPreferences on its first call. Nothing in this class sets it back to null, so
   * once filled it is reused for the rest of the process.
   */
  public static SharedPreferences preferences;

  /**
   * Removes every key in "alvirio", including the per-day counts and the per-scenario keys.
   * apply() writes asynchronously, but later reads in this process already see the cleared values.
   */
  public static void clearAll() {
    // Uses a fresh editor, not the cached one, but clear() still removes keys written through
    // either route. The cached preferences and editor fields stay usable afterwards and simply see
    // an empty file.
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.clear();
    editor.apply();
  }

  /**
   * Defaults to true, so the invite code counts as shown until hideInviteCode stores false. Only
   * clearAll, or putBooleanByKey with this key and true, brings back a true result.
   */
  public static boolean isInviteCodeShown() {
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getBoolean("is_show_invite_code", true);
  }

  /**
   * A one-way switch. This class has no named method that stores true again under
   * "is_show_invite_code".
   */
  public static void hideInviteCode() {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("is_show_invite_code", false);
    editor.apply();
  }

  /**
   * isInviteCodeBindSuccess reads false until this runs. No method here stores false under
   * "invite_code_bind_success" except clearAll removing it.
   */
  public static void markInviteCodeBound() {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("invite_code_bind_success", true);
    editor.apply();
  }

  public static boolean isInviteCodeBindSuccess() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getBoolean("invite_code_bind_success", false);
  }

  /**
   * Writes the key "invite_monitor_month_bonus", the same key isInviteMonitorMonthBonus reads. Any
   * rename must change both strings together, or stored flags are lost.
   */
  public static void markInviteMonthBonus() {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("invite_monitor_month_bonus", true);
    editor.apply();
  }

  public static boolean isInviteMonitorMonthBonus() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getBoolean("invite_monitor_month_bonus", false);
  }

  /**
   * Stores false under "is_auto_show_desc". isAutoShowDesc defaults to true, so before this call,
   * or after clearAll, it reports true.
   */
  public static void disableAutoShowDesc() {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("is_auto_show_desc", false);
    editor.apply();
  }

  public static boolean isAutoShowDesc() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getBoolean("is_auto_show_desc", true);
  }

  /**
   * Goes through the cached getPreferences handle. It returns false until setFreeTrailUsed stores
   * true under "hasFreeTrail", and true from then on until clearAll.
   */
  public static boolean hasFreeTrail() {
    return getPreferences().getBoolean("hasFreeTrail", false);
  }

  public static void setFreeTrailUsed() {
    // Writes through the shared editor. The value read back by hasFreeTrail is visible in this
    // process immediately, even though apply writes to disk later.
    getEditor().putBoolean("hasFreeTrail", true).apply();
  }

  /**
   * Stored as given. isAppsFlyerReportEnabled defaults to true when unset, so only an explicit
   * false passed here makes it report false.
   */
  public static void setAppsFlyerReportEnable(boolean enable) {
    getEditor().putBoolean("appsFlyerReportEnable", enable).apply();
  }

  public static boolean isAppsFlyerReportEnabled() {
    return getPreferences().getBoolean("appsFlyerReportEnable", true);
  }

  /**
   * Uses the key "hasAppsFlyerTrack", which differs from the reporting-enable key. The two flags
   * are read and written independently and each defaults on its own: false here, true there.
   */
  public static boolean isAppsFlyerTracked() {
    return getPreferences().getBoolean("hasAppsFlyerTrack", false);
  }

  public static void setAppsFlyerTracked(boolean enable) {
    getEditor().putBoolean("hasAppsFlyerTrack", enable).apply();
  }

  /**
   * Stored as given under "canUseVIPServer" through the cached editor.
   */
  public static void setCanUseVipServer(boolean canUseVIPServer) {
    getEditor().putBoolean("canUseVIPServer", canUseVIPServer).apply();
  }

  /**
   * Defaults to 0 when never written. A caller computing now minus this value gets the full
   * current epoch value on first use, for example now minus 0 equals now, which exceeds any
   * practical interval.
   */
  public static long getAmazonNativePlayedTime() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getLong("AmazonNativePlayedTime", 0);
  }

  public static void setAmazonNativePlayedTime(long playedNativeTime) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putLong("AmazonNativePlayedTime", playedNativeTime);
    editor.apply();
  }

  /**
   * Reads "AmazonNativePlayedCunt". The setter writes the same exact string, and changing either
   * one alone would make stored counts unreachable.
   */
  public static int getAmazonNativePlayedCount() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getInt("AmazonNativePlayedCunt", 0);
  }

  /**
   * Overwrites the stored count with the argument. A caller wanting an increment reads
   * getAmazonNativePlayedCount first, for example reads 2 and stores 3.
   */
  public static void setAmazonNativePlayedCount(int playedNativeCount) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putInt("AmazonNativePlayedCunt", playedNativeCount);
    editor.apply();
  }

  /**
   * Returns 0 until setSplashAdPlayedTime runs. This key is separate from
   * "SplashAdShowTimeForMine", so the two timers never affect each other.
   */
  public static long getSplashAdPlayedTime() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getLong("SplashAdPlayedTime", 0);
  }

  /**
   * Whatever long is passed is stored under "SplashAdPlayedTime", whatever the parameter's name
   * says. getSplashAdPlayedTime reads that same key back.
   */
  public static void setSplashAdPlayedTime(long playedCount) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putLong("SplashAdPlayedTime", playedCount);
    editor.apply();
  }

  /**
   * Stored under "SplashAdPlayedCunt" as an int. It defaults to 0, and the setter overwrites it
   * rather than adding.
   */
  public static int getSplashAdPlayedCount() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getInt("SplashAdPlayedCunt", 0);
  }

  public static void setSplashAdPlayedCount(int playedCount) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putInt("SplashAdPlayedCunt", playedCount);
    editor.apply();
  }

  /**
   * A second splash counter under "SplashAdShowCountForMine". It is stored independently of
   * "SplashAdPlayedCunt", so the two counts can differ.
   */
  public static int getSplashAdShowCountForMine() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getInt("SplashAdShowCountForMine", 0);
  }

  public static void setSplashAdShowCountForMine(int playedCount) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putInt("SplashAdShowCountForMine", playedCount);
    editor.apply();
  }

  /**
   * Pairs with the ForMine count as its own timestamp. It is 0 until setSplashAdShowTimeForMine
   * stores a value.
   */
  public static long getSplashAdShowTimeForMine() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getLong("SplashAdShowTimeForMine", 0);
  }

  public static void setSplashAdShowTimeForMine(long playedTime) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putLong("SplashAdShowTimeForMine", playedTime);
    editor.apply();
  }

  /**
   * Total check-ins, 0 when unset. setTotalCheckinTimes replaces the value, so the caller supplies
   * the new total, for example reads 4 and stores 5.
   */
  public static int getTotalCheckinTimes() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getInt("totalCheckinTimes", 0);
  }

  public static void setTotalCheckinTimes(int total) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putInt("totalCheckinTimes", total);
    editor.apply();
  }

  /**
   * Returns 10 when nothing is stored. A stored value, including 0, replaces that default until
   * clearAll removes the key.
   */
  public static int getUpgradeTipsShowTime() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getInt("upgrade_tips_show_time", 10);
  }

  public static void setUpgradeTipsShowTime(int time) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putInt("upgrade_tips_show_time", time);
    editor.apply();
  }

  /**
   * 0 means no launch time has been stored yet. A caller can test for 0 before calling
   * setFirstLaunchAppTime so that the first recorded time is kept.
   */
  public static long getFirstLaunchAppTime() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getLong("firstLaunchAppTime", 0);
  }

  public static void setFirstLaunchAppTime(long time) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putLong("firstLaunchAppTime", time);
    editor.apply();
  }

  // The count is stored under today's date as key.
  public static int getTodayCount() {
    // SimpleDateFormat uses the device's default time zone and locale, so the key changes at local
    // midnight. Each new day's key starts absent and reads 0. Keys from earlier days stay in the
    // file; within this class only clearAll removes them.
    long now = System.currentTimeMillis();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    String date = format.format(new Date(now));
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).getInt(date, 0);
  }

  public static void setTodayCount(int count) {
    // The date is computed again here, not shared with getTodayCount. If a count is read at
    // 23:59:59 as 3 and written back as 4 just after midnight, the 4 lands under the new day's
    // key.
    long now = System.currentTimeMillis();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    String date = format.format(new Date(now));
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putInt(date, count);
    editor.apply();
  }

  /**
   * Stores the string as given. getChannelUserMediaSource returns null while it is unset, so
   * callers must handle null.
   */
  public static void setChannelUserMediaSource(String source) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putString("channel_user_media_source", source);
    editor.apply();
  }

  public static String getChannelUserMediaSource() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getString("channel_user_media_source", null);
  }

  /**
   * Although the key starts with "is_", the value stored is a String. getNormalChannelUser reads
   * it with getString and returns null while it is unset.
   */
  public static void setNormalChannelUser(String source) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putString("is_normal_channel_user", source);
    editor.apply();
  }

  public static String getNormalChannelUser() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getString("is_normal_channel_user", null);
  }

  /**
   * Last check-in timestamp, stored as a long. getLastCheckInTime returns 0 until the first write.
   */
  public static void setLastCheckInTime(long checkInTime) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putLong("lastCheckInTime", checkInTime);
    editor.apply();
  }

  public static long getLastCheckInTime() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getLong("lastCheckInTime", 0);
  }

  /**
   * Stored under "lastFeelingLuckyTime". The getter defaults to 0, which a caller comparing
   * against now sees as very long ago.
   */
  public static void setLastFeelingLuckyTime(long luckyTime) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putLong("lastFeelingLuckyTime", luckyTime);
    editor.apply();
  }

  public static long getLastFeelingLuckyTime() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getLong("lastFeelingLuckyTime", 0);
  }

  /**
   * Stored under "lastCheckInviteTime". It is independent of the invite-code flags above.
   */
  public static void setLastCheckInviteTime(long time) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putLong("lastCheckInviteTime", time);
    editor.apply();
  }

  public static long getLastCheckInviteTime() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getLong("lastCheckInviteTime", 0);
  }

  /**
   * The int is stored as given under "pushyEnable".
   */
  public static void setPushyEnable(int isEnable) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putInt("pushyEnable", isEnable);
    editor.apply();
  }

  /**
   * Any int is stored as given. The matching getter reads 1 until a different value is written.
   */
  public static void setNeedAdSwitchOn(int isOn) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putInt("need_ad_switch_on", isOn);
    editor.apply();
  }

  /**
   * Returns 1 when unset, so a fresh install or a clearAll gives 1, not 0.
   */
  public static int getNeedAdSwitchOn() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getInt("need_ad_switch_on", 1);
  }

  /**
   * Count under "repayAdTimes", 0 when unset. setRepayAdTimes replaces it with the caller's value.
   */
  public static int getRepayAdTimes() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getInt("repayAdTimes", 0);
  }

  public static void setRepayAdTimes(int repayTimes) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putInt("repayAdTimes", repayTimes);
    editor.apply();
  }

  /**
   * Count under "timesLackAds", 0 when unset.
   */
  public static int getTimesLackAds() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getInt("timesLackAds", 0);
  }

  public static void setTimesLackAds(int timesLackAds) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putInt("timesLackAds", timesLackAds);
    editor.apply();
  }

  /**
   * The scenario's decimal form is appended to the key. Scenario 3 reads "LastRewardNativeAdTime3"
   * and scenario -1 reads "LastRewardNativeAdTime-1", so each scenario has its own timestamp,
   * defaulting to 0.
   */
  public static long getLastRewardNativeAdTime(int scenario) {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getLong("LastRewardNativeAdTime" + scenario, 0);
  }

  /**
   * Must receive the same scenario int as the getter. Otherwise the time is stored under another
   * scenario's key.
   */
  public static void setLastRewardNativeAdTime(int scenario, long time) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putLong("LastRewardNativeAdTime" + scenario, time);
    editor.apply();
  }

  /**
   * Single timestamp under "FirstRepayAdTime", 0 when unset. It is separate from the
   * "repayAdTimes" count.
   */
  public static long getFirstRepayAdTime() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getLong("FirstRepayAdTime", 0);
  }

  public static void setFirstRepayAdTime(long time) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putLong("FirstRepayAdTime", time);
    editor.apply();
  }

  /**
   * Reads through the cached handle. The key is spelled "lastTimeShowAdVPNTip", with capital VPN,
   * and the setter uses that same spelling.
   */
  public static long getLastTimeShowAdVpnTip() {
    return getPreferences().getLong("lastTimeShowAdVPNTip", 0);
  }

  public static void setLastTimeShowAdVpnTip(long lastTimeShowAdVpnTip) {
    getEditor().putLong("lastTimeShowAdVPNTip", lastTimeShowAdVpnTip).apply();
  }

  /**
   * Count paired with the timestamp above, 0 when unset. The setter overwrites it with the given
   * value.
   */
  public static int getTimesShowAdVpnTip() {
    return getPreferences().getInt("timesShowAdVPNTip", 0);
  }

  public static void setTimesShowAdVpnTip(int times) {
    getEditor().putInt("timesShowAdVPNTip", times).apply();
  }

  /**
   * Per-scenario count; scenario 2 reads "TimesShowNativeInterstitialDay2". The stored count stays
   * as written until the setter overwrites it or clearAll removes it.
   */
  public static int getTimesShowNativeInterstitialDay(int scenario) {
    if (getPreferences() == null) return 0;
    return getPreferences().getInt("TimesShowNativeInterstitialDay" + scenario, 0);
  }

  /**
   * When getEditor yields null, the write is dropped without any signal to the caller.
   */
  public static void setTimesShowNativeInterstitialDay(int scenario, int times) {
    if (getEditor() == null) return;
    getEditor().putInt("TimesShowNativeInterstitialDay" + scenario, times).apply();
  }

  /**
   * Defaults to false. setUpgradePre stores whatever boolean it is given.
   */
  public static boolean hasUpgradePre() {
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).getBoolean("hasUpgradePre", false);
  }

  public static void setUpgradePre(boolean hasUpgradePre) {
    SharedPreferences.Editor editor =
      DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("hasUpgradePre", hasUpgradePre);
    editor.apply();
  }

  /**
   * Timestamp under "LastShowDailyCheckInTipTime". It is stored apart from "lastCheckInTime", so
   * tip timing and check-in timing are tracked separately.
   */
  public static long getLastShowDailyCheckInTipTime() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getLong("LastShowDailyCheckInTipTime", 0);
  }

  public static void setLastShowDailyCheckInTipTime(long time) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putLong("LastShowDailyCheckInTipTime", time);
    editor.apply();
  }

  /**
   * Reads and writes go through the cached handles, both under "LastShowIspImgTime", with 0 as the
   * default.
   */
  public static long getLastShowIspImgTime() {
    return getPreferences().getLong("LastShowIspImgTime", 0);
  }

  public static void setLastShowIspImgTime(long time) {
    getEditor().putLong("LastShowIspImgTime", time).apply();
  }

  /**
   * The instance is cached after the first call. Every accessor here uses the same "alvirio" file,
   * so this cached instance and the fresh lookups in other methods read the same stored values.
   */
  public static SharedPreferences getPreferences() {
    // If DTApplication.getInstance() returns null at this point, the call throws
    // NullPointerException and the field stays null, so the next call tries again.
    if (preferences == null) {
      preferences = DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE);
    }
    return preferences;
  }

  public static SharedPreferences.Editor getEditor() {
    // Reusing one Editor means a put that is not followed by apply stays pending and is committed
    // by the next caller's apply.
    if (editor == null) {
      editor = DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    }
    return editor;
  }

  /**
   * A long under "SKY_SUBS_SCENES", 0 when unset. The setter stores the value passed without
   * change.
   */
  public static long getSkySubsScenes() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getLong("SKY_SUBS_SCENES", 0);
  }

  public static void setSkySubsScenes(long skyScenes) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putLong("SKY_SUBS_SCENES", skyScenes);
    editor.apply();
  }

  /**
   * Returns 200 until setRateUsBonus stores a value. A stored 0 is returned as 0, not replaced by
   * 200.
   */
  public static int getRateUsBonus() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getInt("rateUsBonus", 200);
  }

  public static void setRateUsBonus(int bonus) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putInt("rateUsBonus", bonus);
    editor.apply();
  }

  /**
   * True until clearFirstVpnConnectAlert stores false. No named method here stores true again.
   */
  public static boolean isFirstVpnConnectAlert() {
    return DTApplication.getInstance()
        .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
        .getBoolean("first_vpn_connect_alert", true);
  }

  public static void clearFirstVpnConnectAlert() {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("first_vpn_connect_alert", false);
    editor.apply();
  }

  /**
   * Defaults to true, so reporting is allowed until a caller stores false.
   */
  public static boolean canReportTrackingBeforeActivate() {
    return DTApplication.getInstance()
            .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getBoolean("canReportTrackingBeforeActivate", true);
  }

  public static void setCanReportTrackingBeforeActivate(boolean canReport) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("canReportTrackingBeforeActivate", canReport);
    editor.apply();
  }

  /**
   * Writes the key "basicLimitedTime", not "basicOutTime". This key is distinct from
   * "lastBasicOutTime", which setLastBasicOutTime writes, so the two never overwrite each other.
   */
  public static void setBasicOutTime(long time) {
    SharedPreferences.Editor editor =
      DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putLong("basicLimitedTime", time);
    editor.apply();
  }

  /**
   * The basic, basic-session and premium notified flags use three separate keys. Each defaults to
   * false and is set independently.
   */
  public static boolean isBasicOutViewNotify() {
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE)
      .getBoolean("basic_out_view_notify", false);
  }

  public static void setBasicOutViewNotify(boolean isnotified) {
    SharedPreferences.Editor editor =
      DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("basic_out_view_notify", isnotified);
    editor.apply();
  }

  public static boolean isBasicSessionOutViewNotify() {
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getBoolean("basic_session_out_view_notify", false);
  }

  public static void setBasicSessionOutViewNotify(boolean isnotified) {
    SharedPreferences.Editor editor =
            DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("basic_session_out_view_notify", isnotified);
    editor.apply();
  }

  public static boolean isPremiumOutViewNotify() {
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getBoolean("premium_out_view_notify", false);
  }

  public static void setPremiumOutViewNotify(boolean isnotified) {
    SharedPreferences.Editor editor =
            DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("premium_out_view_notify", isnotified);
    editor.apply();
  }

  /**
   * The two task flags have separate keys, each false until its own setter stores true.
   */
  public static boolean isOfferTask1Complete() {
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE)
      .getBoolean("isOfferTask1Complete", false);
  }

  public static void setOfferTask1Complete(boolean isComplete) {
    SharedPreferences.Editor editor =
      DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("isOfferTask1Complete", isComplete);
    editor.apply();
  }

  public static boolean isOfferTask2Complete() {
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE)
      .getBoolean("isOfferTask2Complete", false);
  }

  public static void setOfferTask2Complete(boolean isComplete) {
    SharedPreferences.Editor editor =
      DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("isOfferTask2Complete", isComplete);
    editor.apply();
  }

  /**
   * Becomes true only through enableReportChannelServer. There is no named setter that stores
   * false.
   */
  public static boolean isReportChannelServer() {
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getBoolean("REPORT_CHANNEL_SERVER", false);
  }

  public static void enableReportChannelServer() {
    SharedPreferences.Editor editor =
            DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("REPORT_CHANNEL_SERVER", true);
    editor.apply();
  }

  /**
   * The day and week timestamps use separate keys. Writing one leaves the other unchanged, and
   * each reads 0 until its own setter runs.
   */
  public static long getLastSuggestUpdateTimeDay() {
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getLong("lastSuggestUpdateTimeDay", 0);
  }

  public static long getLastSuggestUpdateTimeWeek() {
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getLong("lastSuggestUpdateTimeWeek", 0);
  }

  public static void setLastSuggestUpdateTimeDay(long suggestTime) {
    SharedPreferences.Editor editor =
            DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putLong("lastSuggestUpdateTimeDay", suggestTime);
    editor.apply();
  }

  public static void setLastSuggestUpdateTimeWeek(long suggestTime) {
    SharedPreferences.Editor editor =
            DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putLong("lastSuggestUpdateTimeWeek", suggestTime);
    editor.apply();
  }

  public static String getSelectedCountry(Context context) {
    // A null context gives "US", while a context whose file lacks the key gives "DEFAULT", so
    // callers see two different fallbacks depending on the case.
    if (context == null) return "US";
    return context.getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getString("Selected_Country", "DEFAULT");
  }

  public static void setSelectedCountry(Context context, String countryName) {
    // Unlike the getter, this has no null check, so a null context throws NullPointerException.
    SharedPreferences.Editor editor =
            context.getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putString("Selected_Country", countryName);
    editor.apply();
  }

  /**
   * Weekly counter under "basicOutTimesWeek". Nothing in this class resets it by week, so the
   * caller stores the value it wants, including 0.
   */
  public static int getBasicOutTimesWeek() {
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getInt("basicOutTimesWeek", 0);
  }

  public static void setBasicOutTimesWeek(int value) {
    SharedPreferences.Editor editor =
            DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putInt("basicOutTimesWeek", value);
    editor.apply();
  }

  /**
   * Separate weekly counter under "basicSessionTimesWeek", handled the same way as
   * basicOutTimesWeek.
   */
  public static int getBasicSessionTimesWeek() {
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getInt("basicSessionTimesWeek", 0);
  }

  public static void setBasicSessionTimesWeek(int value) {
    SharedPreferences.Editor editor =
            DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putInt("basicSessionTimesWeek", value);
    editor.apply();
  }

  public static long getCanShowAlert(Context context, int scenario) {
    // The key is "can_show_alert" plus the scenario, so scenario 2 uses "can_show_alert2". The
    // value is a long, 0 when unset.
    return context.getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getLong("can_show_alert" + scenario, 0);
  }

  /**
   * The argument order is (context, time, scenario), unlike the getter's (context, scenario).
   * Swapping the two numbers compiles when the scenario fits in an int, so the order matters.
   */
  public static void setCanShowAlert(Context context, long cantime, int scenario) {
    SharedPreferences.Editor editor =
            context.getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putLong("can_show_alert" + scenario, cantime);
    editor.apply();
  }

  public static void setCanCreateShortCut(boolean canCreate) {
    // Any exception is swallowed, and with no application instance nothing is written, so the
    // caller cannot tell whether the value was stored.
    try {
      if (DTApplication.getInstance() != null) {
        SharedPreferences.Editor editor =
                DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
        editor.putBoolean("canCreateShortCut", canCreate);
        editor.apply();
      }
    } catch (Exception e) {
      // ignored
    }
  }

  /**
   * Returns true when the stored value is true, when the key is unset, when there is no
   * application instance, and when the lookup throws. Only a stored false gives false.
   */
  public static boolean canCreateShortCut() {
    try {
      if (DTApplication.getInstance() != null) {
        return DTApplication.getInstance()
                .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
                .getBoolean("canCreateShortCut", true);
      }
    } catch (Exception e) {
      // ignored
    }
    return true;
  }

  public static int getCurrentVpnMode(Context context) {
    // Returns 1 in three cases: a null context, a null preferences object, and an absent key.
    if (context == null) return 1;
    SharedPreferences shares = context.getSharedPreferences("alvirio", Context.MODE_PRIVATE);
    if (shares == null) return 1;
    return shares
            .getInt("currentVpnMode", 1);
  }

  public static void setCurrentVpnMode(Context context, int mode) {
    SharedPreferences.Editor editor =
            context.getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putInt("currentVpnMode", mode);
    editor.apply();
  }

  /**
   * Writes any int key into the shared "alvirio" file. A key chosen here can overwrite a key that
   * a named accessor uses.
   */
  public static void putIntByKey(String key, int value) {
    // With no application instance, the write is skipped without notice.
    if (DTApplication.getInstance() != null) {
      SharedPreferences.Editor editor =
              DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
      editor.putInt(key, value);
      editor.apply();
    }
  }

  /**
   * Returns 0 when the key is absent or there is no instance. If the key holds a non-int, getInt
   * throws ClassCastException; for example, getIntByKey("hasFreeTrail") after setFreeTrailUsed has
   * stored a boolean there.
   */
  public static int getIntByKey(String key) {
    if (DTApplication.getInstance() != null) {
      return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE)
              .getInt(key, 0);
    }
    return 0;
  }

  /**
   * Can write any key a named boolean getter reads. For example,
   * putBooleanByKey("is_show_invite_code", true) makes isInviteCodeShown report true again after
   * hideInviteCode.
   */
  public static void putBooleanByKey(String key, boolean value) {
    if (DTApplication.getInstance() != null) {
      SharedPreferences.Editor editor =
              DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
      editor.putBoolean(key, value);
      editor.apply();
    }
  }

  /**
   * Written through the caller's context but read by getIds through DTApplication. Both reach the
   * same "alvirio" file, so the value round-trips.
   */
  public static void setIds(Context context, String ids) {
    SharedPreferences.Editor editor =
            context.getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putString("ids", ids);
    editor.apply();
  }

  /**
   * Returns "default_ids" while nothing is stored under "ids".
   */
  public static String getIds() {
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).getString("ids", "default_ids");
  }

  /**
   * traffic is a boxed Float, and putFloat takes a float. A null argument throws
   * NullPointerException when it is unboxed.
   */
  public static void setAvailableTraffic(Context context, Float traffic) {
    SharedPreferences.Editor editor =
            context.getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putFloat("avalibleTraffic", traffic);
    editor.apply();
  }

  /**
   * Reads the same key the setter writes, spelled "avalibleTraffic". It returns 0 when unset.
   */
  public static float getAvailableTraffic(Context context) {
    return context.getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getFloat("avalibleTraffic", 0);
  }

  public static void setVpnType(Context context, String vpnType) {

    // The value is logged before it is stored, so the log shows a value even when the write that
    // follows fails.
    DTLog.i("ZalviDexManager", "setVpnType : " + vpnType);

    SharedPreferences.Editor editor =
            context.getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putString("VpnType", vpnType);
    editor.apply();
  }

  /**
   * True until setFirstUse stores false, and true again after clearAll.
   */
  public static boolean isFirstUse(Context context) {
    return context.getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getBoolean("isFirstUse", true);
  }

  public static void setFirstUse(Context context, boolean value) {
    SharedPreferences.Editor editor =
            context.getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("isFirstUse", value);
    editor.apply();
  }

  /**
   * Returns 1 for a null context and for an unset key, so both cases look the same to the caller.
   */
  public static int getIsBasic(Context context) {
    if (context != null) return context.getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getInt("isBasic", 1);
    return 1;
  }

  public static void setIsBasic(Context context, int value) {
    SharedPreferences.Editor editor =
            context.getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putInt("isBasic", value);
    editor.apply();
  }

  /**
   * Defaults to false. The setter stores the boolean it is given.
   */
  public static boolean isLoginVpn(Context context) {
    return context.getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getBoolean("isLoginVpn", false);
  }

  public static void setLoginVpn(Context context, boolean value) {
    SharedPreferences.Editor editor =
            context.getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("isLoginVpn", value);
    editor.apply();
  }

  /**
   * Used traffic as a float, 0 when unset. It is stored separately from "avalibleTraffic", so the
   * two values are independent.
   */
  public static float getUsedTraffic(Context context) {
    return context.getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getFloat("usedTraffic", 0);
  }

  public static void setUsedTraffic(Context context, float value) {
    SharedPreferences.Editor editor =
            context.getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putFloat("usedTraffic", value);
    editor.apply();
  }

  /**
   * Until setCountryListJson stores a string, this returns the built-in JSON fallback, and it
   * returns it again after clearAll. The string is returned as is and is not parsed or checked
   * here.
   */
  public static String getCountryListJson(Context context) {
    return context.getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getString(
                    "countryListJson",
                    "{\"isBasic\":1,\"payCountryList\":[],\"result\":1,\"zoneList\":[{\"des\":\"\",\"highlight\":0,\"ids\":\"9,22,8,26,1,2,1,5,8,3,4,18,39,16,36\",\"imgUrl\":\"https://assets.example/flags/flagUS.png\",\"ips\":[\"203.0.113.1\",\"203.0.113.2\",\"203.0.113.3\",\"203.0.113.4\",\"203.0.113.5\",\"203.0.113.6\",\"203.0.113.7\",\"203.0.113.8\",\"203.0.113.9\",\"203.0.113.10\",\"203.0.113.11\",\"203.0.113.12\",\"203.0.113.13\",\"203.0.113.14\",\"203.0.113.15\"],\"isBasic\":1,\"rate\":1,\"title\":\"United States\",\"zone\":\"US\"},{\"des\":\"\",\"highlight\":0,\"ids\":\"9,22,8,26,1,2,1,5,3,4,18,39,16,36\",\"imgUrl\":\"https://assets.example/flags/flagUS.png\",\"ips\":[\"203.0.113.1\",\"203.0.113.2\",\"203.0.113.3\",\"203.0.113.4\",\"203.0.113.5\",\"203.0.113.6\",\"203.0.113.16\",\"203.0.113.8\",\"203.0.113.10\",\"203.0.113.11\",\"203.0.113.12\",\"203.0.113.13\",\"203.0.113.14\",\"203.0.113.15\"],\"isBasic\":0,\"rate\":1,\"title\":\"United States\",\"zone\":\"US\"},{\"des\":\"\",\"highlight\":0,\"ids\":\"2\",\"imgUrl\":\"https://assets.example/flags/flagJP.png\",\"ips\":[\"203.0.113.17\"],\"isBasic\":0,\"rate\":1,\"title\":\"Japan\",\"zone\":\"JP\"},{\"des\":\"\",\"highlight\":0,\"ids\":\"2\",\"imgUrl\":\"https://assets.example/flags/flagHK.png\",\"ips\":[\"203.0.113.18\"],\"isBasic\":0,\"rate\":1,\"title\":\"Hong Kong\",\"zone\":\"HK\"},{\"des\":\"\",\"highlight\":0,\"ids\":\"1\",\"imgUrl\":\"https://assets.example/flags/flagKR.png\",\"ips\":[\"203.0.113.19\"],\"isBasic\":0,\"rate\":1,\"title\":\"Korea\",\"zone\":\"KR\"},{\"des\":\"\",\"highlight\":0,\"ids\":\"2\",\"imgUrl\":\"https://assets.example/flags/flagCA.png\",\"ips\":[\"203.0.113.20\"],\"isBasic\":0,\"rate\":1,\"title\":\"Canada\",\"zone\":\"CA\"},{\"des\":\"\",\"highlight\":0,\"ids\":\"1\",\"imgUrl\":\"https://assets.example/flags/flagSG.png\",\"ips\":[\"203.0.113.21\"],\"isBasic\":0,\"rate\":1,\"title\":\"Singapore\",\"zone\":\"SG\"},{\"des\":\"\",\"highlight\":0,\"ids\":\"1\",\"imgUrl\":\"https://assets.example/flags/flagUK.png\",\"ips\":[\"203.0.113.22\"],\"isBasic\":0,\"rate\":1,\"title\":\"United Kingdom\",\"zone\":\"GB\"},{\"des\":\"\",\"highlight\":0,\"ids\":\"1,2\",\"imgUrl\":\"https://assets.example/flags/flagDE.png\",\"ips\":[\"203.0.113.23\",\"203.0.113.24\"],\"isBasic\":0,\"rate\":1,\"title\":\"Germany\",\"zone\":\"DE\"},{\"des\":\"\",\"highlight\":0,\"ids\":\"1\",\"imgUrl\":\"https://assets.example/flags/flagFR.png\",\"ips\":[\"203.0.113.25\"],\"isBasic\":0,\"rate\":1,\"title\":\"France\",\"zone\":\"FR\"}]}");
  }

  /**
   * Stores whatever string is given, without checking that it is valid JSON. The getter then
   * returns it in place of the fallback.
   */
  public static void setCountryListJson(Context context, String countryList) {
    SharedPreferences.Editor editor =
            context.getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putString("countryListJson", countryList);
    editor.apply();
  }

  /**
   * The redeem and net-free values read and write through the cached handles, each with its own
   * key and default.
   */
  public static boolean isRedeemUser() {
    return getPreferences().getBoolean("IsRedeemUser", false);
  }

  public static void setRedeemUser(boolean isRedeemUser) {
    getEditor().putBoolean("IsRedeemUser", isRedeemUser).apply();
  }

  public static boolean isNetFreeUser() {
    return getPreferences().getBoolean("IsNetFreeUser", false);
  }

  public static void setNetFreeUser(boolean isNetFreeUser) {
    getEditor().putBoolean("IsNetFreeUser", isNetFreeUser).apply();
  }

  /**
   * An int under "CanShowRedeem", 0 when unset. The setter stores any int as given.
   */
  public static int getCanShowRedeem() {
    return getPreferences().getInt("CanShowRedeem", 0);
  }

  public static void setCanShowRedeem(int canShowRedeem) {
    getEditor().putInt("CanShowRedeem", canShowRedeem).apply();
  }

  /**
   * Expiry timestamp, 0 when unset. Nothing here compares it with the current time.
   */
  public static long getRedeemExpiredTime() {
    return getPreferences().getLong("RedeemExpiredTime", 0);
  }

  public static void setRedeemExpiredTime(long expiredTime) {
    getEditor().putLong("RedeemExpiredTime", expiredTime).apply();
  }

  /**
   * Returns an empty string, not null, when no payment method is stored.
   */
  public static String getPaymentMethod() {
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getString("payment_method", "");
  }

  public static void setPaymentMethod(String paymentMethod) {
    SharedPreferences.Editor editor =
            DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putString("payment_method", paymentMethod);
    editor.apply();
  }

  public static void setSessionStartTime(long time) {
    // Like the other guarded cached accessors, this silently does nothing when getEditor yields
    // null.
    if (getEditor() == null) return;
    getEditor().putLong("sessionStartTime", time).apply();
  }

  public static long getSessionStartTime() {
    // Returns 0 both when the handle is null and when no start time is stored.
    if (getPreferences() == null) return 0;
    return getPreferences().getLong("sessionStartTime", 0);
  }

  /**
   * Writes "lastBasicOutTime" through the cached editor. It is independent of "basicLimitedTime",
   * which setBasicOutTime writes.
   */
  public static void setLastBasicOutTime(long time) {
    getEditor().putLong("lastBasicOutTime", time).apply();
  }

  public static long getLastBasicOutTime() {
    return getPreferences().getLong("lastBasicOutTime", 0);
  }

  public static void setVpnConnected(Context context, boolean isVpnConnected) {
    // A null context means nothing is stored, and isVpnConnected keeps returning its previous
    // value.
    if (context != null) {
      SharedPreferences.Editor editor =
          context.getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
      editor.putBoolean("IsVpnConnected", isVpnConnected);
      editor.apply();
    }
  }

  public static boolean isVpnConnected(Context context) {
    // Returns false for a null context, a null preferences object, or an absent key.
    if (context != null) {
      SharedPreferences shares = context.getSharedPreferences("alvirio", Context.MODE_PRIVATE);
      if(shares == null) return false;
      return shares
              .getBoolean("IsVpnConnected", false);
    }
    return false;
  }

  /**
   * An int stored as given under "canPurchaseConfig".
   */
  public static void setCanPurchaseConfig(int cansub) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putInt("canPurchaseConfig", cansub);
    editor.apply();
  }

  /**
   * "isBind" is stored independently of the Facebook and email strings; setting those strings does
   * not change this flag.
   */
  public static void setBind(Context context, boolean isBind) {
    SharedPreferences.Editor editor =
            context.getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("isBind", isBind);
    editor.apply();
  }

  public static void setBindFacebook(Context context, String name) {
    SharedPreferences.Editor editor =
            context.getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putString("bindFacebook", name);
    editor.apply();
  }

  public static void setBindEmail(Context context, String email) {
    SharedPreferences.Editor editor =
            context.getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putString("bindEmail", email);
    editor.apply();
  }

  /**
   * Returns null until setBindFacebook stores a name.
   */
  public static String getBindFacebook(Context context) {
    return context.getSharedPreferences("alvirio", Context.MODE_PRIVATE)
      .getString("bindFacebook", null);
  }

  /**
   * Returns null until setBindEmail stores an address.
   */
  public static String getBindEmail(Context context) {
    return context.getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getString("bindEmail", null);
  }

  /**
   * Cached-editor switch, false until true is stored.
   */
  public static void setSubSwitch(boolean subSwitch) {
    getEditor().putBoolean("subSwitch", subSwitch).apply();
  }

  public static boolean isSubSwitch() {
    return getPreferences().getBoolean("subSwitch", false);
  }

  /**
   * Defaults to true, unlike most cached-handle flags, which default to false.
   */
  public static void setCanShowNetFreeDialog(boolean canShow) {
    getEditor().putBoolean("canShowNetFreeDialog", canShow).apply();
  }

  public static boolean canShowNetFreeDialog() {
    return getPreferences().getBoolean("canShowNetFreeDialog", true);
  }

  public static void setCanAutoUpgrade(boolean canAutoUgrade) {
    // Logs the value before writing. isAutoUpgradeEnabled reads the same key, "canAutoUpgrade",
    // and defaults to false.
    DTLog.i("SharedPreferenceForSky", "setCanAutoUpgrade " + canAutoUgrade);
    SharedPreferences.Editor editor =
            DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("canAutoUpgrade", canAutoUgrade);
    editor.apply();
  }

  public static boolean isAutoUpgradeEnabled() {
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getBoolean("canAutoUpgrade", false);
  }

  /**
   * Stores the boolean passed in as canCreate under "canMatchFriends". The getter defaults to
   * true.
   */
  public static void setCanMatchFriends(boolean canCreate) {
    SharedPreferences.Editor editor =
            DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("canMatchFriends", canCreate);
    editor.apply();
  }

  public static boolean canMatchFriends() {
    return DTApplication.getInstance()
            .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getBoolean("canMatchFriends", true);
  }

  /**
   * The purchase and traffic tip flags use separate keys, and each defaults to true until its own
   * setter stores false.
   */
  public static void setShowBindEmailTipByPurchase(boolean showTip) {
    SharedPreferences.Editor editor =
            DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("showBindEmailTipByPurchase", showTip);
    editor.apply();
  }

  public static boolean isShowBindEmailTipByPurchase() {
    return DTApplication.getInstance()
            .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getBoolean("showBindEmailTipByPurchase", true);
  }

  public static void setShowBindEmailTipByTraffic(boolean showTip) {
    SharedPreferences.Editor editor =
            DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("showBindEmailTipByTraffic", showTip);
    editor.apply();
  }

  public static boolean isShowBindEmailTipByTraffic() {
    return DTApplication.getInstance()
            .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getBoolean("showBindEmailTipByTraffic", true);
  }

  /**
   * Defaults to true, so the rate guide counts as showable until false is stored.
   */
  public static void setShowRateGuide(boolean showTip) {
    SharedPreferences.Editor editor =
            DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("showRateGuide", showTip);
    editor.apply();
  }

  public static boolean isShowRateGuide() {
    return DTApplication.getInstance()
            .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getBoolean("showRateGuide", true);
  }

  /**
   * Requires a non-null context. The getter defaults to true.
   */
  public static void setCanShowBottomTip(Context context, boolean canShow) {
    SharedPreferences.Editor editor =
            context.getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("canShowBottomTip", canShow);
    editor.apply();
  }

  public static boolean canShowBottomTip(Context context) {
    return context.getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getBoolean("canShowBottomTip", true);
  }

  /**
   * False until setUsedPreWeek stores true.
   */
  public static boolean hasUsedPreWeek() {
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE)
      .getBoolean("hasUsedPreWeek", false);
  }

  public static void setUsedPreWeek(boolean hasUsedPreWeek) {
    SharedPreferences.Editor editor =
        DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("hasUsedPreWeek", hasUsedPreWeek);
    editor.apply();
  }

  /**
   * Timestamp under "lazyUserFirstTime", 0 when unset.
   */
  public static long getLazyUserFirstTime() {
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).getLong("lazyUserFirstTime", 0);
  }

  public static void setLazyUserFirstTime(long time) {
    SharedPreferences.Editor editor =
            DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putLong("lazyUserFirstTime", time);
    editor.apply();
  }

  /**
   * Returns null while no plan string is stored.
   */
  public static String getSubsTrafficPlan() {
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).getString("subs_traffic_plan", null);
  }

  public static void setSubsTrafficPlan(String param) {
    SharedPreferences.Editor editor =
            DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putString("subs_traffic_plan", param);
    editor.apply();
  }

  /**
   * Defaults to true until false is stored.
   */
  public static void setCanShowNativeVideo(boolean canShow) {
    SharedPreferences.Editor editor =
            DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("canShowNativeVideo", canShow);
    editor.apply();
  }

  public static boolean canShowNativeVideo() {
    return DTApplication.getInstance()
            .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getBoolean("canShowNativeVideo", true);
  }

  /**
   * How often the quick connection feedback popup of the main screen has been shown.
   */
  public static int getQuickFeedbackShowTimes() {
    // Returns 0 when never written. The setter replaces the count, so the caller passes the new
    // total.
    return DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getInt("quickFeedbackShowTimes", 0);
  }

  public static void setQuickFeedbackShowTimes(int times) {
    SharedPreferences.Editor editor =
            DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putInt("quickFeedbackShowTimes", times);
    editor.apply();
  }

  public static void setCanShowLazyUserTip(boolean showLazyUserTip) {
    SharedPreferences.Editor editor =
            DTApplication.getInstance().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putBoolean("canShowLazyUserTip", showLazyUserTip);
    editor.apply();
  }

  /**
   * Defaults to false, unlike the other "canShow" flags here, which default to true.
   */
  public static boolean canShowLazyUserTip() {
    return DTApplication.getInstance()
            .getSharedPreferences("alvirio", Context.MODE_PRIVATE)
            .getBoolean("canShowLazyUserTip", false);
  }

  /**
   * Stored through the cached editor. The getter returns 1 when nothing is stored.
   */
  public static void setIrDns1Enable(int irDns1Enable) {
    getEditor().putInt("ir_dns1_enable", irDns1Enable).apply();
  }

  public static int getIrDns1Enable() {
    return getPreferences().getInt("ir_dns1_enable", 1);
  }

  public static String getAppChannel() {
    try {
      // Uses AppContextHolder's context rather than DTApplication. It returns an empty string when
      // that context is null, when the key is unset, or when the lookup throws, and in the last
      // case it prints the stack trace.
      if (AppContextHolder.getContext() != null) {
        SharedPreferences shares = AppContextHolder.getContext().getSharedPreferences("alvirio", Context.MODE_PRIVATE);
        return shares.getString("APP_CHANNEL","");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  public static void setAppChannel(String channel) {
    // Unlike getAppChannel, this has no null check or try block, so it needs AppContextHolder to
    // hold a context before it is called.
    SharedPreferences.Editor editor = AppContextHolder.getContext().getSharedPreferences("alvirio", Context.MODE_PRIVATE).edit();
    editor.putString("APP_CHANNEL", channel);
    editor.apply();
  }
}
