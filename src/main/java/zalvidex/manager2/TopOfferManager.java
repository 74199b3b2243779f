/*
 * Decides whether a promotional top offer may be shown for a placement, and runs the reward flow
 * after the user acts on one. setTopOffers indexes the configured offers by placement. canShowTop
 * and checkCanShow gate each offer by a reward flag and a per-day show count kept in TopInfoPrefs
 * under the offer's adType, and showTopOffer records each showing before opening the dialog.
 * onAdClick stores the adType, placement and timeout in shared fields. onWebLoadSuccess,
 * onAdComplete, onGetTrafficResume and onTwitterCompose read those fields to decide when
 * requestReward asks the server for traffic. Only one click's reward state is held at a time, so a
 * later click overwrites an earlier one.
 */
package zalvidex.manager2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import app.analytics.AnalyticsTracker;
import app.tools.TimeTools;
import app.event2.NetworkChangeEvent;
import app.listener.HttpCallback;
import app.pref.TopInfoPrefs;
import app.util.AlertFactory;
import app.util.JsonUtils2;
import app.util.RequestUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DtUtil;

import okhttp3.Call;

import zalvidex.bean.AddTrafficResponse;
import zalvidex.bean.TopOfferBean;

public class TopOfferManager {
    /**
     * canShowTop only checks that this list is non-empty; the lookups themselves go through
     * mOfferMap.
     */
    public List<TopOfferBean> topOffers;
    public HashMap<Integer, TopOfferBean> mOfferMap = new HashMap<>();
    /**
     * Holder idiom: INSTANCE is created once, on first access to this class.
     */
    public static final class InstanceHolder{
        public static final TopOfferManager INSTANCE=new TopOfferManager();
    }
    public static TopOfferManager getInstance(){
        return InstanceHolder.INSTANCE;

    }

