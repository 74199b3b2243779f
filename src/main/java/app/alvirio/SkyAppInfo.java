/*
 * Holds the app's process-wide runtime state in one lazily created instance: server config,
 * connection and ad switches, the country list with its selected zone, share links and account
 * flags. Construction calls loadSettings, which restores part of that state from preferences and
 * remote config, so values read right after getInstance already reflect what was last persisted.
 * Many setters write memory only, while updateHostOnR, clearOldData and loadCountryList also write
 * preferences, so those values come back on the next start. The decision methods (isProxyRequired,
 * isForceUpdateRequired, isDiversionAllowed, isDiversionWithinLimit) combine fields, preference
 * flags and the lazily loaded ConfigBean, checking rules in a fixed order where the first matching
 * rule decides.
 */
package app.alvirio;

import android.text.TextUtils;

import zalvidex.manager2.ZalviDexManager;
import zalvidex.manager2.SubsManager;
import app.pref.SettingsPrefs;
import app.pref.SkyPreferences;
import app.util.AppUtils;
import app.util.CountryUtils;
import app.util.JsonUtils2;
import app.util.RequestUtils;
import app.parallel.VirtualAppChecker;
import app.prefs2.AdPrefs;
import f.a.a.a.adtest.TestAdConfig;
import app.config.AppConstants;
import app.database.DatabaseHelper;
import app.tools.AppContext;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.elrania.app.im.datatype.DTCheckActivatedUserResponse;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DTSystemContext;
import me.elrania.app.im.util.DtUtil;
import me.elrania.app.vpn.beans.vpn.HostInfo;

import zalvidex.bean.AppDiversionTrafficBean;
import zalvidex.bean.ConfigBean;
import zalvidex.bean.GetBonusConfigBean;
import zalvidex.bean.InviteUrlReplaceBean;
import zalvidex.bean.NetFreeCallPlanBean;
import zalvidex.bean.NewCountryBean;
import zalvidex.bean.OnShareTrafficGetBean;
import zalvidex.bean.ShareModes;
import zalvidex.manager.PurchaseManager;

public class SkyAppInfo {

    static public int instanceCount;

    /**
     * Reset value that clearOldData writes to the in-memory page and quota and to their two
     * matching preferences. loadSettings reads those preferences back into page and quota, so a
     * reset survives a restart. It is public and mutable, so changing it changes what every later
     * reset writes.
     */
    static public int defaultState = 1;

    /**
     * Calls clearMessages on the database, zeroes the stored used and available traffic, drops the
     * share URL and sets page, quota and their preferences to defaultState. Memory and preferences
     * are written in pairs (setPage with setIsBasic, setQuota with setCurrentVpnMode) because
     * loadSettings restores page and quota from those keys; updating only one side would let the
     * old value return on the next launch. Calling it creates the singleton first if it does not
     * exist yet.
     */
    static public void clearOldData() {
        DTLog.i("SkyAppInfo", "SkyAppInfo clean old data");
        DatabaseHelper.getInstance().clearMessages();
        SkyPreferences.setUsedTraffic(DTApplication.getInstance(), 0.0F);
        SkyPreferences.setAvailableTraffic(DTApplication.getInstance(), 0.0F);
        SkyAppInfo.getInstance().setShareUrl(null);
        RequestUtils.getInviteUrl(null);
        SkyAppInfo.getInstance().setPage(defaultState);
        SkyPreferences.setIsBasic(DTApplication.getInstance(), defaultState);
        SkyAppInfo.getInstance().setQuota(defaultState);
        SkyPreferences.setCurrentVpnMode(DTApplication.getInstance(), defaultState);
    }

    /**
     * Forgets the account held in memory (DeactivateManager, after clearOldData): the activated
     * flag, the account found by the last e-mail lookup and the bonuses it had earned.
     */
    static public void clearUserData() {
        DTLog.i("SkyAppInfo", "SkyAppInfo clear user data");
        SkyAppInfo info = SkyAppInfo.getInstance();
        info.activated = false;
        info.tempActivatedUser = null;
        info.inviteBonus = false;
        info.shareFbBonus = false;
        info.shareTTBonus = false;
    }

