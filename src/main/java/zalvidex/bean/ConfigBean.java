/*
 * Carries one configuration payload as plain fields, almost all exposed through getX and setX
 * pairs in the JavaBean style. Most accessors only read or write their field, but three do more.
 * getAndroidWebPurchaseUrl and getUserGrowthUrl write a built-in address back into their field
 * when needed, and setInviteUrlReplace takes JSON text and parses it with fastjson into an
 * InviteUrlReplaceBean. getAndroidWebPurchaseUrl also checks the process-wide SkyAppInfo
 * singleton, so its result depends on state outside this object. toString reports only some of the
 * fields, and the nested AndroidPayMethodBean holds one entry of the pay-method list.
 */
package zalvidex.bean;

import com.alibaba.fastjson.JSON;

import java.util.List;

import app.alvirio.SkyAppInfo;

import zalvidex.bean.config.ConfigQualityBeans;

/**
 * Holds the configuration returned by the server, on top of the common fields in ZalviDexResponse.
 * Most switches are ints where 1 means on and 0 means off. A field that has an initializer keeps
 * that value when the response does not set it. Every other field falls back to 0, or to null for
 * objects.
 */
public class ConfigBean extends ZalviDexResponse {

    /**
     * No getter or setter in this class checks ranges, so any int a setter receives is kept and
     * returned unchanged, including negatives or values other than 0 and 1.
     */
    private int rateUsBonus;
    private int pushyEnable;
    private int isPurchase;
    /**
     * Public, and this class has a getter but no setter for it, so it changes only by writing the
     * public field itself.
     */
    public int checkIPQuality;
    /**
     * Public and also reachable through getCheckIPQualityConfig and setCheckIPQualityConfig; both
     * paths read and write the same field, which stays null until one of them assigns it.
     */
    public ConfigQualityBeans checkIPQualityConfig;
    /**
     * Kept as a String rather than an int switch like dns1enable, so callers must compare or parse
     * text; it is public as well as having a getter and setter.
     */
    public String dnsUseable;
    /**
     * 检测ip连接失败时重复请求ip,连接的次数
     */
    public int connectRetryTimes;
    private String anVersion;
    /**
     * Unlike premiumTraffic, which reads 0 when nothing sets it, basicTraffic and
     * basicLimitTraffic start at 10 and 600, so a bean with no traffic values still reports
     * nonzero basic allowances.
     */
    private int basicTraffic = 10;
    private int basicLimitTraffic = 600;
    private int premiumTraffic;
    private String homePage;
    /**
     * Its setter takes JSON text rather than an InviteUrlReplaceBean, so the getter and setter
     * types differ, and the field only changes when that text is parsed.
     */
    private InviteUrlReplaceBean inviteUrlReplace;
    private int useVpnOnPC;
    private int timesShowAdmobPerDay;
    private int bannerFrequency;
    private int canAdCloseHook;
    private int adCloseHookRatio;
    private int canShowGaLog;
    private int everyBasicSessionLimit;
    /**
     * 获取ip 缓存时间
     */
    private float ipCacheTime = 1;
    private String ispInfo;
    private String zalvidexBlog;
    private String fbBlog;
    private String twBlog;
    private String tgBlog;
    private int pingEnable;
    private int connectStrategy;
    private String ispImgPath;
    private String ispUrl;
    private int canShowRedeem;
    private int canShowInterstitialBeforeConnect;
    private String redeemImgUrl;
    private String redeemImgClickUrl;
    private int retryIntervalTime;
    /**
     * setTopOfferList stores the list reference it is given and getTopOfferList returns that same
     * reference, so a change made through either side is seen by the other.
     */
    private List<TopOfferBean> topOfferList;
    private int autoDisconnectLaunchApp;
    private int autoDisconnectLaunchAppTimes;
    private String vipServerImg;
    private String vipServerImgClickUrl;
    /**
     * Capitalized, unlike most fields; getAdVPN and setAdVPN map it to the property name adVPN,
     * and the setter can assign without this only because its parameter differs from the field by
     * case.
     */
    private int AdVPN;
    private String androidAPK;
    private int advpnADAvg;
    private int advpnADMax;
    private int pubnativeClickType;
    private int shouldShowFyberWall;
    private PromoteBean sharingAccessAndConfigT;
    private ActivityBean activityConfig;
    /**
     * Starts at 1, so a bean whose value is never set treats this switch as on, unlike
     * uninitialized switches that read 0.
     */
    private int andAuditSwitch = 1;
    //dns1 域名是否可用,1 可用 0 不可用
    private int dns1enable = 1;
    private PhoneDiversionPCConfig phoneDiversionPCConfig;
    private AppsFlyerBean appsFlyer;
    private String affiliateUrl;
    /**
     * The snake_case fields keep their underscores in accessor names, such as getAuto_check_ip and
     * setBad_session_duration, so property names match the field names exactly.
     */
    private int auto_check_ip;
    // 用户的当前rcv_send_ratio 比率
    private float rcv_send_ratio;
    private int bad_session_duration;
    private int begin_session_check_time;
    private int session_gap_check_time;
    private int check_session_duration;
    /**
     * Each element is the nested AndroidPayMethodBean defined at the end of this class; the list
     * is stored and returned by reference, just like topOfferList.
     */
    private List<AndroidPayMethodBean> androidPayMethod;
    /**
     * toString reads this field directly, while only its getter fills in the built-in address, so
     * toString can print null here even though getAndroidWebPurchaseUrl returns an address.
     */
    private String androidWebPurchaseUrl;
    /** 免费版本用户的免费流量用完 set=1 */
    private int freeTrafficOver;
    /** 上报事件条数的上限，默认 20 */
    private int eventLimitNum = 20;
    /** 上报事件大小限制，默认 100000 */
    private long eventBodyLimitSize = 100000;
    /** GA 上报开关 */
    private int gaSwitch = 1;
    /** fbLog 上报开关 */
    private int fbLogSwitch = 1;