    /**
     * Asks the server to credit the offer named by the adType field. The callback reads adType and
     * placement when it runs, so a click handled before the response arrives changes what is
     * recorded. Results 1 and 2 both mark the offer rewarded, which makes checkCanShow refuse it
     * from then on, and both post a NetworkChangeEvent. Only result 1 is tracked as a success and
     * shows the traffic dialog; 2 and every other result are tracked as failures with the code.
     */
    public final void requestReward() {
        RequestUtils.addFollowBonus(adType, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DTLog.i("TopOfferManager", "onError: " + e);
                AnalyticsTracker.getInstance().trackEventImpl("specialOffer_" + placement,
                        "requestAutoOfferRewardFailed_" + adType,
                        e.toString(), 0);
            }

            @Override
            public void onSuccess(String response, int id) {
                DTLog.i("TopOfferManager", "onSuccess: " + response);
                AddTrafficResponse addTrafficResponse = JsonUtils2.fromJson(response, AddTrafficResponse.class);
                if (addTrafficResponse != null) {
                    if (addTrafficResponse.getResult() == 1 || addTrafficResponse.getResult() == 2) {
                        //给用户增加了流量,记录状态
                        TopInfoPrefs.setHasReward("" + adType, true);
                        EventBus.getDefault().post(new NetworkChangeEvent());
                        if (addTrafficResponse.getResult() == 1) {
                            AnalyticsTracker.getInstance().trackEventImpl("specialOffer_" + placement,
                                    "requestAutoOfferRewardSuccess_" + adType, null, 0);
                            DTActivity activity = DTApplication.getInstance().getCurrentActivity();
                            if (activity != null) {
                                if (addTrafficResponse.getTraffic() != null) {
                                    AlertFactory.showTrafficArriveDialog(activity, addTrafficResponse.getTraffic());
                                    // The balance refresh happens only with the dialog, so it is
                                    // skipped when no activity is in front or the response carries
                                    // no traffic.
                                    TpClient.getInstance().getMyBalance();
                                }
                            }
                        } else {
                            AnalyticsTracker.getInstance().trackEventImpl("specialOffer_" + placement,
                                    "requestAutoOfferRewardFailed_" + adType,
                                    addTrafficResponse.getResult() + "", 0);
                        }
                    } else {
                        AnalyticsTracker.getInstance().trackEventImpl("specialOffer_" + placement,
                                "requestAutoOfferRewardFailed_" + adType,
                                addTrafficResponse.getResult() + "", 0);
                    }
                } else {
                    AnalyticsTracker.getInstance().trackEventImpl("specialOffer_" + placement,
                            "requestAutoOfferRewardFailed_" + adType,
                            "response is null", 0);
                }
            }
        });
    }

    /**
     * False when no offers are configured or none has this placement; otherwise the answer comes
     * from checkCanShow.
     */
    public boolean canShowTop(int placement) {
        DTLog.i("TopOfferManager", "canShowTop " + placement);
        if (topOffers == null || topOffers.size() == 0) {
            DTLog.i("TopOfferManager", "topList is null return");
            return false;
        }
        if (mOfferMap == null) {
            DTLog.i("TopOfferManager", "mOfferMap is null return");
            return false;
        }
        TopOfferBean topOfferBean = mOfferMap.get(placement);
        if (topOfferBean == null) {
            DTLog.i("TopOfferManager", "bean is null return");
            return false;
        }
        return checkCanShow(topOfferBean);
    }

    /**
     * Refuses an offer already rewarded. When the last showing was today, it allows the offer
     * while today's count is below getTopShowTimes: with 2 allowed and 2 shown, 2 < 2 is false. On
     * any other day it zeroes the stored count and returns true, so the next recordShown starts
     * again at 1.
     */
    public final boolean checkCanShow(TopOfferBean offer) {
        DTLog.i("TopOfferManager", "checkCanShow : " + offer);
        //从未显示过或者是新的一天,或者是配置的次数大于今日显示次数的offer
        boolean hasRewarded = TopInfoPrefs.hasReward("" + offer.getAdType());
        if (hasRewarded) {
            DTLog.i("TopOfferManager", "offer has rewarded");
            return false;
        }
        long lastShowTime = TopInfoPrefs.getShowTime("" + offer.getAdType());
        //是同一天
        if (TimeTools.isSameDayString(lastShowTime, System.currentTimeMillis())) {
            DTLog.i("TopOfferManager", "checkCanShow isSameDay");
            //判断今日已经显示的次数
            int todayShowTimes = TopInfoPrefs.getShowTimes("" + offer.getAdType());
            DTLog.i("TopOfferManager", "today has shown: " + todayShowTimes + " config times : " + offer.getTopShowTimes());
            return todayShowTimes < offer.getTopShowTimes();
        } else {
            DTLog.i("TopOfferManager", "is not sameDay return true");
        }
        TopInfoPrefs.setShowTimes("" + offer.getAdType(), 0);
        //不是同一天,返回true
        return true;
    }

    public TopOfferBean getOffer(int placement) {
        if (mOfferMap == null) {
            return null;
        }
        return mOfferMap.get(placement);

    }

    /**
     * pkgNames is a package name or a comma-separated list and must not be null. The first
     * installed entry wins: "a,b" with only b installed gives "b". The result is null when none is
     * installed. Entries are checked exactly as split, without trimming spaces.
     */
    public String findInstalledPackage(String pkgNames, Context context) {
        String pkg = null;
        if (pkgNames.contains(",")) {
            String[] pkgArr = pkgNames.split(",");
            for (String str : pkgArr) {
                if (DtUtil.isPackageInstalled(str, context)) {
                    pkg = str;
                    break;
                }
            }
        }else{
            if (DtUtil.isPackageInstalled(pkgNames, context)) {
                pkg = pkgNames;
            }
        }
        return pkg;
    }


    //=========业务处理======================
    public int timeoutSeconds;//超时时间
    public String clickTarget;//点击目标
    public Timer rewardTimer;//奖励计时器
    public String clickExtra;//点击的额外参数
    public int adType;//广告类型
    /**
     * Either 0 or 1. It is set to 1 by a timer or onAdComplete, and back to 0 when a click starts
     * or a reward is requested.
     */
    public int canReward;//是否可以获取流量
    public int placement;
    public boolean hasClickedArticle;//是否点击了读取文章
    public boolean hasClickedTwitter;//是否点击了推特
    /**
     * Set when a click carries extra, so onAdComplete can set canReward outside the article flow.
     */
    public boolean waitingForReward;

    /**
     * Records adType and placement and zeroes canReward for every click; placements 3006 and 3005
     * arm the article and Twitter flows. Only a non-empty extra schedules the timer that sets
     * canReward to 1 after timeout seconds. Without extra, timeoutSeconds keeps the value from an
     * earlier click, and onWebLoadSuccess then uses that value.
     */
    public void onAdClick(int timeout, int adType, String clickTarget, String extra,int placement) {
        DTLog.i("TopOfferManager", "onAdClick timeout: " + timeout + " adType: " + adType + " placement: " + placement);
        String eventValue = !TextUtils.isEmpty(extra) ? "1" : "0";
        AnalyticsTracker.getInstance().trackEventImpl("specialOffer_" + placement, "clickAutoOffer_" + eventValue, adType + "", 0);
        this.adType = adType;
        this.placement = placement;
        this.canReward = 0;
        if (placement == 3006) {
            hasClickedArticle = true;
        }
        if (placement == 3005) {
            hasClickedTwitter = true;
        }
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        waitingForReward = true;
        this.timeoutSeconds = timeout;
        this.clickExtra = extra;
        this.clickTarget = clickTarget;

        // A cancelled java.util.Timer cannot schedule again, so the old one is cancelled, dropping
        // its pending task, and a new one is created.
        if (rewardTimer == null) {
            rewardTimer = new Timer();
        } else {
            rewardTimer.cancel();
            rewardTimer = new Timer();
        }
        rewardTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, not the main thread.
                canReward = 1;
                DTLog.i("TopOfferManager", "time out canRward: " + canReward);

            }
        }, (timeout * 1000));
    }

    /**
     * Only sets canReward; it sends no request itself.
     */
    public void onAdComplete() {
        DTLog.i("TopOfferManager", "onAdcomplete adType: " + this.adType + " placement: " + this.placement);
        if (hasClickedArticle || waitingForReward) {
            canReward = 1;
        }
    }

    /**
     * Handles the return from the article. The flag is cleared first, so each click is judged
     * once. With canReward at 1 it resets the flag and requests the reward; otherwise a toast asks
     * the user to read longer.
     */
    public void onGetTrafficResume() {
        DTLog.i("TopOfferManager", "onGetTrafficResume" + " hasClickedReadArticle " + hasClickedArticle + " canReward: " + canReward);
        if (!hasClickedArticle) {
            return;
        }
        hasClickedArticle = false;
        if (canReward == 1) {
            canReward = 0;
            requestReward();
        } else {
            Toast.makeText(DTApplication.getInstance(), "Please spend more time reading the article to get the reward. ", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Acts only after a Twitter offer click. Result 1 requests the reward, 2 and 3 show a toast,
     * and other values do nothing. The click flag is cleared in every case, so a retry needs a new
     * click.
     */
    public void onTwitterCompose(int composeResult) {
        DTLog.i("TopOfferManager", "onTwitterCompose " + composeResult);
        if (!hasClickedTwitter) {
            DTLog.i("TopOfferManager", " user has not clicked twitter offer");
            return;
        }
        switch (composeResult) {
            case 3:
                Toast.makeText(DTApplication.getInstance(), "compose failed! you have canceled ", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(DTApplication.getInstance(), "compose failed! please try again", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                requestReward();
                break;
        }
        hasClickedTwitter = false;
    }


    /**
     * Serves the article flow only. A timeout of 0 completes at once; otherwise a fresh timer
     * calls onAdComplete after timeoutSeconds, replacing any timer from onAdClick. Example: with
     * timeoutSeconds 15 and a page loaded at time 0, a resume at 10 s still finds canReward at 0
     * and shows the toast.
     */
    public void onWebLoadSuccess() {
        if (!hasClickedArticle) {
            return;
        }
        DTLog.i("TopOfferManager", "onWebLoadSuccess");
        if (timeoutSeconds == 0) {
            onAdComplete();
            return;
        }
        //读取文字成功，开始计时
        if (rewardTimer == null) {
            rewardTimer = new Timer();
        } else {
            rewardTimer.cancel();
            rewardTimer = new Timer();
        }
        rewardTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                onAdComplete();
            }
        }, timeoutSeconds * 1000);
    }

    /**
     * Stamps the time used by checkCanShow's same-day test and adds one to the stored count for
     * this adType.
     */
    public void recordShown(int adType) {
        TopInfoPrefs.setShowTime("" + adType, System.currentTimeMillis());
        int showTimes = TopInfoPrefs.getShowTimes("" + adType);
        showTimes++;
        TopInfoPrefs.setShowTimes("" + adType, showTimes);
    }

    /**
     * Uses the singleton rather than this, which is the same object when this came from
     * getInstance. When an app from the offer's package list is installed, the install image and
     * click URL are used and that package name goes to the dialog. The showing is recorded before
     * the dialog opens.
     */
    public void showTopOffer(Context activity,int placement) {
        TopOfferManager instance = TopOfferManager.getInstance();
        boolean canShowTop = instance.canShowTop(placement);
        if (canShowTop) {
            TopOfferBean offer = instance.getOffer(placement);
            if (offer == null) {
                return;
            }
            //获取安装的包名
            String pkgName = findInstalledPackage(offer.getPkgName(), activity);
            String imgUrl, jumpUrl;
            if (!TextUtils.isEmpty(pkgName)) {
                //安装了，使用已安装的图片
                imgUrl = offer.getTopInstallImgUrl();
                jumpUrl = offer.getTopInstallClickUrl();
            } else {
                imgUrl = (offer.getTopImgUrl());
                jumpUrl = (offer.getTopClickUrl());
            }
            recordShown(offer.getAdType());
            AlertFactory.showTopAlertDialog(activity, imgUrl, jumpUrl, offer.getTimeout(), offer.getAdType(), pkgName,placement);
        }
    }

    /**
     * The top offers of the config (/config/get), kept by their placement.
     */
    public void setTopOffers(List<TopOfferBean> topOffers) {
        this.topOffers = topOffers;
        // The map is rebuilt from scratch, so placements missing from the new list disappear. With
        // two offers on one placement the later one in the list wins, and a null list leaves the
        // map empty.
        mOfferMap.clear();
        if (topOffers != null) {
            for (TopOfferBean offer : topOffers) {
                mOfferMap.put(offer.getPlacement(), offer);
            }
        }
    }
}
