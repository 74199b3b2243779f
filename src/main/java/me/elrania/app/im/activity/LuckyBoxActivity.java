/*
 * Runs a timed lucky-box reward screen started for a result. A countdown of need_show_time seconds
 * runs first, and when it ends the time label switches to the get_tip string, which unlocks the
 * box. Tapping it then sends a reward command and plays an interstitial. The outcome arrives as a
 * FlagEvent through EventBus, registered in onCreate and unregistered in onDestroy. Two native
 * banners, the second one optional, each show a bonus bar while an ad is present. On leaving, the
 * result code tells the caller either success (-100) or how many seconds were still left.
 */
package me.elrania.app.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import com.example.adlibrary.ad.scheme.watchvideo.InterstitialStrategyManager;
import com.example.adlibrary.ad.scheme.watchvideo.VideoInterstitialStategyListenerAdapter;
import com.example.adlibrary.config.data.AdInstanceConfiguration;

import de.greenrobot.event.EventBus;

import ad.manager.AdEventReporter;
import app.ad.banner.BannerTrickUtil;
import ads.offer.EndOfferManager;
import app.analytics.AnalyticsTracker;
import app.event.FlagEvent;
import app.ads.stats.AppConfig;
import app.ads.stats.AppInfo;
import app.ads.stats.LuckyBoxManager;
import app.tools.AdDataPrefs;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import app.util.NativeAdTools;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.datatype.BOOL;
import me.elrania.app.im.datatype.DTAdRewardCmd;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTTimer;

import zalvidex.Ad.ad.banner.NativeAdBannerView;
import zalvidex.base.SkyActivity;

public class LuckyBoxActivity extends SkyActivity {

    public NativeAdBannerView topBannerAd;
    public NativeAdBannerView bottomBannerAd;

    public TextView rewardText;
    public TextView timeText;

    public ImageView openBoxImage;
    public RelativeLayout luckyBoxLayout;

    public ViewGroup bonusView;
    public TextView bonusText;

    public ViewGroup bonusView2;
    public TextView bonusText2;

    public ScrollView adScrollView;

    /**
     * Only one timer may exist at a time. startCountdown and onDestroy both go through
     * cancelCountdown, which stops and clears it.
     */
    public DTTimer countdownTimer;
    /**
     * Incremented once per timer tick. needShowTime minus this value gives the remaining seconds
     * used for the label and the result code.
     */
    public int elapsedSeconds = 0;
    public int needShowTime = 0;

    /**
     * Set from the FlagEvent outcome. It decides whether applyResult returns -100.
     */
    public boolean rewardSuccess = false;

    /**
     * True from the box tap until a FlagEvent arrives, which blocks a second reward request in the
     * meantime.
     */
    public boolean rewardPending = false;

    /**
     * Uses request code 3. The caller receives the code set by applyResult.
     */
    public static void launchForResult(Activity activity, int needShowTime) {
        Intent intent = new Intent(activity, LuckyBoxActivity.class);
        intent.putExtra("need_show_time", needShowTime);
        activity.startActivityForResult(intent, 3);
    }

    /**
     * Ticks every 1000 ms. With needShowTime 15, the first tick shows "00:14" and the sixth shows
     * "00:09". The fifteenth reaches elapsedSeconds == needShowTime, sets the get_tip text and
     * stops the timer.
     */
    public final void startCountdown() {
        AnalyticsTracker.getInstance().trackEvent("lucky_box", "show_lucky_box2", null ,0);

        cancelCountdown();

        countdownTimer = new DTTimer(1000, true, new DTTimer.TimerCallback() {
            @Override
            public void onTimer(DTTimer dtTimer) {
                elapsedSeconds++;
                if (needShowTime <= elapsedSeconds) {
                    AnalyticsTracker.getInstance().trackEvent("lucky_box", "show_lucky_box_long_time2", elapsedSeconds + "", 0);
                    // Passes a resource id, which TextView resolves to its string. The box click
                    // handler compares the label against the same string, so this text is what
                    // unlocks the reward.
                    timeText.setText(StringResources.get_tip);
                    cancelCountdown();
                } else {
                    int display = needShowTime - elapsedSeconds;
                    // Pads only below 10 and never converts to minutes, so the label is always
                    // "00:" followed by the raw seconds.
                    if (display >= 10) {
                        timeText.setText("00:" + display);
                    } else {
                        timeText.setText("00:0" + display);
                    }
                }
            }
        });
        countdownTimer.start();
    }

