/*
 * Reads and writes app state in the private SharedPreferences file "local_info", reached through
 * DTApplication.getInstance() or, in a few methods, a passed-in Context. Getters return a fixed
 * default when a key is absent. Setters open an editor, put one or more values and call apply(),
 * so the change is visible in memory at once and written to disk later. Many save methods copy a
 * value out of the object returned by AppInfo.getInstance(), and initFromSharedPreferences copies
 * stored values back into it on a scheduled task. Subscription progress is kept as JSON through
 * AdPrefs rather than through these keys.
 */
package app.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.ads.stats.AppInfo;
import app.prefs2.AdPrefs;
import app.util.JsonUtils2;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

import zalvidex.bean.SupportSubsBean;

/**
 * desc: save some parameter.
 */
public class PrefsStore {
	/**
	 * Each key below is looked up by its exact text, spelling included, so editing one string
	 * leaves any value saved under the old text unread; a getter and setter that share a key must
	 * keep using the same field.
	 */
	public static String activatedEmailKey = "activatedEmailKey";
	public static String activatedEmailNameKey = "activatedEmailNameKey";
	public static String dataTransferWebUrlKey = "dataTransferWebUrl";
	public static String lastAppVerKey = "lastAppVer";
	public static String myBalanceKey = "MyBalanceKey";
	public static String myGiftBalanceKey = "MyGiftBalanceKey";
	public static String myAdEarnBalanceKey = "MyAdEarnBalanceKey";
	public static String myCreditExchangeRatioKey = "MyCreditExchangeRatioKey";
	public static String inputMyNameKey = "m_isInputMyNameKey";
	public static String autoInviteFailedUrlKey = "m_autoInviteFailedUrlKey";
	public static String feeTypeKey = "feetypekey";
	
	/**
	 * Most of these keys are written in one batch by saveActivationInfo; the two login times are
	 * written separately by setLoginTime and setLoginLastTime.
	 */
	public static String userIdKey = "UserID";
	public static String deviceModelKey = "DeviceModel";
	public static String deviceNameKey = "DeviceName";
	public static String deviceOsVerKey = "DeiveOSVer";
	public static String elraniaIdKey = "ElraniaID";
	public static String isActivatedKey = "isActivated";
	public static String loginTimeKey = "LoginTime";
	public static String loginLastTimeKey = "LoginLastTime";

	public static String serviceProviderKey = "servicePorivider";
	public static String connectingServerAddressKey = "ConnectingServerAddress";
	public static String connectingServerPortKey = "ConnectingServerPort";
	public static String lastSelectedServerAddrKey = "LastUserSelectedServerAddr";
	public static String lastSelectedServerPortKey = "LastUserSelectedServerPort";
	public static String activateCountryCodeKey = "ActivateCountryCode";
	public static String activateFacebookIdKey = "ActivateFacebookID";
	public static String activateFacebookNameKey = "ActivateFacebookName";
	public static String activateFbEmailKey = "ActivateFbEmail";
	public static String bindFacebookIdKey = "BindFacebookID";
	public static String bindFacebookNameKey = "BindFacebookName";
	public static String ip2CtryCdKey = "ip2CtryCd";
	public static String activateTypeKey = "ActivateType";
	public static String deviceCountsKey = "DeviceCounts";
	public static String isActivateDevicesDialogDoneKey = "IsActivateDevicesDialogActionDone";

	/**
	 * Written through setUnverifiedEmail, setActivatedDeviceId and setActivatedDeviceIdTime.
	 */
	public static String unverifiedEmailKey = "unverifiedEmail";
	public static String activatedDeviceIdKey = "activatedDeviceIdKey";
	public static String activatedDeviceIdTimeKey = "activatedDeviceIdTimeKey";


	public static String getLastSelectedServerPortKey() {
		return lastSelectedServerPortKey;
	}

	/**
	 * False until saveActivationInfo stores the activation flag, and false again after
	 * clearLocalInfo empties the file.
	 */
	public static boolean isActivated() {
		boolean isActivate = DTApplication
				.getInstance()
				.getSharedPreferences("local_info",
						Context.MODE_PRIVATE)
				.getBoolean(isActivatedKey, false);
		return isActivate;
	}

	public static String getLastAppVerKey() {
		return lastAppVerKey;
	}

	public static boolean isActivateDevicesDialogDone() {
		boolean isActivateDevicesDialogDone = DTApplication
				.getInstance()
				.getSharedPreferences("local_info",
						Context.MODE_PRIVATE)
				.getBoolean(isActivateDevicesDialogDoneKey, false);
		return isActivateDevicesDialogDone;
	}

