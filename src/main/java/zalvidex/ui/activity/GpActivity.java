/*
 * Abstract base for subscription screens that starts Google Play purchases through
 * GooglePlayPresenter and answers its SubscriptionView callbacks. initData creates and initializes
 * the presenter. A purchase requested before the presenter reports back through setLoadingVisible
 * is parked in pendingProductId and pendingPosition behind a loading dialog; setLoadingVisible
 * then clears needsOrderCreation and replays it. After that, startSubscription either subscribes
 * directly or opens ChoosePaymentActivity, depending on remote config. The class also builds the
 * clickable terms and privacy text and reacts to cancelled or failed purchases with dialogs.
 */
package zalvidex.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.SkuDetails;

import app.res.dimen.ColorResources;
import app.res.dimen.StringResources;

import java.util.List;

import app.alvirio.RecommendStats;
import app.alvirio.SkyAppInfo;
import app.analytics.AnalyticsTracker;
import app.util.AlertFactory;
import app.util.NetworkUtils2;
import app.login.view.SubscriptionView;
import app.presenter.GooglePlayPresenter;
import ad.session.CustomDialog;
import ad.session.LoadingDialog;
import zalvidex.manager2.SubsManager;

import me.elrania.app.im.activity.ChoosePaymentActivity;
import me.elrania.app.im.log.DTLog;

import zalvidex.base.SkyActivity;
import zalvidex.manager.PurchaseManager;

public abstract class GpActivity extends SkyActivity implements SubscriptionView{

    /**
     * Created in initData and disconnected in onDestroy.
     */
    public GooglePlayPresenter paymentManager;
    /**
     * The product to buy once billing setup reports in; setLoadingVisible replays it when it is
     * non-null.
     */
    public String pendingProductId = null;
    public int pendingPosition;
    /**
     * Stays true until the presenter's first setLoadingVisible call. While it is true,
     * startSubscription only queues the product and shows the loading dialog.
     */
    public boolean needsOrderCreation = true;

    /**
     * Static, so every instance shares one value. When it equals "paid_server_free", initViews
     * preselects the fixed trial plan, and setLoadingVisible then starts that plan without a tap.
     */
    public static String channelType;

    public LoadingDialog loadingDialog;

    @Override
    public List<String> getSkuIds(){
        // The plan SKU list comes from PurchaseManager's shared instance.
        return PurchaseManager.getInstance().planSkus;
    }

    @Override
    public void initViews() {
        if (TextUtils.equals(channelType, "paid_server_free")) {
            pendingProductId = "highvpn_unlimited_plan_006";
        }
    }

    @Override
    public void initData() {
        paymentManager = new GooglePlayPresenter(this, this);
        paymentManager.init();
    }

    @Override
    public void hideLoading() {
        try {
            // showLoading dismisses the loading dialog here. The purchase-failed dialog is then
            // shown unless the activity is closing, and any exception is printed rather than
            // thrown.
            showLoading();
            if(!this.isFinishing()) {
                AlertFactory.showPurchaseFailedDialog(this) ;
            }
        }catch (Exception e) {
           e.printStackTrace();
        }
    }