    /**
     * Returns early once bonusView is set, so repeated calls bind views and listeners only once.
     * The bar starts hidden, and the top banner listener shows it when an ad loads.
     */
    public final void initBonusView() {
        if (bonusView != null) {
            return;
        }
        bonusView = (ViewGroup) findViewById(ViewIds.view_bonus);
        bonusView.setVisibility(View.GONE);
        bonusText = (TextView) bonusView.findViewById(ViewIds.tv_bonus);
        String bonusCountStr = getString(StringResources.bonus_m, NativeAdTools.getRewardAmount() + "");
        bonusText.setText(getString(StringResources.native_click_ad_title) + " " + bonusCountStr);
        ImageView bonusArrow = (ImageView) bonusView.findViewById(ViewIds.iv_arrow);
        Glide.with(DTApplication.getInstance()).load(DrawableIds.ad_native_arrow_up).into(bonusArrow);
        bonusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(DTApplication.getInstance(), getString(StringResources.toast_click_ad_bar), Toast.LENGTH_SHORT).show();
                AnalyticsTracker.getInstance().trackEventImpl("nativeInterstitial", "clickBar", null, 0);
            }
        });
    }

    /**
     * Same as initBonusView, but for the second bar under the bottom banner. It is only called
     * when the second native ad is enabled.
     */
    public final void initBonusView2() {
        if (bonusView2 != null) {
            return;
        }
        bonusView2 = (ViewGroup) findViewById(ViewIds.view_bonus2);
        bonusView2.setVisibility(View.GONE);
        bonusText2 = (TextView) bonusView2.findViewById(ViewIds.tv_bonus2);
        String bonusCountStr = getString(StringResources.bonus_m, NativeAdTools.getRewardAmount() + "");
        bonusText2.setText(getString(StringResources.native_click_ad_title) + " " + bonusCountStr);
        ImageView bonusArrow = (ImageView) bonusView2.findViewById(ViewIds.iv_arrow2);
        Glide.with(DTApplication.getInstance()).load(DrawableIds.ad_native_arrow_up).into(bonusArrow);
        bonusView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(DTApplication.getInstance(), getString(StringResources.toast_click_ad_bar), Toast.LENGTH_SHORT).show();
                AnalyticsTracker.getInstance().trackEventImpl("nativeInterstitial", "clickBar", null, 0);
            }
        });
    }

    /**
     * The reward shown is credit times 25.0 followed by "MB". A credit of 2 shows "+50.0MB",
     * because the double keeps its ".0". Also bumps the stored show count and records the current
     * time in milliseconds.
     */
    public final void showRewardResult() {
        luckyBoxLayout.setVisibility(View.GONE);
        openBoxImage.setVisibility(View.VISIBLE);

        rewardText.setText("+" + AdConfig.getSharedInstance().getAdConfigSettings().getLuckyBoxAdConfig().getCredit() * 25.0d + "MB");

        timeText.setVisibility(View.GONE);

        //计数加一
        AdDataPrefs.getShared().setLuckyBoxShowCount(AdDataPrefs.getShared().getLuckyBoxShowCount() + 1);
        AdDataPrefs.getShared().setShowLuckyBoxLastTime(System.currentTimeMillis());
    }

    /**
     * Builds and sends a reward command with ad type and command tag 5003. The FlagEvent handler
     * below clears rewardPending and acts on the outcome.
     */
    public void requestReward() {
        DTLog.i("LuckyBoxActivity", "LuckyBox reward");
        AnalyticsTracker.getInstance().trackEvent("lucky_box", "lucky_box_click_get_reward", null, 0);

        DTAdRewardCmd dtAdRewardCmd = new DTAdRewardCmd();
        dtAdRewardCmd.adType = 5003;
        // If reading the credit throws, the command is still sent with amount left at its field
        // default.
        try {
            dtAdRewardCmd.amount = (float) AdConfig.getSharedInstance().getAdConfigSettings().getLuckyBoxAdConfig().getCredit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dtAdRewardCmd.setCommandTag(5003);
        // The UUID is built from the user id as its high 64 bits and the current milliseconds as
        // its low 64 bits.
        dtAdRewardCmd.orderId = new UUID(Long.valueOf(AppInfo.getInstance().getUserId()), System.currentTimeMillis()).toString();
        TpClient.getInstance().rewardAd(dtAdRewardCmd);
    }

    /**
     * applyResult must run before finish so the caller receives the right code. finish has already
     * been called when super.onBackPressed runs.
     */
    @Override
    public void onBackPressed() {
        applyResult();
        finish();
        super.onBackPressed();
    }

    /**
     * Returns -100 on a successful reward, otherwise the seconds still left. With needShowTime 30
     * and 12 ticks that is 18. It is 0 once the countdown has completed or when no wait was
     * requested.
     */
    public final void applyResult() {
        if (rewardSuccess) {
            setResult(-100);
        } else {
            setResult(needShowTime - elapsedSeconds);
        }
    }

    /**
     * Sets the blacklisted provider types from AdConfig, initialises the strategy manager for the
     * placement, installs the listener and then calls loadAndPlay. The waiting dialog opened by
     * the box tap is dismissed when the ad shows, closes or all providers fail.
     */
    public final void showInterstitial(Activity activity, final int placement) {
        DTLog.i("LuckyBoxActivity", "showInterstitial");
        int[] filterAdPro = AdConfig.getSharedInstance().getBlackAdTypes();
        InterstitialStrategyManager.getInstance().setFilterAdProviderTypes(BannerTrickUtil.toIntegerList(filterAdPro));
        InterstitialStrategyManager.getInstance().init(activity, placement);
        InterstitialStrategyManager.getInstance().setWatchVideoStategyManagerListener(new VideoInterstitialStategyListenerAdapter() {
            @Override
            public void onAdCached(AdInstanceConfiguration adInstanceConfiguration) {
                DTLog.i("LuckyBoxActivity", "showInterstitial onAdCached adProviderType = " + adInstanceConfiguration.adProviderType);
            }

            @Override
            public void onAdShowing(AdInstanceConfiguration adInstanceConfiguration) {
                AdEventReporter.reportEvent("adInterstitialCategory", "show_success",
                        AdEventReporter.buildAdPlacementKey(adInstanceConfiguration.adProviderType, placement + ""));
                DTLog.i("LuckyBoxActivity", "showInterstitial onAdShowing adProviderType = " + adInstanceConfiguration.adProviderType);
                dismissWaitingDialog();
                AnalyticsTracker.getInstance().trackEvent("lucky_box", "ad_show_success", "adProviderType = " + adInstanceConfiguration.adProviderType, 0);
            }

            @Override
            public void onAdClosed(AdInstanceConfiguration adInstanceConfiguration) {
                AdEventReporter.reportEvent("adInterstitialCategory", "close",
                        AdEventReporter.buildAdPlacementKey(adInstanceConfiguration.adProviderType, placement + ""));
                DTLog.i("LuckyBoxActivity", "showInterstitial onAdClosed adProviderType = " + adInstanceConfiguration.adProviderType);
                AnalyticsTracker.getInstance().trackEvent("lucky_box", "ad_close", "adProviderType = " + adInstanceConfiguration.adProviderType, 0);
                dismissWaitingDialog();
                // Stores the provider type of the interstitial that just closed.
                AdDataPrefs.setLastTimeShowInterstitialType(adInstanceConfiguration.adProviderType);
            }

            @Override
            public void onAdAllFailed() {
                DTLog.i("LuckyBoxActivity", "onAdAllFailed interstitial is not shown, showing next end ad");
                dismissWaitingDialog();
            }

            @Override
            public void onAdComplete(AdInstanceConfiguration adInstanceConfiguration) {
                DTLog.i("LuckyBoxActivity", "showInterstitial onAdComplete adProviderType = " + adInstanceConfiguration.adProviderType);
            }

            @Override
            public void onAdAllStartLoading() {
            }

            @Override
            public void onAdStartLoading(AdInstanceConfiguration adInstanceConfiguration) {
            }
        });
        InterstitialStrategyManager.getInstance().loadAndPlay(placement);
    }

    /**
     * Order matters: views are found first, then the banners and listeners are set up, EventBus is
     * registered, and initTimeDisplay runs last because it writes to timeText and may start the
     * timer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activity_lucky_box);

        topBannerAd = (NativeAdBannerView) findViewById(ViewIds.ad_banner_view1);
        bottomBannerAd = (NativeAdBannerView) findViewById(ViewIds.ad_banner_view2);
        rewardText = (TextView) findViewById(ViewIds.tv_reward);
        timeText = (TextView) findViewById(ViewIds.tv_lucky_box_time);
        adScrollView = (ScrollView) findViewById(ViewIds.scroll_ad_view);
        luckyBoxLayout = (RelativeLayout) findViewById(ViewIds.rl_lucky_box);
        openBoxImage = (ImageView) findViewById(ViewIds.iv_lucky_box_open);

        findViewById(ViewIds.help_about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyResult();
                finish();
            }
        });

        // The top banner does not refresh, uses banner type 104, and preloads the lucky-one ad
        // list with placement 38.
        topBannerAd.setCanRefreshAd(false);
        topBannerAd.setBannerType(104);
        List luckyOne = AdConfig.getSharedInstance().getNativeAdList().getLuckyBoxOneNativeAdList();
        DTLog.i("LuckyBoxActivity", "luckyOne adList: " + Arrays.toString(luckyOne.toArray()), false);
        topBannerAd.preloadNextAd(luckyOne, 38);
        initBonusView();
        topBannerAd.setAdListener(new NativeAdBannerView.BannerAdListener() {
            @Override
            public void onAdUpdated(int index, int count, int adPlatformType) {
                // The bar is shown only for a non-zero platform type and when the banner has at
                // least one child view. Type 2 shows the download title with the video offer
                // weight as the amount. Every other type shows the click title with the reward
                // amount.
                if (bonusView != null
                        && adPlatformType != 0
                        && topBannerAd != null
                        && topBannerAd.getChildCount() >= 1) {
                    if (adPlatformType == 2) {
                        int creditNum = EndOfferManager.getInstance().getVideoOfferWeight();
                        String bonusCountStr = getString(StringResources.bonus_m, creditNum + "");
                        bonusText.setText(String.format("%s %s", getString(StringResources.native_download_ad_title), bonusCountStr));
                    } else {
                        String bonusCountStr = getString(StringResources.bonus_m, NativeAdTools.getRewardAmount() + "");
                        bonusText.setText(String.format("%s %s", getString(StringResources.native_click_ad_title), bonusCountStr));
                    }
                    bonusView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdRemoved(int index, int count) {
                if (bonusView != null) {
                    bonusView.setVisibility(View.GONE);
                }
            }
        });

        // The second banner, with placement 39, is set up only when the lucky-box config has
        // showSecondNative set to BOOL.TRUE. Otherwise bonusView2 stays null and both guards on it
        // skip.
        if (AdConfig.getSharedInstance().getAdConfigSettings().getLuckyBoxAdConfig().getShowSecondNative() == BOOL.TRUE) {
            DTLog.i("LuckyBoxActivity", "getShowSecondNative false");
            bottomBannerAd.setCanRefreshAd(false);
            bottomBannerAd.setBannerType(104);
            List luckyTwo = AdConfig.getSharedInstance().getNativeAdList().getLuckyBoxTwoNativeAdList();
            DTLog.i("LuckyBoxActivity", "luckyTwo adList: " + Arrays.toString(luckyTwo.toArray()), false);
            bottomBannerAd.preloadNextAd(luckyTwo, 39);
            initBonusView2();
            bottomBannerAd.setAdListener(new NativeAdBannerView.BannerAdListener() {
                @Override
                public void onAdUpdated(int index, int count, int adPlatformType) {
                    if (bonusView2 != null
                            && adPlatformType != 0
                            && bottomBannerAd != null
                            && bottomBannerAd.getChildCount() >= 1) {
                        if (adPlatformType == 2) {
                            int creditNum = EndOfferManager.getInstance().getVideoOfferWeight();
                            String bonusCountStr = getString(StringResources.bonus_m, creditNum + "");
                            bonusText2.setText(String.format("%s %s", getString(StringResources.native_download_ad_title), bonusCountStr));
                        } else {
                            String bonusCountStr = getString(StringResources.bonus_m, NativeAdTools.getRewardAmount() + "");
                            bonusText2.setText(String.format("%s %s", getString(StringResources.native_click_ad_title), bonusCountStr));
                        }
                        bonusView2.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdRemoved(int index, int count) {
                    if (bonusView2 != null) {
                        bonusView2.setVisibility(View.GONE);
                    }
                }
            });
        }

        // Required for onEventMainThread to receive FlagEvent. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);

        luckyBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is claimable only when the label equals the get_tip string, which is set
                // when the countdown ends or when no wait was requested.
                if (!getString(StringResources.get_tip).equals(timeText.getText().toString())) {
                    return;
                }
                if (rewardPending) {
                    return;
                }
                AnalyticsTracker.getInstance().trackEvent("lucky_box", "lucky_box_click2", elapsedSeconds + "", 0);
                // Set before the request is sent, so a second tap is ignored until the FlagEvent
                // handler resets it.
                rewardPending = true;
                showWaitingDialog(5000, StringResources.wait, null);
                requestReward();
                //显示lucky one插屏
                showInterstitial(LuckyBoxActivity.this, 37);
            }
        });

        initTimeDisplay();
    }

    public final void initTimeDisplay() {
        Intent intent = getIntent();
        // A missing extra gives 0. Any value of 0 or less skips the countdown and makes the box
        // claimable at once.
        int extraTime = intent.getIntExtra("need_show_time", 0);
        needShowTime = extraTime;
        if (needShowTime > 0) {
            if (needShowTime >= 10) {
                timeText.setText("00:" + needShowTime);
            } else {
                timeText.setText("00:0" + needShowTime);
            }
            startCountdown();
        } else {
            timeText.setText(StringResources.get_tip);
        }
    }

    /**
     * Runs only when luckyBoxScrollEnable is BOOL.TRUE. The ad scroll view is then jumped to its
     * bottom after the configured luckyBoxScrollTime delay. It is called on each resume.
     */
    public final void scheduleScroll() {
        if (AppConfig.getInstance().getAppCommonConfig().luckyBoxScrollEnable == BOOL.TRUE) {
            DTApplication.getInstance().postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    adScrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, AppConfig.getInstance().getAppCommonConfig().luckyBoxScrollTime);
        }

    }

    /**
     * Clears the reference after stopping, so later calls do nothing.
     */
    public final void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.stop();
            countdownTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adScrollView != null) {
            scheduleScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so no tick writes to views after the activity is destroyed.
        cancelCountdown();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread by EventBus, so it may update views directly. Clearing
     * rewardPending on failure lets the user tap again, since the label still reads get_tip.
     */
    public void onEventMainThread(FlagEvent e) {
        DTLog.i("LuckyBoxActivity", "LuckyBox reward result = " + e.active);
        AnalyticsTracker.getInstance().trackEvent("lucky_box", "lucky_box_reward_result", "result = " + e.active, 0);
        rewardSuccess = e.active;
        rewardPending = false;
        if (e.active) {
            showRewardResult();
            //lucky one 插屏填充
            LuckyBoxManager.getInstance().loadInterstitial(this, 37, new LuckyBoxManager.LoadCallback() {
                @Override
                public void onLoaded(int result) {

                }
            });
        } else {
            Toast.makeText(this, "Sorry,unknown error!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
    }
}
