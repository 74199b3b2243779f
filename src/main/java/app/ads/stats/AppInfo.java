/*
 * Holds one process-wide record of device, account, campaign and offer values, reached through
 * getInstance. Most getters load lazily: while a field still holds its empty marker (null, 0, or
 * false for some flags), they read PrefsStore and cache the result, so a stored empty value is
 * read again on every call. Most setters change memory only; the ...AndSave methods and a few
 * others also write to PrefsStore. The campaign reports read the ad type and content kept in the
 * CampaignTracking preferences and send an AppsFlyerRequest through TpClient.
 */
package app.ads.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.tools.DisplayUtils;
import app.tools.PrefsStore;

import app.analytics.AnalyticsTracker;
import app.region.RegionManager;
import app.model.AppsFlyerRequest;
import lib.text.TextUtil;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;
import me.elrania.app.im.util.DtUtil;

public class AppInfo {

    /**
     * Both start null. getLastAppVer loads on null, while getLastOfferwallCountryCode only returns
     * what setLastOfferwallCountryCode stored.
     */
    public String lastAppVer, lastOfferwallCountryCode;
    /**
     * The getters for clickedCheckInIconTime and checkedInTime treat 0 as not loaded and read
     * PrefsStore. loginLastTime is written to PrefsStore by its setter.
     */
    public long clickedCheckInIconTime, activatedDeviceIdTime, checkedInTime, loginLastTime;
    /**
     * Starting at true makes isFirstGoIntoGetCreditView consult PrefsStore until a read gives
     * false.
     */
    public boolean firstGoIntoGetCreditView = true; //是否是第一次进入获取积分页面
    public boolean gotCtsw;
    public boolean earnCreditByAd;
    public boolean hasSentSms;
    /**
     * Boxed so that null can mean not yet loaded; getActivatedFlag reads PrefsStore.isActivated
     * only while this is null.
     */
    public Boolean activated;
    public Boolean activateDevicesDialogDone = false;

    public long lastPostFacebookTime, newOfferDialogShowTime, newOfferPushShowTime;
    public String userId, inviteParam = "", activateFacebookId, activateFacebookName;
    public String installSource = "";

    /**
     * Set only through setAdvertisingInfo, so getAdvertisingInfo returns null until that call.
     */
    public AdvertisingIdClient.Info advertisingInfo;
    public boolean facebookPost, hasSentAppToAppMessage;
    public boolean inputMyName = false;

    public String autoInviteFailedUrl = "", ip2CountryCode, osVersion, deviceModel, deviceName, ipAddress, userAgent, countryIPRegion, appVersion;
    public String activatedDeviceId;

    /**
     * retryAttempts is filled from PrefsStore.getFeeType while it is 0. ccFromServer is loaded
     * while 0 and decides isAdActivated.
     */
    public int retryCount, retryAttempts = 0, ccFromServer;
    /**
     * adTypeCode and lastOfferwallAdVerCode both load from PrefsStore.getLastOfferwallAdVerCode
     * while they are 0.
     */
    public int eventCount, errorCount, adTypeCode = 0, lastOfferwallAdVerCode = 0;
    /**
     * activateCountryCode is returned by both getAppStatus and getActivateCountryCode and changes
     * only through setActivateCountryCode.
     */
    public short sdkLevel, activateCountryCode;

    /**
     * isoCcFromServer starts as "", so getIsoCcFromServer loads from PrefsStore only after
     * setIsoCcFromServer(null).
     */
    public String activateFbEmail, deviceUuid, bindFacebookId, activatedEmail, isoCcFromServer = "", bindFacebookName, simOperator;
    /**
     * pixelRatio and balance are loaded from PrefsStore while 0 and are combined in
     * getAspectRatio. screenHeight and screenWidth are plain values with no load.
     */
    public float screenHeight, screenWidth, pixelRatio, balance;

    /**
     * Plain in-memory strings, with no load or persistence in this class.
     */
    public String latestAdData, pendingAdData;
    public String lastCountryCode;
    public boolean uploadFacebookDataCompleted = false;

    /**
     * Written by setPackageVersion, or, while 0, filled by getActivateCountryCode from
     * PrefsStore.getActivateCountryCode.
     */
    public int packageVersion;
    public boolean appVersionChanged;
    /**
     * connectingServerAddress and connectingServerPort are set together by setConnectingServer,
     * which also stores them through PrefsStore.
     */
    public String connectingServerAddress;
    public long uploadPackageInfoLastTime;

