/*
 * Builds and shows the app's pop-up dialogs through static helpers. Each method inflates a layout
 * or custom view into a Dialog (mostly BaseDialog with SkytipDialogStyle, some plain Dialog or
 * AppCompat AlertDialog) and wires click listeners that log an analytics event, start an activity
 * or call a manager, and dismiss. It then shows the dialog and usually returns it. Most methods
 * end by calling setDialogLayoutParams, which centres the window at 90% of screen width. Some
 * dialogs share state with other code through static flags in BasicSessionViewManager and
 * SessionFlags: the flag is set true after show and reset by a dismiss listener. Several dialogs
 * chain into others: a failed upgrade opens showInAppPreOutDialog, and the register-failed and
 * connect-failed entry points all go through showConnectFailedDialog with a fail type.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;
import java.util.Random;

import app.adapter2.DeviceListAdapter;
import app.adapter2.ShareAdapter;
import app.analytics.AnalyticsTracker;
import app.ui.callback.ItemClickListener;
import app.ui.base.BaseDialog;
import app.listener.DeviceListListener;
import zalvidex.manager2.BasicSessionViewManager;
import zalvidex.manager2.InviteManager;
import zalvidex.manager2.ModeSwitchManager;
import zalvidex.manager2.SessionFlags;
import zalvidex.manager2.ZalviDexManager;
import zalvidex.manager2.SubsManager;
import zalvidex.manager2.TopOfferManager;
import app.market.MarketUtils;
import app.pref.PromotePrefs;
import app.pref.SkyPreferences;
import app.res.dimen.AnimRes;
import app.res.dimen.ArrayRes;
import app.res.dimen.ColorResources;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.StyleIds;
import app.res.dimen.ViewIds;
import ad.session.ConnectFailedView;
import ad.session.GetTrafficView;
import ad.session.IllegalAppDialog;
import ad.session.ScenesCheckInView;
import app.alvirio.SkyAppInfo;
import zalvidex.ui.assist.PromoteAssist;
import app.ui.popup.InviteView;
import com.bumptech.glide.Glide;
import me.elrania.app.im.activity.CheckinActivity;
import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.activity.FeedbackForMoreActivity;
import me.elrania.app.im.activity.GetCreditsActivity;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DTSystemContext;
import me.elrania.app.im.util.DtUtil;
import me.elrania.app.im.view.AlphaTextView;
import me.elrania.app.vpn.beans.vpn.VpnType;

import zalvidex.bean.BossPushInfo;
import zalvidex.bean.DeviceBean;
import zalvidex.js.PushJsInterface;
import zalvidex.ui.activity.BasicVsPreActivity;
import zalvidex.ui.activity.CountryListActivity;
import zalvidex.ui.activity.Html5Activity;
import zalvidex.ui.activity.SignUpActivity;
import zalvidex.ui.activity.SubsActivity;

/**
 * Dialog Manager
 */

public class AlertFactory {