    /**
     * Returns a constant false; no field or preference affects the result.
     */
    public boolean isFeatureOff() {
        return false;
    }

    public int sdkVersion;
    public int maxConnections;
    public int defaultVersion;
    public int connectTimeout;
    public int batchSize;
    public int pageSize;
    public int retryCount;
    public int retryDelay;
    public int proxyPort;
    public int refreshInterval;
    public int lastPing;
    public String sessionKey;
    public String sessionToken;
    public String deviceToken;
    /** The server's "androidAPK" config value. */
    public String serverRegion;
    /**
     * Starts true, but loadSettings overwrites it from the stored flag during construction, so
     * this initializer only holds until then.
     */
    public boolean dns1Enabled = true;

    public HostInfo hostInfo;

    /**
     * Never returns null. When no config is held, it parses the JSON that applyConfigJson stored,
     * and if that is missing or unparsable it keeps an empty ConfigBean. The empty fallback is
     * cached in config, so later calls do not reread preferences; only applyConfigJson or a direct
     * write to the public config field replaces it.
     */
    public ConfigBean getConfig() {
        if (config == null) {
            //if null,load from pref
            config = JsonUtils2.fromJson(SkyPreferences.getPaymentMethod(), ConfigBean.class);
        }
        if (config == null) {
            config = new ConfigBean();
        }
        return config;
    }

    public ConfigBean config;

    /**
     * Saves the raw JSON before the parse result is checked, so an unparsable string still
     * replaces the saved config. config then becomes null, and the next getConfig call rereads
     * that same string and falls back to an empty ConfigBean. Each call plan adds its id to
     * PurchaseManager.planSkus and maps that id to its type in planCodes; nothing is removed
     * first, so entries from earlier calls stay.
     */
    public void applyConfigJson(String json) {
        ConfigBean configBean = JsonUtils2.fromJson(json, ConfigBean.class);
        SkyPreferences.setPaymentMethod(json);
        config = configBean;
        if (config != null && config.getNetFreeCallPlan() != null && config.getNetFreeCallPlan().size() > 0) {
            for (NetFreeCallPlanBean planBean : config.getNetFreeCallPlan()) {
                PurchaseManager.getInstance().planSkus.add(planBean.getId());
                PurchaseManager.getInstance().planCodes.put(planBean.getId(), planBean.getType());
            }
        }
    }

    /**
     * Shared mutable maps: getParams and getHeaders return these same objects, so a change made by
     * any caller is seen by all others.
     */
    public HashMap<String, String> params = new HashMap<>();
    public HashMap<String, String> headers = new HashMap<>();

    /**
     * Holder idiom: the JVM initializes this nested class, and so runs the constructor, only on
     * the first getInstance call, and does so once even when callers arrive concurrently.
     */
    public static class InstanceHolder {
        public static final SkyAppInfo instance = new SkyAppInfo();
    }

    public static SkyAppInfo getInstance() {
        return InstanceHolder.instance;
    }

    public boolean proxyEnabled;

    public boolean bonusEnabled;
    public boolean notifyEnabled;
    public boolean trafficEnabled;
    public int flagCount,sendCount;

    public int page;
    public int quota;

    /**
     * Field initializers like these run before the constructor body, so any value that the
     * constructor or loadSettings assigns replaces them.
     */
    public int threadCount = 10;
    public int timeout;
    public int maxAttempts = 2;
    public int retryPolicy = 1;

    public float scale = 1.0F;
    public String currentHost;
    public String domain = AppConstants.siteDomain;
    public String siteHost;
    public String blogUrl = "https://blog.example/";
    public String facebookUrl = "https://facebook.com/examplepage/";
    public String twitterUrl = "https://twitter.com/examplepage";
    public String telegramUrl = "https://t.me/examplechannel";
    public String telegramPhUrl = "https://t.me/joinchat/EXAMPLE_INVITE_1";
    public String telegramBdUrl = "https://t.me/joinchat/EXAMPLE_INVITE_2";