    /**
     * Capitalized like AdVPN, and UseOrderMode below follows the same pattern; their accessors map
     * them to the property names connectOrder and useOrderMode.
     */
    private String ConnectOrder;
    private int UseOrderMode;
    // 增加fans 按钮配置开关
    private int addFansSwitchOn = 0;
    /**
     * 用Serial模式
     */
    private int useSerialMode;
    /**
     * Both order fields are plain strings; nothing in this class parses or checks their contents.
     */
    private String serialProtocolOrder;
    private String protocolOrder;
    private int androidWebProduct;
    /**
     * A String switch, unlike the int switches, that starts as the text 1; callers must compare it
     * with string equality, because the int 1 never equals this text.
     */
    private String anForceEPR = "1";
    /** 多通道的配置信息*/
    public String mutilTunnelConfig;

    private AppDiversionTrafficBean appDiversionTraffic;
    private AppDiversionBean appDiversion;
    /** 服务器 ping 测大小 */
    private int pingSize;
    /** 服务器 ping 测地址 */
    private String pingUrl;
    private int netflixTrial;
    /** 快速反馈显示次数 */
    private int quickFeedbackShowTimes;
    private List<NetFreeCallPlanBean> netFreeCallPlan;
    private String lastestVersion;
    private int subSwitch;
    private int disableHCheckin;
    private int disableHFeellucky;
    private int disableHInviteFriends;
    private int disableHWatchvedio;
    private int pcBonusSwitch;
    /**
     * Unlike the int traffic fields, this amount is kept as text, so any arithmetic needs the
     * caller to parse it first.
     */
    private String pcBonusTraffic;
    private int userGrowth;
    /**
     * Null until set; getUserGrowthUrl replaces null with a built-in address and stores it, so
     * after the first read this field is no longer null.
     */
    private String userGrowthUrl;

    /**
     * Getters from here to isCanShowRedeem return the stored field unchanged, except
     * getAndroidWebPurchaseUrl and getUserGrowthUrl, which may first write a default into the
     * field.
     */
    public ActivityBean getActivityConfig() {
        return activityConfig;
    }

    public int getAdCloseHookRatio() {
        return adCloseHookRatio;
    }

    public int getAdVPN() {
        return AdVPN;
    }

    public int getAddFansSwitchOn() {
        return addFansSwitchOn;
    }

    public int getAdvpnADAvg() {
        return advpnADAvg;
    }

    public int getAdvpnADMax() {
        return advpnADMax;
    }

    public String getAffiliateUrl() {
        return affiliateUrl;
    }

    public String getAnForceEPR() {
        return anForceEPR;
    }

    public String getAnVersion() {
        return anVersion;
    }

