/*
 * Runs Google Play subscription and in-app purchases for one screen, as listener of the
 * BillingClientWrapper built in init; billingHelper is null until then. A user purchase goes
 * subscribeByProductId, then createOrder via PurchaseManager, then performSubs to launch the flow.
 * onPurchasesUpdated hands unacknowledged purchases to the wrapper, and onConsumeResponse routes
 * results to verifyPurchase for subscriptions or to verifyInAppPurchase, which sends an encoded
 * receipt through TpClient. For purchases found by queryPurchases, onQuerySubsSuccess sets quiet
 * and unacknowledgedPurchase, so later steps stay silent and a created order replays that purchase
 * into onConsumeResponse.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import f.a.a.a.codec.RsaReceiptEncoder;
import common.billing.google.play.BillingClientWrapper;
import common.billing.google.play.BillingUpdatesListener;

import app.analytics.AnalyticsTracker;
import app.login.view.SubscriptionView;
import app.pref.SkyPreferences;
import app.res.dimen.StringResources;
import app.alvirio.RecommendStats;
import app.alvirio.VpnModeConstants;
import app.tools.PrefsStore;

import app.ui.base.BasePresenter;

import zalvidex.manager2.SubsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.datatype.DTGPVerifyPurchaseDataCmd;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.util.DTSystemContext;

import zalvidex.manager.PurchaseManager;
import zalvidex.ui.activity.SkyMainActivity;

public class GooglePlayPresenter implements BasePresenter, BillingUpdatesListener {

    /**
     * Starts as a fixed tag, but the constructor replaces it with the host activity's simple class
     * name. It is sent as pageType in every billing-operation event.
     */
    private String pageName = "GpPresenter";

    private Activity activity;
    public BillingClientWrapper billingHelper;
    private SubscriptionView view;
    /**
     * SKU of the most recent performSubs call, empty before it. Purchase, consume and verify
     * failure events look up their plan name from this value rather than from the purchase.
     */
    private String productId = "";

    /**
     * Attribution values read in init. The purchase-started and verify-success attribution events
     * fire only when both are non-null.
     */
    private String adType;
    private String adInfo;
    /**
     * True while a purchase found by onQuerySubsSuccess is processed without the user. It hides
     * the creating-order message, failure toasts and hideLoading, and makes createOrder's success
     * replay the purchase instead of launching a flow. subscribeByProductId sets it back to false.
     */
    private boolean quiet = false;
    /**
     * Last unacknowledged purchase seen by onQuerySubsSuccess; when there are several, the last
     * one in the list wins. Only createOrder's quiet success path reads it.
     */
    Purchase unacknowledgedPurchase = null;

    /**
     * The activity must be non-null, because its class name is read here. Billing stays unset
     * until init runs.
     */
    public GooglePlayPresenter(Activity activity, SubscriptionView view) {
        this.activity = activity;
        this.view = view;
        pageName = activity.getClass().getSimpleName();
    }


    /**
     * Builds the wrapper with this presenter as listener. The SKU type comes from the view's
     * selection, falling back to SUBS when the view or its selection is null. It then reads the
     * attribution values and tracks the init event.
     */
    @Override
    public void init() {
        try {
            DTLog.d("DtBillingLogGpPresenter", "init");
            BillingClientWrapper.Builder builder = BillingClientWrapper.newBuilder(activity).setListener(this);
            billingHelper = builder.setSkuType(view == null || view.getSelectedSku() == null ? BillingClient.SkuType.SUBS : view.getSelectedSku()).build();

            adType = SkyPreferences.getChannelUserMediaSource();
            adInfo = SkyPreferences.getNormalChannelUser();
            if (adType != null && adInfo != null) {
                DTLog.i("DtBillingLogGpPresenter", "startSetup mAdType= " + adType + ",mAdInfo=" + adInfo);
            }
            AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "init_google_service", DTSystemContext.getISOCode(), 0);
        } catch (Exception e) {
            // Any exception is only logged. If it is thrown before the assignment, billingHelper
            // keeps its old value, and while that is null queryPurchases will call init again.
            DTLog.e("DtBillingLogGpPresenter", "IabAsyncInProgressException " + e);
            e.printStackTrace();
        }
    }

    /**
     * Listener callback for the result of a launched purchase flow; it saves stage D with the
     * response code in PrefsStore.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases, String billType) {
        DTLog.i("DtBillingLogGpPresenter", "onPurchasesUpdated: billingResult = " + billingResult.getResponseCode() + " , message = " + billingResult.getDebugMessage());
        AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.BILLING_OPERATION, "operationType", "purchaseGoods", "pageType", pageName, "code", String.valueOf(billingResult.getResponseCode()));
        PrefsStore.saveSubsProcess("D", billingResult.getResponseCode());
        // Without a wrapper, the update is only tracked as IAB_finish_mHelper_null and then
        // dropped.
        if (billingHelper == null) {
            AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "IAB_failed", "IAB_finish_mHelper_null", 0);
            DTLog.i("DtBillingLogGpPresenter", "billingManager is null");
            return;
        }

        // Success needs OK and a non-empty list. An OK result with a null or empty list falls to
        // the failure branch and is reported as PURCHASE_FAILED.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && purchases.size() > 0) {
            if (view != null) {
                view.showMessage("onPurchasesUpdated");
            }
            for (Purchase purchase : purchases) {
                AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.PURCHASE_UPDATED, "ProductType", SubsManager.getInstance().getPlanName(purchase.getSku()), "orderId", purchase.getOrderId());
                Log.i("DtBillingLogGpPresenter", "onPurchasesUpdated: purchase = " + getPurchaseInfo(purchase));
                // Only purchased, not yet acknowledged items go to the wrapper; pending or
                // acknowledged ones are just logged and tracked.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    billingHelper.handlePurchase(billType, purchase);
                }
            }
        }
        else {
            DTLog.i("DtBillingLogGpPresenter", "onIabPurchaseFinished  FAILURE");
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.PURCHASE_CANCELED, "Reason", "user cancel", "ProductType", SubsManager.getInstance().getPlanName(productId));
            } else {
                // The reason joins the debug message and the code. For example, message "busy"
                // with code 5 gives "busy 5", and a null message gives just "5".
                String reason = billingResult.getDebugMessage();
                if (reason != null) {
                    reason = reason + " " + billingResult.getResponseCode();
                } else {
                    reason = "" + billingResult.getResponseCode();
                }
                AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.PURCHASE_FAILED, "Reason", reason, "ProductType", SubsManager.getInstance().getPlanName(productId));
            }
            if (view != null) {
                view.showPurchaseError(billingResult.getResponseCode());
            }
            // The view has already been told the error code; this only adds a toast.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                Toast.makeText(activity, "please upgrade the google service version first.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Listener callback, also called directly by createOrder in quiet mode. A null result or
     * purchase ends it before any event; otherwise stage E is saved.
     */
    @Override
    public void onConsumeResponse(BillingResult billingResult, Purchase purchase, String billType, String payloadHash) {
        DTLog.i("DtBillingLogGpPresenter", "onConsumeResponse " + getPurchaseInfo(purchase) + " " + billType);
        if (billingResult == null || purchase == null) {
            return;
        }
        AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.BILLING_OPERATION, "operationType", "consumeGoods", "pageType", pageName, "code", String.valueOf(billingResult.getResponseCode()));
        PrefsStore.saveSubsProcess("E", billingResult.getResponseCode());
        // ITEM_ALREADY_OWNED is treated like OK, so an already-owned item still goes on to
        // verification.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK && billingResult.getResponseCode() != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            String reason = billingResult.getDebugMessage();
            if (reason != null) {
                reason = reason + " " + billingResult.getResponseCode();
            } else {
                reason = "" + billingResult.getResponseCode();
            }
            AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.CONSUME_FAILED, "Reason", reason, "orderId", purchase.getOrderId(), "ProductType", SubsManager.getInstance().getPlanName(productId));
            // In quiet mode the view is left untouched.
            if (!quiet && view != null) {
                view.hideLoading();
            }
        } else {
            // A subscription with a payload hash is verified at once. Without one, an order is
            // created first, but only if PurchaseManager has details for the SKU; otherwise
            // nothing further happens. In quiet mode, that order's success calls back here with
            // the developer payload.
            if (TextUtils.equals(billType, BillingClient.SkuType.SUBS)) {
                if (!TextUtils.isEmpty(payloadHash)) {
                    verifyPurchase(purchase, payloadHash);
                } else {
                    if (PurchaseManager.getInstance().getSkuDetails(purchase.getSku()) != null) {
                        createOrder(purchase.getSku());
                    }
                }
            } else {
                // In-app purchases are verified only when a hash is present.
                if (!TextUtils.isEmpty(payloadHash)) {
                    verifyInAppPurchase(0, purchase, payloadHash);
                }
                DTLog.i("DtBillingLogGpPresenter", "onConsumeResponse verify for inApp");
            }
            // Sent for every OK or already-owned result, whether or not verification started.
            AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.CONSUME_SUCCESS, "ProductType", SubsManager.getInstance().getPlanName(purchase.getSku()), "orderId", purchase.getOrderId());
        }
    }

    /**
     * Handles the result of a purchases query. It returns early on a null result, a non-OK code or
     * an empty purchase list.
     */
    @Override
    public void onQuerySubsSuccess(Purchase.PurchasesResult purchaseResult, String billType) {
        try{
            DTLog.d("DtBillingLogGpPresenter", "querySubSuccess");
            if (purchaseResult == null) {
                DTLog.d("DtBillingLogGpPresenter", "querySubSuccess purchaseResult is null");
                return;
            }

            if (purchaseResult.getBillingResult().getResponseCode() != BillingClient.BillingResponseCode.OK) {
                DTLog.d("DtBillingLogGpPresenter", "querySubSuccess purchaseResult is error:" + BillingClientWrapper.describeResult(purchaseResult.getBillingResult()));
                return;
            }

            if (purchaseResult.getPurchasesList() == null || purchaseResult.getPurchasesList().size() == 0) {
                DTLog.d("DtBillingLogGpPresenter", "querySubSuccess: 0");
                return;
            }
            List<String> unRegisteredSkuDetailsList = new ArrayList<>();
            DTLog.d("DtBillingLogGpPresenter", "querySubSuccess:" + purchaseResult.getPurchasesList().size());
            for (Purchase purchase : purchaseResult.getPurchasesList()) {
                DTLog.d("DtBillingLogGpPresenter", "querySubSuccess :" + getPurchaseInfo(purchase));
                // SKUs without cached details are gathered and queried in one call after the loop.
                // OK details are then added to PurchaseManager in onSkuDetailsResponse.
                if (PurchaseManager.getInstance().getSkuDetails(purchase.getSku()) == null) {
                    unRegisteredSkuDetailsList.add(purchase.getSku());
                }
                // An unacknowledged purchase switches on quiet mode and is remembered before the
                // wrapper handles it. Quiet is not reset here, so it stays on until
                // subscribeByProductId.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                    quiet = true;
                    unacknowledgedPurchase = purchase;
                    billingHelper.handlePurchase(billType, purchase);
                } else if (billType.equals(BillingClient.SkuType.SUBS)) {
                    PurchaseManager.getInstance().addPurchase(purchase);
                }
            }

            if (unRegisteredSkuDetailsList.size() > 0) {
                billingHelper.querySkuDetails(unRegisteredSkuDetailsList, billType);
            }
        }catch (Exception e){
            // Any exception is only printed and skips the remaining purchases.
            e.printStackTrace();
        }

    }

    /**
     * Creates an order for the SKU through PurchaseManager. On success it launches the billing
     * flow or, in quiet mode, resumes verification of the remembered purchase.
     */
    private void createOrder(final String sku) {
        DTLog.i("DtBillingLogGpPresenter", "createOrder: " + sku);

        // No order is attempted while no SKU details are loaded. One hard-coded SKU shows the
        // cancelled view, any other SKU gets a toast, and the failure is tracked.
        if (PurchaseManager.getInstance().skuDetailsList == null || PurchaseManager.getInstance().skuDetailsList.size() == 0) {
            if (TextUtils.equals(sku, "highvpn_unlimited_plan_006")) {
                view.showPurchaseCancelled();
            } else {
                Toast.makeText(activity, "GoogleService is not available", Toast.LENGTH_SHORT).show();
            }

            AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "create_order_failed", "google_service_not_available", 0);
            return;
        }
        if (!quiet) {
            view.showMessage("creating order...");
        }
        AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "create_order", sku, 0);
        PurchaseManager.getInstance().createOrder(sku, new PurchaseManager.PurchaseCallback() {
            @Override
            public void onFailure(String reason) {
                DTLog.i("DtBillingLogGpPresenter", "onFailed " + reason);
                if (view != null)
                    view.showLoading();

                AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.CREATE_ORDER_FAILED, "Reason", reason, "ProductType", SubsManager.getInstance().getPlanName(sku));
                // The failure toast appears only outside quiet mode and only when an activity
                // exists.
                if (activity != null && !quiet)
                    Toast.makeText(activity, activity.getString(StringResources.subs_create_order_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                DTLog.i("DtBillingLogGpPresenter", "onSuccess");
                AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.CREATE_ORDER_SUCCESS, "ProductType", SubsManager.getInstance().getPlanName(sku));
                if (view != null) {
                    view.showLoading();
                }
                // Outside quiet mode, the flow is launched with PurchaseManager's developer
                // payload. In quiet mode, a built OK result with debug message createOrderSuccess
                // goes to onConsumeResponse with that payload and the remembered purchase. That
                // call reaches verifyPurchase when the payload is non-empty, and stops at its null
                // check if no purchase was remembered.
                if (!quiet) {
                    performSubs(sku, BillingClient.SkuType.SUBS, PurchaseManager.getInstance().getDeveloperPayload2());
                }else{
                    BillingResult result = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).setDebugMessage("createOrderSuccess").build();
                    onConsumeResponse(result,unacknowledgedPurchase,BillingClient.SkuType.SUBS,PurchaseManager.getInstance().getDeveloperPayload2());
                }
            }
        });

    }

    /**
     * Saves stage A. On a non-OK code the loading indicator is hidden and no query follows. On OK,
     * details for the view's SKU ids are queried with the selected SKU type as bill type, and any
     * exception there is only logged.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        DTLog.i("DtBillingLogGpPresenter", "onBillingSetupFinished responseCode : " + billingResult.getResponseCode() + ",message = " + billingResult.getDebugMessage());
        PrefsStore.saveSubsProcess("A", billingResult.getResponseCode());
        AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.BILLING_OPERATION, "operationType", "SetupFinished", "pageType", pageName, "code", String.valueOf(billingResult.getResponseCode()));
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            view.setLoadingVisible(false);
            return;
        }

        try {
            if (view != null && view.getSkuIds() != null) {
                billingHelper.querySkuDetails(view.getSkuIds(), view.getSelectedSku());
            }
        } catch (Exception e) {
            DTLog.e("DtBillingLogGpPresenter", "queryInventoryAsync Exception: " + e);
        }
    }


    /**
     * Without a wrapper, this only runs init and returns, so the caller must call again to query.
     * Otherwise only SUBS purchases are queried.
     */
    public void queryPurchases() {
        if (billingHelper == null) {
            init();
            return;
        }

        billingHelper.queryPurchases(BillingClient.SkuType.SUBS);
    }

    /**
     * Starts a purchase the user chose. Quiet is cleared so that messages show and createOrder's
     * success launches the flow. The click event is sent after createOrder returns.
     */
    public void subscribeByProductId(String productId) {
        DTLog.i("DtBillingLogGpPresenter", "onClickSubsByProductId = " + productId);
        quiet = false;
        createOrder(productId);
        AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.CLICK_SUBSCRIBE, "ProductType", SubsManager.getInstance().getPlanName(productId));
    }

    /**
     * Saves stage B. OK details are cached in PurchaseManager before the view shows them.
     * createOrder's empty-list check and performSubs' getSkuDetails both depend on that cache.
     */
    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList){
        AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.BILLING_OPERATION, "operationType", "querySkuDetails", "pageType", pageName, "code", String.valueOf(billingResult.getResponseCode()));
        PrefsStore.saveSubsProcess("B", billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            PurchaseManager.getInstance().addSkuDetails(skuDetailsList);
            AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "init_google_service_success", DTSystemContext.getISOCode(), 0);
            view.setLoadingVisible(true);
            if (view != null) {
                view.showSkuDetails(skuDetailsList);
            }

        } else {
            DTLog.i("DtBillingLogGpPresenter", "billingResult errorCode = " + billingResult.getResponseCode() + ",message = " + billingResult.getDebugMessage());
            view.setLoadingVisible(false);
        }
    }

    /**
     * productId is recorded even when nothing launches. A null payload or a missing wrapper ends
     * the call there.
     */
    public void performSubs(String sku, String type, String payLoad) {
        DTLog.i("DtBillingLogGpPresenter", "performSubs " + sku + ",payLoad = " + payLoad);
        this.productId = sku;
        if (payLoad != null && billingHelper != null) {
            try {
                if (BillingClient.SkuType.SUBS.equals(type)) {
                    // productId2 from SubsManager names an existing plan. When PurchaseManager
                    // holds a purchase for it, that purchase's token is passed with it to
                    // launchBillingFlow; otherwise the token stays empty.
                    String productId2 = SubsManager.getInstance().getProductId2();
                    String token = "";
                    if (!TextUtils.isEmpty(productId2)) {
                        Purchase purchase = PurchaseManager.getInstance().getPurchase(productId2);
                        if (purchase != null) {
                            token = purchase.getPurchaseToken();
                        }
                    }
                    billingHelper.launchBillingFlow(type, PurchaseManager.getInstance().getSkuDetails(sku), productId2, token, payLoad);

                } else {
                    // In-app items pass no old SKU and no token.
                    billingHelper.launchBillingFlow(type, PurchaseManager.getInstance().getSkuDetails(sku), null, null, payLoad);
                }
            } catch (Exception e) {
                // Launch errors are only logged.
                Log.i("DtBillingLogGpPresenter", "launchPurchaseFlow e" + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * 验证订阅购买
     */
    private void verifyPurchase(final Purchase purchase, final String payLoad) {
        // When both attribution values and the SKU exist, a purchase-started event keyed by SKU is
        // sent first. A trial or subscribe event follows, depending on whether PurchaseManager
        // marks the SKU as a free trial.
        DTLog.i("DtBillingLogGpPresenter", "verifyDeveloperPayload : " + purchase);
        if (adInfo != null && adType != null && purchase != null && purchase.getSku() != null) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("adrType", adType);
            eventValue.put("adrInfo", adInfo);
            AnalyticsTracker.getInstance().trackAppsFlyerEvent(VpnModeConstants.PURCHASE_STARTED + "_" + purchase.getSku(), eventValue);
            if (PurchaseManager.getInstance().isFreeTrialSku(purchase.getSku())) {
                AnalyticsTracker.getInstance().trackStartTrial("", purchase.getSku());
            } else {
                AnalyticsTracker.getInstance().trackSubscribe("", purchase.getSku());
            }
        }
        AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "verify", null, 0);
        // Verification is delegated to PurchaseManager with the payload. On failure, VERIFY_FAILED
        // is tracked with the reason and a toast shows it. On success, attribution and
        // VERIFY_SUCCESS are tracked, a toast is shown and the main activity opens.
        PurchaseManager.getInstance().verifyPurchase(payLoad, purchase, new PurchaseManager.PurchaseCallback() {
            @Override
            public void onFailure(String str) {
                DTLog.i("DtBillingLogGpPresenter", "verifyDeveloperPayload onFailed ");
                AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.VERIFY_FAILED, "Reason", str, "orderId", purchase.getOrderId(), "ProductType", SubsManager.getInstance().getPlanName(productId));
                if (activity != null && view != null) {
                    view.showLoading();
                    Toast.makeText(activity, "verifyDeveloperPayload onFailed " + str, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess() {
                DTLog.i("DtBillingLogGpPresenter", "verifyDeveloperPayload onSuccess");
                AnalyticsTracker.getInstance().trackEventImpl("Androidsubscription", "verify_success", null, 0);
                DTLog.i("DtBillingLogGpPresenter", "verifyDeveloperPayload, mAdType= " + adType + ",mAdInfo=" + adInfo);
                if (adInfo != null && adType != null) {
                    if (purchase != null && purchase.getSku() != null) {
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("adrType", adType);
                        eventValue.put("adrInfo", adInfo);
                        AnalyticsTracker.getInstance().trackEventImpl(adType, adInfo, "purchase_success_" + PurchaseManager.getInstance().getPlanName(purchase.getSku()), 0);
                        AnalyticsTracker.getInstance().trackAppsFlyerEvent(VpnModeConstants.PURCHASE_VERIFIED + "_" + purchase.getSku(), eventValue);
                    }
                }
                AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.VERIFY_SUCCESS, "ProductType", SubsManager.getInstance().getPlanName(purchase.getSku()), "orderId", purchase.getOrderId());
                if (view != null && activity != null) {
                    Toast.makeText(activity, activity.getString(StringResources.purchase_success), Toast.LENGTH_SHORT).show();
                    view.showLoading();
                    // The activity is cast to DTActivity here, so the host must be one.
                    activity.startActivity(new Intent((DTActivity) activity, SkyMainActivity.class));
                }
            }
        });
    }

    /**
     * Does nothing before init has built a wrapper.
     */
    public void disconnect() {
        if (billingHelper != null) {
            billingHelper.endConnection();
        }
    }

    /**
     * Builds a one-line log summary. Purchase time is divided by 1000 and formatted as elapsed
     * time, so 3,725,000 ms gives 1:02:05. A null purchase or any exception gives an empty string.
     */
    public String getPurchaseInfo(Purchase purchase) {
        if (purchase == null) {
            return "";
        }
        try {
            return "sku:" + purchase.getSku() +
                    " isAcknowledged:" + purchase.isAcknowledged() +
                    " purchasesState:" + purchase.getPurchaseState() +
                    " orderId:" + purchase.getOrderId() +
                    " DeveloperPayload:" + purchase.getDeveloperPayload() +
                    " purchasesTime:" + DateUtils.formatElapsedTime(purchase.getPurchaseTime() / 1000) +
                    " isAutoRenewing:" + purchase.isAutoRenewing() +
                    " purchasesToken:" + purchase.getPurchaseToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //验证inApp
    private void verifyInAppPurchase(int poolId, Purchase purchase, String extrasHash) {
        // The only caller in this class passes poolId 0.
        if (purchase == null) {
            DTLog.i("DtBillingLogGpPresenter", "verifyGPPurchaseData, purchase is null, return.");
            return;
        }

        Log.i("DtBillingLogGpPresenter", "verifyInAppOrder: purchase = " + purchase.toString());

        // RsaReceiptEncoder packs the original JSON, signature, pool id and hash into the receipt.
        // A null result ends the call before any event or send.
        String encryedInfo = RsaReceiptEncoder.formatReceipt(poolId, purchase.getOriginalJson(), purchase.getSignature(), extrasHash);
        if (encryedInfo == null) {
            DTLog.i("DtBillingLogGpPresenter", "verifyGPPurchaseData, encryedInfo is null");
            return;
        }

        DTGPVerifyPurchaseDataCmd cmd = new DTGPVerifyPurchaseDataCmd();
        cmd.receipt = encryedInfo;

        // report track
        AnalyticsTracker.getInstance().trackEventImpl("google_play_in_app", "gp_inapp_verify", null, 0);

        // store last verify purchase
        lastVerifiedPurchase = purchase;

        // The command carries only the receipt.
        TpClient.getInstance().verifyGPPurchaseData(cmd);
    }

    /**
     * Holds the purchase of the latest receipt sent to TpClient.
     */
    private Purchase lastVerifiedPurchase;
}