    public String configUrl;
    public String userAgent;
    public int loadRetries;
    public int adLimit;
    public int adCount;
    public int pendingCount;
    public int trafficLimit;

    public boolean diversionOpen;
    /**
     * The 0 initializer is replaced during construction by the stored getCanShowRedeem value.
     */
    public int diversionMode = 0;
    public NewCountryBean newCountryBean;
    /**
     * Set by loadCountryList. It keeps its previous value when the stored country list is
     * unparsable or has no zones.
     */
    public NewCountryBean.ZoneListBean selectedZone;

    public void setInviteUrlReplace(InviteUrlReplaceBean inviteUrlReplace) {
        this.inviteUrlReplace = inviteUrlReplace;
    }

    public InviteUrlReplaceBean inviteUrlReplace;

    public GetBonusConfigBean bonusConfig;

    /** The server's vipServerImg and vipServerImgClickUrl config values (picture and link for the VIP servers). */
    public String vipServerImg;
    public String vipServerImgClickUrl;
    /** The server's "AdVPN" switch: whether the ad-VPN tip may show (read by NetworkInfoUtils). */
    public int backupCount;
    /** The server's "addFansSwitchOn" config value. */
    public int proxyMode;

    public boolean autoConnect;
    public boolean vpnReady;
    public boolean vpnStarted;
    public boolean registered;
    public boolean loggedIn;
    public boolean activated;

    public boolean bonusShowing;
    public boolean tosAccepted;

    public String shareUrl;
    public boolean inviteShared;
    public boolean inviteBonus;
    public boolean shareFbBonus;
    public boolean shareTTBonus;
    public ShareModes shareModes;
    public boolean firstRun;
    public boolean wifiOnly;
    public boolean adsDisabled;
    /** The server's "free traffic over" flag (config freeTrafficOver == 1). */
    public boolean adRequested;
    /** Connect strategy handed to the VPN service (config useOrderMode). */
    public int pollInterval;

    public int lockScreenThreadNumber;
    public int lockScreenType;
    public int adSwitchMode;
    /**
     * isProxyRequired treats 1 as on. loadSettings and updateHostOnR keep this field in step with
     * the stored NeedAdSwitchOn preference, so the 1 here only holds until construction finishes.
     */
    public int hostOnR = 1;//need_ad_switch

    public long lastUpdateTime;
    /**
     * Set from outside and cleared by clearUserData; toString includes it.
     */
    public DTCheckActivatedUserResponse.ActivatedUser tempActivatedUser;

    public int randomSeed;
    public String lastError;
    public OnShareTrafficGetBean shareTrafficBean;