    public int getAndAuditSwitch() {
        return andAuditSwitch;
    }

    public String getAndroidAPK() {
        return androidAPK;
    }

    public List<AndroidPayMethodBean> getAndroidPayMethod() {
        return androidPayMethod;
    }

    public int getAndroidWebProduct() {
        return androidWebProduct;
    }

    /**
     * Keeps the stored URL only when SkyAppInfo.getInstance().getConfig() is non-null and the
     * field is non-null; otherwise it overwrites the field with the built-in address before
     * returning. The shared-config test comes first, so a URL that is already set is still
     * replaced while that config is null, and the replacement remains for later calls until the
     * setter runs again. Example: field holds a server URL and getConfig() returns null, so the
     * call stores and returns the built-in address. getInstance() must return an object, since
     * getConfig() is called on it directly.
     */
    public String getAndroidWebPurchaseUrl() {
        if (
                SkyAppInfo
                        .getInstance()
                        .getConfig() == null || androidWebPurchaseUrl == null
        ) {
            // Storing the default in the field, and not only returning it, means toString and
            // later calls see the built-in address too.
            androidWebPurchaseUrl =
                    "http://www.purchase-web.example/" +
                            "android_subscribe/#/";
        }

        return androidWebPurchaseUrl;
    }

    public AppDiversionBean getAppDiversion() {
        return appDiversion;
    }

    public AppDiversionTrafficBean getAppDiversionTraffic() {
        return appDiversionTraffic;
    }

    public AppsFlyerBean getAppsFlyer() {
        return appsFlyer;
    }

    public int getAutoDisconnectLaunchApp() {
        return autoDisconnectLaunchApp;
    }

    public int getAutoDisconnectLaunchAppTimes() {
        return autoDisconnectLaunchAppTimes;
    }

    public int getAuto_check_ip() {
        return auto_check_ip;
    }

    public int getBad_session_duration() {
        return bad_session_duration;
    }

    public int getBannerFrequency() {
        return bannerFrequency;
    }

    public int getBasicLimitTraffic() {
        return basicLimitTraffic;
    }

    public int getBasicTraffic() {
        return basicTraffic;
    }

    public int getBegin_session_check_time() {
        return begin_session_check_time;
    }

    public int getCanAdCloseHook() {
        return canAdCloseHook;
    }

    public int getCanShowGaLog() {
        return canShowGaLog;
    }

    public int getCanShowInterstitialBeforeConnect() {
        return canShowInterstitialBeforeConnect;
    }

    public int getCanShowRedeem() {
        return canShowRedeem;
    }

    public int getCheckIPQuality() {
        return checkIPQuality;
    }

    public ConfigQualityBeans getCheckIPQualityConfig() {
        return checkIPQualityConfig;
    }

    public int getCheck_session_duration() {
        return check_session_duration;
    }

    public String getConnectOrder() {
        return ConnectOrder;
    }

    public int getConnectRetryTimes() {
        return connectRetryTimes;
    }

    public int getConnectStrategy() {
        return connectStrategy;
    }

    public int getDisableHCheckin() {
        return disableHCheckin;
    }

    public int getDisableHFeellucky() {
        return disableHFeellucky;
    }

    public int getDisableHInviteFriends() {
        return disableHInviteFriends;
    }

    public int getDisableHWatchvedio() {
        return disableHWatchvedio;
    }

    public int getDns1enable() {
        return dns1enable;
    }

    public String getDnsUseable() {
        return dnsUseable;
    }

    public long getEventBodyLimitSize() {
        return eventBodyLimitSize;
    }

    public int getEventLimitNum() {
        return eventLimitNum;
    }

    public int getEveryBasicSessionLimit() {
        return everyBasicSessionLimit;
    }

    public String getFbBlog() {
        return fbBlog;
    }

    public int getFbLogSwitch() {
        return fbLogSwitch;
    }

    public int getFreeTrafficOver() {
        return freeTrafficOver;
    }

    public int getGaSwitch() {
        return gaSwitch;
    }

    public String getHomePage() {
        return homePage;
    }

    public InviteUrlReplaceBean getInviteUrlReplace() {
        return inviteUrlReplace;
    }

    public float getIpCacheTime() {
        return ipCacheTime;
    }

    public int getIsPurchase() {
        return isPurchase;
    }

    public String getIspImgPath() {
        return ispImgPath;
    }

