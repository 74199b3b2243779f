/*
 * Runs the earn-traffic screen: it shows the user's balance, the rows for earning more (check-in,
 * feeling lucky, video, offers, invites, special placements) and the popups and ads that follow
 * from those rows. initViews builds the views, and registerListeners wires broadcasts, EventBus,
 * the ad-list report listener and the automatic popups. The lifecycle methods then refresh the
 * balance, the check-in dots and the timers. Broadcasts and delayed work go through one shared
 * handler keyed by the msg* codes. activityStatus and firstVpnEvent are flags shared between async
 * callbacks and the lifecycle. The feeling-lucky flow runs from a server request to a check-in
 * dialog, then a loading-ad dialog, then a delayed end ad.
 */
package me.elrania.app.im.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adlibrary.ad.abstracts.interfaces.VideoPlayListener;
import com.example.adlibrary.ad.scheme.watchvideo.VideoInterstitialConfig;
import com.example.adlibrary.ad.scheme.watchvideo.WatchVideoStrategy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import app.lorvilor.OfferTipManager;
import app.lorvilor.LorviLorManager;
import app.analytics.AnalyticsTracker;
import app.tools.AdCacheCleaner;
import app.tools.BroadcastActions;
import app.tools.DisplayUtils;
import app.tools.TrafficFormatter;
import app.tools.LevelPrefs;
import app.tools.LoginChecker;
import app.tools.MemoryUsage;
import app.tools.NotificationHelper;
import app.tools.PrefsStore;
import app.tools.TimeTools;
import app.res.dimen.ColorResources;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.StyleIds;
import app.res.dimen.ViewIds;
import app.checkin.dialog.FeelingLuckyDialog;
import app.checkin.dialog.FeelingLuckyListener;
import app.checkin.dialog.FeelingLuckyLoadingDialog;
import app.checkin.dialog.OfferTipDialog;
import app.ads.stats.AdListManager;
import app.ads.stats.AdReportCallback;
import app.ads.stats.AppInfo;
import app.ads.stats.EventDispatcher;
import app.checkin.CheckinManager;
import app.checkin.CheckinPushManager;
import app.watchvideo.WatchVideoManager;
import ad.manager.AdManager;
import ads.offer.EndOfferManager;
import app.ad.banner.BannerTrickUtil;
import app.ad.video.VideoAdManager;
import app.ad.endad.EndAdManager;
import ad.nativeinterstitial.EmptyInterstitialListener;
import ad.nativeinterstitial.NativeInterstitialManager;
import app.ad.listener.AdEventAdapter;
import app.ad.watchvideo.callback.ResultCallback;
import f.a.a.a.adtest.TestAdConfig;
import app.prefs2.AdPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import skycore.event.BalanceChangedEvent;
import app.event2.ShareEvent;
import skycore.event.TopStateChangedEvent;
import app.listener.HttpCallback;
import app.listener.VpnStateListener;
import zalvidex.manager2.ZalviDexManager;
import zalvidex.manager2.TopOfferManager;
import app.util.AlertFactory;
import app.util.AlertUtils;
import app.util.AppUtils;
import app.util.NetworkInfoUtils;
import app.util.PromoteTools;
import app.util.RequestUtils;
import app.util.WebUtils;
import ad.session.AppCrossDialog;
import app.alvirio.RecommendStats;
import app.alvirio.SkyAppInfo;
import app.pref.SkyPreferences;
import zalvidex.ui.assist.PromoteAssist;
import ads.provider.AdVpnManager;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.adinterface.AdProviderType;
import me.elrania.app.im.datatype.BOOL;
import me.elrania.app.im.datatype.DTGetAdListResponse;
import me.elrania.app.im.datatype.DTGetCheckinLevelResponse;
import me.elrania.app.im.datatype.DTGetDoDailyCheckinResponse;
import me.elrania.app.im.datatype.OfferTip;
import me.elrania.app.im.headimg.FacebookHeadImageFetcher;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.lorvilor.DTLorviLorObject;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;
import me.elrania.app.im.util.DTTimer;
import me.elrania.app.vpn.beans.vpn.VpnState;
import me.elrania.app.vpn.beans.vpn.VpnType;

import okhttp3.Call;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONException;
import org.json.JSONObject;

import zalvidex.base.SkyActivity;
import zalvidex.bean.AppDiversionTrafficBean;
import zalvidex.bean.ConfigBean;
import zalvidex.bean.TopOfferBean;
import zalvidex.ui.activity.BasicVsPreActivity;
import zalvidex.ui.activity.Html5Activity;
import zalvidex.ui.activity.InviteMonitorActivity;
import zalvidex.ui.activity.SubsActivity;
import zalvidex.ui.activity.WebVideoActivity;

/**
 * Acts as its own click listener (onClick dispatches on view id), ad-report callback
 * (onReportSuccess handles task 788), tip-config listener (onTipConfigResult) and VPN state
 * listener (onVpnStateChanged, onDisconnected, onIpChanged).
 */
public class GetCreditsActivity extends SkyActivity implements View.OnClickListener, AdReportCallback, OfferTipManager.TipConfigListener, VpnStateListener {
    private static final String TAG = "GetCreditsActivity";

    /**
     * View fields are filled by findViewById in initViews. Touching any of them before initViews
     * runs would hit null.
     */
    public LinearLayout watchVideoLayout;
    public LinearLayout completeOfferLayout;

    public LinearLayout shareLayout;
    public LinearLayout inviteNewLayout;
    public LinearLayout likeToGetLayout;
    public LinearLayout subsLayout;
    public TextView testNewOneText;
    public TextView testNewTwoText;

    public RelativeLayout purchaseLayout;
    public RelativeLayout helpLayout;
    public LinearLayout offerWallLayout;
    public LinearLayout backLayout;
    public ImageView checkInPoint;
    public LinearLayout top3003Layout;
    public LinearLayout top3005Layout;
    public LinearLayout top3006Layout;
    public ImageView luckyPoint;
    public TextView leftLabel;
    public TextView top3003Title;
    public TextView top3003Reward;
    public LinearLayout specialOfferLayout;
    public LinearLayout promoteLayout;
    public TextView promoteTitle;
    public TextView shareTrafficText;
    public LinearLayout feelingLuckyLayout;
    public LinearLayout appCrossLayout;
    public LinearLayout checkinLayout;
    public TextView myBalanceText;

    /**
     * Dialog created by showCheckinDialog for each feeling-lucky result. onDestroy dismisses it if
     * it is still showing.
     */
    public FeelingLuckyDialog checkinDialog;
    /**
     * Created lazily by showWatchVideo or by the test buttons in onClick, then reused. The banner
     * timer polls it only once it exists.
     */
    public WatchVideoManager watchVideoAd;

    /**
     * Captured by updateFixedEntrance and read again when ll_app_cross is clicked, for the batch
     * number, package name and APK URL.
     */
    public AppDiversionTrafficBean appDiversionTraffic;

    public View freeTrafficView;
    public LinearLayout inviteLayout;

    public TextView middleTitle;
    /**
     * Set asynchronously by checkYoutubeReachable. onClick reads it to choose WebVideoActivity
     * over the common video flow, then clears it so the native path is used at most once per
     * success.
     */
    public boolean nativeVideoAvailable;
    /**
     * Request code compared in onActivityResult. Only a RESULT_OK reply carrying this code opens
     * the URL returned under WebViewHelpActivity.openUrlKey.
     */
    public static int requestCodeWebHelp = 112;

    /**
     * Intent extra key written by launch and read by handleIntent, which defaults it to 0 when it
     * is absent.
     */
    public static String autoLinkExtra = "auto_link";
    public boolean isAutoLink;

    /**
     * Only built when onClickTw has no active session. onActivityResult forwards every result to
     * it, which the auth client needs to finish authorization.
     */
    public TwitterAuthClient twitterAuthHelper;

    /**
     * Dismissed and nulled by the msgCloseDialog case, and by onDestroy when it is still showing.
     */
    public Dialog dialog;

    /**
     * Built in initClickListeners only when DisplayUtils.shouldShowAnimation() is true, so it
     * stays null otherwise.
     */
    public TranslateAnimation translateAnimation;

    public TextView videoAdSign;
    public TextView offerAdSign;
    public TextView specialAdSign;
    public TextView specialOfferAdSign;
    /**
     * Latest banner offer fetched by refreshOfferWall for slot 10. It may be null when no offer is
     * cached.
     */
    public DTLorviLorObject offerWallObject;

    /**
     * Set when checkAutoPopups shows the ad VPN tip. checkEmailBindAndRateDialogs then skips its
     * sign-up and rating popups, so they don't stack on top of the tip.
     */
    public boolean adVpnTipShown;

    /**
     * Modal progress dialog, non-cancelable and not closed by an outside touch. It is shown after
     * the user taps connect on the ad VPN tip. onVpnStateChanged(CONNECTED), onDisconnected or
     * onDestroy dismisses it.
     */
    public ProgressDialog loadingDialog;

    /**
     * Dialog that plays a loading ad in the feeling-lucky flow. dismissLoadingDialog nulls it, so
     * each showLuckyLoadingAd call builds a fresh one.
     */
    public FeelingLuckyLoadingDialog luckyLoadingDialog;

    /**
     * The message codes only need to be distinct. Because they are final int fields initialised
     * with constants, they count as constant variables and can serve as switch case labels in the
     * handler.
     */
    public final int msgGetBalance = 3;
    public final int msgRefreshBalance = 5;
    public final int msgCloseDialog = 63;
    public final int msgNotConnected = 7;
    public final int msgRefreshOffers = 13;
    public final int msgShowWatchVideo = 20;

    public TextView top3005Title;
    public TextView top3005Reward;
    public TextView top3006Title;
    public TextView top3006Reward;

    /**
     * 0 from onStart until onDestroy sets it to 1. Async feeling-lucky results check it before
     * touching the UI.
     */
    public int activityStatus = 0;

    /**
     * Created at most once by onTipConfigResult and handed to OfferTipManager. onDestroy removes
     * and nulls it so the manager no longer holds this activity.
     */
    public OfferTipManager.OfferTipListener offerTipListener = null;

