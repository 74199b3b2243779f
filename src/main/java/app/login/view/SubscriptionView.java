/*
 * Subscription screen contract: shows loading and Play Billing SKU details, reports cancelled or
 * failed purchases, and supplies the SKU ids and the selected SKU.
 */
package app.login.view;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface SubscriptionView {
    void setLoadingVisible(boolean isVisible);

    void showSkuDetails(List<SkuDetails> skuDetailsList);

    void showPurchaseCancelled();

    void showPurchaseError(int responseCode);

    List<String> getSkuIds();

    String getSelectedSku();

	void hideLoading();

    void showLoading();

    void showMessage(String message);
}