    public String getIspInfo() {
        return ispInfo;
    }

    public String getIspUrl() {
        return ispUrl;
    }

    public String getLastestVersion() {
        return lastestVersion;
    }

    public String getMutilTunnelConfig() {
        return mutilTunnelConfig;
    }

    public List<NetFreeCallPlanBean> getNetFreeCallPlan() {
        return netFreeCallPlan;
    }

    public int getNetflixTrial() {
        return netflixTrial;
    }

    public int getPcBonusSwitch() {
        return pcBonusSwitch;
    }

    public String getPcBonusTraffic() {
        return pcBonusTraffic;
    }

    public PhoneDiversionPCConfig getPhoneDiversionPCConfig() {
        return phoneDiversionPCConfig;
    }

    public int getPingEnable() {
        return pingEnable;
    }

    public int getPingSize() {
        return pingSize;
    }

    public String getPingUrl() {
        return pingUrl;
    }

    public int getPremiumTraffic() {
        return premiumTraffic;
    }

    public String getProtocolOrder() {
        return protocolOrder;
    }

    public int getPubnativeClickType() {
        return pubnativeClickType;
    }

    public int getPushyEnable() {
        return pushyEnable;
    }

    public int getQuickFeedbackShowTimes() {
        return quickFeedbackShowTimes;
    }

    public int getRateUsBonus() {
        return rateUsBonus;
    }

    public float getRcv_send_ratio() {
        return rcv_send_ratio;
    }

    public String getRedeemImgClickUrl() {
        return redeemImgClickUrl;
    }

    public String getRedeemImgUrl() {
        return redeemImgUrl;
    }

    public int getRetryIntervalTime() {
        return retryIntervalTime;
    }

    public String getSerialProtocolOrder() {
        return serialProtocolOrder;
    }

    public int getSession_gap_check_time() {
        return session_gap_check_time;
    }

    public PromoteBean getSharingAccessAndConfigT() {
        return sharingAccessAndConfigT;
    }

    public int getShouldShowFyberWall() {
        return shouldShowFyberWall;
    }

    public String getZalvidexBlog() {
        return zalvidexBlog;
    }

    public int getSubSwitch() {
        return subSwitch;
    }

    public String getTgBlog() {
        return tgBlog;
    }

    public int getTimesShowAdmobPerDay() {
        return timesShowAdmobPerDay;
    }

    public List<TopOfferBean> getTopOfferList() {
        return topOfferList;
    }

    public String getTwBlog() {
        return twBlog;
    }

    public int getUseOrderMode() {
        return UseOrderMode;
    }

    public int getUseSerialMode() {
        return useSerialMode;
    }

    public int getUseVpnOnPC() {
        return useVpnOnPC;
    }

    public int getUserGrowth() {
        return userGrowth;
    }

    /**
     * Replaces a null field with the built-in address and stores it, then appends a question mark
     * to the returned string only, so repeated calls never add marks to the field. Example: a
     * stored value abc returns abc? on every call. An empty string is not null, so it stays and
     * the call returns just a question mark, and a value that already ends in a question mark
     * comes back with two.
     */
    public String getUserGrowthUrl() {
        if (userGrowthUrl == null) {
            userGrowthUrl = "https://www.share-web.example/share1.1/#/";
        }

        return userGrowthUrl + "?";
    }

    public String getVipServerImg() {
        return vipServerImg;
    }

    public String getVipServerImgClickUrl() {
        return vipServerImgClickUrl;
    }

    /**
     * Returns the same int as getCanShowRedeem, not a boolean, so callers still compare against 1
     * despite the is prefix.
     */
    public int isCanShowRedeem() {
        return canShowRedeem;
    }

    /**
     * Setters from here on store their argument unchanged with no validation, except
     * setInviteUrlReplace, which parses JSON text.
     */
    public void setActivityConfig(ActivityBean activityConfig) {
        this.activityConfig = activityConfig;
    }

    public void setAdCloseHookRatio(int adCloseHookRatio) {
        this.adCloseHookRatio = adCloseHookRatio;
    }

    /**
     * Assigns to the capitalized field without this; renaming the parameter to AdVPN would shadow
     * the field and leave it unchanged.
     */
    public void setAdVPN(int adVPN) {
        AdVPN = adVPN;
    }

