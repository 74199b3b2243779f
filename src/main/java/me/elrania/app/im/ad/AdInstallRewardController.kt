/*
 * Decides whether an install-reward offer may be shown for an ad provider type and placement,
 * records offer clicks, and computes a ratio adjustment from recent installs. One lazily created
 * instance keeps no state of its own, and every decision reads shared config, preferences and
 * subscription state. shouldShowOffer runs its checks in order, returns false at the first one
 * that fails and logs why. saveOfferClick stores a clicked-offer record, and getReduceRatio counts
 * stored install records inside a configured window.
 */
package me.elrania.app.im.ad

import ads.offer.EndOfferManager
import app.ad.install.InstallOfferConfig
import app.ads.stats.AppConfig
import app.tools.OfferInstallReward
import app.tools.PrefsStore
import app.tools.SpUtils
import kotlin.LazyThreadSafetyMode
import app.pref.SkyPreferences
import app.pref.AdPrefs
import zalvidex.manager2.SubsManager
import app.util.NativeAdTools
import me.elrania.app.im.entity.AdOfferLimit
import me.elrania.app.im.entity.InstallOfferllInfo
import me.elrania.app.im.log.DTLog
import me.elrania.app.im.lorvilor.DTLorviLorObject

class AdInstallRewardController private constructor() {

    companion object {
        /**
         * SYNCHRONIZED lazy init builds the instance once, even when several threads call
         * getInstance for the first time together.
         */
        private val sInstance: AdInstallRewardController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AdInstallRewardController()
        }

