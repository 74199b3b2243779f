/*
 * The Builder collects the activity, the listener and a starting SKU type. Building starts the
 * first connection at once. Each request method wraps its work in a Runnable for
 * executeServiceRequest, which runs it now or after a successful reconnect. Two fields carry state
 * between calls: skuType, set by launchBillingFlow and read by onPurchasesUpdated, and payloads,
 * filled by launchBillingFlow and emptied by handlePurchase. A purchase therefore gets its payload
 * only if its flow was launched here before handlePurchase is called.
 */
package common.billing.google.play;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elrania.app.im.log.DTLog;

/**
 * Wraps the Play billing client for one screen: connects on build, queries SKU details, launches
 * the purchase flow, acknowledges (subscriptions) or consumes (in-app) bought items and queries
 * the owned purchases. Every answer goes to the BillingUpdatesListener.
 */
public class BillingClientWrapper implements PurchasesUpdatedListener {

    private static final String TAG = "DtBillingLogWrapper";

    /**
     * Used both to build the client and as the host of the purchase flow UI.
     */
    private final Activity activity;
    private final BillingUpdatesListener listener;
    private final BillingClient billingClient;
    /**
     * SKU type of the purchase flow in progress; reported with the purchases it updates.
     */
    private String skuType;
    /**
     * Developer payload of the order each launched flow belongs to, by SKU, until its purchase is
     * handled.
     */
    private final Map<String, String> payloads = new HashMap<>();