    /**
     * Restores fields through a fixed mapping of preference getters: page from getIsBasic, quota
     * from getCurrentVpnMode, bonusShowing from isRedeemUser, lastUpdateTime from
     * getRedeemExpiredTime and diversionMode from getCanShowRedeem. The method is final because
     * the constructor calls it. It ends by loading the country list, so selectedZone is already
     * set, when the stored list is usable, by the time getInstance first returns.
     */
    public final void loadSettings() {
        setPage(SkyPreferences.getIsBasic(DTApplication.getInstance()));
        setQuota(SkyPreferences.getCurrentVpnMode(DTApplication.getInstance()));
        setBonusShowing(SkyPreferences.isRedeemUser());

        setLastUpdateTime(SkyPreferences.getRedeemExpiredTime());
        setDiversionMode(SkyPreferences.getCanShowRedeem());

        // These lines also set process-wide statics: the DTLog switch, CountryUtils.chinaUserOpen
        // and ZalviDexManager's lastBasicOutTime. Those globals therefore follow the stored
        // settings from the first getInstance call onward.
        setLogEnabled(SettingsPrefs.isLogEnabled());
		CountryUtils.chinaUserOpen =  SettingsPrefs.isChinaEnabled();
        // Draws a value from 0 to 99 once per construction. It is not persisted, so it changes on
        // every process start.
        randomSeed = new Random().nextInt(100);

        autoConnect = SkyPreferences.isSubSwitch();
        hostOnR = SkyPreferences.getNeedAdSwitchOn();
        // Any stored value other than 1 turns the flag off; for example, both 0 and 2 give false.
        dns1Enabled = (SkyPreferences.getIrDns1Enable() == 1);
        ZalviDexManager.getInstance().lastBasicOutTime = SkyPreferences.getLastBasicOutTime();
        DTLog.i("SkyAppInfo", "dns1Enable =" + dns1Enabled);
        DTLog.i("SkyAppInfo", "init isHostOnR=" + hostOnR);
        // Parsed from the remote config key hostInfo. A failed parse is stored as is, so
        // getHostInfo can return null.
        setHostInfo(JsonUtils2.fromJson(DTApplication.getInstance().getRemoteConfig().getString("hostInfo"), HostInfo.class));
        loadCountryList();
    }

    /**
     * Private, so InstanceHolder is the only way to create an instance. It assigns numeric
     * defaults and then calls loadSettings to restore the persisted fields.
     */
    private SkyAppInfo() {
        maxConnections = 2;
        sdkVersion = 1;
        defaultVersion = 1;
        timeout = 600 ;
        loadRetries = 2;
        adLimit = 5;
        pendingCount = 0;
        refreshInterval = 30;

        pageSize = 50;
        batchSize = 50;
        loadSettings();
    }

    public int getDiversionMode() {
        return diversionMode;
    }

    public void setDiversionMode(int diversionMode) {
        this.diversionMode = diversionMode;
    }

    public void setShareFbBonus(boolean shareFbBonus) {
        this.shareFbBonus = shareFbBonus;
    }

    public boolean isShareFbBonus() {
        return shareFbBonus;
    }

    public void setShareTTBonus(boolean shareTTBonus) {
        this.shareTTBonus = shareTTBonus;
    }

