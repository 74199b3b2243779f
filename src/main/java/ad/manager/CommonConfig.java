/*
 * Holds the shared ad settings, filled once by the constructor from a JSON object text and then
 * read through public fields and plain getters. The constructor walks the top-level keys in a
 * fixed order. Most keys overwrite a field only when present, so every other field keeps its
 * initializer default. A few nested values are parsed by Gson, org.json or their own entity
 * constructors. A JSONException at any step ends the walk, leaving later fields at their defaults,
 * and a fixed black list of native ad types is filled in afterwards when the parsed list is empty.
 */
package ad.manager;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ad.config.video.AdChainConfig;
import app.config.AppConstants;
import app.util.JsonUtils2;
import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.ad.AdQuotaControl;
import me.elrania.app.im.ad.configs.NativeAdList;
import me.elrania.app.im.datatype.BOOL;
import me.elrania.app.im.entity.AdFlowControl;
import me.elrania.app.im.entity.AdOfferLimit;
import me.elrania.app.im.entity.AdVPNLimit;
import me.elrania.app.im.entity.AfterDisconnectNativeAdLimit;
import me.elrania.app.im.entity.AppWallOfferConfig;
import me.elrania.app.im.entity.LaunchAdConfig;
import me.elrania.app.im.entity.LuckyBoxAdConfig;
import me.elrania.app.im.entity.OweAdLimit;
import me.elrania.app.im.entity.UnitTypeList;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.mvp.modules.ad.newthree.data.ChatNewThreeAdConfig;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zalvidex.Ad.ad.config.IncentiveConfig;
import zalvidex.Ad.ad.config.NativeVpnConfig;

/**
 * 这个是给所有广告使用的通用配置
 */
public class CommonConfig {

    /**
     * Defaults shared by the field initializers below; each of those fields keeps its default
     * unless its key is present in the config JSON.
     */
    public static final int DEFAULT_FLURRY_NATIVE_VIDEO_ENABLE = BOOL.TRUE;
    public static final int DEFAULT_FLURRY_NATIVE_VIDEO_DEMO_ENABLE = BOOL.TRUE;
    public static final int DEFAULT_FLURRY_NATIVE_VIDEO_DEMO_NO_BLACK_ENABLE = BOOL.TRUE;
    public static final int DEFAULT_VIDEO_END_INTERSTITIAL_DISABLE = BOOL.FALSE;
    /**
     * Read with optInt and no has check, so a config text lacking the key sets 0;
     * enableEnterAppShowAd is read the same way.
     */
    public int fbNativeIdControl;
    public int interstitialConfigIndex = 1;
    public int enableEnterAppShowAd;
    /**
     * Replaced by AdConfig.parseIntList in the constructor, which then appends three fixed ad type
     * numbers when the list it ends with is empty.
     */
    public List<Integer> blackNativeAdList = new ArrayList<>();
    /**
     * Appended to with one AdTypeCount per comma-separated entry of interstitialAdListNew; stays
     * empty when the key is absent.
     */
    public List<AdTypeCount> interstitialAdListNew = new ArrayList<>();
    /**
     * Keeps "1" only when no config text is given; with config text, optString stores an empty
     * string for a missing key, and isAppOWEnable then returns false.
     */
    public String appOWEnable = "1";
    /**
     * Stays null unless the config holds adQuotaControl as a JSON array, so callers of
     * getAdQuotaControl must handle null.
     */
    public AdQuotaControl adQuotaControl = null;
    public int minVideoLimitCount = 10;
    public int videoAfterIntesitialCount = 1;
    public int videoAfterVideoCount = 1;
    public int videoAfterVideoWaitingTime = 3;
    public int loadingViewWaitingTime = 1;
    public int loadingViewAdMaskEnable = 0;
    public int checkinLoadingLeastShowTime = 5;
    /**
     * Null unless the areaClickControl key is present.
     */
    public AreaClickControl areaClickControl = null;
    public int checkinEndAdDelayShowTime = 3;
    public int flurryNativeVideoEnable = DEFAULT_FLURRY_NATIVE_VIDEO_ENABLE;
    public int flurryNativeVideoDemoEnable = DEFAULT_FLURRY_NATIVE_VIDEO_DEMO_ENABLE;
    public int flurryNativeVideoDemoNoBlackEnable = DEFAULT_FLURRY_NATIVE_VIDEO_DEMO_NO_BLACK_ENABLE;
    /**
     * 广告灰度时间配置，默认为-1
     */
    public int grayRefreshTime = -1;
    public int radioRefreshTime = 20;
    /**
     * Replaced by a Gson parse of the nativeAdList object; on any Gson error the default instance
     * is kept. videoAdList below follows the same rule with AdChainConfig.
     */
    public NativeAdList nativeAdList = new NativeAdList();
    public AdChainConfig videoAdList = new AdChainConfig();
    /**
     * 应用盒子中，如果一组广告有广告安装了，这个组中剩余的广告还需要继续展示多少个
     */
    public int appWallInstallCount = 1;