    @Override
    public void showPurchaseCancelled() {
        if (isFinishing()) {
            return;
        }

        boolean isForceUpdate = SkyAppInfo.getInstance().isForceUpdateRequired();
        // The custom dialog offering the web payment guide appears only when no forced update is
        // pending and the config names an Android pay method; otherwise a plain OK alert is shown.
        if (!isForceUpdate && SkyAppInfo.getInstance().getConfig().getAndroidPayMethod() != null) {
            CustomDialog dialog = new CustomDialog.Builder(this)
                    .setTitle(getString(StringResources.upgrade_subs_pay_error_title))
                    .setContent(getString(StringResources.upgrade_subs_pay_error_des2))
                    .setCancelable(false)
                    .setPositiveButton(getString(StringResources.upgrade_subs_pay_error_other), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                            // The positive button opens WebGuideActivity, and both buttons log
                            // which choice was made.
                            WebGuideActivity.launch(GpActivity.this);

                            AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "webguide_Pop-ups_click", "other", 0L);
                            AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.PAY_GUIDE_FEEDBACK, "Feedback", "Guide", "Click", "other");
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "webguide_Pop-ups_click", "cancel", 0L);
                            AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.PAY_GUIDE_FEEDBACK, "Feedback", "Guide", "Click", "cancel");
                        }
                    }).create();
            dialog.show();
        } else {
            new AlertDialog.Builder(this).setTitle(getString(StringResources.upgrade_subs_pay_error_title))
                    .setMessage(getString(StringResources.upgrade_subs_pay_error_des1))
                    .setPositiveButton(getString(StringResources.common_btn_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The OK button dismisses the alert and logs only while the activity
                            // is still alive.
                            if (!isFinishing()) {
                                dialogInterface.dismiss();
                                AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "webguide_Pop-ups_click", "OK", 0L);
                                AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.PAY_GUIDE_FEEDBACK, "Feedback", "Prompt", "Click", "OK");
                            }
                        }
                    }).show();
        }
        // The label depends on isForceUpdate alone: "prompt" when an update is forced, otherwise
        // "guide", including the plain-alert case where no pay method is configured.
        AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "trail_google_service_failed_Pop-ups", isForceUpdate ? "prompt" : "guide", 0L);
    }

    @Override
    public void showPurchaseError(int error) {
        if (error == -1005) {
            if (TextUtils.equals(pendingProductId, "highvpn_unlimited_plan_006")) {
            }
        }
    }

    public void onTermsClick() {

    }

    @Override
    public void showLoading() {
        // Dismisses the loading dialog when it exists, is showing and the activity is not
        // finishing; hideLoading, setLoadingVisible and onDestroy all call this to close the
        // dialog.
        if (loadingDialog != null && !isFinishing() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        if (isFinishing()) {
            return;
        }

        // The LoadingDialog is created on first use and shown only if it is not already visible;
        // nothing is shown once the activity is finishing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public void showSkuDetails(List<SkuDetails> skuDetailsList) {
    }

    /**
     * A true result tells the caller to stop: either there is no network, reported with a toast,
     * or SubsManager.startPurchase returned true for this product. False means the caller goes on
     * with its own purchase path.
     */
    public final boolean checkBillingReady(String productId) {
        //Network check
        if (!NetworkUtils2.isNetworkAvailable()) {
            Toast.makeText(this,"Network unavailable!",Toast.LENGTH_SHORT).show();
            return true;
        }
        if (SubsManager.getInstance().startPurchase(this, productId)) {
            return true;
        }


        return false;
    }



    @Override
    public void setLoadingVisible(boolean visible) {
        // Logs Success or Failed from the flag, then treats setup as done whatever the result, so
        // later taps skip the queue.
        AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.BILLING_RESULT, "Result", visible ? "Success" : "Failed");
        needsOrderCreation = false;
        showLoading();
        // With no queued product nothing more happens; otherwise the queued purchase is replayed
        // with its saved position.
        if (pendingProductId == null) {
            return;
        }
        startSubscription(pendingProductId, pendingPosition);
    }

    public void startSubscription(String productId, int position) {
        DTLog.i("GpActivity", "onClickSubsProduct = " + productId);
        AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.PRODUCT_CLICK, "ProductType", SubsManager.getInstance().getPlanName(productId));
        if (checkBillingReady(productId)) {
            return;
        }
        // Saved before the branch so setLoadingVisible can replay the request while setup is still
        // pending.
        pendingProductId = productId;
        pendingPosition = position;

        if (needsOrderCreation) {
            showMessage("creating order...");
        } else {
            // Example: with a config present, an Android pay method set and no forced update,
            // tapping any plan other than the fixed trial opens ChoosePaymentActivity. The fixed
            // trial plan, a forced update, or a missing config or pay method each send the request
            // straight to Play.
            if (SkyAppInfo.getInstance().isForceUpdateRequired() ||
                    TextUtils.equals(pendingProductId, "highvpn_unlimited_plan_006") ||
                    SkyAppInfo.getInstance().getConfig() == null ||
                    SkyAppInfo.getInstance().getConfig().getAndroidPayMethod() == null) {
                paymentManager.subscribeByProductId(pendingProductId);
            } else {
                ChoosePaymentActivity.launch(this, pendingProductId, pendingPosition);
            }
        }
    }

    /**
     * Unlike startSubscription, this neither queues the product nor checks needsOrderCreation;
     * after the readiness check it always goes straight to Play.
     */
    public void purchaseProduct(String productId) {
        AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.PRODUCT_CLICK, "ProductType", SubsManager.getInstance().getPlanName(productId));
        if (checkBillingReady(productId)) {
            return;
        }
        paymentManager.subscribeByProductId(productId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // paymentManager is assigned only in initData, so this relies on initData having run.
        paymentManager.disconnect();
        showLoading();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public String getSelectedSku() {
        // "subs" is the Play Billing SKU type string for subscriptions.
        return "subs";
    }

    public void releasePresenter() {
        // Asks the presenter to query existing purchases, if the presenter has been created.
        if (paymentManager != null) {
            paymentManager.queryPurchases();
        }
    }

    public void setTermsText(TextView termsTextView) {
        String termsText = getString(StringResources.subs_terms_hint);
        int indexTermsBegin = termsText.indexOf("Terms");
        // The spans have fixed lengths: 16 characters from "Terms" and 14 from "Privacy", matching
        // "Terms of Service" and "Privacy Policy". For the hint "Read Terms of Service and Privacy
        // Policy", the terms span is 5..21 and the privacy span 26..40. The resource must contain
        // both words, each followed by enough characters, or setSpan receives an invalid range.
        int indexTermsEnd = indexTermsBegin + 16;
        int indexPrivacyBegin = termsText.indexOf("Privacy");
        int indexPrivacyEnd = indexPrivacyBegin + 14;

        ForegroundColorSpan termsSpan;
        ForegroundColorSpan privacySpan;
        SpannableString spannableString = new SpannableString(termsText);

        termsSpan = new ForegroundColorSpan(getResources().getColor(ColorResources.sky_text_blue));
        privacySpan = new ForegroundColorSpan(getResources().getColor(ColorResources.sky_text_blue));
        spannableString.setSpan(new UnderlineSpan(), indexTermsBegin, indexTermsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse(SkyAppInfo.getInstance().getWebUrl() + "/terms.html");
                final Context context = widget.getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // EXTRA_APPLICATION_ID lets the browser reuse one window for links opened by this
                // app. If no browser is available, the exception is caught and only logged.
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
                }
            }
        }, indexTermsBegin, indexTermsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), indexPrivacyBegin, indexPrivacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse(SkyAppInfo.getInstance().getWebUrl() + "/privacy.html");
                final Context context = widget.getContext();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
                }
            }
        }, indexPrivacyBegin, indexPrivacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(termsSpan, indexTermsBegin, indexTermsEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, indexPrivacyBegin, indexPrivacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsTextView.setText(spannableString);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the links
        // would not respond.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