	public static String getInputMyNameKey() {
		return inputMyNameKey;
	}

	public static boolean isLoginUser() {
		return getBooleanPref("is_login_user");
	}

	public static String getAutoInviteFailedUrlKey() {
		return autoInviteFailedUrlKey;
	}

	/**
	 * Defaults to true, so video is shown until something stores false under IS_SHOWVIDEO.
	 */
	public static boolean shouldShowVideo() {
		return getBooleanPrefWithDefault("IS_SHOWVIDEO", true);
	}

	public static String getActivateFbEmail() {
		return DTApplication
				.getInstance()
				.getSharedPreferences("local_info",
						Context.MODE_PRIVATE)
						.getString(activateFbEmailKey, "");
	}

	/**
	 * Both conditions must hold: with is_new_register_user true and is_login_user also true the
	 * result is false; an absent flag counts as false through getBooleanPref.
	 */
	public static boolean isNewRegisterUser() {
		return getBooleanPref("is_new_register_user") && !isLoginUser();
	}

	public static String getActivateFacebookId() {
		return DTApplication
				.getInstance()
				.getSharedPreferences("local_info",
						Context.MODE_PRIVATE)
						.getString(activateFacebookIdKey, "");
	}

	/**
	 * TextUtils.equals compares null safely, so only the exact strings "D", "E" and "F" count;
	 * "A", "d" and null all give false. saveSubsProcess uses this to decide whether a new payment
	 * entry may be created.
	 */
	public static boolean isPaidFeeType(String feeType){
		return TextUtils.equals("D",feeType) || TextUtils.equals("E",feeType)
				|| TextUtils.equals("F",feeType);
	}

	public static String getActivateFacebookName() {
		return DTApplication
				.getInstance()
				.getSharedPreferences("local_info",
						Context.MODE_PRIVATE)
						.getString(activateFacebookNameKey, "");
	}

	/**
	 * Defaults to true, so the tip shows until false is stored under pstn_not_fee_tip.
	 */
	public static boolean shouldShowPstnNotFeeTip() {
		return DTApplication
				.getInstance()
				.getSharedPreferences("local_info",
						Context.MODE_PRIVATE).getBoolean("pstn_not_fee_tip", true);
	}

	/**
	 * Defaults to 1 when saveActivationInfo has not stored a type.
	 */
	public static int getActivateType() {
		return DTApplication
				.getInstance()
				.getSharedPreferences("local_info",
						Context.MODE_PRIVATE)
						.getInt(activateTypeKey, 1);
	}

	/**
	 * Returns -1 when setAppseeEnableUser has never run or the file was cleared.
	 */
	public static int getAppseeEnableUser() {
		return DTApplication
				.getInstance()
				.getSharedPreferences("local_info",
						Context.MODE_PRIVATE)
						.getInt("appsee_enable_user", -1);
	}

	public static String getActivatedEmail() {
		return DTApplication
				.getInstance()
				.getSharedPreferences("local_info",
						Context.MODE_PRIVATE)
						.getString(activatedEmailKey, "");
	}

	/**
	 * Empty string when setCheckInRecordData has not stored anything.
	 */
	public static String getCheckInRecordData() {
		return DTApplication
				.getInstance()
				.getSharedPreferences("local_info",
						Context.MODE_PRIVATE)
						.getString("checkInRecordData", "");
	}

	/**
	 * The app build AppInfo.getAppBuild loads; nothing stores one yet, so this reads "".
	 */
	public static String getAppBuild() {
		return DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getString("appBuild", "");
	}

	public static String getActivatedEmailName() {
		return DTApplication
				.getInstance()
				.getSharedPreferences("local_info",
						Context.MODE_PRIVATE)
						.getString(activatedEmailNameKey, "");
	}

	/**
	 * Defaults to true, so the first read after install or clearLocalInfo reports a first showing
	 * until setFirstTimeShowCheckin(false) runs.
	 */
	public static boolean isFirstTimeShowCheckin() {
		return DTApplication
				.getInstance()
				.getSharedPreferences("local_info",
						Context.MODE_PRIVATE)
						.getBoolean("isFirstTimeShowCheckin", true);
	}

	public static float getMyBalance() {
		return DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getFloat(myBalanceKey, 0);
	}