    /**
     * Shows the downgrade prompt. Each of the three controls logs its own mode_switch event and
     * then dismisses. Only the learn-more control also navigates, starting BasicVsPreActivity
     * before dismissing. No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an activity.
     */
    public static Dialog showPreToBasicDialog(final Context context) {
        CrashLogger.log2("dialog", "showPreToBasicDialog="+context.getClass().getSimpleName());
        AnalyticsTracker.getInstance().trackEventImpl("mode_switch", "show_downgrade_dialog", null, 0);
        View view = LayoutInflater.from(context).inflate(LayoutRes.view_pre_vs_basic, null);
        final Dialog dialog = new BaseDialog(context, StyleIds.SkytipDialogStyle);
        View ivClose = view.findViewById(ViewIds.view_close);
        TextView tvOk = view.findViewById(ViewIds.tv_ok);
        TextView tvLearn = view.findViewById(ViewIds.tv_learn_more);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().trackEventImpl("mode_switch", "click_downgrade_close", null, 0);
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().trackEventImpl("mode_switch", "click_downgrade_stay", null, 0);
                dialog.dismiss();
            }
        });
        tvLearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().trackEventImpl("mode_switch", "click_downgrade_learn_more", null, 0);
                context.startActivity(new Intent(context, BasicVsPreActivity.class));
                dialog.dismiss();
            }
        });
        // The content view is set before show, and the window is resized only after show by
        // setDialogLayoutParams. The dialog therefore ends up at 90% of the display width,
        // centred.
        dialog.setContentView(view);
        dialog.show();
        setDialogLayoutParams(context, dialog);
        return dialog;
    }

    /**
     * Shows the promotion share pop-up. invokeFrom picks the analytics label: 2 gives "Main", 3
     * gives "GetTraffic", and any other value gives an empty string. The same number goes to
     * PromoteTools.buildShareParams when the image is tapped. Each share button hands the promote
     * text to one InviteUtils channel, logs an intro_share_* event with that label and dismisses.
     */
    public static void showPromoteDialog(final Context context, final int invokeFrom) {
        CrashLogger.log2("dialog", "showPromoteDialog="+context.getClass().getSimpleName());
        final String source;
        if (invokeFrom == 2) {
            source = "Main";
        } else if (invokeFrom == 3) {
            source = "GetTraffic";
        } else {
            source = "";
        }
        final Dialog dialog = new BaseDialog(context, StyleIds.SkytipDialogStyle);
        // Outside touches don't close it. On tap, only the share buttons, the image and the close
        // view dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        View promoteView = LayoutInflater.from(context).inflate(LayoutRes.dialog_promote, null);
        AlphaTextView smsShare = promoteView.findViewById(ViewIds.tv_sms);
        AlphaTextView moreShare = promoteView.findViewById(ViewIds.tv_more);
        AlphaTextView fbShare = promoteView.findViewById(ViewIds.tv_fb);
        AlphaTextView whatsAppShare = promoteView.findViewById(ViewIds.tv_whatsapp);
        AlphaTextView snapChat = promoteView.findViewById(ViewIds.tv_snapchat);
        // intro_show is logged before the dialog is shown, with the same source label the click
        // events carry.
        AnalyticsTracker.getInstance().trackEventImpl("Sky_5GActivity", "intro_show", source, 0);
        snapChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is fetched from PromoteAssist on each click rather than captured
                // once, so it reflects PromoteAssist's state when the button is pressed.
                InviteUtils.sendSnapchatText(context, PromoteAssist.getInstance().getPromoteShareText());
                AnalyticsTracker.getInstance().trackEventImpl("Sky_5GActivity", "intro_share_snapChat", source, 0);
                dialog.dismiss();
            }
        });
        whatsAppShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteUtils.sendWhatsAppText(context, PromoteAssist.getInstance().getPromoteShareText());
                AnalyticsTracker.getInstance().trackEventImpl("Sky_5GActivity", "intro_share_whatsApp", source, 0);
                dialog.dismiss();
            }
        });
        smsShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteUtils.sendSmsText(context, PromoteAssist.getInstance().getPromoteShareText());
                AnalyticsTracker.getInstance().trackEventImpl("Sky_5GActivity", "intro_share_SMS", source, 0);
                dialog.dismiss();
            }
        });
        moreShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteUtils.shareText(context, PromoteAssist.getInstance().getPromoteShareText());
                AnalyticsTracker.getInstance().trackEventImpl("Sky_5GActivity", "intro_share_more", source, 0);
                dialog.dismiss();
            }
        });
        fbShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteUtils.inviteMessengerWithText(context, PromoteAssist.getInstance().getPromoteShareText());
                AnalyticsTracker.getInstance().trackEventImpl("Sky_5GActivity", "intro_share_FB", source, 0);
                dialog.dismiss();
            }
        });
        dialog.setContentView(promoteView);
        ImageView imgView = promoteView.findViewById(ViewIds.iv_img);
        // The image is loaded only when a promote bean exists. Without one the ImageView keeps
        // what the layout gives it but stays clickable.
        if (PromoteAssist.getInstance().getPromoteBean() != null) {
            Glide.with(context).load(PromoteAssist.getInstance().getPromoteBean().getPopupImgUrl()).into(imgView);
        }
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then logs. The web page opens only if the promote bean is
                // present at click time, so a tap without a bean just closes the dialog. The
                // opened URL is the bean's popup click URL followed by the string from
                // buildShareParams(invokeFrom), for example buildShareParams(2) when called from
                // the main screen path.
                dialog.dismiss();
                AnalyticsTracker.getInstance().trackEventImpl("Sky_5GActivity", "intro_click_img", source, 0);
                if (PromoteAssist.getInstance().getPromoteBean() != null) {
                    Html5Activity.startWithCredits(context, PromoteAssist.getInstance().getPromoteBean().getBannerClickWebTitle(), PromoteAssist.getInstance().getPromoteBean().getPopupImgClickUrl() + PromoteTools.buildShareParams(invokeFrom), 2);
                }
            }
        });
        View ivClose = promoteView.findViewById(ViewIds.view_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AnalyticsTracker.getInstance().trackEventImpl("Sky_5GActivity", "intro_close", source, 0);
            }
        });
        dialog.show();
        setDialogLayoutParams(context, dialog);

    }

    /**
     * Shows an AlertDialog reporting a failed purchase. Returns null for a null context, and also
     * when building or showing throws, after printing the stack trace. Otherwise it returns the
     * shown dialog.
     */
    public static Dialog showPurchaseFailedDialog(Context context) {
        if (context == null){
            return null;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(StringResources.purchase_failed));
            builder.setMessage(context.getString(StringResources.purchase_commit_failed));
            builder.setPositiveButton(context.getString(StringResources.sky_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Any exception from dismiss is printed and swallowed, so the button handler
                    // never lets an error escape.
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return dialog;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows the rate-the-app dialog. The rate-guide preference is set false before the proxy
     * check, so it ends up false on both paths, including when isProxyRequired makes the method
     * return null. Unlike most dialogs here it doesn't call setDialogLayoutParams, so the window
     * keeps the size given by the style and layout.
     */
    public static Dialog showRatingDialog(final Context context) {
        SkyPreferences.setShowRateGuide(false);
        if (SkyAppInfo.getInstance().isProxyRequired()){
            return null;
        }
        CrashLogger.log2("dialog", "showRatingDialog="+context.getClass().getSimpleName());
        View view = LayoutInflater.from(context).inflate(LayoutRes.dialog_rate, null);
        final Dialog dialog = new BaseDialog(context, StyleIds.SkytipDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        RatingBar ratingBar = view.findViewById(ViewIds.ratingBar);
        // The progress drawable is read only to log its intrinsic size. Nothing in the dialog
        // depends on it.
        Drawable drawable = ratingBar.getProgressDrawable();
        DTLog.i("AlertFactory", "progress size : " + "width"+drawable.getIntrinsicWidth()+"height : "+drawable.getIntrinsicHeight());
        TextView tvOk = view.findViewById(ViewIds.tv_btn);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating is read at click time. Ratings of 4 or more send the user to the app
                // store through DtUtil.gotoAppStore; anything lower, such as 3, opens
                // FeedbackForMoreActivity. Both paths dismiss afterwards.
                if (ratingBar.getRating() >= 4){
                    DtUtil.gotoAppStore(context);
                    dialog.dismiss();
                } else {
                    Intent intent = new Intent(context, FeedbackForMoreActivity.class);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
        ImageView ivClose = view.findViewById(ViewIds.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the redeem failure text with caller-supplied handlers on the try and contact views.
     * Those listeners are attached directly, so tapping them doesn't dismiss anything; callers
     * close the dialog through the returned reference. It uses a plain Dialog rather than
     * BaseDialog.
     */
    public static Dialog showRedeemFailedDialog(Context context,String failure, View.OnClickListener tryAgainClick,View.OnClickListener contactClick) {
        CrashLogger.log2("dialog", "showRedeemFailed="+context.getClass().getSimpleName());
        final Dialog dialog = new Dialog(context,StyleIds.SkytipDialogStyle);
        View inflate = LayoutInflater.from(context).inflate(LayoutRes.dialog_redeem_failed,null);
        ((TextView)inflate.findViewById(ViewIds.tv_failed)).setText(failure);
        inflate.findViewById(ViewIds.tv_try).setOnClickListener(tryAgainClick);
        inflate.findViewById(ViewIds.tv_contact).setOnClickListener(contactClick);
        dialog.setContentView(inflate);
        dialog.show();
        setDialogLayoutParams(context, dialog);
        return dialog;
    }

    /**
     * Same pattern for success: time is formatted into redeem_success_content. The caller's
     * listener on the button must dismiss the returned dialog itself if the dialog should close.
     */
    public static Dialog showRedeemSuccessDialog(Context context,String time,View.OnClickListener clickListener) {
        CrashLogger.log2("dialog", "showRedeemSuccess="+context.getClass().getSimpleName());
        final Dialog dialog = new Dialog(context,StyleIds.SkytipDialogStyle);
        View inflate = LayoutInflater.from(context).inflate(LayoutRes.dialog_redeem_success,null);
        ((TextView)inflate.findViewById(ViewIds.tv_endTime)).setText(context.getString(StringResources.redeem_success_content,time));
        inflate.findViewById(ViewIds.tv_btn1).setOnClickListener(clickListener);
        dialog.setContentView(inflate);
        dialog.show();
        setDialogLayoutParams(context, dialog);
        return dialog;
    }

    /**
     * A register failure reuses the failure view with failType 2. The show event is logged here
     * because showConnectFailedDialog logs only click events.
     */
    public static Dialog showRegisterFailedDialog(Context context) {
        CrashLogger.log2("dialog", "showRegisterFailed="+context.getClass().getSimpleName());
        AnalyticsTracker.getInstance().trackEventImpl("registerFailedWindow", "show", null, 0);
        return showConnectFailedDialog(context,2);
    }

    /**
     * result picks both title and message: true gives restore_success with restore_success_desc,
     * false gives the error pair. Any exception while building or showing returns null without
     * logging.
     */
    public static Dialog showRestoreResultDialog(final Context context, boolean result) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(result?StringResources.restore_success:StringResources.restore_error));
            builder.setMessage(context.getString(result?StringResources.restore_success_desc:StringResources.restore_error_desc));
            builder.setPositiveButton(context.getString(StringResources.sky_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    }catch (Exception e){}
                }
            });
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return dialog;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Lists InviteManager's extra share channels in a RecyclerView. Clicks are mapped by the
     * item's id, not its position: 11 shares to Facebook, 12 to Instagram, 13 to Twitter, and any
     * other id does nothing. The context is cast to Activity on click, so it must be one. The
     * dialog stays open after a share; only the close view dismisses it.
     */
    public static Dialog showShareDialog(final Context context) {
        CrashLogger.log2("dialog", "showShareDialog="+context.getClass().getSimpleName());
        View view = LayoutInflater.from(context).inflate(LayoutRes.view_share_layout, null);
        final Dialog dialog = new Dialog(context, StyleIds.SkytipDialogStyle);
        final RecyclerView recyclerView = view.findViewById(ViewIds.rv_list);
        final ShareAdapter shareAdapter = new ShareAdapter(InviteManager.getInstance().getExtraShareList());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(shareAdapter);
        View ivClose = view.findViewById(ViewIds.view_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        shareAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The clicked row view is mapped back to its adapter position, and the item at
                // that position supplies the channel id.
                int position = recyclerView.getChildAdapterPosition(v);
                int viewId = shareAdapter.getItem(position).getId();
                switch (viewId){
                    case 11:
                        AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "share_facebook", "ClickMoreWayShare", 0);
                        InviteUtils.shareToFacebook((Activity) context);
                        break;
                    case 12:
                        AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "share_instagram", "ClickMoreWayShare", 0);
                        InviteUtils.shareToInstagram((Activity) context);
                        break;
                    case 13:
                        AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "share_twitter", "ClickMoreWayShare", 0);
                        InviteUtils.shareToTwitter((Activity) context);
                        break;
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
        setDialogLayoutParams(context, dialog);
        // Outside-touch cancelling is switched off after show, and it still applies to every later
        // touch.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Shows a sign-up reminder whose button opens SignUpActivity and dismisses. The event logged
     * after show carries SubsManager's current payment method name as its label.
     */
    public static Dialog showSignUpTipDialog(final Context context){
        CrashLogger.log2("dialog", "showSignUpTipDialog="+context.getClass().getSimpleName());
        View view = LayoutInflater.from(context).inflate(LayoutRes.dialog_attention, null);
        final Dialog dialog = new BaseDialog(context, StyleIds.SkytipDialogStyle);
        ImageView ivClose = view.findViewById(ViewIds.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView btnOk = view.findViewById(ViewIds.tv_btn);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null){
                    context.startActivity(new Intent(context, SignUpActivity.class));
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
        AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "subs_success_prompt_signup", SubsManager.getInstance().getPaymentMethodName(), 0);
        return dialog;
    }

    /**
     * Shows a top-offer image. A tap on the image reports the click to TopOfferManager with every
     * offer detail, opens imgClickUrl through WebUtils.openWebWithPackage with pkg, then
     * dismisses; the close view only dismisses. In the show event, the category embeds offerId,
     * and the action ends in 1 when pkg is non-empty and in 0 otherwise. For example, offerId 7
     * with a package logs specialOffer_7 and showAutoOffer_1, labelled with adType.
     */
    public static Dialog showTopAlertDialog(final Context context, String imgUrl, final String imgClickUrl, final int timeout, final int adType, final String pkg, final int offerId){
        DTLog.i("TopOfferManager", "showTopAlert adType: " + adType + " imgUrl: " + imgUrl + " imgClickUrl: " + imgClickUrl + " timeout: " + timeout);
        CrashLogger.log2("dialog", "showTopAlert="+context.getClass().getSimpleName());
        final Dialog dialog = new BaseDialog(context, StyleIds.SkytipDialogStyle);
        View topView = LayoutInflater.from(context).inflate(LayoutRes.view_topnet, null);
        ImageView img = topView.findViewById(ViewIds.iv_img);
        View ivClose = topView.findViewById(ViewIds.view_close);
        // Glide loads the image as a bitmap asynchronously, so the ImageView can be empty for a
        // moment after the dialog appears.
        Glide.with(context).load(imgUrl).asBitmap().into(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopOfferManager.getInstance().onAdClick(timeout,adType,imgClickUrl,pkg,offerId);
                WebUtils.openWebWithPackage(context, imgClickUrl,pkg);
                dialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        boolean isFacebook = false;
        if (!TextUtils.isEmpty(pkg)){
            isFacebook = true;
        }
        AnalyticsTracker.getInstance().trackEventImpl("specialOffer_" + offerId, "showAutoOffer_"+(isFacebook?1:0), ""+adType, 0);
        dialog.show();
        setDialogLayoutParams(context, dialog);
        dialog.setContentView(topView);
        return dialog;
    }

    /**
     * Shows the reward notice for a traffic amount. A null or empty traffic string returns null
     * without building anything. The context is cast to Activity, and the dialog is shown only if
     * that activity isn't finishing; otherwise the built but unshown dialog is returned.
     */
    public static Dialog showTrafficArriveDialog(final Context context, String traffic){
        CrashLogger.log2("dialog", "showShareDialog="+context.getClass().getSimpleName());
        Dialog dialog = null;
        if (!TextUtils.isEmpty(traffic)){
            dialog = new BaseDialog(context,StyleIds.SkytipDialogStyle);
            View view = LayoutInflater.from(context).inflate(LayoutRes.view_traffic_arrive, null);
            TextView tvContent = view.findViewById(ViewIds.tv_content);
            TextView tvReward = view.findViewById(ViewIds.tv_reward);
            String reward = context.getString(StringResources.video_reward, traffic);
            // The formatted reward text must contain "MB": the two characters from its index are
            // drawn at 70% size. If the text were "Got 100MB", indexMB would be 7 and the span
            // would cover 7 to 9. Without "MB", indexOf gives -1 and setSpan throws.
            int indexMB = reward.indexOf("MB");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(reward);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.7f), indexMB, indexMB + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvReward.setText(spannableStringBuilder);
            Resources resources = context.getResources();
            String [] content = resources.getStringArray(ArrayRes.traffic_arrive_content);
            // nextInt(3) returns 0, 1 or 2, so one of the first three entries of
            // traffic_arrive_content is picked at random. The array needs at least three items.
            tvContent.setText(content[new Random().nextInt(3)]);
            dialog.setContentView(view);
            if (!((Activity) context).isFinishing()) {
                dialog.show();
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (systemService != null){
                    systemService.getDefaultDisplay().getMetrics(dm);
                }
                // Unlike setDialogLayoutParams, this fills the full width (-1 is MATCH_PARENT) and
                // pins the window to the top of the screen, with height wrapping the content.
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                p.width = -1;
                p.gravity = Gravity.TOP;
                p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.onWindowAttributesChanged(p);
            }
        }

        return dialog;
    }
    /**
     * Shows the upgrade offer. Back and outside touches are both disabled, so only the upgrade
     * button or the close view ends it, and both log their own mode_switch event.
     */
    public static Dialog showUpgradeDialog(final Context context) {
        DTLog.i("AlertFactory", "showUpgradeDialog " + context);
        CrashLogger.log2("dialog", "showUpgradeDialog="+context.getClass().getSimpleName());
        AnalyticsTracker.getInstance().trackEventImpl("mode_switch", "show_upgrade_dialog", null, 0);
        final Dialog dialog = new BaseDialog(context, StyleIds.SkytipDialogStyle);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutRes.dialog_upgrade, null);
        View ivClose = view.findViewById(ViewIds.view_close);
        TextView btnUpgrade = view.findViewById(ViewIds.tv_upgrade);
        TextView tvTitle = view.findViewById(ViewIds.tv_title2);
        String tips = context.getString(StringResources.dialog_upgrade_tip1);
        try {
            // The word "Free" in the tip is coloured blue from indexFree to indexFree+4, since the
            // word has four characters. If the localised tip lacks "Free", indexOf gives -1,
            // setSpan throws, and the catch shows the tip uncoloured instead.
            SpannableStringBuilder ss = new SpannableStringBuilder(tips);
            int indexFree = tips.indexOf("Free");
            int endIndex = indexFree + 4;
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorResources.sky_text_blue)), indexFree, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(ss);
        }catch (Exception e) {
            tvTitle.setText(tips);
        }
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().trackEventImpl("mode_switch", "click_upgrade", null, 0);
                // China users, as CountryUtils reports them, go to SubsActivity with source
                // isCNUser_upgrade. Everyone else tries ModeSwitchManager.upgradeToPre: false logs
                // balance_not_enough and opens showInAppPreOutDialog, and true opens
                // CountryListActivity. Every branch ends with the dismiss below.
                if (CountryUtils.isChinaUser()){
                    SubsActivity.openWithSource(context, "isCNUser_upgrade");
                } else {
                    boolean upgrade = ModeSwitchManager.upgradeToPre(null, null);
                    if (!upgrade) {
                        AnalyticsTracker.getInstance().trackEventImpl("mode_switch", "balance_not_enough", null, 0);
                        showInAppPreOutDialog(context);
                    } else {
                        context.startActivity(new Intent(context, CountryListActivity.class));
                    }
                }
                dialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().trackEventImpl("mode_switch", "click_upgrade_close", null, 0);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        setDialogLayoutParams(context, dialog);
        return dialog;
    }

    /**
     * Shows the paid country server offer, with state read once at creation. When a proxy is
     * required or call plans exist, googleOn is shown and the free-trial row uses source
     * paid_server_year. Otherwise googleOFF is shown and the source is paid_server_free. The price
     * text depends on hasCallPlans alone. The ISO code from DTSystemContext labels the show and
     * close events.
     */
    public static Dialog showVipServerDialog(final Context context) {
        CrashLogger.log2("dialog", "showVipServerDialog="+context.getClass().getSimpleName());
        final Dialog dialog = new Dialog(context, StyleIds.SkytipDialogStyle);
        final String isoCode = DTSystemContext.getISOCode();
        View view = LayoutInflater.from(context).inflate(LayoutRes.dialog_vip_server, null);
        view.findViewById(ViewIds.view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().trackEventImpl("paidCountryServer", "closePaidCountryServerPopup", isoCode, 0);
                dialog.dismiss();
            }
        });
        RelativeLayout freeTrail = view.findViewById(ViewIds.vip_country_server_free_trail);
        RelativeLayout month = view.findViewById(ViewIds.vip_country_server_month);
        RelativeLayout googleOn = view.findViewById(ViewIds.vip_google_switch_on);
        TextView googleOnMonth = view.findViewById(ViewIds.vip_google_switch_on_price);
        TextView googleOFF = view.findViewById(ViewIds.vip_google_switch_off);
        final String source;
        if (SkyAppInfo.getInstance().isProxyRequired() || SubsManager.getInstance().hasCallPlans()){
            googleOn.setVisibility(View.VISIBLE);
            googleOFF.setVisibility(View.GONE);
            source = "paid_server_year";
        } else {
            googleOn.setVisibility(View.GONE);
            googleOFF.setVisibility(View.VISIBLE);
            source = "paid_server_free";
        }
        if (SubsManager.getInstance().hasCallPlans()){
            googleOnMonth.setText(context.getString(StringResources.vip_server_paid_year_price_month));
        } else {
            googleOnMonth.setText(context.getString(StringResources.vip_server_paid_year_price));
        }
        // Both purchase rows dismiss before opening SubsActivity. The month row always uses
        // paid_server_month, whatever the state above.
        freeTrail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AnalyticsTracker.getInstance().trackEventImpl("paidCountryServer", "clickPaidCountryServerPopup", "7dayfreetrail", 0);
                SubsActivity.openWithSource(context, source);
            }
        });
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AnalyticsTracker.getInstance().trackEventImpl("paidCountryServer", "clickPaidCountryServerPopup", "1 month", 0);
                SubsActivity.openWithSource(context, "paid_server_month");
            }
        });
        AnalyticsTracker.getInstance().trackEventImpl("paidCountryServer", "showPaidCountryServerPopup", isoCode, 0);
        dialog.setContentView(view);
        dialog.show();
        setDialogLayoutParams(context, dialog);
        return dialog;
    }

    /**
     * Opens GetCreditsActivity after logging the no-traffic upgrade event. When the context is the
     * application object, FLAG_ACTIVITY_NEW_TASK is added, because Android needs it to start an
     * activity from outside an activity. Other non-activity contexts get no flag.
     */
    public static void openGetCreditsPage(final Context context){
        AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", "in_app_basic_out_click_upgrade_no_traffic", null, 0);
        Intent intent = new Intent(context, GetCreditsActivity.class);
        if (context instanceof DTApplication) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Resizes a dialog's window to 90% of the display width, centred, with wrap-content height.
     * Most callers here invoke it right after show(). Any failure, such as a missing window
     * service or window, is logged and swallowed, and the dialog keeps its default size.
     */
    public static void setDialogLayoutParams(Context context, final Dialog dialog){
        try {
            CrashLogger.log2("dialog", "setDialogLayoutParams="+context.getClass().getSimpleName());
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            systemService.getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            int width = dm.widthPixels;
            // The cast truncates toward zero: 1080 pixels gives 972, and 1081 gives 972.9, which
            // becomes 972.
            p.width = (int) (width*0.9);
            p.gravity = Gravity.CENTER;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(p);
        }catch (Exception e){
            DTLog.e("AlertFactory", "setDialogLayoutParams Exception: "+e);
            e.printStackTrace();
        }
    }

    /**
     * Colours two parts of the multi_device_step_email text blue. The first runs from just after
     * "Email:" (six characters, hence +6) up to "Password:"; the second from just after
     * "Password:" (nine characters, hence +9) to the end. For "Email:X Password:Y" the spans are 6
     * to 8 and 17 to 18. Both labels must appear in that order, or the ranges come out wrong and
     * setSpan can throw.
     */
    public static void setEmailAccountSpan(Context context, TextView tvAccount, String account){
        CrashLogger.log2("dialog", "setEmailAccount="+context.getClass().getSimpleName());
        String content = context.getString(StringResources.multi_device_step_email,account);
        int indexEmail = content.indexOf("Email:")+6;
        int indexPassWord = content.indexOf("Password:");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorResources.sky_text_blue)),
                indexEmail, indexPassWord, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int indexPassWord2 = content.indexOf("Password:")+9;
        int end = content.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorResources.sky_text_blue)),
                indexPassWord2, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAccount.setText(spannableStringBuilder);
    }

    /**
     * Same idea for the Facebook text: the span runs from just past "FaceBook ID:" (twelve
     * characters) to the end. The label has to match that exact capitalisation. If it is absent,
     * indexOf gives -1 and the span starts at 11.
     */
    public static void setFacebookIdSpan(Context context, TextView tvAccount, String account){
        String content = context.getString(StringResources.multi_device_step_fb,account);
        int indexId = content.indexOf("FaceBook ID:")+12;
        int end = content.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorResources.sky_text_blue)),
                indexId, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAccount.setText(spannableStringBuilder);
    }

    /**
     * Shows the campaign pop-up. invokeFrom maps to a source label exactly as in
     * showPromoteDialog, but the label is used only on the promote branch of the image click.
     * SessionFlags.outAppBasicOutShowing is set true right after show and reset by the dismiss
     * listener, so if show throws the flag is never set.
     */
    public static void showActivityDialog(final Context context, final int invokeFrom) {
        CrashLogger.log2("dialog", "showActivityDialog="+context.getClass().getSimpleName());
        final String source;
        if (invokeFrom == 2) {
            source = "Main";
        } else if (invokeFrom == 3) {
            source = "GetTraffic";
        } else {
            source = "";
        }
        final Dialog dialog = new BaseDialog(context, StyleIds.SkytipDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(LayoutRes.dialog_activity_invite, null);
        AnalyticsTracker.getInstance().trackEventImpl("CommonActivity_type", "intro_show", null, 0);
        dialog.setContentView(view);
        ImageView imgView = view.findViewById(ViewIds.iv_img);
        if (PromoteAssist.getInstance().getActivityBean() != null) {
            // The activity bean's image is loaded as a bitmap without animation, and
            // DiskCacheStrategy.SOURCE keeps the original download in Glide's disk cache.
            Glide.with(context).load(PromoteAssist.getInstance().getActivityBean().getPopupImgUrl()).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgView);
        }
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // isPromote is checked at click time. When true, the promote bean's page opens
                // with buildShareParams(invokeFrom) appended and is logged with the source label,
                // as in showPromoteDialog. Otherwise PromoteAssist.openBannerClick(true) handles
                // the click and a CommonActivity_type event is logged.
                boolean isPromote = PromoteAssist.getInstance().isPromote();
                if (isPromote) {
                    AnalyticsTracker.getInstance().trackEventImpl("Sky_5GActivity", "intro_click_img", source, 0);
                    Html5Activity.startWithCredits(context, PromoteAssist.getInstance().getPromoteBean().getBannerClickWebTitle(), PromoteAssist.getInstance().getPromoteBean().getPopupImgClickUrl() + PromoteTools.buildShareParams(invokeFrom), 2);
                } else {
                    AnalyticsTracker.getInstance().trackEventImpl("CommonActivity_type", "intro_click", null, 0);
                    PromoteAssist.getInstance().openBannerClick(true);
                }
            }
        });

        View ivClose = view.findViewById(ViewIds.view_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AnalyticsTracker.getInstance().trackEventImpl("CommonActivity_type", "intro_close", null, 0);
            }
        });
        dialog.show();
        SessionFlags.outAppBasicOutShowing = true;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SessionFlags.outAppBasicOutShowing = false;
            }
        });
        setDialogLayoutParams(context, dialog);
    }

    /**
     * Shows a blocking loading indicator. It can't be cancelled and has no buttons, so it stays
     * until the caller dismisses the returned dialog.
     */
    public static Dialog showAdVPNConnectLoading(Context context){
        CrashLogger.log2("dialog", "showAdVPNConnectLoading="+context.getClass().getSimpleName());
        final Dialog dialog = new BaseDialog(context, StyleIds.SkytipDialogStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(LayoutRes.dialog_advpn_connect_loading, null);
        ImageView ring = view.findViewById(ViewIds.iv_ring);
        // The LinearInterpolator replaces the animation's easing, so the ring advances at a
        // constant rate through each cycle.
        Animation animation = AnimationUtils.loadAnimation(context, AnimRes.sky_main_btn_connecting);
        animation.setInterpolator(new LinearInterpolator());
        ring.startAnimation(animation);
        dialog.setContentView(view);
        dialog.show();
        setDialogLayoutParams(context, dialog);
        return dialog;
    }

    /**
     * Shows the ad VPN failure notice. The button and the close view both only dismiss.
     */
    public static Dialog showAdVPNFailedDialog(Context context){
        CrashLogger.log2("dialog", "showAdVPNFailedDialog="+context.getClass().getSimpleName());
        final Dialog dialog = new Dialog(context, StyleIds.SkytipDialogStyle);
        View view = LayoutInflater.from(context).inflate(LayoutRes.dialog_advpn_failed, null);
        TextView tvOk = view.findViewById(ViewIds.tv_btn);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View vClose = view.findViewById(ViewIds.view_close);
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
        setDialogLayoutParams(context, dialog);
        return dialog;
    }

    public static Dialog showAdVPNOpenTip(Context context, final View.OnClickListener listener){
        CrashLogger.log2("dialog", "showAdVPNOpenTip="+context.getClass().getSimpleName());
        final Dialog dialog = new Dialog(context, StyleIds.SkytipDialogStyle);
        View view = LayoutInflater.from(context).inflate(LayoutRes.view_dialog_advpn, null);
        RelativeLayout rlOk = view.findViewById(ViewIds.rl_btn);
        View vClose = view.findViewById(ViewIds.view_close);
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The action row dismisses first and then forwards the click to listener, which may be
        // null, in which case nothing more happens.
        rlOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null){
                    listener.onClick(v);
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
        setDialogLayoutParams(context, dialog);
        return dialog;
    }

    /**
     * Delegates to SimpleDialogs with a single "Download App" button. Its handler reports through
     * MarketUtils.reportIllegalApp and then calls DtUtil.exit, so the button does more than close
     * the dialog.
     */
    public static Dialog showAppIllegalDialog(final Context context){
        CrashLogger.log2("dialog", "showAppIllegalDialog="+context.getClass().getSimpleName());
        return SimpleDialogs.showOneBtnDialog(context, "Error", context.getString(StringResources.illegal_apk_content), "Download App", new SimpleDialogs.ButtonListener() {
            @Override
            public void onClick2(DialogInterface dialogInterface, int i) {
                MarketUtils.reportIllegalApp(context);
                DtUtil.exit();
            }
        });
    }

    /**
     * Shows the auto-upgrade notice. Back and outside touches are disabled, so the only way out is
     * the button, which records the confirmation in PromotePrefs before dismissing. Nothing is
     * returned, so callers can't close it themselves.
     */
    public static void showAutoUpgradeDialog(final Context context){
        CrashLogger.log2("dialog", "showAutoUpgradeDialog="+context.getClass().getSimpleName());
        final Dialog dialog = new BaseDialog(context, StyleIds.SkytipDialogStyle);
        View view = LayoutInflater.from(context).inflate(LayoutRes.dialog_auto_upgrade, null);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        TextView tvBtn = view.findViewById(ViewIds.tv_btn);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromotePrefs.setHasConfirmUpgrade(true);
                dialog.dismiss();
            }
        });
        dialog.show();
        setDialogLayoutParams(context, dialog);
    }

    /**
     * Shows the basic traffic info with content as the text. The closing and upgrade events both
     * carry BasicInfoHolder.getTrafficRange, read at click time, as their label.
     */
    public static Dialog showBasicInfoDialog(final Context context, final String content) {
        CrashLogger.log2("dialog", "showBasicInfoDialog="+context.getClass().getSimpleName());
        final Dialog dialog = new BaseDialog(context, StyleIds.SkytipDialogStyle);
        View inflate = LayoutInflater.from(context).inflate(LayoutRes.dialog_basic_info_tip,null);
        TextView tvContent = inflate.findViewById(ViewIds.tv_content);
        inflate.findViewById(ViewIds.view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEventImpl("sky_limit", "closeSkyLimit", BasicInfoHolder.getTrafficRange(), 0);
                dialog.dismiss();
            }
        });

        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // The blue span runs from just after "You have" (eight characters) to the start of "basic
        // traffic left for". For "You have 50MB basic traffic left for 2 days" it covers 8 to 14,
        // that is " 50MB ". Both phrases must be present and in order, or the range is wrong and
        // setSpan can throw.
        int indexTime = content.indexOf("You have") + 8;
        int indexTime2 = content.indexOf("basic traffic left for");
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorResources.sky_btn_blue)),indexTime,indexTime2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(builder);

        final TextView tvBtn = inflate.findViewById(ViewIds.tv_btn);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result from upgradeToPre opens the pre-out traffic dialog. Success does
                // nothing more here. The event and the dismiss happen either way.
                boolean upgrade = ModeSwitchManager.upgradeToPre(null, null);
                if (!upgrade){
                    showInAppPreOutDialog(context);
                }
                AnalyticsTracker.getInstance().trackEventImpl("sky_limit", "upgradeSkyLimit", BasicInfoHolder.getTrafficRange(), 0);
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        dialog.show();
        setDialogLayoutParams(context, dialog);
        return dialog;
    }

    /**
     * Shows the blocked-account tip. exit decides the button: true labels it quit_app and its
     * click calls System.exit(0); false labels it sky_ok and it only dismisses. Back and outside
     * touches are disabled, but the close view always dismisses.
     */
    public static Dialog showBlackListTip(final Context context, final boolean exit){
        DTLog.i("AlertFactory", "showBlackListTip ");
        CrashLogger.log2("dialog", "showBlackListTip="+context.getClass().getSimpleName());
        final Dialog dialog = new BaseDialog(context, StyleIds.SkytipDialogStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(LayoutRes.view_default_dialog, null);
        TextView btn = view.findViewById(ViewIds.tv_btn);
        View ivClose = view.findViewById(ViewIds.view_close);
        if (exit) {
            btn.setText(context.getString(StringResources.quit_app));
        }else {
            btn.setText(context.getString(StringResources.sky_ok));
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tvTip = view.findViewById(ViewIds.tv_tip);
        // setFlags replaces every paint flag with the underline flag, which clears anti-aliasing;
        // the next step turns it back on.
        tvTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTip.getPaint().setAntiAlias(true);
        // The underlined tip opens feedback prefilled with black_list_support. When exit is true
        // the dialog stays open behind it, so the user comes back to the quit choice.
        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedbackForMoreActivity.class);
                intent.putExtra("extraContent", context.getString(StringResources.black_list_support));
                context.startActivity(intent);
                if (!exit) {
                    dialog.dismiss();
                }
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exit){
                    System.exit(0);
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
        setDialogLayoutParams(context, dialog);
        return dialog;
    }

    /**
     * Builds a full-screen WebView dialog from the push body's HTML and returns it unshown. An
     * empty body returns null, after JavaScript has been enabled and content_is_null logged.
     * Otherwise the dialog appears when loading reaches 100% or after 5000 ms, whichever comes
     * first. Each path shows it only if it isn't showing and the activity isn't finishing. The
     * page closes it through the object registered as AndroidWebView.
     */
    @SuppressLint("AddJavascriptInterface")
    public static Dialog showBossPushDialog(final Activity context, BossPushInfo bossPushInfo){
        DTLog.i("AlertFactory", "showBossPushDialog ");
        CrashLogger.log2("dialog", "showBossPushDialog="+context.getClass().getSimpleName());
        AnalyticsTracker.getInstance().trackEventImpl("boss_push", "show_push_webview", null, 0);
        @SuppressLint({"ResourceAsColor", "SetJavaScriptEnabled", "AddJavascriptInterface"}) final Dialog dialog = new BaseDialog(context, StyleIds.SkytipDialogStyle);
        View contentView = LayoutInflater.from(context).inflate(LayoutRes.view_boss_push, null);
        WebView webview = contentView.findViewById(ViewIds.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // Colour 0 is fully transparent, so the dialog's own background shows behind the page.
        webview.setBackgroundColor(0);
        DTLog.i("AlertFactory", "html: " + bossPushInfo.getBody().getShortDescription());
        if (TextUtils.isEmpty(bossPushInfo.getBody().getShortDescription())){
            AnalyticsTracker.getInstance().trackEventImpl("boss_push", "content_is_null", null, 0);
            return null;
        }
        // The HTML string is loaded directly as text/html in UTF-8 with no base URL, rather than
        // fetched from a URL.
        webview.loadDataWithBaseURL(null, bossPushInfo.getBody().getShortDescription(), "text/html", "utf-8", null);
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                DTLog.i("AlertFactory", "newProgress : " + newProgress);
                super.onProgressChanged(view, newProgress);
                // Only a report of 100 shows the dialog, and the isShowing check makes any later
                // trigger, including the delayed task, a no-op while the dialog is up.
                if ((newProgress == 100)) {
                    if (dialog != null && !dialog.isShowing() && !context.isFinishing()){
                        dialog.show();
                        DisplayMetrics dm = new DisplayMetrics();
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        wm.getDefaultDisplay().getMetrics(dm);
                        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                        int width = dm.widthPixels;
                        int height = dm.heightPixels;
                        // Width and height are set to the full display size in pixels, so the page
                        // covers the whole screen instead of the 90% width used elsewhere.
                        p.width = width;
                        p.gravity = Gravity.CENTER;
                        p.height = height;
                        dialog.onWindowAttributesChanged(p);
                    }
                }
            }

        });
        // Fallback in case the page never reports 100: five seconds after the call the dialog is
        // shown anyway and show_delay is logged.
        DTApplication.getInstance().postDelayedTask(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && !dialog.isShowing() && !context.isFinishing()){
                    AnalyticsTracker.getInstance().trackEventImpl("boss_push", "show_delay", null, 0);
                    dialog.show();
                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                    int width = dm.widthPixels;
                    int height = dm.heightPixels;
                    p.width = width;
                    p.gravity = Gravity.CENTER;
                    p.height = height;
                    dialog.onWindowAttributesChanged(p);
                }
            }
        }, 5000);
        PushJsInterface pushJsInterface = new PushJsInterface(context);
        // Both page callbacks close the dialog. They differ only in the logged event, click_action
        // or click_exit.
        pushJsInterface.setOnExitListener(new PushJsInterface.onClickJsListener() {
            @Override
            public void onClickAction() {
                DTLog.i("AlertFactory", "click onClickAction");
                dialog.dismiss();
                AnalyticsTracker.getInstance().trackEventImpl("boss_push", "click_action", null, 0);
            }

            @Override
            public void onExit() {
                DTLog.i("AlertFactory", "click onExit");
                dialog.dismiss();
                AnalyticsTracker.getInstance().trackEventImpl("boss_push", "click_exit", null, 0);
            }
        });
        webview.addJavascriptInterface(pushJsInterface,"AndroidWebView");
        dialog.setContentView(contentView);
        // Back can close it, but outside touches can't.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Shows the daily check-in prompt from ScenesCheckInView. The check-in action opens
     * CheckinActivity with auto_link set to AUTO_LINK_CHECKIN, then dismisses. The context is cast
     * to Activity. The dialog is shown only if that activity isn't finishing, but the window is
     * resized either way.
     */
    public static Dialog showCheckInScenesDialog(final Context context){
        DTLog.i("AlertFactory", "showCheckInScenesDialog " + context);
        CrashLogger.log2("dialog", "showCheckInScenesDialog="+context.getClass().getSimpleName());
        AnalyticsTracker.getInstance().trackEventImpl("dailyCheckInPopup", "show", null, 0);
        final Dialog dialog = new BaseDialog(context, StyleIds.SkytipDialogStyle);
        final ScenesCheckInView scenesCheckInView = new ScenesCheckInView(context);
        scenesCheckInView.setViewClickListener(new ScenesCheckInView.ClickListener() {
            @Override
            public void onCloseClick(View v) {
                AnalyticsTracker.getInstance().trackEventImpl("dailyCheckInPopup", "close", null, 0);
                dialog.dismiss();
            }

            @Override
            public void onCheckInClick(View v) {
                Intent intent = new Intent(context, CheckinActivity.class);
                intent.putExtra("auto_link", CheckinActivity.AUTO_LINK_CHECKIN);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setContentView(scenesCheckInView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
        setDialogLayoutParams(context, dialog);
        return dialog;
    }

    /**
     * Shared failure dialog; failType selects the analytics category and the actions. With 0,
     * action1 retries a VIDEO connection and action2 opens the blog URL. With 1, action1 opens
     * feedback with connect_failed_support and action2 opens CountryListActivity. With 2, action1
     * only logs click_ok and action2 opens the blog URL. Every callback dismisses. The dialog is
     * built before the try, so on an exception it is logged and still returned, possibly unshown.
     */
    public static Dialog showConnectFailedDialog(final Context context, final int failType){
        DTLog.i("AlertFactory", "showConnectFailedDefault " + context);
        final Dialog dialog = new BaseDialog(context, StyleIds.SkytipDialogStyle);
        try {
            CrashLogger.log2("dialog", "showCommonFailedDialog="+context.getClass().getSimpleName());
            ConnectFailedView connectView = new ConnectFailedView(context, failType);
            connectView.setOnViewListener(new ConnectFailedView.ConnectFailedListener() {
                @Override
                public void onCancel() {
                    // Cancel logs nothing for failType 2. A type other than 0, 1 or 2 logs no
                    // event in any callback but still dismisses.
                    dialog.dismiss();
                    if (failType == 1){
                        AnalyticsTracker.getInstance().trackEventImpl("failConnectWindowThird", "click_cancel", null, 0);
                    } else if (failType == 0){
                        AnalyticsTracker.getInstance().trackEventImpl("failConnectWindowDefault", "click_cancel", null, 0);
                    }
                }

                @Override
                public void onAction1() {
                    if (failType == 0) {
                        AnalyticsTracker.getInstance().trackEventImpl("failConnectWindowDefault", "click_try_again", null, 0);
                        ZalviDexManager.getInstance().connectVpn(VpnType.VIDEO);
                    } else if (failType == 1) {
                        AnalyticsTracker.getInstance().trackEventImpl("failConnectWindowThird", "click_report", null, 0);
                        Intent intent = new Intent(context, FeedbackForMoreActivity.class);
                        intent.putExtra("extraContent", context.getString(StringResources.connect_failed_support));
                        context.startActivity(intent);
                    } else if (failType == 2) {
                        AnalyticsTracker.getInstance().trackEventImpl("registerFailedWindow", "click_ok", null, 0);
                    }
                    dialog.dismiss();
                }

                @Override
                public void onAction2() {
                    if (failType == 1){
                        AnalyticsTracker.getInstance().trackEventImpl("failConnectWindowThird", "click_change_location", null, 0);
                        context.startActivity(new Intent(context, CountryListActivity.class));
                    } else if (failType == 0) {
                        AnalyticsTracker.getInstance().trackEventImpl("failConnectWindowDefault", "click_update", null, 0);
                        WebUtils.openWeb(context, SkyAppInfo.getInstance().getBlogUrl());
                    } else if (failType == 2) {
                        AnalyticsTracker.getInstance().trackEventImpl("registerFailedWindow", "click_update", null, 0);
                        WebUtils.openWeb(context, SkyAppInfo.getInstance().getBlogUrl());
                    }
                    dialog.dismiss();
                }

                @Override
                public void onCloseClick() {
                    if (failType == 1){
                        AnalyticsTracker.getInstance().trackEventImpl("failConnectWindowThird", "click_close", null, 0);
                    } else if (failType == 0){
                        AnalyticsTracker.getInstance().trackEventImpl("failConnectWindowDefault", "click_close", null, 0);
                    } else if (failType == 2){
                        AnalyticsTracker.getInstance().trackEventImpl("registerFailedWindow", "click_close", null, 0);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setContentView(connectView);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            setDialogLayoutParams(context, dialog);
        } catch (Exception e){
            DTLog.e("AlertFactory", "showCommonFailedDialog Exception: "+e);
        }
        return dialog;
    }

    /**
     * Entry point for failType 0. This method and showConnectFailedThird log the show event
     * themselves, since showConnectFailedDialog doesn't.
     */
    public static Dialog showConnectFailedDefault(Context context) {
        CrashLogger.log2("dialog", "showConnectFailedDefault="+context.getClass().getSimpleName());
        AnalyticsTracker.getInstance().trackEventImpl("failConnectWindowDefault", "show", null, 0);
        return showConnectFailedDialog(context, 0);
    }

    public static Dialog showConnectFailedThird(Context context) {
        AnalyticsTracker.getInstance().trackEventImpl("failConnectWindowThird", "show", null, 0);
        return showConnectFailedDialog(context, 1);
    }

    /**
     * Shows the update prompt with msg as its body. Back and outside touches are disabled, so when
     * hasClose is false the update button is the only way to close it. The button opens the store
     * listing by package when the store app is installed, otherwise the web listing, and then
     * dismisses.
     */
    public static Dialog showForceUpdateDialog(final Context context, final String msg, boolean hasClose){
        CrashLogger.log2("dialog", "showForceUpdateDialog="+context.getClass().getSimpleName());
        final Dialog dialog = new BaseDialog(context, StyleIds.SkytipDialogStyle);
        View view = LayoutInflater.from(context).inflate(LayoutRes.view_force_update, null);
        TextView btnUpdate = view.findViewById(ViewIds.tv_btn);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEventImpl("sky_update", "click_update", null, 0);
                if (MarketUtils.isInstalled(context, "com.android.vending")){
                    MarketUtils.openStoreByPackage("me.zalvidex.app");
                } else {
                    MarketUtils.openUrl(context,"https://play.google.com/store/apps/details?id=me.zalvidex.app");
                }

                dialog.dismiss();
            }
        });
        View ivClose = view.findViewById(ViewIds.view_close);
        if (hasClose){
            ivClose.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the close view from layout, so its listener below can't be reached
            // by a tap.
            ivClose.setVisibility(View.GONE);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEventImpl("sky_update", "click_close", null, 0);
                dialog.dismiss();
            }
        });
        TextView tvContent = view.findViewById(ViewIds.tv_content);
        tvContent.setText(msg);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        setDialogLayoutParams(context, dialog);
        return dialog;
    }

    /**
     * Shows IllegalAppDialog; the context is cast to Activity. If that activity's simple class
     * name is exactly SkyMainActivity, the dialog is shown on it at once. From any other activity,
     * the call waits 2000 ms and then shows it on whatever DTApplication reports as the current
     * activity, skipping it if there is none.
     */
    public static void showIllegalAppAlert(final Context context) {
        android.util.Log.i("AlertFactory", "showIlleagleAppDialog: ===" + ((Activity)context).getClass().getSimpleName());
        CrashLogger.log2("dialog", "showIlleagleAppDialog="+context.getClass().getSimpleName());
        String activityName = ((Activity)context).getClass().getSimpleName();
        if (TextUtils.equals(activityName, "SkyMainActivity")){
            IllegalAppDialog dialog = new IllegalAppDialog(context);
            dialog.show();
        } else {
            DTApplication.getInstance().postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    DTActivity topActivity = DTApplication.getInstance().getCurrentActivity();
                    if (topActivity != null){
                        IllegalAppDialog dialog = new IllegalAppDialog(topActivity);
                        dialog.show();
                    }
                }
            }, 2000);
        }
    }

    /**
     * Shows the in-app notice for exhausted basic traffic. Comparing getPage with
     * SkyAppInfo.instanceCount picks both the text and the button label. The text is
     * basic_out_content_2 or _1, formatted with getTimeout plus "MB", so 500 gives "500MB". On
     * success, BasicSessionViewManager.inAppBasicOutShowing becomes true and the basic-out notify
     * preference is cleared; the dismiss listener resets the flag. Any exception is logged and
     * returns null.
     */
    public static Dialog showInAppBasicDialog(final Context context){
        try {
            CrashLogger.log2("dialog", "showInAppBasicDialog="+context.getClass().getSimpleName());
            final Dialog dialog = new BaseDialog(context, StyleIds.SkytipDialogStyle);
            View inflate = LayoutInflater.from(context).inflate(LayoutRes.dialog_basic_out_inapp,null);
            View ivClose = inflate.findViewById(ViewIds.view_close);
            TextView tvContent = inflate.findViewById(ViewIds.tv_content);
            TextView tvBtnUpgrade = inflate.findViewById(ViewIds.tv_btn);
            String content;
            String upgradeStr;
            if(SkyAppInfo.getInstance().getPage() == SkyAppInfo.instanceCount){
                content = context.getString(StringResources.basic_out_content_2, SkyAppInfo.getInstance().getTimeout()+"MB");
                upgradeStr = context.getString(StringResources.free_upgrade_pre);
            } else {
                content = context.getString(StringResources.basic_out_content_1, SkyAppInfo.getInstance().getTimeout()+"MB");
                upgradeStr = context.getString(StringResources.get_free_pre_traffic);
            }
            tvBtnUpgrade.setText(upgradeStr);
            tvContent.setText(content);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", "in_app_basic_out_click_close", null, 0);
                    dialog.dismiss();
                }
            });
            tvBtnUpgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The comparison is repeated at click time, so the action follows the current
                    // state. When equal, it switches to pre mode and reconnects with VIDEO.
                    // Otherwise it opens the credits page, which logs its own upgrade event.
                    if(SkyAppInfo.getInstance().getPage() == SkyAppInfo.instanceCount){
                        ModeSwitchManager.upgradeToPre(null, null);
                        ZalviDexManager.getInstance().connectVpn(VpnType.VIDEO);
                        AnalyticsTracker.getInstance().trackEventImpl("sky_session_alert", "in_app_basic_out_click_upgrade_with_traffic", null, 0);
                    } else {
                        openGetCreditsPage(context);
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    BasicSessionViewManager.inAppBasicOutShowing = false;
                }
            });

            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(inflate);
            dialog.show();
            // The flag is set only after show returns. If show throws, the catch returns null and
            // the flag keeps its previous value.
            BasicSessionViewManager.inAppBasicOutShowing = true;
            SkyPreferences.setBasicOutViewNotify(false);
            return dialog;
        } catch (Exception e){
            DTLog.e("AlertFactory", "showInAppBasicDialog : "+e);
            return null;
        }
    }

    /**
     * Shows GetTrafficView in a dialog. Its close callback dismisses only while the dialog is
     * showing, and reports any error to Crashlytics. BasicSessionViewManager.inAppPreOutShowing is
     * true from after show until dismiss, and the premium-out notify preference is cleared. Any
     * exception returns null without logging.
     */
    public static Dialog showInAppPreOutDialog(final Context context) {
        try {
            CrashLogger.log2("dialog", "showInAppPreOutDialog="+context.getClass().getSimpleName());
            final Dialog dialog = new BaseDialog(context, StyleIds.SkytipDialogStyle);
            GetTrafficView getTrafficView = new GetTrafficView(context, true, 11);
            getTrafficView.setOnClickCloseListener(new GetTrafficView.CloseListener() {
                @Override
                public void onClose() {
                    try {
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }catch (Exception e){
                        FirebaseCrashlytics.getInstance().log("showInAppPreOutDialog " + e);
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(getTrafficView);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    BasicSessionViewManager.inAppPreOutShowing = false;
                }
            });
            dialog.show();
            BasicSessionViewManager.inAppPreOutShowing = true;
            SkyPreferences.setPremiumOutViewNotify(false);
            return dialog;
        } catch (Exception e){
            return null;
        }
    }

    /**
     * Shows InviteView at 90% of the display width and 80% of its height, so 1080 by 2340 gives
     * 972 by 1872. Back and outside touches are disabled, so only the close view ends it. The
     * scenes string labels both the show and close events. Unlike setDialogLayoutParams, sizing
     * failures here are not caught.
     */
    public static Dialog showInviteDialog(final Context context, final int from, boolean hasCoupon, final String scenes) {
        CrashLogger.log2("dialog", "showInviteDialog="+context.getClass().getSimpleName());
        AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "showInviteDialog", scenes, 0);
        final Dialog dialog = new Dialog(context, StyleIds.SkytipDialogStyle);
        InviteView inviteView = new InviteView(context, from, hasCoupon);
        inviteView.setScenes(scenes);
        View ivClose = inviteView.findViewById(ViewIds.view_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "clickInviteDialogClose", scenes, 0);
                dialog.dismiss();
            }
        });
        dialog.setContentView(inviteView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager systemService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        systemService.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        int width = dm.widthPixels;
        p.width = (int) (width*0.9);
        p.gravity = Gravity.CENTER;
        p.height = (int) (height*0.8);
        dialog.onWindowAttributesChanged(p);
        return dialog;
    }

    /**
     * Shows the device-limit dialog after a login. type 1 labels events Login_Email, and any other
     * value Login_FaceBook. deviceCount fills multi_device_content. Kick-out requires at least one
     * selected device: it then passes the whole list, selected and unselected, to
     * listener.onDevicesLoaded and dismisses. With no selection it shows a toast and stays open.
     */
    public static Dialog showKickDeviceDialog(final Context context, List<DeviceBean> devicesList, final DeviceListListener listener, final int type, int deviceCount){
        CrashLogger.log2("dialog", "showKickDeviceDialog="+context.getClass().getSimpleName());
        final Dialog dialog = new Dialog(context, StyleIds.SkytipDialogStyle);
        View view = LayoutInflater.from(context).inflate(LayoutRes.view_multiple_devices_login, null);
        ListView listView = view.findViewById(ViewIds.lv_devices);
        TextView kickOut = view.findViewById(ViewIds.tv_kick_out);
        TextView cancel = view.findViewById(ViewIds.tv_cancel);
        View ivClose = view.findViewById(ViewIds.view_close);
        TextView tvDescription = view.findViewById(ViewIds.multiple_device_desc);
        String des = context.getString(StringResources.multi_device_content, deviceCount);
        tvDescription.setText(des);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {
                    AnalyticsTracker.getInstance().trackEventImpl("Login_Email", "click_exceeds_limit_dialog_cancel", null, 0);
                } else {
                    AnalyticsTracker.getInstance().trackEventImpl("Login_FaceBook", "click_exceeds_limit_dialog_cancel", null, 0);
                }
                dialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    AnalyticsTracker.getInstance().trackEventImpl("Login_Email", "click_exceeds_limit_dialog_close ", null, 0);
                } else {
                    AnalyticsTracker.getInstance().trackEventImpl("Login_FaceBook", "click_exceeds_limit_dialog_close ", null, 0);
                }
                dialog.dismiss();
            }
        });
        final DeviceListAdapter adapter = new DeviceListAdapter(context, devicesList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a row flips the selected flag on the bean in the adapter's own list,
                // then notifyDataSetChanged redraws the rows to show the new state.
                DeviceBean bean = (DeviceBean) adapter.getDevices().get(i);
                bean.setSelected(!bean.isSelected());
                adapter.notifyDataSetChanged();
            }
        });
        kickOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasSelected = false;
                // Scans every device without stopping early. hasSelected ends true if any one is
                // selected, so the selection flags, not a separate list, tell the listener which
                // devices to remove.
                for (DeviceBean selectedDevice : adapter.getDevices()) {
                    if (selectedDevice.isSelected()){
                        hasSelected = true;
                    }
                }
                if (hasSelected) {
                    if (type == 1) {
                        AnalyticsTracker.getInstance().trackEventImpl("Login_Email", "click_exceeds_limit_dialog_removeDevices", null, 0);
                    } else {
                        AnalyticsTracker.getInstance().trackEventImpl("Login_FaceBook", "click_exceeds_limit_dialog_removeDevices", null, 0);
                    }
                    listener.onDevicesLoaded(adapter.getDevices());
                    dialog.dismiss();
                } else {
                    if (type == 1) {
                        AnalyticsTracker.getInstance().trackEventImpl("Login_Email", "click_exceeds_limit_dialog_removeDevices_without_choosing", null, 0);
                    } else {
                        AnalyticsTracker.getInstance().trackEventImpl("Login_FaceBook", "click_exceeds_limit_dialog_removeDevices_without_choosing", null, 0);
                    }
                    Toast.makeText(context, "please choose at least one device! ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        setDialogLayoutParams(context, dialog);
        return dialog;
    }

    /**
     * Shows the lazy-user tip with the text from "interr" up to "this" coloured blue. Both must
     * appear in that order, or setSpan throws and the catch returns null. The upgrade button
     * switches to pre mode and reconnects when getPage equals instanceCount. Otherwise it opens
     * GetCreditsActivity as openGetCreditsPage does, but without that method's event.
     */
    public static Dialog showLazyUserDialog(final Context context){
        try {
            CrashLogger.log2("dialog", "showLazyUserDialog="+context.getClass().getSimpleName());
            final Dialog dialog = new BaseDialog(context, StyleIds.SkytipDialogStyle);
            View contentView = LayoutInflater.from(context).inflate(LayoutRes.dialog_lazy_user, null);
            View ivClose = contentView.findViewById(ViewIds.view_close);
            TextView tvContent = contentView.findViewById(ViewIds.tv_content);
            TextView tvUpgrade = contentView.findViewById(ViewIds.tv_btn);
            String lazyUser = context.getString(StringResources.lazy_user_tip);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(lazyUser);
            int indexInter = lazyUser.indexOf("interr");
            int indexThis = lazyUser.indexOf("this");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(ColorResources.sky_text_blue)),
                    indexInter,indexThis, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(spannableStringBuilder);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().trackEventImpl("lazyUser", "click_close", null, 0);
                    dialog.dismiss();
                }
            });
            tvUpgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    AnalyticsTracker.getInstance().trackEventImpl("lazyUser", "click_upgrade", null, 0);
                    if (SkyAppInfo.getInstance().getPage() == SkyAppInfo.instanceCount){
                        ModeSwitchManager.upgradeToPre(null, null);
                        ZalviDexManager.getInstance().connectVpn(VpnType.VIDEO);
                    } else {
                        Intent intent = new Intent(context, GetCreditsActivity.class);
                        if (context instanceof DTApplication) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(contentView);
            AnalyticsTracker.getInstance().trackEventImpl("lazyUser", "show_dialog", null, 0);
            dialog.show();
            return dialog;
        }catch (Exception e){
            DTLog.e("AlertFactory", "showInAppBasicDialog : "+e);
            return null;
        }
    }

    /**
     * Shows which account to use on other devices. The bound email is preferred; only when it is
     * null does the Facebook binding supply the text, through setFacebookIdSpan. Both are read
     * from preferences with the application instance, and the OK button only dismisses.
     */
    @SuppressLint("ResourceType")
    public static Dialog showMultiDevicesDialog(final Context context){
        CrashLogger.log2("dialog", "showMultiDevicesDialog="+context.getClass().getSimpleName());
        LayoutInflater inflater = LayoutInflater.from(context);
        Dialog dialog = new BaseDialog(context,StyleIds.SkytipDialogStyle);
        View contentView = inflater.inflate(LayoutRes.view_multi_devices,null);
        TextView tvDevice = contentView.findViewById(ViewIds.tv_account);
        TextView btn = contentView.findViewById(ViewIds.btn_ok);
        String account = SkyPreferences.getBindEmail(DTApplication.getInstance());
        if (account == null) {
            account = SkyPreferences.getBindFacebook(DTApplication.getInstance());
            setFacebookIdSpan(context, tvDevice, account);
        } else {
           setEmailAccountSpan(context, tvDevice, account);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
        setDialogLayoutParams(context, dialog);
        return dialog;
    }

    /**
     * Shows the net-free share prompt. The share text is read from remote config under
     * netFreeContent once, when the dialog is built, so later config changes don't reach an open
     * dialog.
     */
    public static Dialog showNetFreeShareDialog(final Context context){
        CrashLogger.log2("dialog", "showNetFreeShare="+context.getClass().getSimpleName());
        final Dialog dialog = new BaseDialog(context, StyleIds.SkytipDialogStyle);
        View contentView = LayoutInflater.from(context).inflate(LayoutRes.dialog_net_free_share, null);
        View ivClose = contentView.findViewById(ViewIds.view_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AnalyticsTracker.getInstance().trackEventImpl("netFree", "clickNetFreeClose", null, 0);
            }
        });
        TextView tvShare = contentView.findViewById(ViewIds.tv_btn);
        final String content = DTApplication.getInstance().getRemoteConfig().getString("netFreeContent");
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteUtils.shareText(context, content);
                dialog.dismiss();
                AnalyticsTracker.getInstance().trackEventImpl("netFree", "clickNetFreeShare", null, 0);
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
        setDialogLayoutParams(context, dialog);
        return dialog;
    }

    /**
     * Shows the network warning as an AlertDialog. Any exception while building or showing returns
     * null, and a failed dismiss is reported to Crashlytics instead of thrown.
     */
    public static Dialog showNetWorkWarningAlert(final Context context){
        CrashLogger.log2("dialog", "showNetWorkWarningAlert="+context.getClass().getSimpleName());
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(StringResources.sky_network_warning));
            builder.setMessage(context.getString(StringResources.sky_network_woring_content));
            builder.setPositiveButton(context.getString(StringResources.sky_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    }catch (Exception e) {
                        FirebaseCrashlytics.getInstance().log("showNetWorkWarningAlert " + e);
                    }
                }
            });
            Dialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return dialog;
        }catch (Exception e){
            return null;
        }
    }
}