    public void setAddFansSwitchOn(int addFansSwitchOn) {
        this.addFansSwitchOn = addFansSwitchOn;
    }

    public void setAdvpnADAvg(int advpnADAvg) {
        this.advpnADAvg = advpnADAvg;
    }

    public void setAdvpnADMax(int advpnADMax) {
        this.advpnADMax = advpnADMax;
    }

    public void setAffiliateUrl(String affiliateUrl) {
        this.affiliateUrl = affiliateUrl;
    }

    /**
     * Accepts any text, including null, which replaces the default text 1.
     */
    public void setAnForceEPR(String anForceEPR) {
        this.anForceEPR = anForceEPR;
    }

    public void setAnVersion(String anVersion) {
        this.anVersion = anVersion;
    }

    /**
     * Passing 0 turns off a switch that otherwise starts at 1.
     */
    public void setAndAuditSwitch(int andAuditSwitch) {
        this.andAuditSwitch = andAuditSwitch;
    }

    public void setAndroidAPK(String androidAPK) {
        this.androidAPK = androidAPK;
    }

    public void setAndroidPayMethod(List<AndroidPayMethodBean> androidPayMethod) {
        this.androidPayMethod = androidPayMethod;
    }

    public void setAndroidWebProduct(int androidWebProduct) {
        this.androidWebProduct = androidWebProduct;
    }

    /**
     * A value set here survives a later getAndroidWebPurchaseUrl call only while the shared
     * SkyAppInfo config is non-null; setting null makes the next read fall back to the built-in
     * address.
     */
    public void setAndroidWebPurchaseUrl(String androidWebPurchaseUrl) {
        this.androidWebPurchaseUrl = androidWebPurchaseUrl;
    }

    public void setAppDiversion(AppDiversionBean appDiversion) {
        this.appDiversion = appDiversion;
    }

    public void setAppDiversionTraffic(AppDiversionTrafficBean appDiversionTraffic) {
        this.appDiversionTraffic = appDiversionTraffic;
    }

    public void setAppsFlyer(AppsFlyerBean appsFlyer) {
        this.appsFlyer = appsFlyer;
    }

    public void setAutoDisconnectLaunchApp(int autoDisconnectLaunchApp) {
        this.autoDisconnectLaunchApp = autoDisconnectLaunchApp;
    }

    public void setAutoDisconnectLaunchAppTimes(int autoDisconnectLaunchAppTimes) {
        this.autoDisconnectLaunchAppTimes = autoDisconnectLaunchAppTimes;
    }

    public void setAuto_check_ip(int auto_check_ip) {
        this.auto_check_ip = auto_check_ip;
    }

    public void setBad_session_duration(int bad_session_duration) {
        this.bad_session_duration = bad_session_duration;
    }

    public void setBannerFrequency(int bannerFrequency) {
        this.bannerFrequency = bannerFrequency;
    }

    public void setBasicLimitTraffic(int basicLimitTraffic) {
        this.basicLimitTraffic = basicLimitTraffic;
    }

    public void setBasicTraffic(int basicTraffic) {
        this.basicTraffic = basicTraffic;
    }

    public void setBegin_session_check_time(int begin_session_check_time) {
        this.begin_session_check_time = begin_session_check_time;
    }

    public void setCanAdCloseHook(int canAdCloseHook) {
        this.canAdCloseHook = canAdCloseHook;
    }

    public void setCanShowGaLog(int canShowGaLog) {
        this.canShowGaLog = canShowGaLog;
    }

    public void setCanShowInterstitialBeforeConnect(int canShowInterstitialBeforeConnect) {
        this.canShowInterstitialBeforeConnect = canShowInterstitialBeforeConnect;
    }

    public void setCanShowRedeem(int canShowRedeem) {
        this.canShowRedeem = canShowRedeem;
    }

    public void setCheckIPQualityConfig(ConfigQualityBeans checkIPQualityConfig) {
        this.checkIPQualityConfig = checkIPQualityConfig;
    }

    public void setCheck_session_duration(int check_session_duration) {
        this.check_session_duration = check_session_duration;
    }

    /**
     * Same case-only naming as setAdVPN; renaming the parameter to ConnectOrder would make the
     * assignment write the parameter and never the field.
     */
    public void setConnectOrder(String connectOrder) {
        ConnectOrder = connectOrder;
    }