	/**
	 * desc:初始化sharepreference
	 */
	public static void initFromSharedPreferences() {
		// Without an application instance there is no preferences file to read, so AppInfo keeps
		// whatever values it already holds.
		if (DTApplication.getInstance() == null) {
			return;
		}
		try {
			// The load is handed to scheduleTask instead of running inline, so callers must not
			// assume AppInfo holds the stored values when this method returns; any exception
			// thrown while scheduling is swallowed.
			DTApplication.getInstance().scheduleTask(new Runnable() {
				@Override
				public void run() {
					SharedPreferences preferences = DTApplication
							.getInstance().getSharedPreferences(
									"local_info", Context.MODE_PRIVATE);
					// Absent ids default to "0", the same fallback getUserId and getElraniaId use.
					AppInfo.getInstance().setUserId(preferences.getString(getUserIdKey(), "0"));
					AppInfo.getInstance().setUserUuid(preferences.getString(getElraniaIdKey(), "0"));
					DTLog.i("SkyActivationManager","Sharedpreference init");
					AppInfo.getInstance().setActivated(preferences.getBoolean(getIsActivatedKey(), false));
					AppInfo.getInstance().setLoginTime(preferences.getLong(getLoginTimeKey(), 0));
					// An absent country code defaults to 86, narrowed to short exactly as
					// getActivateCountryCode does.
					AppInfo.getInstance().setActivateCountryCode((short)preferences.getInt(getActivateCountryCodeKey(), 86));
					AppInfo.getInstance().setActivateFacebookId(preferences.getString(getLastSelectedServerAddrKey(), ""));
					AppInfo.getInstance().setActivateType(preferences.getInt(getLastSelectedServerPortKey(), 0));
					AppInfo.getInstance().setCampaignName(preferences.getString(getLastAppVerKey(), ""));
					AppInfo.getInstance().setInputMyName(preferences.getBoolean(getInputMyNameKey(), false));
					AppInfo.getInstance().setAutoInviteFailedUrl(preferences.getString(getAutoInviteFailedUrlKey(), ""));
					// These two keys are the ones saveLastPostFacebookTime and saveFacebookPost
					// write, so those values round-trip through AppInfo.
					AppInfo.getInstance().setLastPostFacebookTime(preferences.getLong("lastPostFacebookTime", 0));
					AppInfo.getInstance().setFacebookPost(preferences.getBoolean("facebook_post", false));
				}
			}, 0);
		} catch (Exception ex) {

		}
	}

	public static String getBindFacebookId() {
		return DTApplication
				.getInstance()
				.getSharedPreferences("local_info",
						Context.MODE_PRIVATE)
						.getString(bindFacebookIdKey, "");
	}

	/**
	 * The key text "shouldRemindCHeckin" must stay identical to the one setShouldRemindCheckin
	 * writes.
	 */
	public static boolean shouldRemindCheckin() {
		return DTApplication.getInstance().getSharedPreferences("local_info", Context.MODE_PRIVATE).getBoolean("shouldRemindCHeckin", false);
	}

	public static String getBindFacebookName() {
		return DTApplication
				.getInstance()
				.getSharedPreferences("local_info",
						Context.MODE_PRIVATE)
						.getString(bindFacebookNameKey, "");
	}

	public static String getSponsorpaySupportUrl() {
		return DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getString("sponsorpaySupportUrl", "");
	}

	/**
	 * Absent keys read as false; use getBooleanPrefWithDefault where absence must mean true.
	 */
	public static boolean getBooleanPref(String key){
		return DTApplication
				.getInstance()
				.getSharedPreferences("local_info",
						Context.MODE_PRIVATE)
						.getBoolean(key, false);
	}

	public static void setActivatedDeviceId(String str) {
		setStringPref(activatedDeviceIdKey, str);
	}

	public static boolean getBooleanPrefWithDefault(String key,boolean def){
		return DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getBoolean(key, def);
	}

	public static void setActivatedDeviceIdTime(long activatedDeviceIdTime) {
		setLongPref(activatedDeviceIdTimeKey, activatedDeviceIdTime);
	}

	public static long getCheckedInTime() {
		return DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getLong("checkedInTime", 0);
	}

	public static void saveActivatedEmail(String activatedEmail) {
		// Email and optional name go into one editor, so a single apply stores them together.
		Editor editor = DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.edit();
		editor.putString(activatedEmailKey, activatedEmail);
		// The name is written only when AppInfo holds a non-empty one; otherwise a previously
		// stored name stays, so email and name can come from different saves.
		if (AppInfo.getInstance().getActivatedEmailName() != null && !"".equals(AppInfo.getInstance().getActivatedEmailName())) {
			editor.putString(activatedEmailNameKey,
					AppInfo.getInstance().getActivatedEmailName());
		}
		editor.apply();
	}