        fun getInstance(): AdInstallRewardController {
            return sInstance
        }
    }

    /**
     * Subscription, fee type, blacklist, switches, cooldown, country, recent install of this title
     * and the ratio control are checked first. The offer limit config is read only after all of
     * them pass.
     */
    fun shouldShowOffer(adType: Int, adPosition: Int, title: String): Boolean {
        val subsManager = SubsManager.getInstance()
        if(subsManager.ensurePlanLoaded()){
            DTLog.d("AdInstallRewardController", "订阅用户不显示推荐offer adType = $adType adPosition = $adPosition")
            return false
        }

        if(PrefsStore.getFeeType() == 2){
            DTLog.d("AdInstallRewardController", "充值用户不显示推荐offer adType = $adType adPosition = $adPosition")
            return false
        }

        if (AdConfig.getSharedInstance().isAdInBlackList(adType)) {
            DTLog.d("AdInstallRewardController", "在黑名单不显示推荐offer adType = $adType adPosition = $adPosition")
            return false
        }

        if (!AppConfig.getInstance().isVideoOfferEnabledForProvider(adType)) {
            DTLog.d("AdInstallRewardController", "开关关闭不显示推荐offer adType = $adType adPosition = $adPosition")
            return false
        }

        if (InstallOfferConfig.isInstallCoolingDown(adType)) {
            DTLog.d("AdInstallRewardController", "Quota不满足不显示推荐offer adType = $adType adPosition = $adPosition")
            return false
        }

        if (!AppConfig.getInstance().isOfferEnabledForAdType(adType)){
            DTLog.d("AdInstallRewardController", "国家不满足不显示推荐offer adType = $adType adPosition = $adPosition")
            return false
        }

        if(EndOfferManager.getInstance().isRecentlyInstalled(adType, title)){
            DTLog.d("AdInstallRewardController", "该资源已经安装过了不显示推荐offer adType = $adType adPosition = $adPosition")
            return false
        }

        // A missing ratio control counts as falling inside the gray range
        if (AdConfig.getSharedInstance().adConfigSettings.rnRatioControl?.isInRatioWithReward(adType, adPosition) ?: true) {
            DTLog.d("AdInstallRewardController", " 落在灰度里面不显示推荐offer adType = $adType adPosition = $adPosition")
            return false
        }

        val limit: AdOfferLimit = AdConfig.getSharedInstance().adConfigSettings.adOfferLimit
        // When the limit is disabled, the new-user window below is skipped and the offer is
        // allowed.
        if (limit.enable == 0) {
            return true
        }

        // Local debug runs skip the new-user window, so offers can appear right after first
        // launch.
        if(!DTLog.isLocalDebug()) {
            val firstLaunchTime = SkyPreferences.getFirstLaunchAppTime()
            // The day limit is turned into milliseconds. For example, with newUserDaysLimit 3 the
            // window is 259,200,000 ms, so a user who first launched two days ago is refused.
            if ((System.currentTimeMillis() - firstLaunchTime) < (limit.newUserDaysLimit * 24 * 60 * 60 * 1000)) {
                DTLog.d("AdInstallRewardController", " 新用户3天不显示推荐offer adType = $adType adPosition = $adPosition")
                return false
            }
        }

        return true
    }

    /**
     * Whether a loaded install ad of this type and position shows its install reward: the same
     * check as shouldShowOffer.
     */
    fun getShowBannerAfterLoad(adType: Int, adPosition: Int, title: String): Boolean {
        return shouldShowOffer(adType, adPosition, title)
    }

    fun saveOfferClick(adType: Int, adPosition: Int) {
        DTLog.d("AdInstallRewardController", "保存推荐offer点击 adType = $adType adPosition = $adPosition")
        // The clicked-offer record holds the provider type, placement, click time, the provider's
        // tag as name and the configured reward value.
        val offer = DTLorviLorObject()
        offer.adProviderType = adType
        offer.fromPlacement = adPosition
        offer.clickedTime = System.currentTimeMillis()
        offer.name = NativeAdTools.getTagForAdType(adType)
        // The reward is stored as the string form of the configured video offer value for this
        // provider type.
        offer.reward = AppConfig.getInstance().getVideoOfferValue(adType).toString()
        OfferInstallReward.saveClickedOffer(offer)
    }

    fun getReduceRatio(): Int {
        // Install records are read as a list from the ad preferences store under the
        // installed_offer_record key.
        val installedOffers = SpUtils.getDataList(AdPrefs.getInstance().getPrefName(), "installed_offer_record", InstallOfferllInfo::class.java)
        val currentTime = System.currentTimeMillis()
        // The window start is now minus changeRatioDays in milliseconds. For example, with 7 days,
        // only installs from the last week count.
        val compareTime = currentTime - AdConfig.getSharedInstance().adConfigSettings.adOfferLimit.getChangeRatioDays() * 24 * 60 * 60 * 1000

        var times = 0
        for (info in installedOffers) {
            // Only records strictly newer than the window start are counted.
            if (info.getInstallTime() > compareTime) {
                times ++
            }
        }

        DTLog.d("AdInstallRewardController", "周期内安装次数 times = $times compareTime = $compareTime")

        // No installs in the period gives a negative value
        val reduceRatio = if (times > AdConfig.getSharedInstance().adConfigSettings.adOfferLimit.getChangeRatioTimes()) {
            DTLog.d("AdInstallRewardController", "超过周期内安装次数增加灰度减少推荐offer出现的概率 times = $times changeRatioTimes = ${AdConfig.getSharedInstance().adConfigSettings.adOfferLimit.getChangeRatioTimes()}")
            AdConfig.getSharedInstance().adConfigSettings.adOfferLimit.getOldUserReduceRatio()
        } else if (times == 0) {
            DTLog.d("AdInstallRewardController", "期间安装了0次， times = $times newUserAddRatio = ${AdConfig.getSharedInstance().adConfigSettings.adOfferLimit.getNewUserAddRatio()}")
            AdConfig.getSharedInstance().adConfigSettings.adOfferLimit.getNewUserAddRatio() * -1
        } else {
            DTLog.d("AdInstallRewardController", "不超过周期内安装次数减少灰度增加推荐offer出现的概率 times = $times newUserAddRatio = 0")
            0
        }

        return reduceRatio
    }
}