    public String dataTransferWebUrl;
    public String activatedEmailName;
    public String appBuild;
    /**
     * reportBeforeActivate sends this value, and only when it is non-empty.
     */
    public String adCampaignSource;
    public int connectingServerPort;
    /**
     * hasCampaign requires this to be above 0; clearCampaign sets it back to 0.
     */
    public int campaignStatus;
    public String campaignName;

    /**
     * 0 marks not loaded, and getUsedPort then reads PrefsStore.getUsedPort.
     */
    public int usedPort = 0;
    public long loginTime;
    /**
     * connectRetryCount grows by one per incrementConnectRetryCount, with no upper bound here, and
     * changes otherwise only through setConnectRetryCount.
     */
    public int connectRetryCount, activateType;

    public int activationCount;
    public int serverTimeOffset;
    public int lastAdVerCode;

    /**
     * Name of the SharedPreferences file that getCampaignData and getAdTypeFromPrefs read.
     * KEY_AD_TYPE holds the value compared with "GoogleAdWords", and KEY_AD_CONTENT holds the text
     * sent as appId in the after-activate reports. These are not final, so reassigning them
     * changes which file and keys are read.
     */
    public static String PREFS_NAME = "CampaignTracking";
    public static String KEY_AD_TYPE = "reportAdType";
    public static String KEY_AD_CONTENT = "reportAdContent";

    /**
     * The JVM creates instance once, when InstanceHolder is first initialized through get or
     * getInstance. Class initialization keeps this to a single object even when first calls run
     * concurrently.
     */
    public static class InstanceHolder {
        public static final AppInfo instance = new AppInfo();

        public static AppInfo get() {
            return instance;
        }
    }

    /**
     * Returns the holder's single instance; all state below lives on that object.
     */
    public static final AppInfo getInstance() {
        return InstanceHolder.get();
    }

    public String getDeviceName() {

        // Built once and then cached, e.g. MANUFACTURER "Acme" and MODEL "X1" give "Acme_X1"; a
        // value passed to setDeviceName replaces it and stops this build.
        if (this.deviceName == null)
            this.deviceName = String.format("%s_%s", android.os.Build.MANUFACTURER, android.os.Build.MODEL);
        return this.deviceName;
    }

    /**
     * Updates memory first, then stores both values through PrefsStore with the application
     * context. clearCampaign later clears the stored copy but leaves these fields unchanged.
     */
    public void setConnectingServer(String connectingServerAddress, int connectingServerPort) {
        this.connectingServerAddress = connectingServerAddress;
        this.connectingServerPort = connectingServerPort;
        PrefsStore.saveConnectingServer(DTApplication.getInstance(), connectingServerAddress, connectingServerPort);
    }

    public void setLastCountryCode(String lastCountryCode) {
        this.lastCountryCode = lastCountryCode;
    }

    /**
     * Built from Build.VERSION.RELEASE on the first call and cached. setOsVersion replaces the
     * value, and only a null value causes a rebuild.
     */
    public String getOsVersion() {
        if (this.osVersion == null) {
            this.osVersion = android.os.Build.VERSION.RELEASE;
            // keep at most 15 characters
            if (this.osVersion.length() > 15) {
                this.osVersion = this.osVersion.substring(0, 15);
            }
        }
        return this.osVersion;
    }

    public void setPackageVersion(int packageVersion) {
        this.packageVersion = packageVersion;
    }

    public void setLastOfferwallCountryCode(String lastOfferwallCountryCode) {
        this.lastOfferwallCountryCode = lastOfferwallCountryCode;
    }

    /**
     * Loads the id from PrefsStore.getElraniaId when it is first needed. setUserUuid overwrites
     * the cached value without storing it.
     */
    public String getDeviceUuid() {
        if (this.deviceUuid == null)
            this.deviceUuid = PrefsStore.getElraniaId();
        return this.deviceUuid;
    }

    public void setActivateCountryCode(short activateCountryCode) {
        this.activateCountryCode = activateCountryCode;
    }

    public void setLastOfferwallAdVerCode(int lastOfferwallAdVerCode) {
        this.lastOfferwallAdVerCode = lastOfferwallAdVerCode;
    }

    public AdvertisingIdClient.Info getAdvertisingInfo() {
        return this.advertisingInfo;
    }

    public void setActivatedDeviceIdTime(long activatedDeviceIdTime) {
        this.activatedDeviceIdTime = activatedDeviceIdTime;
    }

    public void setAppBuild(String appBuild) {
        this.appBuild = appBuild;
    }

    public float getScreenWidth() {
        return this.screenWidth;
    }