	public static long getClickedCheckInIconTime() {
		return DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getLong("clickedCheckInIconTime", 0);
	}

	public static void setBlockListVersion(long ver) {
		setLongPref("block_list_version", ver);
	}

	/**
	 * The stored int is narrowed to short: 86 stays 86, while a stored 40000 would wrap to -25536.
	 */
	public static short getActivateCountryCode() {
		return (short)DTApplication.getInstance().getSharedPreferences("local_info", Context.MODE_PRIVATE).getInt(activateCountryCodeKey, 86);
	}

	public static void setCheckInRecordData(String data) {
		setStringPref("checkInRecordData", data);
	}

	/**
	 * Same ccFromServer key as getCcFromServer, but returns 1 instead of 0 when saveCcFromServer
	 * has not run.
	 */
	public static int getCcFromServerDefault1() {
		return DTApplication.getInstance().getSharedPreferences("local_info", Context.MODE_PRIVATE).getInt("ccFromServer", 1);
	}

	public static void saveCcFromServer() {
		Editor editor = DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.edit();
		// The numeric and ISO codes from AppInfo are put in one edit, so one apply stores both.
		editor.putInt("ccFromServer",
				AppInfo.getInstance().getCcFromServer());
		editor.putString("isoCCFromServer",
				AppInfo.getInstance().getIsoCcFromServer());
		editor.apply();
	}

	public static float getMyCreditExchangeRatio() {
		return DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getFloat(myCreditExchangeRatioKey, 0);
	}

	public static void setFeelingLuckyAvailable(boolean available) {
		Editor editor = DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.edit();
		// This key text must match the one isFeelingLuckyAvailable reads, spelling included.
		editor.putBoolean("feelingLuckyAvailaible", available);
		editor.apply();
	}

	public static int getCcFromServer() {
		return DTApplication.getInstance().getSharedPreferences("local_info", Context.MODE_PRIVATE).getInt("ccFromServer", 0);
	}

	public static void setFeelingLuckyTitleIndex(int index) {
		Editor editor = DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.edit();
		editor.putInt("feelingLuckyTitleIndex", index);
		editor.apply();
	}

	/**
	 * Defaults to 1 when no device count is stored.
	 */
	public static int getDeviceCounts() {
		return DTApplication
				.getInstance()
				.getSharedPreferences("local_info",
						Context.MODE_PRIVATE)
						.getInt(deviceCountsKey, 1);
	}

	public static void setGotCtsw(boolean gotCtsw) {
		setBooleanPref("gotCTSW", gotCtsw);
	}

	public static String getElraniaId() {
		// Returns "0" both when no application instance exists and when no id is stored, so
		// callers cannot tell the two cases apart.
		if (DTApplication.getInstance() != null) {
			return DTApplication
					.getInstance()
					.getSharedPreferences("local_info",
							Context.MODE_PRIVATE).getString(elraniaIdKey, "0");
		}
		return "0";
	}

	public static void saveHasSentAppToAppMessage() {
		setBooleanPref("hasSentAppToAppMessage", AppInfo.getInstance().hasSentAppToAppMessage());
	}

	public static boolean isEarnCreditByAd() {
		return DTApplication.getInstance().getSharedPreferences("local_info", Context.MODE_PRIVATE).getBoolean("isEarnCreditByAd",false);
	}

	public static void saveHasSentSms() {
		setBooleanPref("hasSentSms", AppInfo.getInstance().hasSentSms());
	}

	/**
	 * The caller supplies the value returned before setFeelingLuckyAvailable has stored one.
	 */
	public static boolean isFeelingLuckyAvailable(boolean defaultAvailable) {
		return DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getBoolean("feelingLuckyAvailaible", defaultAvailable);
	}

	public static void saveInviteParam() {
		setStringPref("invite_param", AppInfo.getInstance().getInviteParam());
	}

	public static int getFeelingLuckyTitleIndex(int defaultIndex) {
		return DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getInt("feelingLuckyTitleIndex", defaultIndex);
	}

	public static void setFirstTimeShowCheckin(boolean isFirst) {
		setBooleanPref("isFirstTimeShowCheckin", isFirst);
	}

	public static void clearLastSelectedServer(Context context) {
		// Uses the passed Context instead of DTApplication but opens the same local_info file;
		// both server keys are removed in one apply and every other key stays.
		Editor editor = context.getSharedPreferences("local_info",
				Context.MODE_PRIVATE).edit();
		editor.remove(lastSelectedServerAddrKey);
		editor.remove(lastSelectedServerPortKey);
		editor.apply();
	}