    public int bannerCloseAdCount = 3;
    /**
     * Keyed by native ad type and filled only by parseNativeAdClickToAdmob; a repeated type
     * replaces its earlier list.
     */
    public Map<Integer, List<AdPlacementRatio>> adPlacementRatioMap = new HashMap<>();
    public int flurryNativeVideoAfterVideoWaitingTime = 5;
    /**
     * Read with optDouble and narrowed to float, so a present value that is not a number becomes
     * NaN.
     */
    public float flurryNativeVideoSendingCredits = 0.5f;
    public int flurryNativeVideoRewardWaitingTime = 3;
    public double videoOfferCRate = 0.2;
    /**
     * These four strings hold the raw text of their keys and stay null when a key is absent; this
     * class does not parse them further.
     */
    public String interstitialAdList;
    public String interstitialAdPlacement;
    public String interstitialAdLimit;
    public String adPositionList;
    /**
     * Raw text of videoStrategy; the constructor also parses it as a JSON object to fill the next
     * four fields.
     */
    public String videoStrategy = "";
    public String videoLimitVPN = "";
    /**
     * Integer.MAX_VALUE stands until videoStrategy supplies totalLimitVPN or totalLimit.
     */
    public int totalLimitVPN = Integer.MAX_VALUE;
    public int totalLimit = Integer.MAX_VALUE;
    public boolean videoPreferCC = false;
    public ChatNewThreeAdConfig chatNewThreeAdConfig = new ChatNewThreeAdConfig();
    /**
     * Null unless incentiveConfig is a non-empty string; getIncentiveConfig then returns a default
     * instead.
     */
    public IncentiveConfig incentiveConfig;
    public String adCountLimitForAdVpn;
    public String nativeAdCountLimit;
    public int mopubRequestMaxCount = 3;
    public String tapjoyKey = AppConstants.defaultTapjoyKey;
    public long feelingLuckyEndDelayTime = 4000L;
    public int videoEndPlayInterstitialDisable = DEFAULT_VIDEO_END_INTERSTITIAL_DISABLE;
    public AdFlowControl adFlowControl = new AdFlowControl();
    //幸运宝箱广告配置
    public LuckyBoxAdConfig luckyBoxAdConfig = new LuckyBoxAdConfig();
    //后台限制欠费广告条数
    public OweAdLimit oweAdLimit = new OweAdLimit();
    //后台限制广告offer条数
    public AdOfferLimit adOfferLimit = new AdOfferLimit();
    //后台限制广告VPN条数
    public AdVPNLimit adVPNLimit = new AdVPNLimit();
    //启动广告配置
    public LaunchAdConfig launchAdConfig = new LaunchAdConfig();
    //断开VPN后Native广告限制配置
    public AfterDisconnectNativeAdLimit afterDisconnectNativeAdLimit = new AfterDisconnectNativeAdLimit();
    /**
     * Rebuilt by the constructor whenever the config text parses this far, from an empty string if
     * the key is missing; rnRatioControl is handled the same way.
     */
    public NativeAdRatioControl newNativeAdRatioControl = new NativeAdRatioControl();
    public NativeAdRatioControl rnRatioControl = new NativeAdRatioControl();
    // 主页面底部Banner广告配置
    public BannerConfig mainBottomBannerConfig = new BannerConfig();
    //应用墙相关配置
    public AppWallOfferConfig appWallOfferConfig = new AppWallOfferConfig();
    /**
     * Both stay null unless their key is present; getNativeVpnConfig fills in a built-in config on
     * first call, while getUnitTypeList returns the null.
     */
    public UnitTypeList unitTypeList;
    public NativeVpnConfig nativeVpnConfig;
    public int interstitialAdLimitValue = 10;
    /**
     * Share of the ad view covered by the click mask of the loading views.
     */
    public float adMaskRatio = 0.5f;
    /**
     * Incentive ads allowed at once.
     */
    public int incentiveAdLimit = 10;
    /**
     * 1 while ads are switched on.
     */
    public int adSwitch = 1;
    /**
     * Banner tricks allowed per day.
     */
    public int bannerTrickTimes = 3;
    /**
     * Filled from the top-level totalTime and skipTime keys, not from a nested object.
     */
    public AdTimeConfig adTimeConfig = new AdTimeConfig();
    /**
     * Only its reward is read, from the nested endAdRewardConfig object.
     */
    public EndAdRewardConfig endAdRewardConfig = new EndAdRewardConfig();

