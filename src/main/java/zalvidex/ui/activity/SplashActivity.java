/*
 * Runs the launch screen. It prepares the log directories, passes the start intent to the
 * invite-link parser and reads the ad timings. It then goes straight on when the VPN is connected,
 * or otherwise requests a splash ad. A delayed message on timeoutHandler caps the wait for the ad;
 * an ad view that arrives first cancels it and starts AdCountDownTimer, which counts seconds down
 * on the skip label and reveals it once skipTime seconds have passed. Every exit (timeout, no ad,
 * null view, skip tap or timer end) ends in navigateNext, which picks the GDPR, welcome or main
 * screen and finishes this one.
 */
package zalvidex.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.manager.SplashAdManager;
import app.analytics.AnalyticsTracker;
import app.tools.ScreenUtils;
import app.tools.PathUtil;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;

import app.presenter.InviteLinkParser;
import app.util.DisplayUtils;
import app.pref.SkyPreferences;
import zalvidex.manager2.PrivacyConsentManager;
import zalvidex.manager2.ZalviDexManager;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

import zalvidex.base.SkyActivity;

public class SplashActivity extends SkyActivity implements View.OnClickListener {

    /**
     * Created only once an ad view is ready, so it is null while waiting and for sessions with no
     * ad.
     */
    public AdCountDownTimer adTimer;
    public FrameLayout fl_container;
    public InviteLinkParser routeHelper = new InviteLinkParser();
    public TextView tv_skip;
    /**
     * Set when a non-null ad view arrives; from then on the back key is ignored.
     */
    public boolean adShown;
    /**
     * Ad length in seconds and the countdown's starting value, read from ad config or set to 5 on
     * a parse failure.
     */
    public int totalAdTime;
    /**
     * Seconds that must pass before the skip label becomes visible; stays 0 if initAdTime falls
     * back.
     */
    public int skipTime;
    /**
     * Corner index 0 to 3 for the skip label, taken from remote config with 1 as the fallback;
     * also sent as the label of each launch-ad analytics event.
     */
    public int skipPlacement;
    /**
     * Seconds to wait for an ad before timeoutHandler moves on.
     */
    public int adWaitingTime;
    @SuppressLint("HandlerLeak")
    public Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What code 1 marks the ad timeout; every send and removeMessages call in this class
            // uses the same code, so removing it cancels the pending jump.
            if (msg.what == 1) {
                DTLog.i("SplashActivity", "handler go to netActivity");
                skipToNext(SplashActivity.this);
            }
        }
    };

    public class AdCountDownTimer extends CountDownTimer {

        public TextView skipView;
        /**
         * Copied from the outer totalAdTime when the timer object is built, so the timer must be
         * constructed after initAdTime has run.
         */
        public long currentTime = (long) totalAdTime;

        public AdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public boolean isAdShowSuccess() {
            DTLog.i("SplashActivity", "isAdShowSuccess mSkipTime: " + totalAdTime + " mCurrentTime: " + currentTime);
            // The ad counts as shown once at least three ticks have passed. With totalAdTime 5,
            // currentTime is 2 after three ticks, and 5 - 2 = 3 gives true.
            if (((long)totalAdTime) - currentTime >= 3) {
                return true;
            }
            return false;
        }

        public void setSkipView(TextView mSkipView) {
            skipView = mSkipView;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Decrements once per tick instead of deriving the value from millisUntilFinished, so
            // the label shows a whole-second count tied to the number of ticks delivered.
            currentTime--;
            skipView.setText(SplashActivity.this.getString(StringResources.skip_ad, new Object[]{Long.valueOf(currentTime)}));
            // Compares elapsed seconds with skipTime. With totalAdTime 5 and skipTime 2, the label
            // appears on the second tick, when currentTime reaches 3.
            if (((long)totalAdTime) - currentTime >= skipTime) {
                skipView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish() {
            // Reaching the end of the countdown moves on the same way a skip does, but without the
            // skip event or the played-count adjustment.
            AnalyticsTracker.getInstance().trackEventImpl("launchAppAD", "endLaunchAD", "" + skipPlacement, 0L);
            DTLog.i("SplashActivity", "onFinish go to netActivity");
            skipToNext(SplashActivity.this);
        }
    }

    public final void initAdTime() {
        try {
            // Integer.valueOf throws NumberFormatException for a missing or non-numeric value,
            // which jumps to the catch block before the ad-config timings are read.
            adWaitingTime = Integer.valueOf(DTApplication.getInstance().getRemoteConfig().getString("beginningAdWaitingTime")).intValue();
            totalAdTime = AdConfig.getSharedInstance().getAdConfigSettings().getCommonConfig().totalTime;
            skipTime = AdConfig.getSharedInstance().getAdConfigSettings().getCommonConfig().skipTime;
        } catch (NumberFormatException e) {
            DTLog.e("SplashActivity", "initADTime " + e);
            // Falls back to a 3 s wait and a 5 s ad. skipTime is left untouched and stays 0, so
            // onAdLoaded does not hide the skip label first.
            adWaitingTime = 3;
            totalAdTime = 5;
        }
        DTLog.i("SplashActivity", "initADTime mAdWaitingTime: " + adWaitingTime + " mSkipTime: " + totalAdTime);
    }

    public final void checkVpnAndShowAd() {
        // Proceeds only when this is the current activity or no activity is tracked; otherwise the
        // method returns without scheduling anything.
        if (DTApplication.getInstance().getCurrentActivity() == null || DTApplication.getInstance().getCurrentActivity().equals(this)) {
            // With the VPN connected, no ad is requested and no timeout is posted.
            if (ZalviDexManager.getInstance().isZalviDexConnected()) {
                DTLog.i("SplashActivity", "vpn is connected, do not show ad");
                navigateNext();
                return;
            }
            DTLog.i("SplashActivity", "vpn is not connected, try show ad");
            // The timeout is posted before the ad request, so a request that never calls back
            // still moves on; for example, adWaitingTime 3 becomes a 3000 ms delay.
            timeoutHandler.sendEmptyMessageDelayed(1, (long) (adWaitingTime * 1000));
            loadLaunchAd();
        }
    }

    public final void startAdFlow() {
        checkVpnAndShowAd();
    }

    /**
     * Removing the timeout at the end hands the exit to the countdown, so from here only the
     * timer's onFinish or a skip tap leads on.
     */
    public void onAdLoaded(View view) {
        AnalyticsTracker.getInstance().trackEventImpl("launchAppAD", "showLaunchAD", "" + skipPlacement, 0L);
        fl_container.addView(view);
        layoutSkipButton();
        adTimer = new AdCountDownTimer((long) (totalAdTime * 1000), 1000L);
        adTimer.setSkipView(tv_skip);
        // A positive skipTime hides the label until onTick has counted enough elapsed seconds;
        // with skipTime 0 the label keeps its layout visibility.
        if (skipTime > 0) {
            tv_skip.setVisibility(View.GONE);
        }
        adTimer.start();
        timeoutHandler.removeMessages(1);
    }

    /**
     * Static bridge that the timeout handler and the countdown use to leave the screen.
     */
    public static void skipToNext(SplashActivity activity) {
        activity.navigateNext();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Once an ad view is shown, back does nothing, so the user leaves only through skip or the
        // end of the countdown.
        if (adShown) {
            DTLog.i("SplashActivity", "Ad has Loaded,can not click back");
            return;
        }
        // Both pending exits are cancelled before finishing, so a late timeout or timer finish
        // cannot open the next screen after the user has backed out.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(1);
        }
        if (adTimer != null) {
            adTimer.cancel();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.tv_skip) {
            // A skip before the ad counts as shown takes one off the played-count preference,
            // never below 0; for example, a count of 2 becomes 1.
            if (!isAdShowSuccess() && SkyPreferences.getSplashAdPlayedCount() > 0) {
                DTLog.i("SplashActivity", "ad not complete count - 1");
                SkyPreferences.setSplashAdPlayedCount(SkyPreferences.getSplashAdPlayedCount() - 1);
            }
            AnalyticsTracker.getInstance().trackEventImpl("launchAppAD", "clickSkipLaunchAD", "" + skipPlacement, 0L);
            // Cancels the timeout and the countdown so that navigateNext runs once for this tap
            // and not again from onFinish.
            timeoutHandler.removeMessages(1);
            adTimer.cancel();
            navigateNext();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the callbacks held by the ad manager when this screen is destroyed; navigateNext
        // separately calls clearListener.
        SplashAdManager.getInstance().clearAdCallbacks();
    }

    public void loadLaunchAd() {
        DTLog.i("SplashActivity", "startLoadAd");
        try {
            // Any failure, including a missing config value, falls back to placement 1.
            skipPlacement = Integer.parseInt(DTApplication.getInstance().getRemoteConfig().getString("skipPlacement"));
        } catch (Exception e) {
            skipPlacement = 1;
        }
        DTLog.i("SplashActivity", "skipPlacement: " + skipPlacement);
        AnalyticsTracker.getInstance().trackEventImpl("launchAppAD", "requestLaunchAD", "" + skipPlacement, 0L);
        SplashAdManager.getInstance().getSplashAd(this, new SplashAdManager.SplashAdListener() {
            @Override
            public void onViewReady(View view) {
                DTLog.i("SplashActivity", "onLoaded");
                // A null view is handled like no ad: the timeout is cancelled and the flow moves
                // on at once.
                if (view == null) {
                    DTLog.i("SplashActivity", "onLoaded view is null");
                    SplashActivity.this.cancelTimeoutAndNavigate();
                    return;
                }
                // Set before onAdLoaded so the back key is already blocked when the ad appears.
                SplashActivity.this.adShown = true;
                AnalyticsTracker.getInstance().trackEventImpl("launchAppAD", "requestLaunchADSuccess", "" + skipPlacement, 0L);
                SplashActivity.this.onAdLoaded(view);
            }

            @Override
            public void onAdLoaded(int status) {
                // Only logs; leaving the screen after a failure is left to onNoAd or the pending
                // timeout.
                DTLog.i("SplashActivity", "onFail ");
            }

            @Override
            public void onNoAd() {
                DTLog.i("SplashActivity", "onAllFail");
                AnalyticsTracker.getInstance().trackEventImpl("launchAppAD", "requestLaunchADFailed", "" + skipPlacement, 0L);
                SplashActivity.this.cancelTimeoutAndNavigate();
            }
        }, 2021);

    }

    public final void cancelTimeoutAndNavigate() {
        timeoutHandler.removeMessages(1);
        navigateNext();
    }

    public final void navigateNext() {
        // EU users are routed by consent alone and do not reach the welcome screen from here, so
        // the first-use flag is not cleared for them.
        if (PrivacyConsentManager.getInstance().isEuropeanCountry()) {
            DTLog.i("SplashActivity", "user is EUUser");
            if (!PrivacyConsentManager.getInstance().isAllowed()) {
                startActivity(new Intent(this, GDPRActivity.class));
            } else {
                startActivity(new Intent(this, SkyMainActivity.class));
            }
        } else if (SkyPreferences.isFirstUse(this)) {
            startActivity(new Intent(this, SkyWelcomeActivity.class));
            // Cleared after the welcome screen is started, so that branch is taken only once.
            SkyPreferences.setFirstUse(this, false);
        } else {
            startActivity(new Intent(this, SkyMainActivity.class));
        }
        // Every route clears the ad listener and finishes this screen.
        SplashAdManager.getInstance().clearListener();
        finish();
        System.gc();
    }

    public final void layoutSkipButton() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(DisplayUtils.dpToPx(this, 20.0F), DisplayUtils.dpToPx(this, 20.0F),
                DisplayUtils.dpToPx(this, 20.0F), DisplayUtils.dpToPx(this, 20.0F));
        // Placements 0 to 3 pin the label to the top-left, top-right, bottom-left and bottom-right
        // corners, with 20 dp margins. Any other value adds no alignment rule, so RelativeLayout
        // leaves the label at the top-left.
        switch (skipPlacement) {
            case 0:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 1:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 2:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 3:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }
        tv_skip.setLayoutParams(params);
        tv_skip.requestLayout();
    }

    public boolean isAdShowSuccess() {
        DTLog.i("SplashActivity", "isAdShowSuccess");
        // The timer is null when no ad view has arrived, and that case counts as not shown.
        if (adTimer == null) {
            DTLog.i("SplashActivity", "mAdTimer == null");
            return false;
        }
        return adTimer.isAdShowSuccess();
    }

    @Override
    public void bindListeners() {
        tv_skip.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setContentView(LayoutRes.activity_splash);

        fl_container = findViewById(ViewIds.fl_container);
        tv_skip = findViewById(ViewIds.tv_skip);
    }

    @Override
    public void initData() {
        // Order matters: full screen, the directories, logging into them, the invite intent, the
        // timings, and last the ad flow, which needs the timings already read.
        ScreenUtils.setFullScreen(this, true);
        PathUtil.initDirectories();
        DTLog.initLog(PathUtil.logDir, false);
        routeHelper.handleInviteIntent(this, getIntent());
        initAdTime();
        startAdFlow();
    }
}