	public static boolean isFirstGoIntoGetCreditView() {
		return DTApplication.getInstance().getSharedPreferences("local_info", Context.MODE_PRIVATE).
				getBoolean("isFirstGoIntoGetCreditView", false);
	}

	public static void saveLastAppVer() {
		setStringPref(lastAppVerKey,
				AppInfo.getInstance().getLastAppVer());
	}

	public static void saveAutoInviteFailedUrl() {
		setStringPref(autoInviteFailedUrlKey,
				AppInfo.getInstance().getAutoInviteFailedUrl());
	}

	public static boolean isGotCtsw() {
		return DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getBoolean("gotCTSW", false);
	}

	public static void setLastDownloadAppTime(long time) {
		Editor editor = DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.edit();
		editor.putLong("lastDownloadAppTime", time);
		editor.apply();
	}

	public static void setCheckedInTime(long time) {
		setLongPref("checkedInTime", time);
	}

	public static String getIp2CtryCd() {
		return DTApplication
				.getInstance()
				.getSharedPreferences("local_info",
						Context.MODE_PRIVATE)
						.getString(ip2CtryCdKey, "");
	}

	public static void setFeelingLuckyLastShownTime(long time) {
		Editor editor = DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.edit();
		editor.putLong("feelingLuckyLastShownTime", time);
		editor.apply();
	}

	public static void setClickedCheckInIconTime(long time) {
		setLongPref("clickedCheckInIconTime", time);
	}

	public static int getIntPref(String key){
		// Absent keys read as -1, so getHttpIpIndex returns -1 until setHttpIpIndex stores an
		// index.
		return DTApplication.getInstance().getSharedPreferences("local_info", Context.MODE_PRIVATE).getInt(key, -1);
	}


	public static void setFlurryNativeLastRewardTime(long time) {
		Editor editor = DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.edit();
		editor.putLong("flurryNativeLastRewardTime", time);
		editor.apply();
	}

	public static void saveConnectingServer(Context context,
											String serverAddress, int serverPort) {
		// Address and port are put in one edit, so one apply stores them as a pair in the same
		// local_info file the getters read.
		Editor editor = context.getSharedPreferences("local_info",
				Context.MODE_PRIVATE).edit();
		editor.putString(connectingServerAddressKey, serverAddress);
		editor.putInt(connectingServerPortKey, serverPort);
		editor.apply();
	}

	public static String getInviteParam() {
		// Written by saveInviteParam from AppInfo; empty string when absent.
		return DTApplication.getInstance().getSharedPreferences("local_info", Context.MODE_PRIVATE).getString("invite_param", "");
	}

	public static void saveBalances(float myBalance, float myGiftBalance,
									float myAdEarnBalance, float myCreditExchangeRatio) {
		// All four amounts go into one edit and one apply; getMyBalance and
		// getMyCreditExchangeRatio read two of them back with a default of 0.
		Editor editor = DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.edit();
		editor.putFloat(myBalanceKey, myBalance);
		editor.putFloat(myGiftBalanceKey, myGiftBalance);
		editor.putFloat(myAdEarnBalanceKey, myAdEarnBalance);
		editor.putFloat(myCreditExchangeRatioKey, myCreditExchangeRatio);
		editor.apply();
	}

	public static void saveDataTransferWebUrl() {
		setStringPref(dataTransferWebUrlKey,
				AppInfo.getInstance().getDataTransferWebUrl());
	}

	public static int getHttpIpIndex(){
		return getIntPref("http_ip_index");
	}

