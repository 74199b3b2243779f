// Stand-in for Google Play Billing (billing 2.x/3.x): acknowledge results.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