    private BillingClientWrapper(Builder builder) {
        this.activity = builder.activity;
        this.listener = builder.listener;
        this.skuType = builder.skuType;
        // Passing this as listener routes every purchase flow result to onPurchasesUpdated; the
        // billing library requires pending purchases to be enabled before build.
        this.billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();

        DTLog.i(TAG, "startConnection");
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                DTLog.i(TAG, "onBillingSetupFinished " + describeResult(billingResult));
                // The listener is optional in the Builder, so every callback here checks it for
                // null.
                if (listener != null) {
                    listener.onBillingSetupFinished(billingResult);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                DTLog.i(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    public static Builder newBuilder(Activity activity) {
        return new Builder(activity);
    }

    /**
     * Text of a result for the logs, e.g. "responseCode=4, debugMessage=...".
     */
    public static String describeResult(BillingResult billingResult) {
        if (billingResult == null) {
            return "null";
        }
        return "responseCode=" + billingResult.getResponseCode() + ", debugMessage=" + billingResult.getDebugMessage();
    }

    /**
     * Runs the request now when the client is connected; otherwise connects again first.
     */
    private void executeServiceRequest(final Runnable request) {
        // When connected, the request runs synchronously on the calling thread.
        if (billingClient.isReady()) {
            request.run();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                DTLog.i(TAG, "reconnect " + describeResult(billingResult));
                // On a failed reconnect the request is dropped and the listener hears nothing,
                // e.g. no onSkuDetailsResponse for that query.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    request.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                DTLog.i(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * billType is the SKU type given to setType, such as BillingClient.SkuType.SUBS or INAPP.
     */
    public void querySkuDetails(final List<String> skuList, final String billType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                DTLog.i(TAG, "querySkuDetails " + skuList + " " + billType);
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(billType).build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        DTLog.i(TAG, "onSkuDetailsResponse " + describeResult(billingResult));
                        if (listener != null) {
                            listener.onSkuDetailsResponse(billingResult, skuDetailsList);
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts the purchase flow for skuDetails. oldSku/oldToken name an owned subscription the new
     * one replaces; payload is the developer payload of the server order, used when the purchase
     * is acknowledged or consumed.
     */
    public void launchBillingFlow(final String type, final SkuDetails skuDetails, final String oldSku, final String oldToken, final String payload) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Set when the request actually runs, so if the reconnect fails the previous type
                // stays for later updates.
                skuType = type;
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(skuDetails);
                if (skuDetails != null) {
                    // Keyed by SKU: launching the same SKU twice before handlePurchase keeps only
                    // the second payload. A null payload is stored as null, and handlePurchase
                    // then reports null rather than empty.
                    payloads.put(skuDetails.getSku(), payload);
                    // Replacement is set only when both old values are given and name another SKU;
                    // e.g. oldSku "a" with new SKU "a" gives a plain purchase.
                    if (!TextUtils.isEmpty(oldSku) && !TextUtils.isEmpty(oldToken) && !oldSku.equals(skuDetails.getSku())) {
                        builder.setOldSku(oldSku, oldToken);
                    }
                }
                // This result only says whether the flow could start; what was bought arrives
                // later in onPurchasesUpdated.
                BillingResult result = billingClient.launchBillingFlow(activity, builder.build());
                DTLog.i(TAG, "launchBillingFlow " + type + " " + describeResult(result));
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        DTLog.i(TAG, "onPurchasesUpdated " + describeResult(billingResult));
        if (listener != null) {
            // Purchases are passed on as received and may be null when the flow failed; the type
            // is whatever the last launched flow set.
            listener.onPurchasesUpdated(billingResult, purchases, skuType);
        }
    }

    /**
     * Acknowledges a bought subscription, or consumes a bought in-app item, and reports it through
     * onConsumeResponse with the payload of the flow it was launched with (empty if none).
     */
    public void handlePurchase(final String billType, final Purchase purchase) {
        // Taken out before the request runs, so a second handlePurchase for the same SKU reports
        // an empty payload.
        final String payload = payloads.containsKey(purchase.getSku()) ? payloads.remove(purchase.getSku()) : "";
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                DTLog.i(TAG, "handlePurchase " + billType + " " + purchase.getSku());
                // Any other billType, including null or INAPP, goes to consume.
                if (BillingClient.SkuType.SUBS.equals(billType)) {
                    AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken());
                    // An empty payload is left off the request but still handed to the listener.
                    if (!TextUtils.isEmpty(payload)) {
                        builder.setDeveloperPayload(payload);
                    }
                    billingClient.acknowledgePurchase(builder.build(), new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            DTLog.i(TAG, "onAcknowledgePurchaseResponse " + describeResult(billingResult));
                            if (listener != null) {
                                // Both branches report through onConsumeResponse, so the listener
                                // tells them apart only by billType.
                                listener.onConsumeResponse(billingResult, purchase, billType, payload);
                            }
                        }
                    });
                } else {
                    ConsumeParams.Builder builder = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken());
                    if (!TextUtils.isEmpty(payload)) {
                        builder.setDeveloperPayload(payload);
                    }
                    billingClient.consumeAsync(builder.build(), new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            DTLog.i(TAG, "onConsumeResponse " + describeResult(billingResult));
                            if (listener != null) {
                                listener.onConsumeResponse(billingResult, purchase, billType, payload);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks the client for the purchases owned for billType (used to restore them).
     */
    public void queryPurchases(final String billType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // The result is passed on whatever its response code; the listener must check
                // getBillingResult itself.
                Purchase.PurchasesResult result = billingClient.queryPurchases(billType);
                DTLog.i(TAG, "queryPurchases " + billType + " " + describeResult(result.getBillingResult()));
                if (listener != null) {
                    listener.onQuerySubsSuccess(result, billType);
                }
            }
        });
    }

    public void endConnection() {
        DTLog.i(TAG, "endConnection");
        billingClient.endConnection();
    }

    public static class Builder {
        private final Activity activity;
        private BillingUpdatesListener listener;
        /**
         * Default SUBS, so updates that arrive before any flow is launched are reported as
         * subscriptions.
         */
        private String skuType = BillingClient.SkuType.SUBS;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setListener(BillingUpdatesListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * SKU type reported with purchase updates until a flow of another type is launched.
         */
        public Builder setSkuType(String skuType) {
            this.skuType = skuType;
            return this;
        }

        /**
         * Building starts the connection at once, so setListener must come first for
         * onBillingSetupFinished to reach it.
         */
        public BillingClientWrapper build() {
            return new BillingClientWrapper(this);
        }
    }
}
