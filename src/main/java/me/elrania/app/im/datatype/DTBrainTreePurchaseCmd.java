/*
 * Purchase request for a card payment: callers fill the public fields, then call makeBuyInfo,
 * which packs product, user, card and billing data into nested JSON, encrypts it with AES and
 * Base64-encodes the result into buyInfo. The device id and user id come from the AppInfo
 * singleton and client info from DTSystemContext, so those must be set up first and the ids must
 * be numeric. toString prints only price and product id, leaving the card fields out.
 */
package me.elrania.app.im.datatype;

import app.ads.stats.AppInfo;
import g.a.a.a.x.KeyProvider;
import g.a.a.a.x.AesCipher;
import g.a.a.a.x.Base64Util;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.util.DTSystemContext;

import org.json.JSONObject;

public class DTBrainTreePurchaseCmd extends DTRestCallBase {
	
    public static final String TAG = "DTBrainTreePurchaseCmd";
    /**
     * Product type code for international top-up, for use as the productType value.
     */
    public static final int PRODUCT_TYPE_INTETOPUP = 8;

    
    public String platform = "Android";
    public String buyInfo;
    public String productId;
    public double amount;
    public String number;
    public String month;
    public String action = "";
    public String year;
    public String cardholderName;
    public String currency;
    public String isoCountryCode;
    public int quantity;
    public String deviceData = "";
    public int platformId;
    public int productType;
    public int takeCommission;
    public int asynTopup;    
    public long couponId;
    public long couponCode;

    public String targetNumber;
    public String transactionId;
    public String cvv;

    public String cardholderAddress;
    public String cardCountry;
    public String cardCity;
    public String cardPostCode;

    public DTBrainTreePurchaseCmd() {
    }


    /**
     * Builds and returns the encrypted payload and also stores it in buyInfo; on any exception,
     * such as a device or user id that Long.parseLong rejects, it returns an empty string and
     * leaves buyInfo unchanged.
     */
    public String makeBuyInfo() {
        String result = "";
        try {
            JSONObject jObjectA = new JSONObject();
            // Both ids are sent as JSON numbers, so the stored strings must parse as longs; a
            // value like "abc" throws here and aborts the whole build.
            jObjectA.put("publicId", Long.parseLong(AppInfo.getInstance().getDeviceUuid()));
            jObjectA.put("userId", Long.parseLong(AppInfo.getInstance().getUserId()));
            jObjectA.put("productId", productId);
            jObjectA.put("isoCountryCode", isoCountryCode);
            jObjectA.put("quantity", 1);
            jObjectA.put("amount", amount);
            jObjectA.put("currency", currency);
            jObjectA.put("couponId", couponId);
            jObjectA.put("couponCode", 0);
            jObjectA.put("platform", "Android");
            jObjectA.put("transactionId", transactionId);
            jObjectA.put("productType", productType);
            jObjectA.put("platform_id", platformId);
            jObjectA.put("targetNumber", targetNumber);
            jObjectA.put("takeCommission", takeCommission);
            // Card details nest under cardInfo, with the billing address nested one level further
            // under billing_address.
            JSONObject payInfo = new JSONObject();
            payInfo.put("number", number);
            payInfo.put("cvv", cvv);
            payInfo.put("month", month);
            payInfo.put("year", year);
            payInfo.put("cardholderName", cardholderName);
            // Omitted entirely when no device data was collected, so the key is absent rather than
            // empty.
            if(deviceData != null && !deviceData.isEmpty()) {
                payInfo.put("device_session_id", deviceData);
            }

            JSONObject jObjectB = new JSONObject();
            jObjectB.put("streetAddress", cardholderAddress);
            jObjectB.put("locality", cardCity);
            jObjectB.put("countryCodeAlpha2", cardCountry);
            jObjectB.put("postalCode", cardPostCode);
            payInfo.put("billing_address", jObjectB);
            jObjectA.put("cardInfo", payInfo);
            jObjectA.put("clientInfo", DTSystemContext.getClientInfo());
            // Only the length is logged; the content holds the card number and CVV.
            String strInfo = jObjectA.toString();
            DTLog.d(TAG, "jObjectA.toString() length:" + strInfo.length());
            // encrypt the buy info with the decoded key, then base64 encode it
            result = Base64Util.encode(AesCipher.encrypt(strInfo.getBytes(),
                    KeyProvider.decode("KSApATkuXiJtPhQjOicFRys/IGwsNDEoL1MzIS8hbS8MNSIsACUrBTZCAionJSUlMQtFAUwoUQt" +
                            "YB1IBQF8DXisuUhpYEUFaQQBmXiMiHAUNEEA5LHoZHVIOKQIdLgMoayUqCCIhD0" +
                            "0CXjVsABdRCz1WHRo9CnoDDy4hNw4xODo0QQUVJRsFBRAfLQkcWQ4eEyUpMDsFPE" +
                            "VCDBQTAhAeLi0BAV9XIyJdJiU/QTd5DiQeWkESJgddLEoLKE8BHhVbGTQoaF4SJg" +
                            "4PD0wnIV0aD04TIComJS4s", "messenger.example")));
            // Written only after encryption succeeds, so a failure above keeps whatever value
            // buyInfo held before.
            buyInfo = result;

        } catch (Exception e) {
        }
        return result;
    }


    @Override
    public String toString() {
        String ret = "  price: " +  amount;
        ret += "  productId:" + productId;
        return ret + " finish.";
    }


}