	public static void setIntPref(String key,int value){
		// Same effect as saveIntPref: both put an int under the key and apply.
		Editor editor = DTApplication.getInstance().getSharedPreferences("local_info", Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public static void saveFeeType(){
		setIntPref(feeTypeKey, AppInfo.getInstance().getRetryAttempts());
	}

	/**
	 * getStringPref returns null, not an empty string, when setHttpIpLists has never run.
	 */
	public static String getHttpIpLists(){
		return getStringPref("http_ip_lists");
	}

	public static void setLongPref(String key,long value){
		// A key written here must be read with getLong; SharedPreferences throws
		// ClassCastException when a getter's type differs from the stored one.
		Editor editor = DTApplication.getInstance().getSharedPreferences("local_info", Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.apply();
	}

	public static void setIp2CtryCd(String ctryCd){
		setStringPref(ip2CtryCdKey,ctryCd);
	}

	public static String getIsoCcFromServer() {
		return DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getString("isoCCFromServer", "");
	}

	public static void setStringPref(String key,String value){
		// A null value removes the key, so getters then return their defaults; several save
		// methods pass AppInfo values straight in, so a null there clears the stored one.
		Editor editor = DTApplication.getInstance().getSharedPreferences("local_info", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.apply();
	}

	public static void saveIsActivateDevicesDialogDone() {
		setBooleanPref(isActivateDevicesDialogDoneKey,
				AppInfo.getInstance().isActivateDevicesDialogDone());
	}

	public static int getLastAdVerCode() {
		return DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getInt("lastAdVerCode", 0);
	}

	/**
	 * 保存boolean类型值
	 * @param key
	 * @param value
	 */
	public static void setBooleanPref(String key, boolean value) {
		Editor editor = DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public static void saveFacebookPost() {
		setBooleanPref("facebook_post",
				AppInfo.getInstance().isFacebookPost());
	}

	public static String getLastAppVer() {
		return DTApplication.getInstance()
						.getSharedPreferences("local_info",
						Context.MODE_PRIVATE)
						.getString(lastAppVerKey, "");
	}

	public static void saveIntPref(String key, int value) {
		Editor editor = DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public static void setEarnCreditByAd(boolean earnCreditByAd) {
		setBooleanPref("isEarnCreditByAd", earnCreditByAd);
	}

	public static String getLastCountryCode() {
		return DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getString("lastCountryCode", "");
	}

	public static void saveNewOfferDialogShowTime(){
		setLongPref("newOfferDialogShowTimeInApp",
				AppInfo.getInstance().getNewOfferDialogShowTime());
	}

	public static void saveLastAdVerCode() {
		saveIntPref("lastAdVerCode",
				AppInfo.getInstance().getAdTypeCode());
	}

	public static long getLastDownloadAppTime() {
		return DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getLong("lastDownloadAppTime", 0);
	}

	public static void saveNewOfferPushShowTime(){
		setLongPref("newOfferPushShowTime",
				AppInfo.getInstance().getNewOfferPushShowTime());
	}

	public static void saveLastCountryCode() {
		setStringPref("lastCountryCode",
				AppInfo.getInstance().getLastCountryCode());
	}

	/**
	 * The caller supplies the value returned before setFeelingLuckyLastShownTime has run.
	 */
	public static long getFeelingLuckyLastShownTime(long defaultTime) {
		return DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getLong("feelingLuckyLastShownTime", defaultTime);
	}

	public static void setShouldRemindCheckin(boolean shouldRemind) {
		setBooleanPref("shouldRemindCHeckin", shouldRemind);
	}

	public static void saveLastOfferwallAdVerCode() {
		setIntPref("lastOfferwallAdVerCode",
				AppInfo.getInstance().getLastOfferwallAdVerCode());
	}

	public static long getFlurryNativeLastRewardTime(long defaultTime) {
		return DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getLong("flurryNativeLastRewardTime", defaultTime);
	}

	public static void setSponsorpaySupportUrl(String url) {
		setStringPref("sponsorpaySupportUrl", url);
	}

	public static void saveLastOfferwallCountryCode() {
		setStringPref("lastOfferwallCountryCode",
				AppInfo.getInstance().getLastOfferwallCountryCode());
	}

	public static int getLastOfferwallAdVerCode() {
		return DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getInt("lastOfferwallAdVerCode", 0);
	}

	public static void setUnverifiedEmail(String email) {
		setStringPref(unverifiedEmailKey, email);
	}

	public static void saveLastPostFacebookTime() {
		setLongPref("lastPostFacebookTime", AppInfo.getInstance().getLastPostFacebookTime());
	}

	public static String getLastOfferwallCountryCode() {
		return DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getString("lastOfferwallCountryCode", "");
	}

	public static void saveUploadFacebookDataCompleted() {
		Editor editor = DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.edit();
		editor.putBoolean("uploadFacebookDataCompleted",
				AppInfo.getInstance().isUploadFacebookDataCompleted());
		editor.apply();
	}

	public static void saveActivationInfo(Context mContext) {
		// Every activation field from AppInfo goes into one editor and one apply, so they are
		// stored together in the same local_info file the getters open through DTApplication.
		Editor editor = mContext.getSharedPreferences("local_info",
				Context.MODE_PRIVATE).edit();
		editor.putString(serviceProviderKey,
				AppInfo.getInstance().getSimOperator());
		editor.putString(userIdKey, AppInfo.getInstance().getUserId());
		// Stored with putInt, which is why getActivateCountryCode reads it with getInt and narrows
		// it to short.
		editor.putInt(activateCountryCodeKey, AppInfo.getInstance().getActivateCountryCode());
		editor.putString(deviceModelKey, AppInfo.getInstance().getDeviceModel());
		editor.putString(deviceNameKey, AppInfo.getInstance().getDeviceName());
		editor.putString(deviceOsVerKey, AppInfo.getInstance().getOsVersion());
		// The device UUID is stored under elraniaIdKey, the key getElraniaId reads.
		editor.putString(elraniaIdKey, AppInfo.getInstance().getDeviceUuid());
		editor.putBoolean(isActivatedKey, AppInfo.getInstance().getActivatedFlag());
		editor.putString(activateFacebookIdKey, AppInfo.getInstance().getActivateFacebookId());
		editor.putString(activateFacebookNameKey, AppInfo.getInstance().getActivateFacebookName());
		editor.putString(activateFbEmailKey, AppInfo.getInstance().getActivateFbEmail());
		editor.putString(bindFacebookIdKey, AppInfo.getInstance().getBindFacebookId());
		editor.putString(bindFacebookNameKey, AppInfo.getInstance().getBindFacebookName());
		editor.putInt(activateTypeKey, AppInfo.getInstance().getActivateType());
		editor.apply();
	}

	/**
	 * Reads the time saveNewOfferDialogShowTime stored under newOfferDialogShowTimeInApp; 0 when
	 * absent.
	 */
	public static long getNewOfferDialogShowTime(){
		return DTApplication
				.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getLong("newOfferDialogShowTimeInApp", 0);
	}

	public static void setUploadPackageInfoLastTime(long time) {
		Editor editor = DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.edit();
		editor.putLong("uploadPackageInfoLastTime", time);
		editor.apply();
	}

	public static void setLoginLastTime(long lastLoginTime) {
		setLongPref(loginLastTimeKey, lastLoginTime);
	}

	public static long getNewOfferPushShowTime(){
		return DTApplication
				.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getLong("newOfferPushShowTime", 0);
	}

	public static void setUsedPort(int port) {
		Editor editor = DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.edit();
		editor.putInt("used_port", port);
		editor.apply();
	}

	public static void setLoginTime(long loginTime) {
		setLongPref(loginTimeKey, loginTime);
	}

	/**
	 * Reads what saveLastPostFacebookTime stored, 0 when absent; initFromSharedPreferences loads
	 * the same key into AppInfo.
	 */
	public static long getLastPostFacebookTime() {
		return DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.getLong("lastPostFacebookTime", 0);
	}

	public static void setAppseeEnableUser(int appseeEnableUser) {
		Editor editor = DTApplication.getInstance()
				.getSharedPreferences("local_info", Context.MODE_PRIVATE)
				.edit();
		editor.putInt("appsee_enable_user", appseeEnableUser);
		editor.apply();
	}

	public static void clearLocalInfo() {
		Editor editor = DTApplication
				.getInstance()
				.getSharedPreferences("local_info",
						Context.MODE_PRIVATE).edit();
		// clear() removes every key in local_info at once, activation data and balances included,
		// so every getter here falls back to its default afterwards.
		editor.clear();
		editor.apply();
	}

	public static String getAutoInviteFailedUrl() {
		return DTApplication
				.getInstance()
				.getSharedPreferences("local_info",
						Context.MODE_PRIVATE)
						.getString(autoInviteFailedUrlKey, "");
	}

	public static void setHttpIpIndex(int idx){
		setIntPref("http_ip_index", idx);
	}

	public static String getUserIdKey(){
		return userIdKey;
	}

	public static String getStringPref(String key){
		// Returns null when the key is absent, unlike most typed string getters here, which
		// default to an empty string.
		return DTApplication.getInstance().getSharedPreferences("local_info", Context.MODE_PRIVATE).getString(key, null);
	}

	public static void setHttpIpLists(String strIpLists){
		setStringPref("http_ip_lists", strIpLists);
	}

	public static String getElraniaIdKey() {
		return elraniaIdKey;
	}

	public static String getStringPrefWithDefault(String key,String def){
		return DTApplication.getInstance().getSharedPreferences("local_info", Context.MODE_PRIVATE).getString(key, def);
	}

	/**
	 * 保存订阅进度
	 */
	public static void saveSubsProcess(String feeTypeStr,int status) {
		// 获取保存的 SupportSubsBean
		SupportSubsBean loadSubsBean = loadSubsBean();
		// Loads the stored SupportSubsBean, records status as a string under the field named by
		// feeTypeStr, then writes the whole bean back as JSON through AdPrefs. Fee types A, B, C
		// and G live directly on the bean; D, E and F live on the last PayMentAndConfirm entry of
		// its list.
		Log.i("SharedPreferencesUtil", "setSubsProcess: subsProcess = " + loadSubsBean.toString());
		// 更新某一项feeType
		List<SupportSubsBean.PayMentAndConfirm> payMentAndConfirm = loadSubsBean.getPayMentAndConfirm();
		SupportSubsBean.PayMentAndConfirm subsBean = null;
		// With no list yet, one is created holding a single empty entry, but only for a paid type;
		// for A, B, C or G the list stays null and nothing is added.
		if (payMentAndConfirm == null) {
			if(isPaidFeeType(feeTypeStr)){
				payMentAndConfirm = new ArrayList<>();
				subsBean = new SupportSubsBean.PayMentAndConfirm();
				payMentAndConfirm.add(subsBean);
			}
		} else {
			// Otherwise the newest entry is reused until D, E and F are all set on it. Example:
			// the last entry has D, E and F equal to "1"; calling with ("E", 2) appends a new
			// entry and sets its E to "2".
			subsBean = payMentAndConfirm.get(payMentAndConfirm.size() - 1);
			if (subsBean.getD() != null
					&& subsBean.getE() != null
					&& subsBean.getF() != null) {
				if(isPaidFeeType(feeTypeStr)){
					subsBean = new SupportSubsBean.PayMentAndConfirm();
					payMentAndConfirm.add(subsBean);
				}else{
					// A full last entry with an unpaid type adds nothing; the switch below then
					// only updates a bean-level field.
					subsBean = null;
				}
			}
		}
		loadSubsBean.setPayMentAndConfirm(payMentAndConfirm);

		String s = String.valueOf(status);
		// Switching on a String throws NullPointerException for a null feeTypeStr; text other than
		// A to G changes no field, yet the bean is still saved.
		switch (feeTypeStr) {
			case "A":
				loadSubsBean.setA(s);
				break;
			case "B":
				loadSubsBean.setB(s);
				break;
			case "C":
				loadSubsBean.setC(s);
				break;
			case "D":
				if (subsBean != null)
					subsBean.setD(s);
				break;
			case "E":
				if (subsBean != null)
					subsBean.setE(s);
				break;
			case "F":
				if (subsBean != null)
					subsBean.setF(s);
				break;
			case "G":
				loadSubsBean.setG(s);
				break;
		}

		// The whole bean, earlier entries included, is serialized and stored again on each call.
		String json = JsonUtils2.toJson(loadSubsBean);
		Log.i("SharedPreferencesUtil", "setSubsProcess: json = " + json);
		AdPrefs.setSubsProcess(json);
	}

	/**
	 * 用户激活标志
	 */
	public static String getIsActivatedKey() {
		return isActivatedKey;
	}

	public static SupportSubsBean loadSubsBean() {
		// Reads the JSON kept by AdPrefs; when nothing is stored (null), a new empty
		// SupportSubsBean replaces the parse result.
		String subsProcess = AdPrefs.getSubsProcess();
		SupportSubsBean bean = JsonUtils2.fromJson(subsProcess, SupportSubsBean.class);
		if (subsProcess == null) {
			bean = new SupportSubsBean();
		}
		return bean;
	}

	/**
	 * 设备登陆时间
	 */
	public static String getLoginTimeKey() {
		return loginTimeKey;
	}

	public static int getUsedPort(){
		// Defaults to 0 when setUsedPort has not stored a port.
		return DTApplication.getInstance().getSharedPreferences("local_info", Context.MODE_PRIVATE).getInt("used_port", 0);
	}

	public static String getActivateCountryCodeKey() {
		return activateCountryCodeKey;
	}

	/**
	 * getter 用戶ID
	 * @return
	 */
	public static String getUserId() {
		// Like getElraniaId, returns "0" both without an application instance and when no user id
		// is stored.
		if(DTApplication.getInstance()!=null){
			return DTApplication
			.getInstance()
			.getSharedPreferences("local_info",
					Context.MODE_PRIVATE).getString(userIdKey, "0");
		}
		return "0";

	}

	public static String getLastSelectedServerAddrKey() {
		return lastSelectedServerAddrKey;
	}

	public static int getFeeType(){
		// Returns 0 both without an application instance and when feeTypeKey was never written.
		if(DTApplication.getInstance()!=null){
			return DTApplication.getInstance().getSharedPreferences("local_info", Context.MODE_PRIVATE).getInt(feeTypeKey, 0);
		}else {
			return 0;
		}
	}
}