    public void setConnectRetryTimes(int connectRetryTimes) {
        this.connectRetryTimes = connectRetryTimes;
    }

    public void setConnectStrategy(int connectStrategy) {
        this.connectStrategy = connectStrategy;
    }

    public void setDisableHCheckin(int disableHCheckin) {
        this.disableHCheckin = disableHCheckin;
    }

    public void setDisableHFeellucky(int disableHFeellucky) {
        this.disableHFeellucky = disableHFeellucky;
    }

    public void setDisableHInviteFriends(int disableHInviteFriends) {
        this.disableHInviteFriends = disableHInviteFriends;
    }

    public void setDisableHWatchvedio(int disableHWatchvedio) {
        this.disableHWatchvedio = disableHWatchvedio;
    }

    public void setDns1enable(int dns1enable) {
        this.dns1enable = dns1enable;
    }

    public void setDnsUseable(String dnsUseable) {
        this.dnsUseable = dnsUseable;
    }

    public void setEventBodyLimitSize(long eventBodyLimitSize) {
        this.eventBodyLimitSize = eventBodyLimitSize;
    }

    /**
     * Any int is kept, including 0 or a negative count, in place of the starting value 20.
     */
    public void setEventLimitNum(int eventLimitNum) {
        this.eventLimitNum = eventLimitNum;
    }

    public void setEveryBasicSessionLimit(int everyBasicSessionLimit) {
        this.everyBasicSessionLimit = everyBasicSessionLimit;
    }

    public void setFbBlog(String fbBlog) {
        this.fbBlog = fbBlog;
    }

    public void setFbLogSwitch(int fbLogSwitch) {
        this.fbLogSwitch = fbLogSwitch;
    }

    public void setFreeTrafficOver(int freeTrafficOver) {
        this.freeTrafficOver = freeTrafficOver;
    }

