// Stand-in for Google Play Billing (billing 2.x/3.x): a client that connects at once and answers
// unpaid. No purchase exists and no purchase flow can complete; SKU details queries answer the SKUs
// asked for with plain details made from the request. Only a test may add a purchase, through
// addTestPurchase; nothing in the app calls it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Every call is answered from memory on the main looper and none checks isReady, unlike Play
 * Billing, which answers SERVICE_DISCONNECTED to calls made before the connection is set up.
 */
public class BillingClient {
    private static final List<Purchase> TEST_PURCHASES = new ArrayList<>();
    private static final List<String> TEST_PURCHASE_TYPES = new ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: makes queryPurchases(skuType) answer this purchase too. Not called by the app. */
    public static synchronized void addTestPurchase(String skuType, Purchase purchase) {
        TEST_PURCHASE_TYPES.add(skuType);
        TEST_PURCHASES.add(purchase);
    }

    /** Test hook: forgets the purchases tests added (the next test starts unpaid). Not called by the app. */
    public static synchronized void clearTestPurchases() {
        TEST_PURCHASE_TYPES.clear();
        TEST_PURCHASES.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Setup always succeeds, with no service to bind and no disconnect callback.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (int i = 0; i < TEST_PURCHASES.size(); i++) {
                if (TEST_PURCHASE_TYPES.get(i).equals(skuType)) {
                    owned.add(TEST_PURCHASES.get(i));
                }
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), owned);
    }

    /**
     * Every SKU asked for gets made-up details priced 0.99 USD (990000 micros), titled and
     * described by its own id, unlike Play Billing, which looks them up and leaves out unknown
     * SKUs.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            try {
                JSONObject json = new JSONObject()
                        .put("productId", sku)
                        .put("type", params.getSkuType())
                        .put("title", sku)
                        .put("description", sku)
                        .put("price", "$0.99")
                        .put("price_amount_micros", 990000L)
                        .put("price_currency_code", "USD");
                details.add(new SkuDetails(json.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    /** No purchase can be made here: the flow answers ITEM_UNAVAILABLE, also to the purchases listener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult unavailable = result(BillingResponseCode.ITEM_UNAVAILABLE, "purchases can't be made here");
        handler.post(() -> listener.onPurchasesUpdated(unavailable, null));
        return unavailable;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = ownedToken(params.getPurchaseToken()) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(result(code, "")));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code = ownedToken(params.getPurchaseToken()) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        handler.post(() -> responseListener.onConsumeResponse(result(code, ""), params.getPurchaseToken()));
    }

    private static synchronized boolean ownedToken(String token) {
        for (Purchase purchase : TEST_PURCHASES) {
            if (purchase.getPurchaseToken().equals(token)) {
                return true;
            }
        }
        return false;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No listener or pending-purchases check here, unlike Play Billing, which throws
         * IllegalArgumentException when either is missing.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }
}
