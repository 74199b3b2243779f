/*
 * Holds the app's subscription purchase data: store product details, the user's purchases keyed by
 * SKU, a SKU-to-plan-code table and the developer payload returned by the server's order step, all
 * shared through one holder-created instance. A purchase goes through createOrder, then Google
 * Play payment, then verifyPurchase. createOrder works only after addSkuDetails has loaded details
 * and only for a SKU present in planCodes. verifyOnStart re-checks saved purchases on launch,
 * usually with the comma-joined string from getPurchaseTokens. Each server result is recorded
 * through PrefsStore.saveSubsProcess under a step letter ("C" order, "F" verify, "G" startup
 * verify), with the server code or a fixed negative code when the request fails or the response
 * can't be parsed.
 */
package zalvidex.manager;

import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import app.prefs2.AdPrefs;
import app.analytics.AnalyticsTracker;
import app.tools.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.listener.HttpCallback;
import app.alvirio.RecommendStats;
import app.util.JsonUtils2;
import app.util.RequestUtils;

import me.elrania.app.im.log.DTLog;

import okhttp3.Call;

import zalvidex.bean.googlebilling.GpResponse;

/**
 * 购买状态机管理
 */
public class PurchaseManager {

    /**
     * Steps of a purchase, from order creation through Google Play payment to server verification;
     * the state field starts at INIT.
     */
    public enum PurchaseSate {
        INIT,                   // 初始状态
        CREATE_ORDER,           // Create Order
        CREATE_ORDER_SUCCESS,   // 下单成功
        CREATE_ORDER_FAILED,    // 下单失败，退出
        GOOGLE_PAY,             // 支付
        GOOGLE_PAY_SUCCESS,     // 支付成功
        GOOGLE_PAY_FAILED,      // 支付失败
        VERIFY,                 // VERIFY GooglePlay Obtain Order
        VERIFY_SUCCESS,         // VERIFY_SUCCESS
        VERIFY_FAILED,          // VERIFY_FAILED
        PURCHASE_SUCCESS        // 交易成功入口;
    }

    /**
     * The JVM creates instance only when this holder class is first used, so getInstance builds
     * the manager lazily and once.
     */
    public static class SingletonHolder {
        public static final PurchaseManager instance = new PurchaseManager();
    }

    /**
     * Fills the SKU tables; planCodes gives the integer plan code that createOrder sends for a
     * SKU, e.g. the plan SKU ending in 005 maps to 504.
     */
    public PurchaseManager() {
        planSkus.add("highvpn_unlimited_plan_004");
        planSkus.add("highvpn_unlimited_plan_005");
        planSkus.add("highvpn_unlimited_plan_006");

        legacySkus.add("svap003");

        planCodes.put("highvpn_unlimited_plan_004", 502);
        planCodes.put("highvpn_unlimited_plan_005", 504);
        planCodes.put("highvpn_unlimited_plan_006", 506);

    }

    /**
     * Result of createOrder and verifyPurchase; onFailure gets exception text, a server message,
     * an order status or the raw response body.
     */
    public interface PurchaseCallback {
        void onSuccess();

        void onFailure(String msg);
    }


    public static PurchaseManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Public and never reassigned in this class, so any step tracking is up to callers.
     */
    public PurchaseSate state = PurchaseSate.INIT;


    // 订阅商品id
    public List<String> planSkus = new ArrayList<>();
    /**
     * Kept apart from planSkus and has no plan code, so createOrder rejects these SKUs.
     */
    public List<String> legacySkus = new ArrayList<>();
    // 通过sku 查询Google Play billing 返回的商品详情
    public List<SkuDetails> skuDetailsList;
    // sku，planCode
    public Map<String, Integer> planCodes = new HashMap<>();
    // 当前用户的购买记录 key为sku
    public Map<String, Purchase> purchases;
    // 服务器下单返回的 developerPayload
    public String developerPayload;

    /**
     * 开机的时候进行一次验证
     */
    public void verifyOnStart(String purchaseTokens) {
        // Startup verification reports only to logs, saved step codes and analytics; it takes no
        // callback.
        RequestUtils.verifyOrder(purchaseTokens, new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int code) {
                DTLog.i("PurchaseManager", "VerifyForStartApp onError " + e + "\n url: " + call.request().url());
                PrefsStore.saveSubsProcess("G", -94);
                AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.VERIFY_ON_START_FAILED, "reason", e.getMessage());
            }