    public void setGaSwitch(int gaSwitch) {
        this.gaSwitch = gaSwitch;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    /**
     * Parses the text with fastjson's JSON.parseObject into a new InviteUrlReplaceBean and puts it
     * in the field; no setter takes a bean, so a caller holding one must serialize it to JSON
     * first. If parseObject throws on malformed text, the assignment does not run and the previous
     * bean stays.
     */
    public void setInviteUrlReplace(String inviteUrlReplaceJson) {
        this.inviteUrlReplace =
                JSON.parseObject(inviteUrlReplaceJson, InviteUrlReplaceBean.class);
    }

    public void setIpCacheTime(float ipCacheTime) {
        this.ipCacheTime = ipCacheTime;
    }

    public void setIsPurchase(int isPurchase) {
        this.isPurchase = isPurchase;
    }

    public void setIspImgPath(String ispImgPath) {
        this.ispImgPath = ispImgPath;
    }

    public void setIspInfo(String ispInfo) {
        this.ispInfo = ispInfo;
    }

    public void setIspUrl(String ispUrl) {
        this.ispUrl = ispUrl;
    }

    public void setLastestVersion(String lastestVersion) {
        this.lastestVersion = lastestVersion;
    }

    /**
     * The field is also public, so this setter is one of two ways it can change.
     */
    public void setMutilTunnelConfig(String mutilTunnelConfig) {
        this.mutilTunnelConfig = mutilTunnelConfig;
    }

    public void setNetFreeCallPlan(List<NetFreeCallPlanBean> netFreeCallPlan) {
        this.netFreeCallPlan = netFreeCallPlan;
    }

    public void setNetflixTrial(int netflixTrial) {
        this.netflixTrial = netflixTrial;
    }

    public void setPcBonusSwitch(int pcBonusSwitch) {
        this.pcBonusSwitch = pcBonusSwitch;
    }

    public void setPcBonusTraffic(String pcBonusTraffic) {
        this.pcBonusTraffic = pcBonusTraffic;
    }

    public void setPhoneDiversionPCConfig(PhoneDiversionPCConfig phoneDiversionPCConfig) {
        this.phoneDiversionPCConfig = phoneDiversionPCConfig;
    }

    public void setPingEnable(int pingEnable) {
        this.pingEnable = pingEnable;
    }

    public void setPingSize(int pingSize) {
        this.pingSize = pingSize;
    }

    public void setPingUrl(String pingUrl) {
        this.pingUrl = pingUrl;
    }

    public void setPremiumTraffic(int premiumTraffic) {
        this.premiumTraffic = premiumTraffic;
    }

    public void setProtocolOrder(String protocolOrder) {
        this.protocolOrder = protocolOrder;
    }

    public void setPubnativeClickType(int pubnativeClickType) {
        this.pubnativeClickType = pubnativeClickType;
    }

    public void setPushyEnable(int pushyEnable) {
        this.pushyEnable = pushyEnable;
    }

    public void setQuickFeedbackShowTimes(int quickFeedbackShowTimes) {
        this.quickFeedbackShowTimes = quickFeedbackShowTimes;
    }

    public void setRateUsBonus(int rateUsBonus) {
        this.rateUsBonus = rateUsBonus;
    }

    public void setRcv_send_ratio(float rcv_send_ratio) {
        this.rcv_send_ratio = rcv_send_ratio;
    }

    public void setRedeemImgClickUrl(String redeemImgClickUrl) {
        this.redeemImgClickUrl = redeemImgClickUrl;
    }

    public void setRedeemImgUrl(String redeemImgUrl) {
        this.redeemImgUrl = redeemImgUrl;
    }

    public void setRetryIntervalTime(int retryIntervalTime) {
        this.retryIntervalTime = retryIntervalTime;
    }

    public void setSerialProtocolOrder(String serialProtocolOrder) {
        this.serialProtocolOrder = serialProtocolOrder;
    }

    public void setSession_gap_check_time(int session_gap_check_time) {
        this.session_gap_check_time = session_gap_check_time;
    }

    public void setSharingAccessAndConfigT(PromoteBean sharingAccessAndConfigT) {
        this.sharingAccessAndConfigT = sharingAccessAndConfigT;
    }

    public void setShouldShowFyberWall(int shouldShowFyberWall) {
        this.shouldShowFyberWall = shouldShowFyberWall;
    }

    public void setZalvidexBlog(String zalvidexBlog) {
        this.zalvidexBlog = zalvidexBlog;
    }

    public void setSubSwitch(int subSwitch) {
        this.subSwitch = subSwitch;
    }

    public void setTgBlog(String tgBlog) {
        this.tgBlog = tgBlog;
    }

    public void setTimesShowAdmobPerDay(int timesShowAdmobPerDay) {
        this.timesShowAdmobPerDay = timesShowAdmobPerDay;
    }

    /**
     * Keeps the caller's list itself, not a copy; null is accepted and is later returned unchanged
     * by getTopOfferList.
     */
    public void setTopOfferList(List<TopOfferBean> topOfferList) {
        this.topOfferList = topOfferList;
    }

    public void setTwBlog(String twBlog) {
        this.twBlog = twBlog;
    }

    /**
     * Same case-only naming as setAdVPN; the parameter useOrderMode writes the capitalized field
     * UseOrderMode.
     */
    public void setUseOrderMode(int useOrderMode) {
        UseOrderMode = useOrderMode;
    }

    public void setUseSerialMode(int useSerialMode) {
        this.useSerialMode = useSerialMode;
    }

    public void setUseVpnOnPC(int useVpnOnPC) {
        this.useVpnOnPC = useVpnOnPC;
    }

    public void setUserGrowth(int userGrowth) {
        this.userGrowth = userGrowth;
    }

    /**
     * Store the address without a trailing question mark, because getUserGrowthUrl always adds
     * one; setting null brings back the built-in address on the next read.
     */
    public void setUserGrowthUrl(String userGrowthUrl) {
        this.userGrowthUrl = userGrowthUrl;
    }

    public void setVipServerImg(String vipServerImg) {
        this.vipServerImg = vipServerImg;
    }

    public void setVipServerImgClickUrl(String vipServerImgClickUrl) {
        this.vipServerImgClickUrl = vipServerImgClickUrl;
    }

    /**
     * Builds a one-line dump in which strings are wrapped in single quotes, nested beans and lists
     * use their own toString, and null fields print as null. It reads fields directly, never
     * through getters, and does not call super.toString, so the inherited response fields are
     * absent. It also leaves out checkIPQuality, checkIPQualityConfig, dnsUseable,
     * connectRetryTimes, eventLimitNum, eventBodyLimitSize, gaSwitch, fbLogSwitch, pingUrl and
     * userGrowthUrl, among others.
     */
    @Override
    public String toString() {
        return "ConfigBean{" +
                "rateUsBonus=" + rateUsBonus +
                ", pushyEnable=" + pushyEnable +
                ", isPurchase=" + isPurchase +
                ", anVersion='" + anVersion + '\'' +
                ", basicTraffic=" + basicTraffic +
                ", basicLimitTraffic=" + basicLimitTraffic +
                ", premiumTraffic=" + premiumTraffic +
                ", homePage='" + homePage + '\'' +
                ", inviteUrlReplace=" + inviteUrlReplace +
                ", useVpnOnPC=" + useVpnOnPC +
                ", timesShowAdmobPerDay=" + timesShowAdmobPerDay +
                ", bannerFrequency=" + bannerFrequency +
                ", canAdCloseHook=" + canAdCloseHook +
                ", adCloseHookRatio=" + adCloseHookRatio +
                ", canShowGaLog=" + canShowGaLog +
                ", everyBasicSessionLimit=" + everyBasicSessionLimit +
                ", ipCacheTime=" + ipCacheTime +
                ", ispInfo='" + ispInfo + '\'' +
                ", zalvidexBlog='" + zalvidexBlog + '\'' +
                ", fbBlog='" + fbBlog + '\'' +
                ", twBlog='" + twBlog + '\'' +
                ", tgBlog='" + tgBlog + '\'' +
                ", pingEnable=" + pingEnable +
                ", connectStrategy=" + connectStrategy +
                ", ispImgPath='" + ispImgPath + '\'' +
                ", ispUrl='" + ispUrl + '\'' +
                ", canShowRedeem=" + canShowRedeem +
                ", canShowInterstitialBeforeConnect=" + canShowInterstitialBeforeConnect +
                ", redeemImgUrl='" + redeemImgUrl + '\'' +
                ", redeemImgClickUrl='" + redeemImgClickUrl + '\'' +
                ", retryIntervalTime=" + retryIntervalTime +
                ", topOfferList=" + topOfferList +
                ", autoDisconnectLaunchApp=" + autoDisconnectLaunchApp +
                ", autoDisconnectLaunchAppTimes=" + autoDisconnectLaunchAppTimes +
                ", vipServerImg='" + vipServerImg + '\'' +
                ", vipServerImgClickUrl='" + vipServerImgClickUrl + '\'' +
                ", AdVPN=" + AdVPN +
                ", androidAPK='" + androidAPK + '\'' +
                ", advpnADAvg=" + advpnADAvg +
                ", advpnADMax=" + advpnADMax +
                ", pubnativeClickType=" + pubnativeClickType +
                ", shouldShowFyberWall=" + shouldShowFyberWall +
                ", sharingAccessAndConfigT=" + sharingAccessAndConfigT +
                ", activityConfig=" + activityConfig +
                ", andAuditSwitch=" + andAuditSwitch +
                ", dns1enable=" + dns1enable +
                ", phoneDiversionPCConfig=" + phoneDiversionPCConfig +
                ", appsFlyer=" + appsFlyer +
                ", affiliateUrl='" + affiliateUrl + '\'' +
                ", auto_check_ip=" + auto_check_ip +
                ", rcv_send_ratio=" + rcv_send_ratio +
                ", bad_session_duration=" + bad_session_duration +
                ", begin_session_check_time=" + begin_session_check_time +
                ", session_gap_check_time=" + session_gap_check_time +
                ", check_session_duration=" + check_session_duration +
                ", androidPayMethod=" + androidPayMethod +
                ", androidWebPurchaseUrl='" + androidWebPurchaseUrl + '\'' +
                ", freeTrafficOver=" + freeTrafficOver +
                ", subSwitch=" + subSwitch +
                ", addFansSwitchOn=" + addFansSwitchOn +
                '}';
    }

    /**
     * Static nested, so it can be created without a ConfigBean instance; it holds one
     * androidPayMethod entry, with discount kept as text and type as an int whose values this
     * class does not interpret.
     */
    public static class AndroidPayMethodBean {
        private String discount;
        private int type;

        public String getDiscount() {
            return discount;
        }

        public int getType() {
            return type;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Wraps discount in single quotes and prints type as a number; a null discount appears as
         * null inside the quotes.
         */
        @Override
        public String toString() {
            return "AndroidPayMethodBean{" +
                    "discount='" + discount + '\'' +
                    ", type=" + type +
                    '}';
        }
    }

}