    /**
     * Parses commonConfigString as a JSON object; null or empty input skips parsing and leaves
     * every field at its initializer. Every key is optional. A JSONException at any step is caught
     * and printed, so fields set before it keep their parsed values and later ones their defaults.
     * A NumberFormatException from an interstitialAdListNew entry is not caught here and leaves
     * the constructor.
     */
    public CommonConfig(String commonConfigString) {
        DTLog.i(CommonConfig.class.getSimpleName(), " commonConfigString = " + commonConfigString);

        if (commonConfigString != null && commonConfigString.length() != 0) {

            try {
                // Throws JSONException for text that is not a JSON object, which skips all of the
                // parsing below.
                JSONObject jsonObject = new JSONObject(commonConfigString);

                // optString returns an empty string for a missing key, and that string is handed
                // to parseIntList as is.
                blackNativeAdList = AdConfig.parseIntList(jsonObject.optString("blackNativeAdList"));
                fbNativeIdControl = jsonObject.optInt("fbNativeIdControl");
                appOWEnable = jsonObject.optString("appOWEnable");
                enableEnterAppShowAd = jsonObject.optInt("enableEnterAppShowAd");

                // The has check keeps the default of 1 when the key is missing, since optInt would
                // give 0; most later keys follow this pattern.
                if (jsonObject.has("interstitialConfigIndex")) {
                    interstitialConfigIndex = jsonObject.optInt("interstitialConfigIndex");

                }
                // optString never returns null, so a missing key gives an empty string, whose
                // split yields one empty element that the length check skips. Example: "2-3,5-1"
                // adds AdTypeCount(2,3) and AdTypeCount(5,1).
                String interstitialAdListNewStr = jsonObject.optString("interstitialAdListNew");
                if (interstitialAdListNewStr != null) {
                    String[] strings = interstitialAdListNewStr.split(",");
                    for (String string : strings) {
                        if (string != null && string.length() > 0) {
                            // An entry without exactly one dash is still added, with adType and
                            // adCount left at 0.
                            AdTypeCount adTypeCount = new AdTypeCount(string);
                            interstitialAdListNew.add(adTypeCount);
                        }
                    }
                }

                // An object or string under this key is ignored; only an array builds the quota
                // control.
                if (jsonObject.optJSONArray("adQuotaControl") != null) {
                    adQuotaControl = new AdQuotaControl(jsonObject.optJSONArray("adQuotaControl"));
                }
                if (jsonObject.has("minVideoLimitCount")) {
                    minVideoLimitCount = jsonObject.optInt("minVideoLimitCount");
                }

                if (blackNativeAdList != null) {
                    DTLog.i(CommonConfig.class.getSimpleName(), " blackNativeAdList = " + Arrays.toString(blackNativeAdList.toArray()));
                }
                DTLog.i(CommonConfig.class.getSimpleName(), " fbNativeIdControl = " + fbNativeIdControl);
                DTLog.i(CommonConfig.class.getSimpleName(), " appOWEnable = " + appOWEnable);
                DTLog.i(CommonConfig.class.getSimpleName(), " interstitialConfigIndex = " + interstitialConfigIndex);
                DTLog.i(CommonConfig.class.getSimpleName(), "enableEnterAppShowAd = " + enableEnterAppShowAd);
                if (interstitialAdListNew != null) {
                    DTLog.i(CommonConfig.class.getSimpleName(), " interstitialAdListNew = " + Arrays.toString(interstitialAdListNew.toArray()));
                }
                DTLog.i(CommonConfig.class.getSimpleName(), " minVideoLimitCount = " + minVideoLimitCount);

                if (jsonObject.has("grayRefreshTime")) {
                    grayRefreshTime = jsonObject.optInt("grayRefreshTime");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), " grayRefreshTime = " + grayRefreshTime);

                if (jsonObject.has("radioRefreshTime")) {
                    radioRefreshTime = jsonObject.optInt("radioRefreshTime");
                }

                JSONObject nativeAdListJsonObject = jsonObject.optJSONObject("nativeAdList");
                DTLog.i(CommonConfig.class.getSimpleName(), CommonConfig.class.getSimpleName() + " nativeAdListJsonObject = " + nativeAdListJsonObject);
                if (nativeAdListJsonObject != null) {
                    // Any exception from Gson, not only a syntax error, keeps the default
                    // NativeAdList built by the field initializer.
                    Gson gson = new Gson();
                    try {
                        nativeAdList = gson.fromJson(nativeAdListJsonObject.toString(), NativeAdList.class);
                    } catch (Exception e) {
                        DTLog.e(CommonConfig.class.getSimpleName(), CommonConfig.class.getSimpleName() + " can't parse json");
                    }
                }
                DTLog.i(CommonConfig.class.getSimpleName(), CommonConfig.class.getSimpleName() + " nativeAdList = " + nativeAdList);

                JSONObject videoAdListJsonObject = jsonObject.optJSONObject("videoAdList");
                DTLog.i(CommonConfig.class.getSimpleName(), "AdVpnAdManager " + CommonConfig.class.getSimpleName() + " videoAdListJsonObject = " + videoAdListJsonObject);
                if (videoAdListJsonObject != null) {
                    Gson gson = new Gson();
                    try {
                        // Same fallback as nativeAdList: a failed parse leaves the default
                        // AdChainConfig in place.
                        videoAdList = gson.fromJson(videoAdListJsonObject.toString(), AdChainConfig.class);
                    } catch (Exception e) {
                        DTLog.e(CommonConfig.class.getSimpleName(), "AdVpnAdManager " + CommonConfig.class.getSimpleName() + " can't parse json");
                    }
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "AdVpnAdManager " + CommonConfig.class.getSimpleName() + " videoAdList = " + videoAdList);

                if (jsonObject.has("appWallInstallCount")) {
                    appWallInstallCount = jsonObject.optInt("appWallInstallCount");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "appWallInstallCount = " + appWallInstallCount);

                if (jsonObject.has("bannerCloseAdCount")) {
                    bannerCloseAdCount = jsonObject.optInt("bannerCloseAdCount");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "bannerCloseAdCount = " + bannerCloseAdCount);

                // Only an array value is passed on; optString turns that array back into its JSON
                // text, which parseNativeAdClickToAdmob parses again.
                if (jsonObject.optJSONArray("nativeAdClickToAdmob") != null) {
                    String nativeAdClickToAdmobString = jsonObject.optString("nativeAdClickToAdmob");
                    parseNativeAdClickToAdmob(nativeAdClickToAdmobString);
                }

                if (jsonObject.has("videoAfterIntesitialCount")) {
                    videoAfterIntesitialCount = jsonObject.optInt("videoAfterIntesitialCount");
                }

                if (jsonObject.has("videoAfterVideoCount")) {
                    videoAfterVideoCount = jsonObject.optInt("videoAfterVideoCount");
                }

                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig videoAfterIntesitialCount = " + videoAfterIntesitialCount + " videoAfterVideoCount = " + videoAfterVideoCount);

                if (jsonObject.has("videoAfterVideoWaitingTime")) {
                    videoAfterVideoWaitingTime = jsonObject.optInt("videoAfterVideoWaitingTime");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig videoAfterVideoWaitingTime = " + videoAfterVideoWaitingTime);

                if (jsonObject.has("loadingViewWaitingTime")) {
                    loadingViewWaitingTime = jsonObject.optInt("loadingViewWaitingTime");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig loadingViewWaitingTime = " + loadingViewWaitingTime);

                if (jsonObject.has("loadingViewAdMaskEnable")) {
                    loadingViewAdMaskEnable = jsonObject.optInt("loadingViewAdMaskEnable");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig loadingViewAdMaskEnable = " + loadingViewAdMaskEnable);

                if (jsonObject.has("checkinLoadingLeastShowTime")) {
                    checkinLoadingLeastShowTime = jsonObject.optInt("checkinLoadingLeastShowTime");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig checkinLoadingLeastShowTime = " + checkinLoadingLeastShowTime);

                if (jsonObject.has("flurryNativeVideoAfterVideoWaitingTime")) {
                    flurryNativeVideoAfterVideoWaitingTime = jsonObject.optInt("flurryNativeVideoAfterVideoWaitingTime");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig flurryNativeVideoAfterVideoWaitingTime = " + flurryNativeVideoAfterVideoWaitingTime);

                if (jsonObject.has("flurryNativeVideoSendingCredits")) {
                    flurryNativeVideoSendingCredits = (float) jsonObject.optDouble("flurryNativeVideoSendingCredits");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig flurryNativeVideoSendingCredits = " + flurryNativeVideoSendingCredits);

                if (jsonObject.has("flurryNativeVideoRewardWaitingTime")) {
                    flurryNativeVideoRewardWaitingTime = jsonObject.optInt("flurryNativeVideoRewardWaitingTime");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig flurryNativeVideoRewardWaitingTime = " + flurryNativeVideoRewardWaitingTime);

                // optString of a present key is never null, so areaClickControl is built whenever
                // the key exists, even for an empty or non-object value.
                String areaClickControlString = null;
                if (jsonObject.has("areaClickControl")) {
                    areaClickControlString = jsonObject.optString("areaClickControl");
                }
                if (areaClickControlString != null) {
                    areaClickControl = new AreaClickControl(areaClickControlString);
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig areaClickControlString = " + areaClickControlString);

                if (jsonObject.has("checkinEndAdDelayShowTime")) {
                    checkinEndAdDelayShowTime = jsonObject.optInt("checkinEndAdDelayShowTime");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig checkinEndAdDelayShowTime = " + checkinEndAdDelayShowTime);

                // optDouble without a fallback gives NaN for a present value that is not a number.
                if (jsonObject.has("videoOfferCRate")) {
                    videoOfferCRate = jsonObject.optDouble("videoOfferCRate");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "videoOfferCRate = " + videoOfferCRate);
                if (jsonObject.has("flurryNativeVideoEnable")) {
                    flurryNativeVideoEnable = jsonObject.optInt("flurryNativeVideoEnable");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig flurryNativeVideoEnable = " + flurryNativeVideoEnable);

                if (jsonObject.has("flurryNativeVideoDemoEnable")) {
                    flurryNativeVideoDemoEnable = jsonObject.optInt("flurryNativeVideoDemoEnable");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig flurryNativeVideoDemoEnable = " + flurryNativeVideoDemoEnable);

                if (jsonObject.has("flurryNativeVideoDemoNoBlackEnable")) {
                    flurryNativeVideoDemoNoBlackEnable = jsonObject.optInt("flurryNativeVideoDemoNoBlackEnable");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig flurryNativeVideoDemoNoBlackEnable = " + flurryNativeVideoDemoNoBlackEnable);

                if (jsonObject.has("interstitialAdList")) {
                    interstitialAdList = jsonObject.optString("interstitialAdList");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig interstitialAdList = " + interstitialAdList);

                if (jsonObject.has("interstitialAdPlacement")) {
                    interstitialAdPlacement = jsonObject.optString("interstitialAdPlacement");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig interstitialAdPlacement = " + interstitialAdPlacement);

                if (jsonObject.has("interstitialAdLimit")) {
                    interstitialAdLimit = jsonObject.optString("interstitialAdLimit");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig interstitialAdLimit = " + interstitialAdLimit);


                if (jsonObject.has("adPositionList")) {
                    adPositionList = jsonObject.optString("adPositionList");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig adPositionList = " + adPositionList);

                // videoStrategy may be a nested object or a string holding JSON, since optString
                // returns the text in both cases. Text that is not an object throws JSONException
                // on the next line and ends parsing for every later key.
                if (jsonObject.has("videoStrategy")) {

                    videoStrategy = jsonObject.optString("videoStrategy");
                    JSONObject videoStrategyJsonObject = new JSONObject(videoStrategy);

                    if (videoStrategyJsonObject.has("videoLimitVPN")) {
                        videoLimitVPN = videoStrategyJsonObject.optString("videoLimitVPN");
                    }

                    if (videoStrategyJsonObject.has("totalLimitVPN")) {
                        totalLimitVPN = videoStrategyJsonObject.optInt("totalLimitVPN");
                    }

                    if (videoStrategyJsonObject.has("totalLimit")) {
                        totalLimit = videoStrategyJsonObject.optInt("totalLimit");
                    }

                    if (videoStrategyJsonObject.has("isVideoPreferCC")) {
                        // Any nonzero number turns the flag on; a non-numeric value reads as 0 and
                        // leaves it off.
                        videoPreferCC = videoStrategyJsonObject.optInt("isVideoPreferCC") != 0;
                    }
                }


                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig VPNVideoLimitCountString = " + videoLimitVPN);
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig VPNVideoTotalLimit = " + totalLimitVPN);
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig totalLimit = " + totalLimit);
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig isVideoPreferCC = " + videoPreferCC);


                // Whatever JsonUtils2.fromJson returns replaces the default instance, and the log
                // line below calls toString on it.
                if (jsonObject.has("chatNewAd3Config")) {
                    String chatNewAdModeStr = jsonObject.optString("chatNewAd3Config");
                    DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig chatNewThreeAdConfig = " + chatNewAdModeStr);
                    chatNewThreeAdConfig = JsonUtils2.fromJson(chatNewAdModeStr, ChatNewThreeAdConfig.class);
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig chatNewThreeAdConfig data = " + chatNewThreeAdConfig.toString());

                if (jsonObject.has("adFlowControl")) {
                    String adFlowControlString = jsonObject.optString("adFlowControl");
                    DTLog.i(CommonConfig.class.getSimpleName(), "AdControlManager " + CommonConfig.class.getSimpleName() + " AdFlowControl = " + adFlowControlString);
                    adFlowControl = JsonUtils2.fromJson(adFlowControlString, AdFlowControl.class);
                }

                // These reads pass the current value as fallback, so a present but non-numeric
                // value keeps the default instead of becoming 0 or NaN.
                if (jsonObject.has("adMaskRatio")) {
                    adMaskRatio = (float) jsonObject.optDouble("adMaskRatio", adMaskRatio);
                }
                if (jsonObject.has("incentiveAdLimit")) {
                    incentiveAdLimit = jsonObject.optInt("incentiveAdLimit", incentiveAdLimit);
                }
                if (jsonObject.has("adSwitch")) {
                    adSwitch = jsonObject.optInt("adSwitch", adSwitch);
                }
                if (jsonObject.has("bannerTrickTimes")) {
                    bannerTrickTimes = jsonObject.optInt("bannerTrickTimes", bannerTrickTimes);
                }
                // Launch ad times come from top-level keys and overwrite only the matching field
                // of adTimeConfig.
                if (jsonObject.has("totalTime")) {
                    adTimeConfig.totalTime = jsonObject.optInt("totalTime", adTimeConfig.totalTime);
                }
                if (jsonObject.has("skipTime")) {
                    adTimeConfig.skipTime = jsonObject.optInt("skipTime", adTimeConfig.skipTime);
                }
                // optJSONObject returns null for a missing key or a non-object value, so a string
                // under endAdRewardConfig is ignored and the reward stays at its default.
                JSONObject endAdRewardJsonObject = jsonObject.optJSONObject("endAdRewardConfig");
                if (endAdRewardJsonObject != null) {
                    endAdRewardConfig.reward = (float) endAdRewardJsonObject.optDouble("reward", endAdRewardConfig.reward);
                }

                if (jsonObject.has("mopubRequestMaxCount")) {
                    mopubRequestMaxCount = jsonObject.optInt("mopubRequestMaxCount");
                }

                DTLog.i(CommonConfig.class.getSimpleName(), "CommonConfig mopubRequestMaxCount = " + mopubRequestMaxCount);

                if (jsonObject.has("tapjoyKey")) {
                    tapjoyKey = jsonObject.optString("tapjoyKey");
                }
                // the key itself is not written to the log
                DTLog.i(CommonConfig.class.getSimpleName(), "tapjoyKey = " + (TextUtils.isEmpty(tapjoyKey) ? "empty" : "***"));

                // No fallback is passed, so a present but non-numeric value sets 0 here.
                if (jsonObject.has("feelingLuckyEndDelayTime")) {
                    feelingLuckyEndDelayTime = jsonObject.optLong("feelingLuckyEndDelayTime");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "feelingLuckyEndDelayTime = " + feelingLuckyEndDelayTime);
                if (jsonObject.has("videoEndPlayInterstitialDisable")) {
                    videoEndPlayInterstitialDisable = jsonObject.optInt("videoEndPlayInterstitialDisable");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "videoEndPlayInterstitialDisable = " + videoEndPlayInterstitialDisable);

                if (jsonObject.has("incentiveConfig")) {
                    String incentiveStr = jsonObject.optString("incentiveConfig");
                    DTLog.i(CommonConfig.class.getSimpleName(), "IncentiveStr: " + incentiveStr);
                    // An empty string leaves incentiveConfig null, so getIncentiveConfig falls
                    // back to its defaults.
                    if (!TextUtils.isEmpty(incentiveStr)) {
                        incentiveConfig = new IncentiveConfig(incentiveStr);
                    }
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "incentiveConfig: " + incentiveConfig);

                if (jsonObject.has("adCountLimitForAdVpn")) {
                    adCountLimitForAdVpn = jsonObject.optString("adCountLimitForAdVpn");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "adCountLimitForAdVpn: " + adCountLimitForAdVpn);

                if (jsonObject.has("nativeAdCountLimit")) {
                    nativeAdCountLimit = jsonObject.optString("nativeAdCountLimit");
                }
                DTLog.i(CommonConfig.class.getSimpleName(), "nativeAdCountLimit: " + nativeAdCountLimit);

                // Each of these entity configs is rebuilt only from a non-empty string. A missing
                // key yields null and an empty value yields an empty string, and in both cases the
                // field keeps the instance from its initializer.
                String luckyBoxStr = !jsonObject.has("luckyBoxAdConfig") ? null : jsonObject.optString("luckyBoxAdConfig");
                if (!StringUtils.isEmpty(luckyBoxStr)) {
                    luckyBoxAdConfig = new LuckyBoxAdConfig(luckyBoxStr);
                }
                String adOfferLimitStr = !jsonObject.has("adOfferLimit") ? null : jsonObject.optString("adOfferLimit");
                if (!StringUtils.isEmpty(adOfferLimitStr)) {
                    adOfferLimit = new AdOfferLimit(adOfferLimitStr);
                }
                String oweAdLimitStr = !jsonObject.has("oweAdLimit") ? null : jsonObject.optString("oweAdLimit");
                if (!StringUtils.isEmpty(oweAdLimitStr)) {
                    oweAdLimit = new OweAdLimit(oweAdLimitStr);
                }
                String adVPNLimitStr = !jsonObject.has("adVPNLimit") ? null : jsonObject.optString("adVPNLimit");
                if (!StringUtils.isEmpty(adVPNLimitStr)) {
                    adVPNLimit = new AdVPNLimit(adVPNLimitStr);
                }
                String launchAdConfigStr = !jsonObject.has("launchAdConfig") ? null : jsonObject.optString("launchAdConfig");
                if (!StringUtils.isEmpty(launchAdConfigStr)) {
                    launchAdConfig = new LaunchAdConfig(launchAdConfigStr);
                }
                if (jsonObject.has("interstitialAdRepeatLimit")) {
                    jsonObject.optString("interstitialAdRepeatLimit");
                }
                String afterDisconnectNativeAdLimitStr = !jsonObject.has("afterDisconnectNativeAdLimit") ? null : jsonObject.optString("afterDisconnectNativeAdLimit");
                if (!StringUtils.isEmpty(afterDisconnectNativeAdLimitStr)) {
                    afterDisconnectNativeAdLimit = new AfterDisconnectNativeAdLimit(afterDisconnectNativeAdLimitStr);
                }
                String mainBottomBannerConfigStr = !jsonObject.has("mainBottomBannerConfig") ? null : jsonObject.optString("mainBottomBannerConfig");
                if (!StringUtils.isEmpty(mainBottomBannerConfigStr)) {
                    mainBottomBannerConfig = new BannerConfig(mainBottomBannerConfigStr);
                }
                // optString never returns null, so this branch always runs and a missing key
                // builds the control from an empty string.
                if (jsonObject.optString("newNativeAdRatioControl") != null) {
                    String newNativeAdRatioControlString = jsonObject.optString("newNativeAdRatioControl");
                    newNativeAdRatioControl = new NativeAdRatioControl(newNativeAdRatioControlString);
                    DTLog.i(CommonConfig.class.getSimpleName(), "kim demo newNativeAdRatioControl = " + newNativeAdRatioControl);
                }
                if (jsonObject.optString("rnRatioControl") != null) {
                    String rnRatioControlString = jsonObject.optString("rnRatioControl");
                    rnRatioControl = new NativeAdRatioControl(rnRatioControlString);
                    DTLog.i(CommonConfig.class.getSimpleName(), "kim demo rnRatioControl = " + rnRatioControl);
                }
                // Built only when present; otherwise getUnitTypeList returns null.
                if (jsonObject.has("unitTypeList")) {
                    String unitTypeListStr = jsonObject.optString("unitTypeList");
                    unitTypeList = new UnitTypeList(unitTypeListStr);
                }
                // Left null when the key is absent, which makes getNativeVpnConfig fall back to
                // its built-in config.
                if (jsonObject.has("nativeVpnConfig")) {
                    nativeVpnConfig = NativeVpnConfig.parseConfig(jsonObject.getString("nativeVpnConfig"));
                }
            } catch (JSONException e) {
                // Only the stack trace is printed; no field is reset, so the object keeps a mix of
                // parsed values and defaults.
                e.printStackTrace();
            }

        } else {
            DTLog.i(CommonConfig.class.getSimpleName(), " CommonConfig use default config");
        }
        // Runs after parsing and also after a default-only construction, so an empty list receives
        // the same three fixed ad type numbers in this order.
        if (blackNativeAdList.size() == 0) {
            blackNativeAdList.add(22);
            blackNativeAdList.add(39);
            blackNativeAdList.add(34);
        }
    }

    /**
     * Fills adPlacementRatioMap from a JSON array text of objects. Each object holds a
     * nativeAdType and an AdPlacementRatio array of adPlacement and Ratio pairs, and numbers may
     * be JSON strings or integers because all of them go through optString and Integer.parseInt.
     * Null input does nothing. Example:
     * [{"nativeAdType":"3","AdPlacementRatio":[{"adPlacement":"7","Ratio":"50"}]}] maps 3 to one
     * AdPlacementRatio with adPlacement 7 and ratio 50.
     */
    public final void parseNativeAdClickToAdmob(String nativeAdClickToAdmobString) {

        DTLog.i(CommonConfig.class.getSimpleName(), "nativeAdClickToAdmobString = " + nativeAdClickToAdmobString);

        if (nativeAdClickToAdmobString != null) {
            try {

                JSONArray nativeAdClickToAdmobArray = new JSONArray(nativeAdClickToAdmobString);
                for (int i = 0; i < nativeAdClickToAdmobArray.length(); i++) {

                    // getJSONObject throws for an element that is not an object, which stops the
                    // loop and leaves the types already added in the map.
                    JSONObject nativeAdClickToAdmobObject = nativeAdClickToAdmobArray.getJSONObject(i);
                    // optString returns an empty string, never null, for a missing key, so this
                    // check always passes; parseInt of the empty string then throws, and the
                    // silent catch below ends the whole parse.
                    String nativeAdTypeString = nativeAdClickToAdmobObject.optString("nativeAdType");
                    if (nativeAdTypeString != null) {
                        int nativeAdType = Integer.parseInt(nativeAdTypeString);
                        JSONArray adPlacementRatioArray = nativeAdClickToAdmobObject.optJSONArray("AdPlacementRatio");
                        // A type without a ratio array adds no map entry.
                        if (adPlacementRatioArray != null) {
                            List<AdPlacementRatio> adPlacementRatios = new ArrayList<AdPlacementRatio>();
                            for (int j = 0; j < adPlacementRatioArray.length(); j++) {
                                // Elements of the ratio array that are not objects are skipped.
                                JSONObject jsonObject = adPlacementRatioArray.optJSONObject(j);
                                if (jsonObject != null) {
                                    AdPlacementRatio adPlacementRatio = new AdPlacementRatio();
                                    // A missing or non-integer value, such as 1.5, throws
                                    // NumberFormatException, dropping this type's partly built
                                    // list and every later type.
                                    adPlacementRatio.adPlacement = Integer.parseInt(jsonObject.optString("adPlacement"));
                                    adPlacementRatio.ratio = Integer.parseInt(jsonObject.optString("Ratio"));
                                    adPlacementRatios.add(adPlacementRatio);
                                }
                            }
                            // Put only after the whole list is built, so a failure above never
                            // leaves a partial list in the map; a repeated type replaces the
                            // earlier one.
                            adPlacementRatioMap.put(nativeAdType, adPlacementRatios);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
        }

    }

    public AdOfferLimit getAdOfferLimit() {
        return adOfferLimit;
    }

    public AdVPNLimit getAdVPNLimit() {
        return adVPNLimit;
    }

    public OweAdLimit getOweAdLimit() {
        return oweAdLimit;
    }

    public AfterDisconnectNativeAdLimit getAfterDisconnectNativeAdLimit() {
        return afterDisconnectNativeAdLimit;
    }

    public LaunchAdConfig getLaunchAdConfig() {
        return launchAdConfig;
    }

    public LuckyBoxAdConfig getLuckyBoxAdConfig() {
        return luckyBoxAdConfig;
    }

    public NativeAdRatioControl getNewNativeAdRatioControl() {
        return newNativeAdRatioControl;
    }

    public NativeAdRatioControl getRnRatioControl() {
        return rnRatioControl;
    }

    public BannerConfig getMainBottomBannerConfig() {
        return mainBottomBannerConfig;
    }

    /**
     * Static, so it reads the settings held by the AdConfig shared instance rather than any
     * particular CommonConfig; the constructor never assigns appWallOfferConfig.
     */
    public static AppWallOfferConfig getAppWallOfferConfig() {
        return AdConfig.getSharedInstance().getAdConfigSettings().appWallOfferConfig;
    }

    /**
     * Returns the same field as getLoadingViewAdMaskEnable, without logging.
     */
    public int getLoadingViewAdMask() {
        return loadingViewAdMaskEnable;
    }

    public float getAdMaskRatio() {
        return adMaskRatio;
    }

    public int getIncentiveAdLimit() {
        return incentiveAdLimit;
    }

    /**
     * Only exactly 1 counts as on; 0, 2 or a negative value switch ads off.
     */
    public boolean isAdSwitchOn() {
        return adSwitch == 1;
    }

    public int getBannerTrickTimes() {
        return bannerTrickTimes;
    }

    /**
     * Launch ad times ("totalTime", "skipTime").
     */
    public AdTimeConfig getCommonConfig() {
        return adTimeConfig;
    }

    public EndAdRewardConfig getEndAdRewardConfig() {
        return endAdRewardConfig;
    }

    /**
     * Seconds of the launch ad: how long it shows at most and when it may be skipped.
     */
    public static class AdTimeConfig {
        /**
         * The defaults of 5 and 3 stand unless the constructor finds totalTime or skipTime at the
         * top level of the config.
         */
        public int totalTime = 5;
        public int skipTime = 3;

        @Override
        public String toString() {
            return "AdTimeConfig{totalTime=" + totalTime + ", skipTime=" + skipTime + '}';
        }
    }

    /**
     * Reward of an end ad closed in the ad-VPN flow ("endAdRewardConfig": {"reward": x}).
     */
    public static class EndAdRewardConfig {
        /**
         * Stays 1 when endAdRewardConfig is missing or its reward is not a number, because the
         * constructor passes this value as the optDouble fallback.
         */
        public float reward = 1;

        public float getReward() {
            return reward;
        }

        @Override
        public String toString() {
            return "EndAdRewardConfig{reward=" + reward + '}';
        }
    }

    public UnitTypeList getUnitTypeList() {
        return unitTypeList;
    }

    /**
     * When the key was absent, the built-in config is parsed on the first call and cached in the
     * field, so later calls return the same object. The built-in text gives request, show and
     * click values for three fixed ad type keys.
     */
    public NativeVpnConfig getNativeVpnConfig(){
        if(nativeVpnConfig == null){
            nativeVpnConfig = NativeVpnConfig.parseConfig("{\"request\":{\"22\":0,\"34\":1,\"112\":0},\"show\":{\"22\":0,\"34\":1,\"112\":0},\"click\":{\"22\":0,\"34\":2,\"112\":0}}");
        }
        return nativeVpnConfig;
    }
    public String getAdPositionList() {
        return adPositionList;
    }

    public AdChainConfig getVideoAdList() {
        return videoAdList;
    }

    public NativeAdList getNativeAdList() {
        return nativeAdList;
    }

    public String getInterstitialAdList() {
        return interstitialAdList;
    }

    public String getInterstitialAdPlacement() {
        return interstitialAdPlacement;
    }

    public String getInterstitialAdLimit() {
        return interstitialAdLimit;
    }

    public AdQuotaControl getAdQuotaControl() {
        return adQuotaControl;
    }

    public AreaClickControl getAreaClickControl() {
        return areaClickControl;
    }

    public int getVideoAfterVideoWaitingTime() {
        return videoAfterVideoWaitingTime;
    }

    public int getVideoAfterIntesitialCount() {
        return videoAfterIntesitialCount;
    }

    public int getVideoAfterVideoCount() {
        return videoAfterVideoCount;
    }

    public int getBannerCloseAdCount() {
        return bannerCloseAdCount;
    }

    public int getMinVideoLimitCount() {
        return minVideoLimitCount;
    }

    /**
     * Only the value 1 enables it; a missing key has already been read as 0 by optInt.
     */
    public boolean isEnableEnterAppShowAd() {
        return enableEnterAppShowAd == 1 ? true : false;
    }

    public float getFlurryNativeVideoSendingCredits() {
        return flurryNativeVideoSendingCredits;
    }

    public int getRadioRefreshTime() {
        return radioRefreshTime;
    }

    public AdFlowControl getAdFlowControl() {
        return adFlowControl;
    }

    /**
     * When nothing was parsed, this builds a new default on every call without storing it, so each
     * caller gets its own object. The debug check picks which argument set is used.
     */
    public IncentiveConfig getIncentiveConfig() {

        if (incentiveConfig == null) {
            // 调试模式下使用不同的默认配置
            if (DTLog.isDbg()) {
                return new IncentiveConfig(1, 1, 10);
            }
            return new IncentiveConfig(0, 1, 1);
        }

        return incentiveConfig;
    }

    public String getVideoLimitVPN() {
        return videoLimitVPN;
    }

    public String getVideoStrategy() {
        return videoStrategy;
    }

    public int getTotalLimitVPN() {
        return totalLimitVPN;
    }

    public int getTotalLimit() {
        return totalLimit;
    }

    public boolean isVideoPreferCC() {
        return videoPreferCC;
    }

    /**
     * Logs at debug level on every call; the value is the configured loadingViewWaitingTime, or 1
     * if the key was absent.
     */
    public int getLoadingViewWaitingTime() {
        DTLog.d("CommonConfig","getLoadingViewWaitingTime loadingViewWaitingTime = "+loadingViewWaitingTime);
        return loadingViewWaitingTime;
    }

    public int getLoadingViewAdMaskEnable() {
        DTLog.i("CommonConfig","getLoadingViewAdMaskEnable loadingViewAdMaskEnable = "+loadingViewAdMaskEnable);
        return loadingViewAdMaskEnable;
    }

    public int getCheckinLoadingLeastShowTime() {
        return checkinLoadingLeastShowTime;
    }

    public int getVideoEndPlayInterstitialDisable() {
        return videoEndPlayInterstitialDisable;
    }

    public long getFeelingLuckyEndDelayTime() {
        return feelingLuckyEndDelayTime;
    }

    public boolean isAppOWEnable() {

        // True for "1" or null. optString never yields null, so null can only come from direct
        // assignment to the public field.
        return "1".equals(this.appOWEnable) || (this.appOWEnable == null) ? true : false;
    }

    /**
     * One placement and its ratio inside a nativeAdType entry, both converted from strings by
     * parseNativeAdClickToAdmob.
     */
    public static class AdPlacementRatio {
        public int adPlacement;
        public int ratio;

        @Override
        public String toString() {
            return " { adPlacement = " + adPlacement + " , Ratio = " + ratio + " }";
        }
    }

    /**
     * One "type-count" entry of interstitialAdListNew. As an inner class, each instance keeps a
     * reference to the CommonConfig that created it.
     */
    public class AdTypeCount {
        public int adType;
        public int adCount;

        /**
         * Splits on '-' and needs exactly two parts: "4-2" gives adType 4 and adCount 2, while "4"
         * or "4-2-1" leaves both at 0. A non-numeric part throws NumberFormatException out of this
         * constructor.
         */
        public AdTypeCount(String adTypeString) {
            if (adTypeString != null) {

                String[] typeStatus = adTypeString.split("-");
                if (typeStatus.length == 2) {
                    adType = Integer.parseInt(typeStatus[0]);
                    adCount = Integer.parseInt(typeStatus[1]);
                }

            }
        }

        @Override
        public String toString() {
            return " { adType = " + adType + " , adCount = " + adCount + " }";
        }
    }

}
