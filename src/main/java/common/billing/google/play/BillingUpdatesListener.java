package common.billing.google.play;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Receives the results of the work BillingClientWrapper does on the Play billing client. billType
 * is the SKU type (BillingClient.SkuType.SUBS or INAPP) the result belongs to.
 */
public interface BillingUpdatesListener {

    /**
     * The connection to the billing service is set up (or failed, see the response code).
     */
    void onBillingSetupFinished(BillingResult billingResult);

    /**
     * Answer of querySkuDetails.
     */
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);

    /**
     * A purchase flow ended: the purchases it made, or the reason it failed.
     */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases, String billType);

    /**
     * A purchase passed to handlePurchase was acknowledged (subscription) or consumed (in-app).
     * payloadHash is the developer payload of the order the purchase was launched with, or empty
     * when the purchase was not launched through this wrapper.
     */
    void onConsumeResponse(BillingResult billingResult, Purchase purchase, String billType, String payloadHash);

    /**
     * Answer of queryPurchases: the purchases the user owns for billType.
     */
    void onQuerySubsSuccess(Purchase.PurchasesResult purchaseResult, String billType);
}