    /**
     * Cancelled and nulled by stopRefreshBannerTimer on each onStop.
     */
    public Timer refreshTimer;

    /**
     * Repeating poll started in onStart and stopped in onStop. A new DTTimer is created on every
     * start.
     */
    public DTTimer bannerTimer = null;

    /**
     * True until the first ad VPN connect or disconnect result. It limits the connect analytics
     * event and the failure dialog to the first outcome.
     */
    public boolean firstVpnEvent = true;
    /**
     * Cleared by handleIntent for direct-entry launches (feeling lucky, watch video, video guide,
     * key1 deep link). This stops checkAutoPopups and checkEmailBindAndRateDialogs from stacking
     * unrelated popups over the requested action.
     */
    public boolean autoPopupEnabled = true;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. Every case can therefore touch views or show toasts.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Asks TpClient for the balance. The balance text is refreshed separately, through
                // the GET_BALANCE_SUCCESS broadcast.
                case msgGetBalance:
                    requestMyBalance();
                    break;
                // Shows the cached balance at once, then replaces it with the server value (see
                // queryBalance).
                case msgRefreshBalance:
                    queryBalance();
                    break;
                case msgNotConnected:
                    Toast.makeText(GetCreditsActivity.this, StringResources.more_get_credits_error_not_connect, Toast.LENGTH_LONG).show();
                    break;
                // Offer-wall refresh is skipped for the China region. refreshOfferWall repeats the
                // same check itself.
                case msgRefreshOffers:
                    if (!AppInfo.getInstance().isChinaRegion()) {
                        refreshOfferWall();
                    }
                    break;
                // Runs only if the dialog is still showing. It dismisses the dialog, clears the
                // reference and then opens the offer page. Any exception is logged to Crashlytics
                // so a stale window can't crash the activity.
                case msgCloseDialog:
                    try {
                        if(dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                            openLorviLor();
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log("GetcreditsActivity SHOW_NO_VIDEO " +  e);
                    }
                    break;
                case msgShowWatchVideo:
                    showWatchVideo();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registered once per action in registerListeners. It never does work inline: balance and
     * offer-wall updates are posted to the handler, while login success also refetches the ad list
     * and reprepares the offer list.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.SUPER_OFFER_WALL_UPDATED)) {
                handler.sendEmptyMessage(msgRefreshOffers);
            } else if (intent.getAction().equals(BroadcastActions.GET_BALANCE_SUCCESS)) {
                DTLog.i("GetCreditsActivity", "mBroadcastReceiver...GET_BALANCE_SUCCESS");
                handler.sendEmptyMessage(msgRefreshBalance);
            } else if (intent.getAction().equals(BroadcastActions.APP_LOGIN_SUCCESS)) {
                DTLog.i("GetCreditsActivity", "mBroadcastReceiver...APP_LOGIN_SUCCESS");
                fetchAdList();
                if (!AppInfo.getInstance().isChinaRegion()) {
                    handler.sendEmptyMessage(msgRefreshOffers);
                    LorviLorManager.getInstance().prepareLorviLorList();
                }
            }
        }
    };

    /**
     * Attached to each FeelingLuckyDialog by showCheckinDialog. Pressing "get more" logs the click
     * and starts the loading-ad and end-ad sequence.
     */
    public FeelingLuckyListener feelingLuckyListener = new FeelingLuckyListener() {
        @Override
        public void onGetMore() {
            AnalyticsTracker.getInstance().trackEventImpl("sky_ads", "ClickFeelingLucky", null, 0);
            showLuckyLoadingAd();
        }
    };

    /**
     * fromType selects the entry action in handleIntent: 1 feeling lucky, 2 watch video after 300
     * ms, 21 video guide. Any other value, including 0, falls back to deep-link or default
     * handling.
     */
    public static void launch(Context context, int fromType) {
        Intent intent = new Intent(context, GetCreditsActivity.class);
        intent.putExtra(autoLinkExtra,fromType);
        context.startActivity(intent);
    }

    /**
     * The order matters. An allowed app-cross dialog wins and returns at once, skipping every step
     * below, including the three top-offer checks. A disabled auto-popup flag returns next.
     * Otherwise it refreshes the promote banner, shows an in-house offer or requests the tip
     * config, and optionally probes video reachability. It then shows one of three dialogs: the ad
     * VPN tip, top offer 3002 or the 2007 end-offer dialog.
     */
    public final void checkAutoPopups() {
        // app cross
        if (SkyAppInfo.getInstance().isDiversionAllowed(2)) {
            // The pop count is stored under the current diversion batch number before the dialog
            // opens, so the count covers that batch.
            AdPrefs.incrementCrossTrafficPopTimes(SkyAppInfo.getInstance().getConfig().getAppDiversionTraffic().getBatchNumber());
            new AppCrossDialog(this, 2).show();
            return;
        } else if (!autoPopupEnabled) {
            DTLog.i(TAG, "do not auto popup dialog");
            return;
        }

        updateTrafficBanner();

        // A cached in-house banner offer for slot 2 is shown directly. Without one, a tip config
        // request is sent, and its answer arrives later in onTipConfigResult.
        DTLorviLorObject adBannerOffer = LorviLorManager.getInstance().getAdBannerOffer(2);
        if (adBannerOffer != null) {
            DTLog.i(TAG, "showInHouseOffer");
            AdManager.getInstance().showInhouseOffer(this, adBannerOffer, 2);
        } else {
            DTLog.i(TAG, "getOfferWallTipConfig");
            OfferTipManager.getInstance().requestTipConfig(this);
        }

        boolean canShowNativeVideo = SkyPreferences.canShowNativeVideo();
        DTLog.i(TAG, "canShowNativeVideo : " + canShowNativeVideo);
        if(canShowNativeVideo) {
            // check youtube accessibility
            checkYoutubeReachable();
        }
        // The tip's connect button closes the VPN through ZalviDexManager and shows the blocking
        // loadingDialog. The VPN callbacks in this class are what dismiss it.
        boolean canShowAdVpn = NetworkInfoUtils.canShowAdVpn(this);
        if(canShowAdVpn) {
            adVpnTipShown = true;
            AnalyticsTracker.getInstance().trackEventImpl("advpn", "showAdVpnTip", null, 0);
            NetworkInfoUtils.showAdVpnTip(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().trackEventImpl("advpn", "clickConnect", null, 0);
                    ZalviDexManager.getInstance().closeVpn();
                    loadingDialog.show();
                }
            });
        } else if (TopOfferManager.getInstance().canShowTop(3002)) {
            // special offer
            TopOfferManager.getInstance().showTopOffer(this, 3002);
        } else {
            // Default offers are preloaded right before showOfferDialog asks for placement 2007,
            // so the dialog has content to build from.
            EndOfferManager.getInstance().preloadDefaultOffers(this, null);
            initAlertUtils();
            alertUtils.showDialog(EndOfferManager.getInstance().showOfferDialog(this, 2007, null));
        }

        // Runs only when neither early return above fired. The same three checks run again on
        // every TopStateChangedEvent.
        checkTop3003Offer();
        checkTop3005Offer();
        checkTop3006Offer();
    }

    /**
     * Called from every onResume, so the row follows the latest config. When diversion slot 3 is
     * allowed, it shows the row, logs a show event and fills the title and the reward, such as
     * "+500" for a traffic value of 500.
     */
    public final void updateFixedEntrance() {
        if (SkyAppInfo.getInstance().isDiversionAllowed(3)) {
            appCrossLayout.setVisibility(View.VISIBLE);
            appCrossLayout.setOnClickListener(this);
            AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.popularizeEntranceShowEvent,
                    "show", "FixedEntrance");

            appDiversionTraffic = SkyAppInfo.getInstance().getConfig().getAppDiversionTraffic();

            // Without a diversion bean the row is still shown and clickable, but its title and
            // reward texts are left unchanged.
            if (appDiversionTraffic != null) {
                TextView appCrossTitle = findViewById(ViewIds.tv_app_cross_title);
                TextView appCrossReward = findViewById(ViewIds.tv_app_cross_reward);
                appCrossTitle.setText(appDiversionTraffic.getTaskContent());
                appCrossReward.setText("+" + appDiversionTraffic.getTraffic());
            }
        } else {
            appCrossLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Three outcomes. If there is an activity bean whose traffic switch is non-zero, its title and
     * rewards are shown. If there is no activity bean but there is a promote bean, the promote
     * title and share-traffic totals are shown. Anything else, including an activity bean with its
     * switch at 0, hides the row.
     */
    public final void updateTrafficBanner() {
        if (PromoteAssist.getInstance().getActivityBean() != null && PromoteAssist.getInstance().getActivityBean().getTrafficIsSwitchOn() != 0) {
            promoteLayout.setVisibility(View.VISIBLE);
            AnalyticsTracker.getInstance().trackEventImpl("CommonActivity_type", "tab_show", null, 0);
            promoteTitle.setText(PromoteAssist.getInstance().getActivityBean().getBannerTitle());

            if (PromoteAssist.getInstance().getActivityBean().getBannerRewards() != null) {
                // Rewards text gets a trailing " >" and is only set when non-null. Otherwise the
                // previous text stays.
                shareTrafficText.setText(PromoteAssist.getInstance().getActivityBean().getBannerRewards() + " >");
            }
        } else if (PromoteAssist.getInstance().getActivityBean() == null && PromoteAssist.getInstance().getPromoteBean() != null) {
            promoteLayout.setVisibility(View.VISIBLE);
            promoteTitle.setText(PromoteAssist.getInstance().getPromoteBean().getBannerTitle());
            AnalyticsTracker.getInstance().trackEventImpl("Sky_5GActivity", "tab_show", "getTraffic", 0);
            if(SkyAppInfo.getInstance().shareTrafficBean != null) {
                // Fills share_traffic_result with two numbers turned into strings: the shared
                // traffic and the total traffic.
                shareTrafficText.setText(getString(StringResources.share_traffic_result, ""+ SkyAppInfo.getInstance().shareTrafficBean.getTraffic(),
                    "" + SkyAppInfo.getInstance().shareTrafficBean.getAllTraffic()));
            }
        } else {
            promoteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows placement 3003 only when TopOfferManager allows it and has an offer. The click URL
     * depends on whether the offer's package is installed, and the shown event is recorded each
     * time the row is filled.
     */
    public final void checkTop3003Offer() {
        DTLog.i(TAG, "checkTop3003");
        if (TopOfferManager.getInstance().canShowTop(3003)) {
            final TopOfferBean offer = TopOfferManager.getInstance().getOffer(3003);
            if (offer != null) {
                final String pkg = offer.getPkgName();
                final String installedPkg = TopOfferManager.getInstance().findInstalledPackage(pkg, this);
                // findInstalledPackage returns an empty or null value when the package is absent,
                // so the plain click URL is used. When it returns a package name, the install
                // click URL is used instead, and the analytics label becomes showAutoOffer_1
                // rather than showAutoOffer_0.
                String clickUrl = TextUtils.isEmpty(installedPkg) ? offer.getTopClickUrl() : offer.getTopInstallClickUrl();

                final String url = clickUrl;
                top3003Reward.setText(offer.getSpecialOfferTraffic() + "MB");
                top3003Title.setText(offer.getSpecialOfferWord());
                top3003Layout.setVisibility(View.VISIBLE);
                // The listener captures the URL and package chosen now. A later install changes
                // nothing until this method runs again.
                top3003Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopOfferManager.getInstance().onAdClick(offer.getTimeout(), offer.getAdType(), url, installedPkg, 3003);
                        WebUtils.openWebWithPackage(GetCreditsActivity.this, url, installedPkg);
                    }
                });
                int isInstalled = TextUtils.isEmpty(installedPkg) ? 0 : 1;
                AnalyticsTracker.getInstance().trackEventImpl("specialOffer_3003", "showAutoOffer_" + isInstalled, "" + offer.getAdType(), 0);
                TopOfferManager.getInstance().recordShown(offer.getAdType());
            } else {
                top3003Layout.setVisibility(View.GONE);
            }
        } else {
            top3003Layout.setVisibility(View.GONE);
        }

    }

    /**
     * Placement 3005 shares through Twitter. Its click handler starts onClickTw and then reports
     * the click with no URL or package.
     */
    public final void checkTop3005Offer() {
        DTLog.i(TAG, "checkTop3005");
        if (TopOfferManager.getInstance().canShowTop(3005)) {
            final TopOfferBean offer = TopOfferManager.getInstance().getOffer(3005);
            DTLog.i(TAG, "3005 offer bean: " + offer);
            if (offer != null) {
                AnalyticsTracker.getInstance().trackEventImpl("specialOffer_3005", "showAutoOffer", "" + offer.getAdType(), 0);
                TopOfferManager.getInstance().recordShown(offer.getAdType());
                top3005Layout.setVisibility(View.VISIBLE);
                top3005Title.setText(offer.getSpecialOfferWord());
                top3005Reward.setText(offer.getSpecialOfferTraffic() + "MB");
                top3005Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickTw(offer);
                        TopOfferManager.getInstance().onAdClick(offer.getTimeout(), offer.getAdType(), null, null, 3005);
                    }
                });
            } else {
                top3005Layout.setVisibility(View.GONE);
            }
        } else {
            top3005Layout.setVisibility(View.GONE);
            DTLog.i(TAG, "can not show 3005");
        }

    }

    /**
     * Placement 3006 opens the offer's top click URL in Html5Activity through openTopOfferPage and
     * reports the click with no URL or package.
     */
    public final void checkTop3006Offer() {
        DTLog.i(TAG, "checkTop3006");
        if (TopOfferManager.getInstance().canShowTop(3006)) {
            final TopOfferBean offer = TopOfferManager.getInstance().getOffer(3006);
            if (offer != null) {
                top3006Layout.setVisibility(View.VISIBLE);
                AnalyticsTracker.getInstance().trackEventImpl("specialOffer_3006", "showAutoOffer", "" + offer.getAdType(), 0);
                TopOfferManager.getInstance().recordShown(offer.getAdType());
                top3006Title.setText(offer.getSpecialOfferWord());
                top3006Reward.setText(offer.getSpecialOfferTraffic() + "MB");
                top3006Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTopOfferPage(offer);
                        TopOfferManager.getInstance().onAdClick(offer.getTimeout(), offer.getAdType(), null, null, 3006);
                    }
                });
            } else {
                top3006Layout.setVisibility(View.GONE);
            }
        } else {
            top3006Layout.setVisibility(View.GONE);
        }
    }

    /**
     * An async GET whose body is ignored. Any error sets nativeVideoAvailable to false and any
     * response sets it to true, so the result only counts once a callback has arrived.
     */
    public final void checkYoutubeReachable() {
        OkHttpUtils.get().url("https://www.youtube.com").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DTLog.i(TAG, "check youtube failed " + e);
                nativeVideoAvailable = false;
            }

            @Override
            public void onResponse(String response, int id) {
                DTLog.i(TAG, "check youtube success ");
                nativeVideoAvailable = true;
            }
        });
    }

    /**
     * Shared by the back button and onBackPressed. It resets the offer sort count, finishes the
     * page and disconnects ZalviDexManager.
     */
    public final void exitPage() {
        AdManager.getInstance().resetOfferSortCount();
        finish();
        ZalviDexManager.getInstance().disconnect();
    }

    public final void clickOfferWallButton() {
        DTLog.i(TAG, "clickOfferWallBtn currentActivity = " + DTApplication.getInstance().getCurrentActivity());
        AnalyticsTracker.getInstance().trackEventImpl("get_credits", "get_credits_to_offer", null, 0);
        AdManager.getInstance().showOfferWall(GetCreditsActivity.this);
    }

    /**
     * Reuses the active Twitter session when there is one. Otherwise it starts authorization, and
     * the tweet is composed in the success callback only when the result carries a session. A
     * failure is only logged.
     */
    public final void onClickTw(final TopOfferBean offer) {
        DTLog.i(TAG, "onClickTw " + offer);
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if(session == null) {
            DTLog.i(TAG, "session is null try authorize");
            twitterAuthHelper = new TwitterAuthClient();
            twitterAuthHelper.authorize(GetCreditsActivity.this, new Callback<TwitterSession>() {
                @Override
                public void failure(TwitterException exception) {
                    DTLog.e(TAG, "Invite optimize, twitter session authorize failure, e = " + ExceptionUtils.getStackTrace(exception));
                }

                @Override
                public void success(Result<TwitterSession> result) {
                    DTLog.i(TAG, "Invite optimize, twitter session authorize success");
                    TwitterSession _session = result.data;
                    if (_session != null) {
                        composeTweet(_session, offer);
                    }
                }
            });
        } else {
            DTLog.i(TAG, "session is not null, compose");
            composeTweet(session, offer);
        }
    }

    /**
     * Builds the composer intent with the offer's share content and the "#twitter" hashtag. The
     * session passed in must be non-null.
     */
    public final void composeTweet(TwitterSession _session, TopOfferBean offer) {
        Intent intent = new ComposerActivity.Builder(GetCreditsActivity.this)
                .session(_session)
                .text(offer.getShareContent())
                .hashtags("#twitter")
                .createIntent();
        startActivity(intent);
    }

    /**
     * Posts the app-cross notification at most as often as AdPrefs allows for the current batch
     * number. It then increments the per-batch counter, so the limit moves forward with each post.
     */
    public final void showAppCrossNotification() {
        AppDiversionTrafficBean appDiversionBean = SkyAppInfo.getInstance().getConfig().getAppDiversionTraffic();
        if (appDiversionBean == null)
            return;
        int batchNumbers = appDiversionBean.getBatchNumber();
        if (AdPrefs.isInNeedNotification(batchNumbers)) {
            NotificationHelper.generateCreditsNotification(getString(StringResources.sky_app_cross_notifacation, appDiversionBean.getTraffic()));
            AdPrefs.incrementNeedNotification(batchNumbers);
        }
    }

    /**
     * Safe to call repeatedly: it acts only while the dialog is showing and then nulls the field.
     */
    public final void dismissLoadingDialog() {
        if (luckyLoadingDialog != null && luckyLoadingDialog.isShowing()) {
            luckyLoadingDialog.dismiss();
            luckyLoadingDialog = null;
        }
    }

    /**
     * Takes the configured ad positions for position 14. An empty or missing list falls back to
     * [17, 98, 999] in that order. The same list feeds both preloadEndAd and showEndAd, so both
     * use identical positions.
     */
    public final List<Integer> getEndAdPositions() {
        List<Integer> generalLuckyAdList = VideoInterstitialConfig.getInstance().getAdPositionListWithPosition(14);
        if (generalLuckyAdList == null || generalLuckyAdList.size() == 0) {
            generalLuckyAdList = new ArrayList<>();
            DTLog.i(TAG, "showEndAd admob is not in black list");
            generalLuckyAdList.addAll(Arrays.asList(17, 98));
            generalLuckyAdList.add(999);
        }
        DTLog.i(TAG, "generalLuckyAdList = " + generalLuckyAdList.toString());
        return generalLuckyAdList;
    }

    /**
     * Skipped when the user is offline or the force flag is off. onReportSuccess casts payloads
     * for task 788, which this class listens for, to DTGetAdListResponse.
     */
    public final void fetchAdList() {
        if (!LoginChecker.isOnline() || !AdConfig.getSharedInstance().isForceGetAdList()) {
            return;
        }
        DTLog.i(TAG, "getAdList force get ad list");
        TpClient.getInstance().getAdList();
    }

    /**
     * Splits the text one character before the first "B". For "12.5 MB traffic", "B" sits at 6, so
     * index is 5. The yellow, 1.5x span then covers "12.5 " and the white span covers "MB
     * traffic". The balance parameter isn't read.
     */
    public final SpannableStringBuilder buildBalanceText(int balance, Context context, String balanceString) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(balanceString);
        int index = balanceString.indexOf("B") - 1;

        ForegroundColorSpan yellowSpanner = new ForegroundColorSpan(context.getResources().getColor(ColorResources.bg_yellow));
        ForegroundColorSpan whiteSpanner = new ForegroundColorSpan(context.getResources().getColor(ColorResources.white));
        spannableStringBuilder.setSpan(yellowSpanner, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(whiteSpanner, index, balanceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new RelativeSizeSpan(1.5f), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Uses the configured ad VPN watch-video list when it is non-empty. Otherwise it returns the
     * default order [28, 1, 99].
     */
    public final List<Integer> getAdVpnVideoAdList() {
        List<Integer> adList = AdConfig.getSharedInstance().getAdConfigSettings().getNativeAdList().getWatchVideoAdListForAdVpn();
        if (adList == null || adList.size() == 0) {
            adList = new ArrayList<>();
            if (adList.size() == 0) {
                DTLog.i(TAG, "getWatchVideoAdListForAdVpn, use default");
                adList.add(28);
                adList.add(1);
                adList.add(99);
            }
        }
        DTLog.i(TAG, "getWatchVideoAdListForAdVpn = " + adList.toString());
        return adList;
    }

    /**
     * True once a nonzero last-download-app timestamp has been stored. 0 means none was ever
     * saved.
     */
    public final boolean hasLastCheckinTime() {
        long checkinTime = PrefsStore.getLastDownloadAppTime();
        return checkinTime != 0L;
    }

    /**
     * Reads the entry flag written by launch. Every case returns, and each direct-entry case
     * clears autoPopupEnabled. Because registerListeners calls this before checkAutoPopups, the
     * flag is set before it is read.
     */
    public final void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) return;

        int fromFlag = intent.getIntExtra(autoLinkExtra, 0);
        switch (fromFlag) {
            case 1:
                isAutoLink = true;
                autoPopupEnabled = false;
                startFeelingLucky();
                return;
            case 2:
                isAutoLink = true;
                autoPopupEnabled = false;
                // The watch-video start is delayed 300 ms through the handler, so it goes through
                // the msgShowWatchVideo case.
                handler.sendEmptyMessageDelayed(msgShowWatchVideo, 300);
                return;
            case 21:
                autoPopupEnabled = false;
                AlertUtils.showVideoGuide(this, new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        showWatchVideo();
                    }
                });
                return;
            // With no flag, the data URI is checked. Only a key1 query value matching the fixed
            // tag, ignoring case, suppresses popups and starts the offer-wall ad load.
            case 0:
                // deep link
                Uri uri = intent.getData();
                if (uri != null){
                    String key1 =  uri.getQueryParameter("key1");
                    if (key1 != null && key1.equalsIgnoreCase("fyber")) {
                        autoPopupEnabled = false;
                        AnalyticsTracker.getInstance().trackEventImpl("fyber", "fyber_click", key1, 0);
                        AdVpnManager.getInstance().loadFyberAd();
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Logs the weekday and the time since midnight, then prepares the ad. If a lucky draw is
     * available, it shows a 15-second waiting dialog whose timeout cancels the request and shows a
     * network toast. It then requests the draw. If no draw is available, the dialog opens with a
     * null response.
     */
    public final void startFeelingLucky() {
        AnalyticsTracker.getInstance().trackEventImpl("get_credits", "get_credits_checkin_click_feelinglucky", "weekday:" + CheckinPushManager.getInstance().getDayOfWeek(), CheckinPushManager.getInstance().getNowTimeFromMidnight());
        AnalyticsTracker.getInstance().trackScreenView("feelingLucky");
        AdManager.getInstance().prepareFeelingLuckyAd(this);
        if (CheckinManager.isFeelingLuckyAvailable()) {
            showWaitingDialog(15000, StringResources.wait, new DTActivity.TimeoutListener() {
                @Override
                public void onTimeout() {
                    CheckinManager.cancelFeelingLuckyRequest();
                    Toast.makeText(GetCreditsActivity.this, StringResources.network_error_title, Toast.LENGTH_LONG).show();
                }
            });
            CheckinManager.requestFeelingLucky(new CheckinManager.FeelingLuckyCallback() {
                @Override
                public void onResult(DTGetDoDailyCheckinResponse response) {
                    // A null response only logs and returns, leaving the waiting dialog to its own
                    // timeout.
                    if (response == null) {
                        DTLog.e(TAG, "feeling lucky response is null");
                        return;
                    }
                    AnalyticsTracker.getInstance().trackEventImpl("sky_earn_traffic", "click_feelinglucky_success", null, 0);
                    Log.i(TAG, "activityStatus: " + activityStatus + " response: " + response);
                    // only update the page while it is not destroyed
                    if (activityStatus == 0) {
                        dismissWaitingDialog();
                        showCheckinDialog(response);
                        updateCheckinIcons();
                    }
                }
            });
        } else {
            showCheckinDialog(null);
            updateCheckinIcons();
        }
    }

    /**
     * Needs both the region check and an online user. It takes the banner offer for slot 10 and
     * passes it to showOfferBanner, which currently only logs a null item.
     */
    public final void refreshOfferWall() {
        if (!AppInfo.getInstance().isChinaRegion()) {
            if (LoginChecker.isOnline()) {
                offerWallObject = LorviLorManager.getInstance().getBannerOffer(10);
                showOfferBanner(offerWallObject);
            } else {
                DTLog.d(TAG, "offerItemLayoutTaskForRefresh...no Network && no login");
            }
        }
    }

    /**
     * Reuses or creates watchVideoAd. The play-end callback only logs, so any reward comes from
     * elsewhere.
     */
    public final void showWatchVideo() {
        AnalyticsTracker.getInstance().trackEventImpl("sky_earn_traffic", "click_watchvideo", null, 0);
        if(watchVideoAd == null) {
            watchVideoAd = new WatchVideoManager();
        }
        watchVideoAd.performWatchVideo(this, new VideoPlayListener() {
            @Override
            public void onPlayEnd(boolean isSuccess) {
                DTLog.i(TAG, "onPlayEnd isSuccess : " + isSuccess);
            }
        });
    }

    public final void openTopOfferPage(TopOfferBean offer) {
        Html5Activity.start(this, null, offer.getTopClickUrl(), 1);
    }

    /**
     * Loads the end ad for position 14 only when no ad in the list is ready yet. The listener only
     * logs each load stage.
     */
    public final void preloadEndAd() {
        List<Integer> endAdList = getEndAdPositions();
        if (!EndAdManager.getInstance().isAdReady(endAdList)) {
            DTLog.i(TAG, "preLoadEndAd need preload");
            EndAdManager.getInstance().load2(this, endAdList, 14, new EmptyInterstitialListener() {
                @Override
                public void onAdShowFailed(int adProviderType) {
                    DTLog.i(TAG, "preloadAds onAdStartLoad adType = " + adProviderType);
                }

                @Override
                public void onAdLoaded(int adProviderType) {
                    DTLog.i(TAG, "preloadAds onAdLoaded adType = " + adProviderType);
                }

                @Override
                public void onAdLoadFailed(int adProviderType) {
                    DTLog.i(TAG, "preloadAds onAdLoadFaild adType = " + adProviderType);
                }

                @Override
                public void onAllAdsFailed(List<Integer> adList) {
                    DTLog.i(TAG, "preloadAds onAllAdLoadFailed adList = " + Arrays.toString(adList.toArray()));
                }
            });
        }
    }

    /**
     * Turns the balance into "<formatted traffic> <premium label>" and passes it to
     * buildBalanceText so the amount is highlighted.
     */
    public final void updateBalance(float balance) {
        SpannableStringBuilder spannableStringBuilder = buildBalanceText(0, this, TrafficFormatter.format(balance, false) + " " + getString(StringResources.sky_premium_traffic));
        myBalanceText.setText(spannableStringBuilder);
    }

    /**
     * Builds the loading dialog, registers this activity as a ZalviDexManager listener, binds the
     * views and sets visibility from config and test flags. The last two steps, refreshing the
     * connect state and applying the button flags, need every view bound first.
     */
    @Override
    public void initViews() {
        FirebaseCrashlytics.getInstance().log("GetCreditActivity " + MemoryUsage.getMemoryInfo());
        AnalyticsTracker.getInstance().trackEventImpl("sky_purchase", "enter_get_traffic", null, 0);
        AnalyticsTracker.getInstance().trackScreenView("getTraffic");
        AnalyticsTracker.getInstance().trackEventImpl("get_credits", "get_credits_view", null, 0);
        setContentView(LayoutRes.activity_get_credits);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        DTLog.i(TAG, "isAutoLink: " + isAutoLink);
        ZalviDexManager.getInstance().registerListener(this);
        purchaseLayout = (RelativeLayout) findViewById(ViewIds.rl_purchase);
        completeOfferLayout = (LinearLayout) findViewById(ViewIds.ll_complete_offer);
        inviteLayout = (LinearLayout) findViewById(ViewIds.ll_invite);
        inviteNewLayout = (LinearLayout) findViewById(ViewIds.ll_inivte_new);
        shareLayout = (LinearLayout) findViewById(ViewIds.ll_share);
        // The invite and share rows are toggled here, but updateButtonVisibility at the end of
        // this method sets shareLayout again from the config.
        if (SkyAppInfo.getInstance().isFeatureOff()) {
            inviteNewLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
        } else {
            inviteNewLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
        }
        freeTrafficView = findViewById(ViewIds.ll_free_traffic_view);
        offerWallLayout = (LinearLayout) findViewById(ViewIds.ll_offer_wall);
        checkInPoint = (ImageView) findViewById(ViewIds.point_check_in);
        luckyPoint = (ImageView) findViewById(ViewIds.point_lucky);
        leftLabel = (TextView) findViewById(ViewIds.tv_left_label);
        middleTitle = (TextView) findViewById(ViewIds.tv_middle_title);
        middleTitle.setVisibility(View.VISIBLE);
        middleTitle.setText(getString(StringResources.sky_get_pre_traffic));
        middleTitle.setTextColor(getResources().getColor(ColorResources.white));

        backLayout = (LinearLayout) findViewById(ViewIds.ll_back);

        myBalanceText = (TextView) findViewById(ViewIds.get_credits_my_balance);
        watchVideoLayout = (LinearLayout) findViewById(ViewIds.ll_watch_video);

        leftLabel.setTextColor(getResources().getColor(ColorResources.white));
        leftLabel.setVisibility(View.GONE);

        checkinLayout = (LinearLayout) findViewById(ViewIds.get_credits_checkin);
        feelingLuckyLayout = (LinearLayout) findViewById(ViewIds.ll_feeling_lucky);
        helpLayout = (RelativeLayout) findViewById(ViewIds.rl_help);
        top3003Layout = (LinearLayout) findViewById(ViewIds.ll_top3003);
        top3003Title = (TextView) findViewById(ViewIds.tv_top_title);
        top3003Reward = (TextView) findViewById(ViewIds.tv_top_reward);
        top3005Layout = (LinearLayout) findViewById(ViewIds.ll_top3005);
        top3005Title = (TextView) findViewById(ViewIds.tv_top_share_title);
        top3005Reward = (TextView) findViewById(ViewIds.tv_top_share_reward);
        top3006Layout = (LinearLayout) findViewById(ViewIds.ll_top3006);
        top3006Title = (TextView) findViewById(ViewIds.tv_top_inapp_title);
        top3006Reward = (TextView) findViewById(ViewIds.tv_top_inapp_reward);
        specialOfferLayout = (LinearLayout) findViewById(ViewIds.ll_special_offer);

        likeToGetLayout = (LinearLayout) findViewById(ViewIds.ll_like_to_get);
        promoteLayout = (LinearLayout) findViewById(ViewIds.ll_promote);
        promoteTitle = (TextView) findViewById(ViewIds.tv_promote_title);
        shareTrafficText = (TextView) findViewById(ViewIds.tv_share_traffic);


        videoAdSign = (TextView) findViewById(ViewIds.tv_video_ad_sign);
        offerAdSign = (TextView) findViewById(ViewIds.tv_offer_ad_sign);
        specialAdSign = (TextView) findViewById(ViewIds.tv_special_ad_sign);
        specialOfferAdSign = (TextView) findViewById(ViewIds.tv_special_offer_ad_sign);

        // The four ad marker labels are shown together or hidden together, following
        // isProxyRequired.
        if (SkyAppInfo.getInstance().isProxyRequired()) {
            videoAdSign.setVisibility(View.VISIBLE);
            offerAdSign.setVisibility(View.VISIBLE);
            specialAdSign.setVisibility(View.VISIBLE);
            specialOfferAdSign.setVisibility(View.VISIBLE);
        } else {

            videoAdSign.setVisibility(View.GONE);
            offerAdSign.setVisibility(View.GONE);
            specialAdSign.setVisibility(View.GONE);
            specialOfferAdSign.setVisibility(View.GONE);
        }

        subsLayout = (LinearLayout) findViewById(ViewIds.ll_subs);
        testNewOneText = (TextView) findViewById(ViewIds.tv_test_new_one);
        testNewTwoText = (TextView) findViewById(ViewIds.tv_test_new_two);

        // The two test entries appear only in test mode with their own sub-flag. They stay hidden
        // otherwise, assuming the layout hides them by default.
        if (TestAdConfig.getInstance().isTestMode() && TestAdConfig.getInstance().isNewOne()) {
            testNewOneText.setVisibility(View.VISIBLE);
        }

        if (TestAdConfig.getInstance().isTestMode() && TestAdConfig.getInstance().isNewTwo()) {
            testNewTwoText.setVisibility(View.VISIBLE);
        }

        appCrossLayout = (LinearLayout) findViewById(ViewIds.ll_app_cross);

        // The connect state is refreshed after registerListener, so the resulting state can reach
        // onVpnStateChanged.
        ZalviDexManager.getInstance().refreshConnectState();
        updateButtonVisibility();
    }

    public final void requestMyBalance() {
        TpClient.getInstance().getMyBalance();
    }

    /**
     * Receivers, the 788 report listener and the EventBus subscription come first, so events
     * raised by the later calls are caught. handleIntent must run before checkAutoPopups because
     * it can clear autoPopupEnabled.
     */
    @Override
    public void registerListeners() {
        registerReceiver(receiver, new IntentFilter(BroadcastActions.SUPER_OFFER_WALL_UPDATED));
        registerReceiver(receiver, new IntentFilter(BroadcastActions.GET_BALANCE_SUCCESS));
        registerReceiver(receiver, new IntentFilter(BroadcastActions.APP_LOGIN_SUCCESS));
        registerReceiver(receiver, new IntentFilter(BroadcastActions.CREDITS_CHANGED));
        EventDispatcher.getInstance().registerListener(788, this);
        EventBus.getDefault().register(this);
        AdManager.getInstance().preCacheAdmob(this, 0);
        EndOfferManager.getInstance().preloadDefaultOffers(this, null);
        initSpecialOfferFlags();
        handleIntent();
        checkAutoPopups();

        if (!AppInfo.getInstance().isChinaRegion()) {
            LorviLorManager.getInstance().clearCache();
        }

        fetchAdList();

        loadCheckinLevel();
        AdCacheCleaner.clearBillCache();

        // In the matching test mode, the 2007 end-offer dialog is shown directly, on top of
        // whatever checkAutoPopups already chose.
        if (TestAdConfig.getInstance().isTestMode() && TestAdConfig.getInstance().isFbTestMode()) {
            initAlertUtils();
            EndOfferManager.getInstance().preloadDefaultOffers(this, null);
            alertUtils.showDialog(EndOfferManager.getInstance().showOfferDialog(this, 2007, null));
        }
    }

    /**
     * Each config flag equal to 0 shows its row and any other value hides it. freeTrafficView is
     * hidden only when both the check-in and feeling-lucky rows are hidden.
     */
    public void updateButtonVisibility() {
        ConfigBean configBean = SkyAppInfo.getInstance().getConfig();
        if (configBean.getDisableHInviteFriends() == 0) {
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.GONE);
        }

        if (configBean.getDisableHCheckin() == 0) {
            checkinLayout.setVisibility(View.VISIBLE);
        } else {
            checkinLayout.setVisibility(View.GONE);
        }

        if (configBean.getDisableHFeellucky() == 0) {
            feelingLuckyLayout.setVisibility(View.VISIBLE);
        } else {
            feelingLuckyLayout.setVisibility(View.GONE);
        }

        if (configBean.getDisableHWatchvedio() == 0) {
            watchVideoLayout.setVisibility(View.VISIBLE);
        } else {
            watchVideoLayout.setVisibility(View.GONE);
        }

        if (checkinLayout.getVisibility() == View.GONE && feelingLuckyLayout.getVisibility() == View.GONE) {
            freeTrafficView.setVisibility(View.GONE);
        } else {
            freeTrafficView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both arguments are ignored. Tips show only when hasLastCheckinTime is true. The listener is
     * built and registered once and reused on later results, then a type 1 tip is requested.
     */
    @Override
    public void onTipConfigResult(int i, int result) {
        if (hasLastCheckinTime()) {
            if (offerTipListener == null) {
                OfferTipManager.getInstance().removeTipListener(offerTipListener);
                offerTipListener = new OfferTipManager.OfferTipListener() {
                    @Override
                    public void onOfferTipSelected(OfferTip offerTip, DTLorviLorObject offerWallObject) {
                        // Tips not flagged for this screen are skipped. Shown tips go through
                        // alertUtils so they queue with the screen's other dialogs.
                        if (offerTip.isShowInGetCredit) {
                            initAlertUtils();
                            OfferTipDialog dialog = new OfferTipDialog(GetCreditsActivity.this, StyleIds.dialog, offerTip, offerWallObject);
                            dialog.showOfferTip();
                            alertUtils.showOfferTipDialog(dialog);
                        } else {
                            DTLog.i(TAG, "not show in credits");
                        }
                    }
                };
                OfferTipManager.getInstance().setTipListener(offerTipListener);
            }
            OfferTipManager.getInstance().showOfferTipByType(this, 1, null);
        }
    }

    /**
     * Called from every onStart. setOnClickListener replaces the previous listener, so repeating
     * it is harmless. The app-cross and top-offer rows get their listeners in their own update
     * methods.
     */
    public final void initClickListeners() {
        helpLayout.setOnClickListener(this);

        purchaseLayout.setOnClickListener(this);
        watchVideoLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        inviteNewLayout.setOnClickListener(this);
        offerWallLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        completeOfferLayout.setOnClickListener(this);
        checkinLayout.setOnClickListener(this);
        specialOfferLayout.setOnClickListener(this);
        likeToGetLayout.setOnClickListener(this);
        subsLayout.setOnClickListener(this);
        if (DisplayUtils.shouldShowAnimation()) {
            // The four arguments are the x from/to and y from/to offsets in pixels. The animation
            // jitters between (-1,-1) and (3,2) every 300 ms, reversing direction with no end.
            translateAnimation = new TranslateAnimation(-1, 3, -1, 2);
            translateAnimation.setDuration(300);
            translateAnimation.setRepeatCount(-1);
            translateAnimation.setRepeatMode(Animation.REVERSE);
        }
        feelingLuckyLayout.setOnClickListener(this);
        promoteLayout.setOnClickListener(this);
        testNewOneText.setOnClickListener(this);
        testNewTwoText.setOnClickListener(this);
    }

    /**
     * Shows the locally cached traffic at once so the text is never stale while waiting. It then
     * queries the server, and only a JSON reply with result == 1 overwrites the text with its
     * balance string parsed as a float.
     */
    public final void queryBalance() {
        updateBalance(SkyPreferences.getAvailableTraffic(DTApplication.getInstance()));
        RequestUtils.queryBalance(new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "QueryBalance on onError  " + e.toString());
            }

            @Override
            public void onSuccess(String response, int id) {
                Log.i(TAG, "QueryBalance on success & response is : " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("result") == 1) {
                        float balance = Float.parseFloat(object.getString("balance"));
                        updateBalance(balance);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DTLog.i(TAG, "onActivityResult...start requestCode = " + requestCode + ", resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for this request code with RESULT_OK.
        if (requestCode == requestCodeWebHelp && resultCode == RESULT_OK) {
            DisplayUtils.openUrlFromResult(this, data.getStringExtra(WebViewHelpActivity.openUrlKey));
        }
        if (twitterAuthHelper != null) {
            twitterAuthHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * super isn't called. exitPage's finish() closes the page after resetting offer ordering and
     * disconnecting.
     */
    @Override
    public void onBackPressed() {
        exitPage();
        AnalyticsTracker.getInstance().trackEventImpl("permissions_position", "position_permissions_allow", "getfree", 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reached only when specialOfferLayout is visible, which onVpnStateChanged allows only
        // while the ad VPN is connected. It plays the watch video through the VPN list with source
        // 2015.
        if (id == ViewIds.ll_special_offer) {
            AnalyticsTracker.getInstance().trackEventImpl("advpn", "clickWatchvideoOnAdvpn", null, 0);
            AdVpnManager.getInstance().playWatchVideo(getAdVpnVideoAdList(), 2015);
        } else if (id == ViewIds.ll_promote) {
            // The promote row opens either the promote page, whose URL gets share parameters
            // appended, or the activity banner's own click handling.
            if (PromoteAssist.getInstance().isPromote()) {
                AnalyticsTracker.getInstance().trackEventImpl("Sky_5GActivity", "tab_click", null, 0);
                Html5Activity.start(this, PromoteAssist.getInstance().getPromoteBean().getBannerClickWebTitle(),
                        PromoteAssist.getInstance().getPromoteBean().getPopupImgClickUrl() + PromoteTools.buildShareParams(0), 2);
            } else {
                AnalyticsTracker.getInstance().trackEventImpl("CommonActivity_type", "tab_click", null, 0);
                PromoteAssist.getInstance().openBannerClick(false);
            }
        } else if (id == ViewIds.rl_purchase) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_purchase", "click_purchase", null, 0);
        } else if (id == ViewIds.ll_watch_video) {
            // The native video path is one-shot: the preference is cleared, so checkAutoPopups
            // won't probe again, and the in-memory flag is reset.
            if (nativeVideoAvailable) {
                DTLog.i(TAG, "go native video");
                startActivity(new Intent(this, WebVideoActivity.class));
                SkyPreferences.setCanShowNativeVideo(false);
                nativeVideoAvailable = false;
            } else {
                DTLog.i(TAG, "go common video");
                showWatchVideo();
            }
        } else if (id == ViewIds.ll_complete_offer) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_earn_traffic", "click_complete_offer", null, 0);
            // The offer wall opens only if checkLoginState passes for this activity.
            if (LoginChecker.checkLoginState(this)) {
                clickOfferWallButton();
            }
        } else if (id == ViewIds.ll_offer_wall) {
            AnalyticsTracker.getInstance().trackEventImpl("fyber", "fyber_click", DTSystemContext.getISOCode(), 0);
            AdVpnManager.getInstance().loadFyberAd();
        } else if (id == ViewIds.ll_invite) {
            initAlertUtils();
            AnalyticsTracker.getInstance().trackEventImpl("sky_earn_traffic", "click_invite_friend", null, 0);
            alertUtils.showInviteDialog(AlertFactory.showInviteDialog(this, 0, true, "GetTraffic"));
        } else if (id == ViewIds.ll_inivte_new) {
            InviteMonitorActivity.launch(this, "Traffic_invite");
        } else if (id == ViewIds.rl_help) {
            Intent intent = new Intent(this, BasicVsPreActivity.class);
            intent.putExtra("canShowBtn", false);
            startActivity(intent);
            AnalyticsTracker.getInstance().trackEventImpl("sky_main", "show_basic_vs_pre", "GetTraffic", 0);
        } else if (id == ViewIds.ll_back) {
            exitPage();
        } else if (id == ViewIds.get_credits_checkin) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_earn_traffic", "click_checkin", null, 0);
            // The click time is saved before CheckinActivity opens.
            AppInfo.getInstance().setClickedCheckInIconTimeAndSave(new Date().getTime());
            startActivity(new Intent(this, CheckinActivity.class));
        } else if (id == ViewIds.ll_feeling_lucky) {
            startFeelingLucky();
        } else if (id == ViewIds.ll_like_to_get) {
            // nothing to do
        } else if (id == ViewIds.ll_subs) {
            SubsActivity.openWithSource(this, "grtFreeTraffic");
        } else if (id == ViewIds.tv_test_new_one) {
            // Test entry: the video strategy is initialised with 17. If the callback says the
            // first new flow can't be shown, interstitial 118 plays instead.
            if (watchVideoAd == null) {
                watchVideoAd = new WatchVideoManager();
            }
            WatchVideoStrategy.getInstance().init(this, 17);
            watchVideoAd.showVideoAfterVideoDialog(new ResultCallback() {
                @Override
                public void onResult(boolean canShowNewOne) {
                    if (!canShowNewOne) {
                        DTLog.i(TAG, "do not show new1 ad, canShowNewOne=" + canShowNewOne);
                        watchVideoAd.playInterstitialAfterVideo(118);
                    }
                }
            });
            Toast.makeText(this, "\u64ad\u653e\u65b0\u4e00", Toast.LENGTH_SHORT).show();
        } else if (id == ViewIds.tv_test_new_two) {
            // Test entry: the video strategy is initialised with 0, then a video is shown after an
            // interstitial dialog in this activity.
            if (watchVideoAd == null) {
                watchVideoAd = new WatchVideoManager();
            }
            Toast.makeText(this, "\u64ad\u653e\u65b0\u4e8c", Toast.LENGTH_SHORT).show();
            WatchVideoStrategy.getInstance().init(this, 0);
            watchVideoAd.showVideoAfterInterstitialDialogInActivity(this);
        } else if (id == ViewIds.ll_app_cross) {
            // Participation is marked under the batch number before the store opens, so the batch
            // is recorded even if the store launch fails.
            AdPrefs.markParticipateActivity(appDiversionTraffic.getBatchNumber());
            AppUtils.openGoogleMarket(this, appDiversionTraffic.getPackName(), appDiversionTraffic.getApkUrl());
            AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.popularizeClickDownloadEvent, "click", "FixedEntrance");
        }
    }

    /**
     * activityStatus is set to 1 first, so feeling-lucky results that land during teardown skip
     * the UI. Dialogs are dismissed before the window goes. Listeners, receivers, EventBus and the
     * pending handler messages and runnables, including the delayed end ad, are all released so
     * nothing calls back into the destroyed activity.
     */
    @Override
    public void onDestroy() {
        DTLog.i(TAG, "onDestory...");
        activityStatus = 1;
        if (offerTipListener != null) {
            OfferTipManager.getInstance().removeTipListener(offerTipListener);
            offerTipListener = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (checkinDialog != null && checkinDialog.isShowing()) {
            checkinDialog.dismiss();
        }
        dismissLoadingDialog();
        if (AdManager.getInstance().getFlurryNativeAd() != null) {
            AdManager.getInstance().getFlurryNativeAd().setFlurryFetchListener(null);
        }
        // A connected ad VPN is marked as a manual disconnect before it is torn down.
        if (ZalviDexManager.getInstance().isAdVpnConnected()) {
            ZalviDexManager.getInstance().manualDisconnect = true;
            ZalviDexManager.getInstance().disconnectAdVpn();
        }
        AdManager.getInstance().unregisterActivity(this);
        NativeInterstitialManager.getInstance().release();
        AdManager.getInstance().clearCallbacks();
        ZalviDexManager.getInstance().unregisterListener(this);
        super.onDestroy();
        unregisterReceiver(receiver);
        EventDispatcher.getInstance().unregisterListener(this);
        FacebookHeadImageFetcher.releaseShapeCache(FacebookHeadImageFetcher.Shape.Circle);
        releaseView(findViewById(ViewIds.layout_get_credits));
        CheckinManager.cancelFeelingLuckyRequest();
        CheckinManager.clearCheckinListener();
        CheckinManager.clearLevelListener();
        // Dismissed only when the activity isn't finishing. When it is finishing, the dialog goes
        // away with the window.
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
            dialog = null;
        }
        // A null token removes every pending message and runnable, including a delayed
        // msgShowWatchVideo and the showLuckyLoadingAd end-ad task.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    /**
     * Always dismisses the connect progress dialog. Analytics, the row swap and the failure dialog
     * happen only for the first VPN result, and they run through handler.post so they execute on
     * the main thread.
     */
    @Override
    public void onDisconnected(int errorCode) {
        DTLog.i(TAG, "AdVPN connectFailed error: " + errorCode);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (!firstVpnEvent) {
            return;
        }
        firstVpnEvent = false;
        AnalyticsTracker.getInstance().trackEventImpl("advpn", "adVPNConnectFailed", DTSystemContext.getISOCode(), 0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                specialOfferLayout.setVisibility(View.GONE);
                watchVideoLayout.setVisibility(View.VISIBLE);
                initAlertUtils();
                alertUtils.showFailedDialog(AlertFactory.showAdVPNFailedDialog(GetCreditsActivity.this));
            }
        });
    }

    /**
     * Each red dot is hidden when its last action happened on the same calendar day as now, and
     * shown otherwise.
     */
    public final void updateCheckinIcons() {
        long currentTime = System.currentTimeMillis();

        if (TimeTools.isSameDayString(SkyPreferences.getLastCheckInTime(), currentTime)) { // is the same day.
            checkInPoint.setVisibility(View.GONE);
        } else {
            checkInPoint.setVisibility(View.VISIBLE);
        }

        if (TimeTools.isSameDayString(SkyPreferences.getLastFeelingLuckyTime(), currentTime)) { // is the same day.
            luckyPoint.setVisibility(View.GONE);
        } else {
            luckyPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from each onResume. It yields to top offer 3002, to disabled auto popups and to a
     * shown ad VPN tip. Without a VPN login, the first sign-up case clears both flags, the second
     * clears the traffic flag, and both return. The third clears the purchase flag and falls
     * through to the rating check.
     */
    public final void checkEmailBindAndRateDialogs() {
        if (TopOfferManager.getInstance().canShowTop(3002)) {
            DTLog.i(TAG, "canShowTop do not show emailBind dialog");
            return;
        } else if (!autoPopupEnabled) {
            return;
        } else if (adVpnTipShown) {
            DTLog.i(TAG, "canShowAdVPN, do not show emailBind dialog");
            return;
        }
        initAlertUtils();
        if (!SkyPreferences.isLoginVpn(this)) {
            if (SkyPreferences.isShowBindEmailTipByTraffic() && SkyAppInfo.getInstance().isProxyEnabled()
                    && (SkyAppInfo.getInstance().isDiversionOpen() && SkyPreferences.isShowBindEmailTipByPurchase())) {
                DTLog.i(TAG, "show signUp tip dialog");
                alertUtils.showTipDialog(AlertFactory.showSignUpTipDialog(this));
                SkyPreferences.setShowBindEmailTipByTraffic(false);
                SkyPreferences.setShowBindEmailTipByPurchase(false);
                return;
            } else if (SkyPreferences.isShowBindEmailTipByTraffic() && SkyAppInfo.getInstance().isProxyEnabled()) {
                alertUtils.showTipDialog(AlertFactory.showSignUpTipDialog(this));
                SkyPreferences.setShowBindEmailTipByTraffic(false);
                return;
            } else if (SkyAppInfo.getInstance().isDiversionOpen() && SkyPreferences.isShowBindEmailTipByPurchase()) {
                alertUtils.showTipDialog(AlertFactory.showSignUpTipDialog(this));
                SkyPreferences.setShowBindEmailTipByPurchase(false);
            }
        }
        int checkinTimes = SkyPreferences.getTotalCheckinTimes();
        // The rating guide is tied to exactly two check-ins, and only if its preference still
        // allows it.
        if (checkinTimes == 2) {
            if (SkyPreferences.isShowRateGuide()) {
                DTLog.i(TAG, "show rate guide when user checkIn twice");
                alertUtils.showPopup(AlertFactory.showRatingDialog(this));
            }
        }
    }

    /**
     * Stores the level, the minimum check-in count and the minimum credits from the response. A
     * null response stores nothing.
     */
    public final void loadCheckinLevel() {
        CheckinManager.requestCheckinLevel(new CheckinManager.CheckinLevelListener() {
            @Override
            public void onCheckinLevelResult(DTGetCheckinLevelResponse dtLevelResponse) {
                if (dtLevelResponse != null) {
                    DTLog.i(TAG, "level is " + dtLevelResponse.checkinLevelInfo.level);
                    LevelPrefs.setCurrentLevel(dtLevelResponse.checkinLevelInfo.level);
                    LevelPrefs.setMinCheckinTimes(dtLevelResponse.checkinLevelInfo.keepMinCheckinTimes);
                    LevelPrefs.setMinCreditsEarn(dtLevelResponse.checkinLevelInfo.keepMinCreditsEarn);
                }
            }
        });
    }

    /**
     * A null response is passed through when no lucky draw was available. The dialog decides what
     * to show for it.
     */
    public final void showCheckinDialog(DTGetDoDailyCheckinResponse response) {
        checkinDialog = new FeelingLuckyDialog(this, response);
        checkinDialog.setListener(feelingLuckyListener);
        checkinDialog.show();
    }

    /**
     * Gets the position 14 list. The readiness check here only logs. The method returns without
     * loading when isInteractionReady is false, otherwise loadAndPlay2 loads and plays, reporting
     * each stage under feelinglucky.
     */
    public final void showEndAd() {
        final List<Integer> adList = getEndAdPositions();
        if (EndAdManager.getInstance().isAdReady(adList)) {
            DTLog.i(TAG, "showFeelingLuckyEndAdList has cached ad");
        }
        DTLog.i(TAG, "showFeelingLuckyEndAdList adList = " + Arrays.toString(adList.toArray()));

        if (!isInteractionReady()) {
            return;
        }

        EndAdManager.getInstance().loadAndPlay2(this, adList, 14, new EmptyInterstitialListener() {

            @Override
            public void onAdClicked(int adProviderType) {
                DTLog.i(TAG, "showEndAd onAdClicked adType = " + adProviderType);
                if (AdProviderType.isNativeAd(adProviderType)) {
                    VideoAdManager.getInstance().onNativeAdInterstitialClosed();
                }
                AnalyticsTracker.getInstance().trackEvent("feelinglucky", "ad_click", AdProviderType.getName(adProviderType), 0);
            }

            @Override
            public void onAdShowFailed(int adProviderType) {
                DTLog.i(TAG, "showEndAd onAdStartLoad adType = " + adProviderType);
                AnalyticsTracker.getInstance().trackEvent("feelinglucky", "ad_load_start", AdProviderType.getName(adProviderType), 0);
            }

            @Override
            public void onAdLoadFailed(int adProviderType) {
                DTLog.i(TAG, "showEndAd onAdLoadFaild adType = " + adProviderType);
                AnalyticsTracker.getInstance().trackEvent("feelinglucky", "ad_load_failed", AdProviderType.getName(adProviderType), 0);
            }

            @Override
            public void onAllAdsFailed(List<Integer> adList) {
                DTLog.i(TAG, "showEndAd onAllAdLoadFailed adList = " + (adList != null ? Arrays.toString(adList.toArray()) : adList));
                AnalyticsTracker.getInstance().trackEvent("feelinglucky", "ad_load_all_failed", "", 0);
            }

            @Override
            public void onAdLoaded(int adProviderType) {
                DTLog.i(TAG, "showEndAd onAdLoaded adType = " + adProviderType);
                AnalyticsTracker.getInstance().trackEvent("feelinglucky", "ad_load_success", AdProviderType.getName(adProviderType), 0);
            }

            @Override
            public void onAdImpression(int adProviderType) {
                DTLog.i(TAG, "showEndAd onAdImpression adType = " + adProviderType);
                AnalyticsTracker.getInstance().trackEvent("feelinglucky", "ad_impression", AdProviderType.getName(adProviderType), 0);
            }

            @Override
            public void onAdFocusLost(int adProviderType) {
                DTLog.i(TAG, "showEndAd onAdComplete adType = " + adProviderType);
                AnalyticsTracker.getInstance().trackEvent("feelinglucky", "ad_complete", AdProviderType.getName(adProviderType), 0);
            }

            // Once an end ad opens, both the lucky loading dialog and the waiting dialog are
            // dismissed, so they don't sit above the ad.
            @Override
            public void onAdOpened(int adProviderType) {
                DTLog.i(TAG, "showEndAd onAdShowed adType = " + adProviderType);
                AnalyticsTracker.getInstance().trackEvent("feelinglucky", "ad_show_success", AdProviderType.getName(adProviderType), 0);
                dismissLoadingDialog();
                dismissWaitingDialog();

                if (AdProviderType.isNativeAd(adProviderType)) {
                    VideoAdManager.getInstance().onNativeAdInterstitialOpened();
                }
            }

            // Closing a native end ad reports the native interstitial as closed. The readiness
            // check after it only logs.
            @Override
            public void onAdClosed(int adProviderType) {
                DTLog.i(TAG, "showEndAd onAdClose adType = " + adProviderType);
                AnalyticsTracker.getInstance().trackEvent("feelinglucky", "ad_close", AdProviderType.getName(adProviderType), 0);
                if (AdProviderType.isNativeAd(adProviderType)) {
                    DTLog.i(TAG, "showEndAd onAdClose show last ad");
                    AnalyticsTracker.getInstance().trackEventLegacy("feelinglucky", "feelinglucky_start_last_ad", AdProviderType.getName(adProviderType) + " close", 0);
                    DTLog.i(TAG, "showFBNativeAd onAdClicked");
                    VideoAdManager.getInstance().onNativeAdInterstitialClosed();
                }
                if (EndAdManager.getInstance().isAdReady(adList)) {
                    DTLog.i(TAG, "showFBNativeAd has cached ad");
                }

            }
        });
    }

    /**
     * The offer-wall row is visible only when defaultVersion is BOOL.TRUE, which also logs a show
     * event.
     */
    public final void initSpecialOfferFlags() {
        DTLog.i(TAG, "shouldShowFyberWall = " + SkyAppInfo.getInstance().defaultVersion);

        if (SkyAppInfo.getInstance().defaultVersion == BOOL.TRUE) {
            AnalyticsTracker.getInstance().trackEventImpl("fyber", "fyber_show", DTSystemContext.getISOCode(), 0);
            offerWallLayout.setVisibility(View.VISIBLE);
        } else {
            offerWallLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReportSuccess(int taskType, Object o) {
        // Only the ad-list task is handled, and only with errCode 0. A non-empty videoExList wins
        // over videoList. A null weight list falls back to parsing the plain offer list. Weights
        // are applied and saved only outside the China region.
        if (taskType == 788) {
            DTGetAdListResponse response = (DTGetAdListResponse) o;
            if (response != null && response.getErrCode() == 0) {
                String videoList;
                if (response.videoExList != null && !response.videoExList.isEmpty()) {
                    videoList = response.videoExList;
                } else {
                    videoList = response.videoList;
                }
                DTLog.i(TAG, "handleEvent...video=" + videoList);
                AdManager.getInstance().resetVideoList(videoList);
                AdManager.getInstance().setInterstitialOrder(response.screenADList);
                if (response.offerWallWeightList == null) {
                    AdManager.getInstance().parseOfferList(response.offerWallList);
                    DTLog.i(TAG, "handleEvent...offer=" + (response.offerWallList));
                } else {
                    DTLog.i(TAG, "handleEvent...resetOfferWallWeightList offerWallWeightList = " + Arrays.toString(response.offerWallWeightList.toArray()));
                    if (!AppInfo.getInstance().isChinaRegion()) {
                        AdManager.getInstance().setOfferWallWeights(response.offerWallWeightList);
                        AdManager.getInstance().saveOfferWeights(response.offerWallWeightList);
                    }
                }
            }
        }
    }

    /**
     * A null item is only logged and nothing is drawn here.
     */
    public final void showOfferBanner(DTLorviLorObject bannerOfferItem) {
        if (bannerOfferItem == null) {
            DTLog.i(TAG, "showOfferItemLayoutForBanner...bannerOfferItem == null");
        }
    }

    /**
     * Opens LorvilorActivity only if LoginChecker allows it and the region isn't China.
     */
    public final void openLorviLor() {
        if (LoginChecker.canShowLorviLor(GetCreditsActivity.this) && !AppInfo.getInstance().isChinaRegion()) {
            LorvilorActivity.launchFrom(GetCreditsActivity.this);
        }
    }

    /**
     * Builds a DTTimer with a 2000 ms period and the flag true. Each callback polls video
     * availability when watchVideoAd exists.
     */
    public final void startBannerTimer() {
        bannerTimer = new DTTimer(2000L, true, new DTTimer.TimerCallback() {
            @Override
            public void onTimer(DTTimer timer) {
                if (watchVideoAd != null) {
                    watchVideoAd.startCheckVideoAvailability();
                }
            }
        });
        bannerTimer.start();
    }

    public final void stopBannerTimer() {
        if (bannerTimer != null) {
            bannerTimer.stop();
            bannerTimer = null;
        }
    }

    /**
     * Safe when no timer exists: it only logs in that case.
     */
    public final void stopRefreshBannerTimer() {
        if (refreshTimer != null) {
            DTLog.d(TAG, "stopRefreshBannerTimer...mTimer != null...");
            refreshTimer.cancel();
            refreshTimer = null;
        } else {
            DTLog.d(TAG, "stopRefreshBannerTimer...mTimer == null...");
        }

    }

    /**
     * Shows the traffic-arrival dialog with "30" and schedules its dismissal 5000 ms later. The
     * dismissal is skipped if the dialog is already gone or the activity is finishing.
     */
    public void onEventMainThread(ShareEvent event) {
        DTLog.i(TAG, "VideoRewardEvent ");
        final Dialog dialog = AlertFactory.showTrafficArriveDialog(this, "30");
        if (dialog != null) {
            DTApplication.getInstance().postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing() && !GetCreditsActivity.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }, 5000);
            initAlertUtils();
            alertUtils.showDialogNow(dialog);
        }
    }

    /**
     * Any top-offer state change rechecks all three placements, so rows appear or hide without
     * reopening the page.
     */
    public void onEventMainThread(TopStateChangedEvent event) {
        DTLog.i(TAG, "onTopStateChanged ");
        checkTop3003Offer();
        checkTop3005Offer();
        checkTop3006Offer();
    }

    public void onEventMainThread(BalanceChangedEvent event) {
        DTLog.i(TAG, "OnBalanceChanged");
        updateBalance(SkyPreferences.getAvailableTraffic(DTApplication.getInstance()));
    }

    /**
     * With the special flag on, the loading ad list stays empty. Otherwise it holds the ads for
     * position 19. Closing or timing out the loading ad shows a cached end ad at once, while a
     * click dismisses the dialog and cancels the end ad. After preloading, showEndAd is posted
     * with the configured delay.
     */
    public final void showLuckyLoadingAd() {
        AnalyticsTracker.getInstance().trackEventImpl("get_credits", "get_credits_checkin_click_feelinglucky_getmore", "weekday:" + CheckinPushManager.getInstance().getDayOfWeek(), CheckinPushManager.getInstance().getNowTimeFromMidnight());

        DTLog.i(TAG, "showLuckyLoadingAd");

        List<Integer> loadingAdList = new ArrayList<>();
        if (BannerTrickUtil.isSpecialAdEnabled()) {
            DTLog.i(TAG, "LoadingAd showLuckyLoadingAd Admob/FN/FB is in black list, not show loading ad");
        } else {
            // show loading ad
            loadingAdList = AdListManager.getAdList(19);
        }

        DTLog.i(TAG, "LoadingAd showLuckyLoadingAd loadingAdList = " + Arrays.toString(loadingAdList.toArray()));
        luckyLoadingDialog = new FeelingLuckyLoadingDialog(this, StyleIds.mydialog, "");

        luckyLoadingDialog.setAdTypes(loadingAdList);
        luckyLoadingDialog.setPlacement(19);

        luckyLoadingDialog.setAdListener(new AdEventAdapter() {
            @Override
            public void onAdClose(int adProviderType) {
                DTLog.i(TAG, "showLuckyLoadingAd onAdClose adProviderType = " + adProviderType);
                EndAdManager.getInstance().showImmediatelyIfCached();
                AnalyticsTracker.getInstance().trackEvent("feeling_lucky_loading", "ad_close", AdProviderType.getName(adProviderType), 0);
            }

            @Override
            public void onTimeOut(int adProviderType) {
                DTLog.i(TAG, "showLuckyLoadingAd onTimeOut adProviderType = " + adProviderType);
                EndAdManager.getInstance().showImmediatelyIfCached();
                AnalyticsTracker.getInstance().trackEvent("feeling_lucky_loading", "loading_time_out", AdProviderType.getName(adProviderType), 0);
            }

            @Override
            public void onAdClicked(int adProviderType) {
                super.onAdClicked(adProviderType);
                DTLog.i(TAG, "showLuckyLoadingAd onAdClick adProviderType = " + adProviderType);
                dismissLoadingDialog();
                EndAdManager.getInstance().cancel();
                AnalyticsTracker.getInstance().trackEvent("feeling_lucky_loading", "ad_click", AdProviderType.getName(adProviderType), 0);
            }
        });
        luckyLoadingDialog.show();

        // preload end ad
        preloadEndAd();

        // The end-ad delay comes from the ad config. The posted task goes through the handler, so
        // onDestroy cancels it.
        long endAdDelayTime = AdConfig.getSharedInstance().getFeelingLuckyEndDelayTime();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DTLog.i(TAG, "feelinglucky show end ad(native interstitial)");
                AnalyticsTracker.getInstance().trackEventLegacy("feelinglucky", "feelinglucky_start_native_interstitial", "loading", 0);
                showEndAd();
            }
        }, endAdDelayTime);
    }

    /**
     * setIntent makes later getIntent calls return the new intent. handleIntent isn't run again
     * here: it runs only in registerListeners.
     */
    @Override
    public void onNewIntent(Intent intent) {
        DTLog.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onPause() {
        DTLog.i(TAG, "onPause");
        super.onPause();
        // Clears the tip-config listener on each pause.
        OfferTipManager.getInstance().clearTipConfigListener();
    }

    @Override
    public void onRestart() {
        DTLog.i(TAG, "onRestart");
        super.onRestart();

        // Offer banners are refreshed when the page comes back from the stopped state.
        if (!AppInfo.getInstance().isChinaRegion()) {
            refreshOfferWall();
        }
    }

    @Override
    public void onResume() {
        DTLog.i(TAG, "onResume");
        super.onResume();

        // Balance, check-in dots and the fixed entrance are refreshed on every resume, after other
        // screens may have changed them.
        queryBalance();
        updateCheckinIcons();
        TopOfferManager.getInstance().onGetTrafficResume();

        if (!AppInfo.getInstance().isChinaRegion()) {
            // Setting the fetch time to 0 resets LorviLorManager's stored fetch time on each
            // resume.
            LorviLorManager.getInstance().setFetchTime(0);
        }

        DTLog.i(TAG, "onResume currentActivity = " + DTApplication.getInstance().getCurrentActivity());
        checkEmailBindAndRateDialogs();
        updateFixedEntrance();
        showAppCrossNotification();
    }

    @Override
    public void onStart() {
        DTLog.i(TAG, "onStart");
        super.onStart();
        // Resets the destroyed flag and rebinds clicks. The video poll timer restarts here and
        // stops in onStop.
        activityStatus = 0;
        initClickListeners();
        if (!AppInfo.getInstance().isChinaRegion()) {
            LorviLorManager.getInstance().prepareLorviLorList();
            refreshOfferWall();
        }
        startBannerTimer();

    }

    @Override
    public void onStop() {
        DTLog.i(TAG, "onStop");
        super.onStop();
        stopRefreshBannerTimer();
        // Stops both timers and cancels any pending interstitial while the page is hidden.
        AdManager.getInstance().cancelInterstitial();
        stopBannerTimer();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        DTLog.i(TAG, "onUserLeaveHint");
    }

    @Override
    public void onVpnStateChanged(VpnState vpnState) {
        // State changes of the VPN used for video playback are ignored, so they never swap the
        // rows.
        if(ZalviDexManager.getInstance().vpnType == VpnType.VIDEO) {
            // vpn for video playback
            return;
        }
        // On connect, the progress dialog closes, the first success is logged, the special-offer
        // row replaces the watch-video row and AdVpnManager starts, with any exception from start
        // ignored. Any other state swaps the rows back.
        if (vpnState == VpnState.CONNECTED) {
            DTLog.i(TAG, "AdVPN connected");
            if(loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if(firstVpnEvent) {
                AnalyticsTracker.getInstance().trackEventImpl("advpn", "adVPNConnectSuccess", DTSystemContext.getISOCode(), 0);
            }
            firstVpnEvent = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    specialOfferLayout.setVisibility(View.VISIBLE);
                    watchVideoLayout.setVisibility(View.GONE);
                    try {
                        AdVpnManager.getInstance().start();
                    } catch (Exception e) {

                    }
                }
            });

        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    specialOfferLayout.setVisibility(View.GONE);
                    watchVideoLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Nothing is loaded here. All data setup happens in initViews and registerListeners.
     */
    @Override
    public void initData() {
    }

    /**
     * IP changes from ZalviDexManager have no effect on this screen.
     */
    @Override
    public void onIpChanged(int ip) {
    }

    /**
     * Failed reports, including the ad-list task, are ignored, so the previous ad configuration
     * stays in place.
     */
    @Override
    public void onReportFailure(int taskType, Object o) {
    }
}