            @Override
            public void onSuccess(String response, int code) {
                DTLog.i("PurchaseManager", "VerifyForStartApp onSuccess " + response);
                GpResponse gpResponse = JsonUtils2.fromJson(response, GpResponse.class);
                // The server's code is saved when the response parses; -93 marks an unparsable
                // body, and -94 above marks a failed request.
                PrefsStore.saveSubsProcess("G", gpResponse != null ? gpResponse.getCode() : -93);
                if (gpResponse != null && gpResponse.isSuccess() && gpResponse.getData() != null) {
                    // Only order status 8 counts as verified; it clears the stored verify URL and
                    // refreshes the balance with no callback.
                    if (gpResponse.getData().getOrderStatus() == 8) {
                        AdPrefs.setVerifyUrl(null);
                        RequestUtils.queryBalance(null);
                        AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.VERIFY_ON_START_SUCCESS);
                    } else {
                        AnalyticsTracker.getInstance().sendFbLikeEventNow(RecommendStats.VERIFY_ON_START_FAILED, "reason", gpResponse.getMsg());
                    }
                }
            }
        });
    }

    /**
     * VERIFY前检查是否为成功订单
     */
    public void verifyPurchase(String sku, Purchase purchase, final PurchaseCallback callback) {
        // With a null purchase it records -97 and returns without calling back, so the caller gets
        // neither onSuccess nor onFailure.
        if (purchase == null) {
            PrefsStore.saveSubsProcess("F", -97);
            return;
        }
        DTLog.i("PurchaseManager", "Verify orderId: " + purchase.getOrderId() + " purchaseToken: " + purchase.getPurchaseToken());
        RequestUtils.verifyGooglePurchase(sku, purchase.getOrderId(), purchase.getPurchaseToken(), new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int code) {
                DTLog.i("PurchaseManager", "Verify onError " + e + "\n url: " + call.request().url());
                // The callback runs before -96 is saved for the failed request.
                callback.onFailure(e.toString());
                PrefsStore.saveSubsProcess("F", -96);
            }

            @Override
            public void onSuccess(String response, int code) {
                DTLog.i("PurchaseManager", "Verify onSuccess " + response);
                GpResponse gpResponse = JsonUtils2.fromJson(response, GpResponse.class);
                PrefsStore.saveSubsProcess("F", gpResponse != null ? gpResponse.getCode() : -95);
                if (gpResponse != null && gpResponse.isSuccess() && gpResponse.getData() != null) {
                    // Status 8 calls onSuccess before the balance refresh; any other status
                    // reaches onFailure as its number in text, e.g. status 3 gives "3".
                    if (gpResponse.getData().getOrderStatus() == 8) {
                        AdPrefs.setVerifyUrl(null);
                        callback.onSuccess();
                        RequestUtils.queryBalance(null);
                    } else {
                        callback.onFailure(gpResponse.getData().getOrderStatus() + "");
                    }
                } else {
                    // An unparsable or unsuccessful response passes the raw body to onFailure.
                    callback.onFailure(response);
                }

            }
        });
    }


    /**
     * Appends only details not already in the list by equals, so repeat loads don't add
     * duplicates; a null argument throws NullPointerException.
     */
    public void addSkuDetails(List<SkuDetails> details) {
        if (skuDetailsList == null) {
            skuDetailsList = new ArrayList<>();
        }

        for (SkuDetails detail : details) {
            if (!skuDetailsList.contains(detail)) {
                skuDetailsList.add(detail);
            }
        }
    }


    /**
     * Keyed by getSku, so a later purchase of the same SKU replaces the earlier one; null is
     * ignored.
     */
    public void addPurchase(Purchase purchase) {
        if (purchase == null) {
            return;
        }
        if (purchases == null) {
            purchases = new HashMap<>();
        }
        purchases.put(purchase.getSku(), purchase);
    }


    public void createOrder(String sku, final PurchaseCallback callback) {

        // Both checks pass only after addSkuDetails and for a SKU in planCodes; otherwise
        // onFailure runs at once with no request.
        if (skuDetailsList != null && skuDetailsList.size() > 0 && planCodes != null && planCodes.get(sku) != null) {
            SkuDetails skuDetails = getSkuDetails(sku);

            RequestUtils.createOrder(skuDetails, planCodes.get(sku).intValue(), new HttpCallback() {
                @Override
                public void onError(Call call, Exception e, int code) {
                    // The exception may be null, in which case onFailure gets an empty message;
                    // -100 is saved for the failed request.
                    if (e != null) {
                        callback.onFailure(e.toString());
                    } else {
                        callback.onFailure("");
                    }
                    PrefsStore.saveSubsProcess("C", -100);
                }

                @Override
                public void onSuccess(String response, int code) {
                    DTLog.i("PurchaseManager", "createOrder onSuccess " + response);
                    GpResponse createOrderResponse = JsonUtils2.fromJson(response, GpResponse.class);
                    // -99 is saved when the body can't be parsed.
                    PrefsStore.saveSubsProcess("C", createOrderResponse != null ? createOrderResponse.getCode() : -99);
                    if (createOrderResponse != null && createOrderResponse.isSuccess()) {
                        // Kept for the later payment step and returned by getDeveloperPayload2.
                        developerPayload = createOrderResponse.getData().getDeveloperPayload();
                        callback.onSuccess();
                    } else if (createOrderResponse != null) {
                        callback.onFailure(createOrderResponse.getMsg());
                    } else {
                        callback.onFailure(response);
                    }
                }
            });
        } else {
            callback.onFailure("create order failed for no Inventory");
        }


    }

    public Purchase getPurchase(String sku) {
        if (purchases == null || purchases.size() == 0) return null;
        return purchases.get(sku);
    }

    public String getDeveloperPayload2() {
        return developerPayload;
    }

    /**
     * Case-insensitive; it also names two SKUs not in planSkus, and any other SKU gives "Unknown".
     * A null sku throws.
     */
    public String getPlanName(String sku) {
        if (sku.equalsIgnoreCase("highvpn_unlimited_plan_006")) {
            return "FreeTrail";
        } else if (sku.equalsIgnoreCase("highvpn_unlimited_plan_004")) {
            return "MobileMonthly";
        } else if (sku.equalsIgnoreCase("highvpn_unlimited_plan_005")) {
            return "MobileYearly";
        } else if (sku.equalsIgnoreCase("zalvidex_unlimited_plan_002")) {
            return "AnyMonthly";
        } else if (sku.equalsIgnoreCase("zalvidex_unlimited_plan_003")) {
            return "AnyYearly";
        } else {
            return "Unknown";
        }
    }

    /**
     * Joins every stored token with commas, a comma going before each token after the first, e.g.
     * two purchases give "tokA,tokB". HashMap iteration sets the order; no purchases give "".
     */
    public String getPurchaseTokens() {
        if (purchases == null || purchases.size() == 0) return "";

        if (purchases == null || purchases.size() == 0) {
            return "";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (Purchase value : purchases.values()) {
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(value.getPurchaseToken());
            }
            return stringBuilder.toString();
        }
    }

    /**
     * Same joining as getPurchaseTokens, over the SKU keys.
     */
    public String getPurchasedSkus() {
        if (purchases == null || purchases.size() == 0) return "";

        StringBuilder stringBuilder = new StringBuilder();
        for (String sku : purchases.keySet()) {
            if (stringBuilder.length() != 0) {
                stringBuilder.append(",");
            }

            stringBuilder.append(sku);
        }
        return stringBuilder.toString();
    }


    /**
     * Exact, case-sensitive match; returns the first hit or null.
     */
    public SkuDetails getSkuDetails(String sku) {
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            for (SkuDetails skuDetails : skuDetailsList) {
                if (skuDetails.getSku().equals(sku)) {
                    return skuDetails;
                }
            }
        }
        return null;
    }


    /**
     * Converts micros to units, e.g. 4990000 becomes 4.99; if several entries match, the last
     * wins, and an unknown SKU gives 0.
     */
    public double getPriceAmount(String sku) {
        double result = 0;

        if (sku != null && skuDetailsList != null) {
            for (SkuDetails details : skuDetailsList) {
                if (TextUtils.equals(details.getSku(), sku)) {
                    result = details.getPriceAmountMicros() / 1000000d;
                }
            }
        }
        return result;
    }

    /**
     * Falls back to "USD" when sku is null, no details are loaded or no entry matches.
     */
    public String getPriceCurrency(String sku) {
        String result = "USD";

        if (sku != null && skuDetailsList != null) {
            for (SkuDetails details : skuDetailsList) {
                if (TextUtils.equals(details.getSku(), sku)) {
                    result = details.getPriceCurrencyCode();
                }
            }
        }

        return result;
    }


    public boolean hasPurchases() {
        return purchases != null && purchases.size() != 0;
    }


    /**
     * Two SKUs count as free trials; null or empty gives false.
     */
    public boolean isFreeTrialSku(String sku) {
        if (TextUtils.isEmpty(sku)) {
            return false;
        }

        return "highvpn_unlimited_plan_006".equals(sku) ||
                "zalvidex_unlimited_plan_001".equals(sku);
    }
}