    public void setActivateFacebookId(String activateFacebookId) {
        this.activateFacebookId = activateFacebookId;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public boolean hasSentAppToAppMessage() {
        return hasSentAppToAppMessage;
    }

    public void setActivateFacebookName(String activateFacebookName) {
        this.activateFacebookName = activateFacebookName;
    }

    public void setCampaignStatus(int campaignStatus) {
        this.campaignStatus = campaignStatus;
    }

    public boolean hasSentSms() {
        return hasSentSms;
    }

    public void setActivateType(int activateType) {
        this.activateType = activateType;
    }

    /**
     * Also writes the time through PrefsStore, unlike most plain setters in this class.
     */
    public void setLoginLastTime(long loginLastTime) {
        this.loginLastTime = loginLastTime;
        PrefsStore.setLoginLastTime(loginLastTime);
    }

    /**
     * Null marks not loaded. setIp2CountryCode writes through to PrefsStore, so the value it sets
     * is the one later loaded.
     */
    public String getIp2CountryCode() {
        if (this.ip2CountryCode == null) {
            this.ip2CountryCode = PrefsStore.getIp2CtryCd();
        }
        return this.ip2CountryCode;
    }

    public void setActivatedDeviceId(String activatedDeviceId) {
        this.activatedDeviceId = activatedDeviceId;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
        PrefsStore.setLoginTime(loginTime);
    }

    public void setActivatedEmail(String activatedEmail) {
        this.activatedEmail = activatedEmail;
    }

    public void setSdkLevel(short sdkLevel) {
        this.sdkLevel = sdkLevel;
    }

    public String getInviteParam() {
        // inviteParam starts as "", so this load only runs after setInviteParam(null).
        if (this.inviteParam == null) {
            this.inviteParam = PrefsStore.getInviteParam();
        }
        return this.inviteParam;
    }

    public void setActivateFbEmail(String activateFbEmail) {
        this.activateFbEmail = activateFbEmail;
    }

    /**
     * getNewOfferDialogShowTime reads PrefsStore only while the field is 0, so a non-zero value
     * set here is returned as it is.
     */
    public void setNewOfferDialogShowTime(long newOfferDialogShowTime) {
        this.newOfferDialogShowTime = newOfferDialogShowTime;
        PrefsStore.saveNewOfferDialogShowTime();
    }

    public Boolean isActivateDevicesDialogDone() {
        // activateDevicesDialogDone starts as false, not null, so this load only runs after
        // setActivateDevicesDialogDone(null).
        if (activateDevicesDialogDone == null) activateDevicesDialogDone = PrefsStore.isActivateDevicesDialogDone();
        return activateDevicesDialogDone;
    }

    public void setNewOfferPushShowTime(long newOfferPushShowTime) {
        this.newOfferPushShowTime = newOfferPushShowTime;
        PrefsStore.saveNewOfferPushShowTime();
    }

    public String getIsoCcFromServer() {
        if (this.isoCcFromServer == null) {
            this.isoCcFromServer = PrefsStore.getIsoCcFromServer();
        }
        return this.isoCcFromServer;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    /**
     * 0 marks not loaded, and the load reads PrefsStore.getLastOfferwallAdVerCode; a stored 0 is
     * read again on every call.
     */
    public int getAdTypeCode() {
        if (adTypeCode == 0) adTypeCode = PrefsStore.getLastOfferwallAdVerCode();
        return adTypeCode;
    }

    public void setScreenHeight(float height) {
        this.screenHeight = height;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public String getLastAppVer() {
        if (this.lastAppVer == null) {
            this.lastAppVer = PrefsStore.getLastAppVer();
        }
        return lastAppVer;
    }

    /**
     * Updates memory through the plain setter, then stores the same id through PrefsStore.
     */
    public void setActivatedDeviceIdAndSave(String activatedDeviceId) {
        setActivatedDeviceId(activatedDeviceId);
        PrefsStore.setActivatedDeviceId(activatedDeviceId);
    }

    public void setLastPostFacebookTime(long lastPostFacebookTime) {
        this.lastPostFacebookTime = lastPostFacebookTime;
    }

    public String getLastCountryCode() {
        if (this.lastCountryCode == null) {
            this.lastCountryCode = PrefsStore.getLastCountryCode();
        }
        return this.lastCountryCode;
    }

    /**
     * Same two steps as setActivatedDeviceIdAndSave: memory through the plain setter, then
     * PrefsStore.
     */
    public void setActivatedDeviceIdTimeAndSave(long activatedDeviceIdTime) {
        setActivatedDeviceIdTime(activatedDeviceIdTime);
        PrefsStore.setActivatedDeviceIdTime(activatedDeviceIdTime);
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getLastOfferwallCountryCode() {
        return this.lastOfferwallCountryCode;
    }

    public void setActivatedEmailAndSave(String activatedEmail) {
        setActivatedEmail(activatedEmail);
        PrefsStore.saveActivatedEmail(activatedEmail);
    }

    public void setServerTimeOffset(int serverTimeOffset) {
        this.serverTimeOffset = serverTimeOffset;
    }

    public int getLastOfferwallAdVerCode() {
        if (this.lastOfferwallAdVerCode == 0)
            this.lastOfferwallAdVerCode = PrefsStore.getLastOfferwallAdVerCode();
        return this.lastOfferwallAdVerCode;
    }

    public void setDataTransferWebUrlAndSave(String dataTransferWebUrl) {
        setDataTransferWebUrl(dataTransferWebUrl);
        PrefsStore.saveDataTransferWebUrl();
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public String getAppBuild() {
        if (this.appBuild == null) {
            this.appBuild = PrefsStore.getAppBuild();
        }
        return this.appBuild;
    }

    /**
     * Sets the memory value through setLastAppVer first, then calls PrefsStore.saveLastAppVer.
     */
    public void setLastAppVerAndSave(String lastAppVer) {
        setLastAppVer(lastAppVer);
        PrefsStore.saveLastAppVer();
    }

    public void onTrackingToggle(boolean adTrackingEnabled) {
    }

    public String getCampaignNameValue() {
        return this.campaignName;
    }

    /**
     * Passes the email to onCampaignRecorded before storing it through PrefsStore as the
     * unverified email.
     */
    public void saveUnverifiedEmail(String email) {
        onCampaignRecorded(email);
        PrefsStore.setUnverifiedEmail(email);
    }

    public void setInputMyName(boolean inputMyName) {
        this.inputMyName = inputMyName;
    }

    public int getCampaignStatus() {
        return this.campaignStatus;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setAutoInviteFailedUrl(String autoInviteFailedUrl) {
        this.autoInviteFailedUrl = autoInviteFailedUrl;
    }

    /**
     * Returns activateCountryCode as it is, with no PrefsStore load, so it is 0 until
     * setActivateCountryCode runs.
     */
    public short getAppStatus() {
        return this.activateCountryCode;
    }

    public void setBindFacebookId(String bindFacebookId) {
        this.bindFacebookId = bindFacebookId;
    }

    public void setLatestAdData(String latestAdData) {
        this.latestAdData = latestAdData;
    }

    public String getSessionType() {
        return "";
    }

    public void setBindFacebookName(String bindFacebookName) {
        this.bindFacebookName = bindFacebookName;
    }

    public void setConnectRetryCount(int connectRetryCount) {
        this.connectRetryCount = connectRetryCount;
    }

    /**
     * Long.valueOf parses the raw field, not getUserId, so a null id (before getUserId has loaded
     * it) or a non-numeric id throws NumberFormatException. For example, "123" gives 123L.
     */
    public long getUserIdLong() {
        return Long.valueOf(this.userId);
    }

    public void setActivationCount(int activationCount) {
        this.activationCount = activationCount;
    }

    public void onCampaignRecorded(String campaignData) {
    }

    /**
     * 0 marks not loaded; a stored 0 makes every call read PrefsStore again.
     */
    public long getNewOfferDialogShowTime() {
        if (this.newOfferDialogShowTime == 0)
            this.newOfferDialogShowTime = PrefsStore.getNewOfferDialogShowTime();
        return this.newOfferDialogShowTime;
    }

    public void setCheckedInTimeAndSave(long checkedInTime) {
        this.checkedInTime = checkedInTime;
        PrefsStore.setCheckedInTime(checkedInTime);
    }

    public void setUploadFacebookDataCompleted(boolean uploadFacebookDataCompleted) {
        this.uploadFacebookDataCompleted = uploadFacebookDataCompleted;
        PrefsStore.saveUploadFacebookDataCompleted();
    }

    public long getNewOfferPushShowTime() {
        if (this.newOfferPushShowTime == 0)
            this.newOfferPushShowTime = PrefsStore.getNewOfferPushShowTime();
        return this.newOfferPushShowTime;
    }

    public void setClickedCheckInIconTimeAndSave(long clickedCheckInIconTime) {
        this.clickedCheckInIconTime = clickedCheckInIconTime;
        PrefsStore.setClickedCheckInIconTime(clickedCheckInIconTime);
    }

    public void setUploadPackageInfoLastTime(long uploadPackageInfoLastTime) {
        this.uploadPackageInfoLastTime = uploadPackageInfoLastTime;
        PrefsStore.setUploadPackageInfoLastTime(uploadPackageInfoLastTime);
    }

    /**
     * Same lazy rule as the other time getters: 0 means read PrefsStore.
     */
    public long getLastPostFacebookTime() {
        if (lastPostFacebookTime == 0)
            lastPostFacebookTime = PrefsStore.getLastPostFacebookTime();
        return lastPostFacebookTime;
    }

    public void setFacebookPost(boolean facebookPost) {
        this.facebookPost = facebookPost;
    }

    public void setUsedPort(int usedPort) {
        this.usedPort = usedPort;
    }

    // loads packageVersion but returns activateCountryCode
    public short getActivateCountryCode() {
        if (this.packageVersion == 0)
            this.packageVersion = PrefsStore.getActivateCountryCode();
        return this.activateCountryCode;
    }

    /**
     * Returns "" when the application instance is null or the key is absent. Mode 0 is
     * Context.MODE_PRIVATE.
     */
    public String getCampaignData() {
        if (DTApplication.getInstance() == null) return "";
        SharedPreferences settings = DTApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        return settings.getString(KEY_AD_CONTENT, "");
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getPendingAdData() {
        return this.pendingAdData;
    }

    /**
     * Reads the same file as getCampaignData. reportCampaignAfterActivate uses this value to
     * choose the report provider.
     */
    public String getAdTypeFromPrefs() {
        if (DTApplication.getInstance() == null) return "";
        SharedPreferences settings = DTApplication.getInstance().getSharedPreferences(PREFS_NAME, 0);
        return settings.getString(KEY_AD_TYPE, "");
    }

    public void onNetworkChanged(int networkType) {
    }

    /**
     * The field is always set, even to null or "0". Only a non-empty id other than "0" is passed
     * on to AnalyticsTracker; for example, "0" is stored but not passed on.
     */
    public void setUserId(String userId) {
        Log.i("GATracker", "setUserID " + userId);
        this.userId = userId;
        if (!TextUtils.isEmpty(userId) && !userId.equalsIgnoreCase("0")) {
            Log.i("GATracker", "DtAppInfo setUserId " + userId);
            AnalyticsTracker.getInstance().setUserId2(userId);
        }
    }

    public String getActivateFacebookId() {
        if (this.activateFacebookId == null) {
            this.activateFacebookId = PrefsStore.getActivateFacebookId();
        }
        return this.activateFacebookId;
    }

    /**
     * Queries TelephonyManager.getSimOperator when first needed and caches the answer; a null
     * answer makes the next call query again.
     */
    public String getSimOperator() {
        if (this.simOperator == null) {
            TelephonyManager manager = (TelephonyManager) DTApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            this.simOperator = manager.getSimOperator();
        }
        return this.simOperator;
    }

    public void setCcFromServer(int type) {
        ccFromServer = type;
    }

    public void setAppVersionChanged(boolean appVersionChanged) {
        this.appVersionChanged = appVersionChanged;
    }

    public String getActivateFacebookName() {
        if (this.activateFacebookName == null) {
            this.activateFacebookName = PrefsStore.getActivateFacebookName();
        }
        return this.activateFacebookName;
    }

    public String getAutoInviteFailedUrl() {
        if (this.autoInviteFailedUrl == null) {
            this.autoInviteFailedUrl = PrefsStore.getAutoInviteFailedUrl();
        }
        return this.autoInviteFailedUrl;
    }

    public void setCountryIPRegion(String countryIPRegion) {
        this.countryIPRegion = countryIPRegion;
    }

    public void setRetryAttempts(int retryAttempts) {
        this.retryAttempts = retryAttempts;
    }

    /**
     * 0 marks not loaded. The after-activate reports send this value as the request status.
     */
    public int getActivateType() {
        if (this.activateType == 0)
            this.activateType = PrefsStore.getActivateType();
        return this.activateType;
    }

    public String getLatestAdData() {
        return this.latestAdData;
    }

    public void setPixelRatio(float pixelRatio) {
        this.pixelRatio = pixelRatio;
    }

    public String getActivatedDeviceId() {
        return this.activatedDeviceId;
    }

    public int getConnectRetryCount() {
        return this.connectRetryCount;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getActivatedEmail() {
        if (activatedEmail == null) {
            this.activatedEmail = PrefsStore.getActivatedEmail();
        }
        return this.activatedEmail;
    }

    /**
     * 0 marks not loaded; a non-zero port set through setUsedPort is returned without reading
     * PrefsStore.
     */
    public int getUsedPort() {
        if (this.usedPort == 0) {
            this.usedPort = PrefsStore.getUsedPort();
        }
        return this.usedPort;
    }

    public void setDataTransferWebUrl(String dataTransferWebUrl) {
        this.dataTransferWebUrl = dataTransferWebUrl;
    }

    public String getActivatedEmailName() {
        if (this.activatedEmailName == null) {
            this.activatedEmailName = PrefsStore.getActivatedEmailName();
        }
        return this.activatedEmailName;
    }

    /**
     * Both null and empty trigger DtUtil.getCheckAndGetUserAgent, unlike the null-only checks
     * elsewhere in this class.
     */
    public String getUserAgent() {
        if (TextUtils.isEmpty(this.userAgent)) {
            this.userAgent = DtUtil.getCheckAndGetUserAgent();
        }
        return this.userAgent;
    }

    public void setLastAdVerCode(int lastAdVerCode) {
        this.lastAdVerCode = lastAdVerCode;
    }

    public String getActivateFbEmail() {
        if (this.activateFbEmail == null) {
            this.activateFbEmail = PrefsStore.getActivateFbEmail();
        }
        return this.activateFbEmail;
    }

    /**
     * Null marks not loaded. setUserId can store "" or "0", and those are returned without a
     * reload.
     */
    public String getUserId() {
        if (this.userId == null) {
            this.userId = PrefsStore.getUserId();
        }
        return this.userId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public float getScreenHeight() {
        return this.screenHeight;
    }

    /**
     * A 0 value is filled from PrefsStore.getFeeType. Any exception from that read is dropped, and
     * the current value, still 0, is returned.
     */
    public int getRetryAttempts() {
        try {
            if (this.retryAttempts == 0)
                this.retryAttempts = PrefsStore.getFeeType();
        } catch (Exception ex) {
        }
        return retryAttempts;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * 0 marks not loaded, so a real balance of 0 is read from PrefsStore again on every call.
     */
    public float getBalance() {
        if (this.balance == 0)
            this.balance = PrefsStore.getMyBalance();
        return this.balance;
    }

    /**
     * For example, name "spring" with status 1 gives true; a null or empty name, or status 0 (as
     * after clearCampaign), gives false.
     */
    public boolean hasCampaign() {
        return (this.campaignName != null) && this.campaignName.length() > 0 && this.campaignStatus > 0;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * Divides getBalance() by getPixelRatio(), both loaded on demand. A ratio below 0.00001,
     * including 0 or any negative value, is replaced by 0.02, so balance 1.0 with ratio 0 gives
     * 50.0 rather than infinity.
     */
    public float getAspectRatio() {
        float density = this.getBalance();
        float pixelRatio = this.getPixelRatio();
        if (pixelRatio < 0.00001) pixelRatio = 0.02f;
        return density / pixelRatio;
    }

    public void incrementConnectRetryCount() {
        this.connectRetryCount++;
    }

    public void setUserUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getBindFacebookId() {
        if (this.bindFacebookId == null) {
            this.bindFacebookId = PrefsStore.getBindFacebookId();
        }
        return this.bindFacebookId;
    }

    /**
     * Whether the app runs in the China region (ISO country code CN), where offer walls and
     * several notices are not shown.
     */
    public boolean isChinaRegion() {
        return "CN".equalsIgnoreCase(DTSystemContext.getISOCode());
    }

    /**
     * Returns null only if PrefsStore.isActivated gives null. setActivated(null) forces the next
     * call to reload.
     */
    public Boolean getActivatedFlag() {
        if (this.activated == null) {
            this.activated = PrefsStore.isActivated();
        }
        return this.activated;
    }

    public String getBindFacebookName() {
        if (this.bindFacebookName == null) {
            this.bindFacebookName = PrefsStore.getBindFacebookName();
        }
        return this.bindFacebookName;
    }

    /**
     * Unlike isChinaRegion, which compares DTSystemContext.getISOCode ignoring case, this checks
     * RegionManager's code with case-sensitive equality, so "cn" gives false.
     */
    public boolean isInChina() {
        if ("CN".equals(RegionManager.getInstance().getCountryCode())) {
            return true;
        }
        return false;
    }

    public void setAdvertisingInfo(AdvertisingIdClient.Info advertisingInfo) {
        this.advertisingInfo = advertisingInfo;
    }

    public int getActivationCount() {
        return this.activationCount;
    }

    public boolean isFacebookPost() {
        return this.facebookPost;
    }

    public void setScreenWidth(float screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * 0 marks not loaded. setCheckedInTimeAndSave sets both memory and PrefsStore.
     */
    public long getCheckedInTime() {
        if (this.checkedInTime == 0) {
            this.checkedInTime = PrefsStore.getCheckedInTime();
        }
        return this.checkedInTime;
    }

    /**
     * Same lazy rule as getCheckedInTime, paired with setClickedCheckInIconTimeAndSave.
     */
    public long getClickedCheckInIconTime() {
        if (this.clickedCheckInIconTime == 0) {
            this.clickedCheckInIconTime = PrefsStore.getClickedCheckInIconTime();
        }
        return this.clickedCheckInIconTime;
    }

    /**
     * Starts true. Each call while it is true re-reads PrefsStore; once a read gives false, the
     * cached false is returned with no further reads, and nothing here sets it back to true.
     */
    public boolean isFirstGoIntoGetCreditView() {
        if (this.firstGoIntoGetCreditView) {
            this.firstGoIntoGetCreditView = PrefsStore.isFirstGoIntoGetCreditView();
        }
        return this.firstGoIntoGetCreditView;
    }

    public void setHasSentAppToAppMessage(boolean hasSentAppToAppMessage) {
        this.hasSentAppToAppMessage = hasSentAppToAppMessage;
    }

    public String getIpAddress() {
        return this.ipAddress == null ? "127.0.0.1" : this.ipAddress;
    }

    public void setHasSentSms(boolean hasSentSms) {
        this.hasSentSms = hasSentSms;
    }

    public String getConnectingServerAddress() {
        return this.connectingServerAddress;
    }

    /**
     * Writes through to PrefsStore.setIp2CtryCd as well as memory, so later loads in
     * getIp2CountryCode find this value.
     */
    public void setIp2CountryCode(String ip2CountryCode) {
        this.ip2CountryCode = ip2CountryCode;
        PrefsStore.setIp2CtryCd(ip2CountryCode);
    }

    public int getConnectingServerPort() {
        return this.connectingServerPort;
    }

    public void setInviteParam(String inviteParam) {
        this.inviteParam = inviteParam;
    }

    public boolean isEarnCreditByAd() {
        // A false value is re-read from preferences on each call; once true, it stays true until
        // setEarnCreditByAd(false) is called.
        if (!this.earnCreditByAd) {
            this.earnCreditByAd = PrefsStore.isEarnCreditByAd();
        }
        return this.earnCreditByAd;
    }

    public boolean isGotCtsw() {
        // Like isEarnCreditByAd: false is re-checked each call, and setGotCtsw does not
        // persist its value.
        if (!this.gotCtsw) {
            this.gotCtsw = PrefsStore.isGotCtsw();
        }
        return this.gotCtsw;
    }

    public void setGotCtsw(boolean gotCtsw) {
        this.gotCtsw = gotCtsw;
    }

    /**
     * Unlike setGotCtsw, this also writes to PrefsStore, so a false set here is what later calls
     * to isEarnCreditByAd read back.
     */
    public void setEarnCreditByAd(boolean earnCreditByAd) {
        this.earnCreditByAd = earnCreditByAd;
        PrefsStore.setEarnCreditByAd(earnCreditByAd);
    }

    /**
     * Null is allowed and makes the next getActivatedFlag reload from PrefsStore. The new value is
     * not stored here.
     */
    public void setActivated(Boolean activated) {
        DTLog.i("SkyActivationManager", "setIsActivated : " + activated);
        this.activated = activated;
    }

    public void setActivateDevicesDialogDone(Boolean activateDevicesDialogDone) {
        this.activateDevicesDialogDone = activateDevicesDialogDone;
    }

    /**
     * 0 marks not loaded, and the value comes from PrefsStore.getMyCreditExchangeRatio.
     * getAspectRatio guards against it being 0.
     */
    public float getPixelRatio() {
        if (this.pixelRatio == 0)
            this.pixelRatio = PrefsStore.getMyCreditExchangeRatio();
        return this.pixelRatio;
    }

    public void onCampaignReset(String token) {
    }

    public void onActivationReset(String hitTokens) {
    }

    public void setAdActivated(boolean adActivated) {
    }

    public boolean isAdActivated() {
        // getSessionType always returns "", so the result depends on getCcFromServer() == 1. A
        // non-empty value would instead be judged only by its first character being "1".
        String value = getSessionType();
        if (!TextUtil.isEmpty(value)) {
            if ("1".equals(value.substring(0, 1))) return true;
        } else if (getCcFromServer() == 1) return true;
        return false;
    }

    /**
     * 0 marks not loaded. isAdActivated treats exactly 1 as activated.
     */
    public int getCcFromServer() {
        if (this.ccFromServer == 0)
            this.ccFromServer = PrefsStore.getCcFromServer();
        return ccFromServer;
    }

    public void setLastAppVer(String lastAppVer) {
        this.lastAppVer = lastAppVer;
    }

    public boolean isAppVersionChanged() {
        return this.appVersionChanged;
    }

    public boolean isUploadFacebookDataCompleted() {
        return this.uploadFacebookDataCompleted;
    }

    public void clearCampaign() {
        // After these two resets, hasCampaign returns false.
        this.campaignName = null;
        this.campaignStatus = 0;
        // Clears only the in-memory name and status plus the stored server;
        // connectingServerAddress and connectingServerPort keep their values.
        PrefsStore.clearLastSelectedServer(DTApplication.getInstance());
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void reportAdwordsCampaign() {
        DTLog.i("DtAppInfo", "reportAdwordsCampaignInfoToServerAfterActivate campaignInfo = " + getCampaignData());
        AppsFlyerRequest ar = new AppsFlyerRequest();
        // Sends the stored ad content with retryCount 5, tagged as GoogleAdWords, along with the
        // activate type and user id.
        ar.appId = getCampaignData();
        ar.retryCount = 5;
        ar.provider = "GoogleAdWords";
        // Status and key go through the getters, so either may load from PrefsStore at this point.
        ar.status = AppInfo.getInstance().getActivateType();
        ar.key = AppInfo.getInstance().getUserId();
        TpClient.getInstance().searchAdReport(ar);
    }

    public String getDataTransferWebUrl() {
        return dataTransferWebUrl;
    }

    /**
     * Runs only with a non-empty adCampaignSource. Unlike the after-activate reports, it sends
     * retryCount 4 and sets no status or user id.
     */
    public void reportBeforeActivate() {
        DTLog.i("DtAppInfo", "reportAdwordsCampaignInfoToServerBeforeActivate campaignInfo = " + this.adCampaignSource);
        if (!TextUtil.isEmpty(this.adCampaignSource)) {
            AppsFlyerRequest ar = new AppsFlyerRequest();
            ar.appId = this.adCampaignSource;
            ar.retryCount = 4;
            ar.provider = "GoogleAdWords";
            TpClient.getInstance().searchAdReport(ar);
        }
    }

    public void setIsoCcFromServer(String isoCcFromServer) {
        this.isoCcFromServer = isoCcFromServer;
    }

    public int getLastAdVerCode() {
        if (this.lastAdVerCode == 0)
            this.lastAdVerCode = PrefsStore.getLastAdVerCode();
        return this.lastAdVerCode;
    }

    /**
     * Same shape as reportAdwordsCampaign, but tagged AppsFlyer and sent with retryCount 3.
     */
    public void reportAppFlyCampaign() {
        DTLog.i("DtAppInfo", "reportAppFlyCampaignInfoToServerAfterActivate campaignInfo = " + getCampaignData());
        AppsFlyerRequest ar = new AppsFlyerRequest();
        ar.appId = getCampaignData();
        ar.retryCount = 3;
        ar.provider = "AppsFlyer";
        ar.status = AppInfo.getInstance().getActivateType();
        ar.key = AppInfo.getInstance().getUserId();
        TpClient.getInstance().searchAdReport(ar);
    }

    public void setAdTypeCode(int adTypeCode) {
        this.adTypeCode = adTypeCode;
    }

    /**
     * Built once as display info, manufacturer and model joined by "_"; setDeviceModel replaces
     * it, and only null causes a rebuild.
     */
    public String getDeviceModel() {
        if (this.deviceModel == null) {
            this.deviceModel = String.format("%s_%s_%s", DisplayUtils.getDisplayInfo(DTApplication.getInstance()
                    .getApplicationContext()), android.os.Build.MANUFACTURER, android.os.Build.MODEL);
        }
        return this.deviceModel;
    }

    /**
     * An empty stored type sends nothing. Exactly "GoogleAdWords" (case-sensitive) picks the
     * AdWords report, and any other non-empty value picks the AppsFlyer one.
     */
    public void reportCampaignAfterActivate() {
        String adType = getAdTypeFromPrefs();
        DTLog.i("DtAppInfo", "reportCampaignInfoToServerAfterActivate adType = " + adType);
        if (!TextUtil.isEmpty(adType)) {
            if ("GoogleAdWords".equals(adType)) {
                reportAdwordsCampaign();
            } else {
                reportAppFlyCampaign();
            }
        }
    }
}