    public boolean isShareTTBonus() {
        return shareTTBonus;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {

        this.lastUpdateTime = lastUpdateTime;
    }

    public DTCheckActivatedUserResponse.ActivatedUser getTempActivatedUser() {
        return tempActivatedUser;
    }

    public void setTempActivatedUser(DTCheckActivatedUserResponse.ActivatedUser tempActivatedUser) {
        this.tempActivatedUser = tempActivatedUser;
    }

    /**
     * Falls back to a built-in list of eleven share modes, with types 1 to 11, when none has been
     * set; a value passed to setShareModes takes precedence. The parsed list is cached, so the
     * JSON is parsed once, unless parsing yields null, in which case each call tries again.
     */
    public ShareModes getShareModes() {
        if (shareModes == null) {
            String json = "{    \n" +
                    "    \"result\": 1,\n" +
                    "        \"shareModes\": [{        \n" +
                    "        \"type\": 1,\n" +
                    "        \"name\": \"Facebook Messenger\"    \n" +
                    "    }, {        \n" +
                    "        \"type\": 2,\n" +
                    "        \"name\": \"Facebook\"    \n" +
                    "    }, {        \n" +
                    "        \"type\": 3,\n" +
                    "        \"name\": \"WhatsApp\"    \n" +
                    "    }, {        \n" +
                    "        \"type\": 4,\n" +
                    "        \"name\": \"Twitter\"    \n" +
                    "    }, {        \n" +
                    "        \"type\": 5,\n" +
                    "        \"name\": \"Snapchat\"    \n" +
                    "    }, {        \n" +
                    "        \"type\": 6,\n" +
                    "        \"name\": \"Pinterest\"    \n" +
                    "    }, {        \n" +
                    "        \"type\": 7,\n" +
                    "        \"name\": \"Telegram\"    \n" +
                    "    }, {        \n" +
                    "        \"type\": 8,\n" +
                    "        \"name\": \"Tumblr\"    \n" +
                    "    }, {        \n" +
                    "        \"type\": 9,\n" +
                    "        \"name\": \"GroupMe\"    \n" +
                    "    }, {        \n" +
                    "        \"type\": 10,\n" +
                    "        \"name\": \"SMS\"    \n" +
                    "    }, {        \n" +
                    "        \"type\": 11,\n" +
                    "        \"name\": \"Email\"    \n" +
                    "    }]\n" +
                    "}";
            shareModes = JsonUtils2.fromJson(json, ShareModes.class);
        }
        return shareModes;
    }

    public void setShareModes(ShareModes shareModes) {
        this.shareModes = shareModes;
    }

    public boolean isBonusEnabled() {
        return bonusEnabled;
    }

    public void setBonusEnabled(boolean bonusEnabled) {
        this.bonusEnabled = bonusEnabled;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public int getQuota() {
        return quota;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
    }

    public int getHostOnR(){return this.hostOnR;}
    /**
     * Writes both memory and the preference that loadSettings reads, so the new value survives a
     * restart. Assigning hostOnR directly would only last until the next launch.
     */
    public void updateHostOnR(int on){
        this.hostOnR = on;
        SkyPreferences.setNeedAdSwitchOn(on);
        DTLog.i("SkyAppInfo", "setNeedAdSwitchOn = "+on);
    }

    /**
     * Picks the link by the device ISO country code, ignoring case: "ph" or "PH" gives
     * telegramPhUrl, "bd" gives telegramBdUrl, and any other code gives the general telegramUrl.
     * setTelegramUrl changes only that general link.
     */
    public String getCountryTelegramUrl(){
        if(DTSystemContext.getISOCode().equalsIgnoreCase("ph")){
            return telegramPhUrl;
        }else if(DTSystemContext.getISOCode().equalsIgnoreCase("bd")){
            return telegramBdUrl;
        }else{
            return telegramUrl;
        }
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getAdSwitchMode() {
        return adSwitchMode;
    }
    public void setAdSwitchMode(int adSwitchMode1) {
        this.adSwitchMode = adSwitchMode1;
    }

    public String getCurrentHost() {
        return currentHost;
    }

    public void setCurrentHost(String currentHost) {
        this.currentHost = currentHost;
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    public void setBlogUrl(String blogUrl) {
        this.blogUrl = blogUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public void setTelegramUrl(String telegramUrl) {
        this.telegramUrl = telegramUrl;
    }

    public int getTrafficLimit() {
        return trafficLimit;
    }

    public void setTrafficLimit(int trafficLimit) {
        this.trafficLimit = trafficLimit;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public int getLoadRetries() {
        return loadRetries;
    }

    public void setLoadRetries(int loadRetries) {
        this.loadRetries = loadRetries;
    }

    public void setProxyMode(int proxyMode) {
        this.proxyMode = proxyMode;
    }

    public void setLastPing(int lastPing) {
        this.lastPing = lastPing;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setAdLimit(int adLimit) {
        this.adLimit = adLimit;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public int getAdCount() {
        return adCount;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public int getRetryPolicy() {
        return retryPolicy;
    }

    public void setRetryPolicy(int retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int size) {
        this.batchSize = size;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setServerRegion(String serverRegion) {
        this.serverRegion = serverRegion;
    }

    public void setLockScreenThreadNumber(int lockScreenThreadNumber) {
        this.lockScreenThreadNumber = lockScreenThreadNumber;
    }

    public void setLockScreenType(int lockScreenType) {
        this.lockScreenType = lockScreenType;
    }

    public boolean isInviteShared() {
        return inviteShared;
    }

    public void setInviteShared(boolean inviteShared) {
        this.inviteShared = inviteShared;
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    public int getPollInterval() {
        return pollInterval;
    }

    public void setPollInterval(int pollInterval) {
        this.pollInterval = pollInterval;
    }

    public boolean isInviteBonus() {
        return inviteBonus;
    }

    public void setInviteBonus(boolean bonusInvite) {
        this.inviteBonus = bonusInvite;
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public void setProxyEnabled(boolean proxyEnabled1) {
        this.proxyEnabled = proxyEnabled1;
    }

    /**
     * The result is always plain http with a www label placed before domain. It is built on each
     * call, so a change to domain shows up at once.
     */
    public String getWebUrl() {
        return "http://www." + domain;
    }

    /**
     * True only when both the normal channel user and its media source are stored.
     * TextUtils.isEmpty counts null and the empty string alike as missing, so if either is absent
     * the result is false.
     */
    public boolean hasValidSession() {
        String media = SkyPreferences.getChannelUserMediaSource();

        if(TextUtils.isEmpty(SkyPreferences.getNormalChannelUser())
        || TextUtils.isEmpty(media)) {
            return false;
        }

        return true;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public int getFlagCount() {
        return flagCount;
    }

    public int getSendCount() {
        return sendCount;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getPage() {
        return page;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public boolean isBonusShowing() {
        return bonusShowing;
    }

    public void setBonusShowing(boolean bonusShowing) {
        this.bonusShowing = bonusShowing;
    }

    /**
     * Despite its name, this sets bonusConfig; the ConfigBean returned by getConfig is untouched.
     */
    public void setConfig(GetBonusConfigBean bonusConfig) {
        this.bonusConfig = bonusConfig;
    }

    public HostInfo getHostInfo() {
        return hostInfo;
    }

    public void setHostInfo(HostInfo hostInfo) {
        this.hostInfo = hostInfo;
    }

    /**
     * Returns null when no country list has been parsed, and unlike getNewCountryBean it does not
     * try to load one.
     */
    public List<NewCountryBean.ZoneListBean> getZoneList() {
        if (newCountryBean != null) {
            return newCountryBean.getZoneList();
        }
        return null;
    }
    /**
     * Retries loadCountryList only while the parse result is null. A parsed bean with an empty
     * zone list stays non-null and is not reloaded.
     */
    public NewCountryBean getNewCountryBean() {
        if(newCountryBean == null){
            loadCountryList();
        }
        return newCountryBean;
    }

    /**
     * Whatever the parse gives is assigned to newCountryBean before the validity check. So a bean
     * with no zones still replaces the old one, while selectedZone keeps its old value.
     */
    public void loadCountryList() {
        String countryListJson = SkyPreferences.getCountryListJson(DTApplication.getInstance());
        newCountryBean = JsonUtils2.fromJson(countryListJson, NewCountryBean.class);
        if(newCountryBean == null || newCountryBean.getZoneList() == null || newCountryBean.getZoneList().size() == 0){
            DTLog.i("SkyAppInfo","newCountryBean data is in ERROR , return");
            return;
        }
        // Sorts by isBasic, highest first: o2 minus o1 is positive when o2 is larger. For example,
        // zones with isBasic 0, 1, 0 become 1, 0, 0. Collections.sort is stable, so zones with
        // equal values keep their stored order.
        Collections.sort(newCountryBean.getZoneList(), new Comparator<NewCountryBean.ZoneListBean>() {
            @Override
            public int compare(NewCountryBean.ZoneListBean o1, NewCountryBean.ZoneListBean o2) {
                return o2.getIsBasic() - o1.getIsBasic();
            }
        });
        // Matches the stored zone name with TextUtils.equals, which accepts null. The first match
        // is marked checked and becomes selectedZone.
        String selectCountry = SkyPreferences.getSelectedCountry(DTApplication.getInstance());
        boolean needChoose = true;
        for (NewCountryBean.ZoneListBean zoneListBean : newCountryBean.getZoneList()) {
            if(TextUtils.equals(selectCountry,zoneListBean.getZone())){
                needChoose = false;
                zoneListBean.setChecked(true);
                selectedZone = zoneListBean;
                break;
            }
        }
        // When no stored zone matched, or none was stored, the first zone after sorting is
        // selected, marked and saved. That zone has the highest isBasic, and saving it means the
        // next load finds a match.
        if(needChoose){
            selectedZone = newCountryBean.getZoneList().get(0);
            newCountryBean.getZoneList().get(0).setChecked(true);
            SkyPreferences.setSelectedCountry(DTApplication.getInstance(),newCountryBean.getZoneList().get(0).getZone());
        }
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public boolean isVpnReady() {
        return vpnReady;
    }

    public boolean isVpnStarted() {
        return vpnStarted;
    }

    public void setVpnReady(boolean vpnReady) {
        this.vpnReady = vpnReady;
    }

    public void setVpnStarted(boolean vpnStarted) {
        this.vpnStarted = vpnStarted;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Rules are tried in order, and the first that applies decides. The stored ad switch forces
     * true; then test mode returns its black-mode flag; then isGoogleEnabled forces false; only
     * then does hostOnR == 1 decide. For example, with the ad switch on, neither test mode nor
     * hostOnR is consulted.
     */
    public boolean isProxyRequired() {
        if (SettingsPrefs.isAdSwitchOn()) {
            return true;
        }
        if(TestAdConfig.getInstance().isTestMode()){
            return TestAdConfig.getInstance().isBlackMode();
        }
        if(SettingsPrefs.isGoogleEnabled()){
            return false;
        }
        return getHostOnR() == 1;
    }

    /**
     * Returns false at once when isGoogleEnabled is set, before any config or proxy check.
     * Otherwise an anForceEPR value of "1" in the config forces true, and then the server's latest
     * version is compared with the installed version name. If neither decides, the result of
     * isProxyRequired is returned.
     */
    public boolean isForceUpdateRequired() {
        if (SettingsPrefs.isGoogleEnabled()) {
            DTLog.i("SkyAppInfo", "switch is on,return");
            return false;
        }
        //单独的强制升级字段
        try {
            ConfigBean configBean = getConfig();
            if (configBean != null) {
                if (TextUtils.equals(configBean.getAnForceEPR(), "1")) {
                    return true;
                }
                String serverVersion = configBean.getLastestVersion();
                // Both versions are split on literal dots (the regex escapes the dot), and each
                // part is parsed with Integer.valueOf before comparison at the same index.
                String[] array1 = serverVersion.split("\\.");
                //当前的版本
                String currentVersion = DtUtil.getAppVersionName(AppContext.getContext());
                String[] array2 = currentVersion.split("\\.");
                int index = 0;
                while (index < array1.length) {
                    if (Integer.valueOf(array1[index]) < Integer.valueOf(array2[index])) {
                        return true;
                    }
                    index++;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        if(isProxyRequired()){
            return true;
        }
        return false;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isDiversionOpen() {
        return diversionOpen;
    }

    /**
     * Returns false at the first gate that fails: a detected virtual-app environment, a plan
     * reported by SubsManager.ensurePlanLoaded, the getAppDiversion config being present, no
     * traffic-diversion config, a batch already finished, or the promoted package already
     * installed. The page argument shadows the page field and selects the per-page switch and
     * count limit.
     */
    public boolean isDiversionAllowed(int page) {
        if(VirtualAppChecker.detectVirtualApp(DTApplication.getInstance()) != null){
            DTLog.i("SkyAppInfo", "isInParallel");
            return false;
        }
        if(SubsManager.getInstance().ensurePlanLoaded()){
            //如果是订阅用户
            DTLog.i("SkyAppInfo", "isInSubscription");
            return false;
        }
        if (getConfig()!=null&&getConfig().getAppDiversion() != null) {
            DTLog.i("SkyAppInfo", "getConfigBean().getAppDiversion() is not null");
            return false;
        }
        // getConfig never returns null, so which branch runs depends only on the two diversion
        // fields. When both are null, the method ends in the final else.
        if (getConfig()!=null&&getConfig().getAppDiversionTraffic() != null) {

            AppDiversionTrafficBean appDiversionTrafficBean = getConfig().getAppDiversionTraffic();
            int batchNumber = appDiversionTrafficBean.getBatchNumber();
            if(AdPrefs.isFinishAppCross(batchNumber)){
                DTLog.i("SkyAppInfo", "activity is finish");
                return false;
            }
            if(AppUtils.isAppInstalled(DTApplication.getInstance().getApplicationContext(),appDiversionTrafficBean.getPackName())){
                DTLog.i("SkyAppInfo", "activity is already install");
                return false;
            }
            AppDiversionTrafficBean.SwitchOnBean switchOn = appDiversionTrafficBean.getSwitchOn();

            // Page 1 needs the connect-page switch and passes only while the recorded main-pop
            // count for this batch is below 2. Page 2 needs the traffic-page switch and passes
            // only at a count of 0. Page 3 needs just the task-page switch. Any other page value
            // skips these checks and returns true once the earlier gates have passed.
            switch (page) {
                case 1:
                    if (switchOn == null || switchOn.getConnectPage() == 0) {
                        DTLog.i("SkyAppInfo", "activity main pop switch close");
                        return false;
                    }
                    if(AdPrefs.getCrossMainPopTimes(batchNumber)>=2){
                        DTLog.i("SkyAppInfo", "activity main pop times arrive");
                        return false;
                    }
                    break;
                case 2:
                    if (switchOn == null || switchOn.getTrafficPage() == 0) {
                        DTLog.i("SkyAppInfo", "activity traffic pop switch close");
                        return false;
                    }
                    if(AdPrefs.getCrossTrafficPopTimes(batchNumber)>=1){
                        DTLog.i("SkyAppInfo", "activity traffic pop times arrive");
                        return false;
                    }
                    break;
                case 3:
                    if (switchOn == null || switchOn.getTaskPage() == 0) {
                        DTLog.i("SkyAppInfo", "activity task switch close");
                        return false;
                    }
                    break;
            }
            return true;
        } else {
            DTLog.i("SkyAppInfo", "activity is close");
            return false;
        }
    }

    /**
     * Applies only to the getAppDiversion config: it returns false when that config is absent, and
     * otherwise true while the stored main-pop count is below the configured times. For example,
     * times 3 allows counts 0 to 2 and refuses at 3.
     */
    public boolean isDiversionWithinLimit() {
        if (getConfig()!=null&&getConfig().getAppDiversion() != null) {
            int times = AdPrefs.getRecommendMainPopTimes();
            if(times >= getConfig().getAppDiversion().getTimes()){
                DTLog.i("SkyAppInfo", "activity times over");
                return false;
            }
            return true;
        } else {
            DTLog.i("SkyAppInfo", "activity is close");
            return false;
        }
    }

    public void setDiversionOpen(boolean diversionOpen) {
        this.diversionOpen = diversionOpen;
    }

    public boolean isTosAccepted() {
        return tosAccepted;
    }


    /**
     * Sets the process-wide DTLog switch rather than a field, so logging changes everywhere at
     * once.
     */
    public void setLogEnabled(boolean logEnabled) {
        DTLog.enableLog = logEnabled;
    }


    public String getSessionToken() {
        return sessionToken;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * Prints only account-related state: the activation flag, the looked-up user, the country
     * bean, the bonus flags and the share URL.
     */
    @Override
    public String toString() {
        return "SkyAppInfo{, isActivated=" + activated + ", tempActivatedUser=" + tempActivatedUser + ", newCountryBean=" + newCountryBean
                + ", isInviteBonus=" + inviteBonus + ", isShareFbBonus=" + shareFbBonus + ", isShareTTBonus=" + shareTTBonus + ", shareUrl='" + shareUrl + "'}";
    }
}
