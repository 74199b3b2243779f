/*
 * Record of one international top-up charge: payment method, optional card tail, product,
 * commission, status and timestamps. fromJSONObject builds it from server JSON and reads the
 * product from that same object through InteTopupProduct.fromJSONObject. cloneModel copies only
 * the payment and product parts into a fresh record. The int constants are the status, pay type
 * and top-up type codes held in the matching fields.
 */
package me.elrania.app.im.datatype;

import java.io.Serializable;

import org.json.JSONObject;

public class InteTopupChargeModel implements Serializable{
    public static int STATUS_INIT = 1;
    public static int STATUS_PAYD = 4;

    public static int STATUS_PENDDING = 10;
    public static int STATUS_COMPLETE = 11;
    public static int STATUS_TRANSFER_FAILED = 12;
    public static int STATUS_REFUND_FAILED = 13;
    public static int STATUS_ALL = 0;

    public static int PAY_TYPE_CREDIT_CARD = 1;
    public static int PAY_TYPE_CASHU = 2;

    //top type
    public static int TOPUP_TYPE_NO_PIN = 0;
    public static int TOPUP_TYPE_PIN = 1;

    public int payType; //1: credit card; 2: Cashu
    public String cardLast4Figure = null;
    public CreditCardInfo creditCardInfo;

    public InteTopupProduct product;


    public double commission;
    public int status;
    public String transactionId;
    public long createTime;
    public long payTime;
    public long pendingTime; // the time when pending
    public int topupType;  // 0: no pin; 1: with pin;
    public String payCardType;

    public int getPayType() {
        return payType;
    }



    public InteTopupProduct getProduct() {
        return product;
    }


    /**
     * Returns null for null input or if any step throws; absent keys fall back to org.json
     * defaults, with -1 for pendingTime, topupType, commission and payType so a missing value
     * differs from zero.
     */
    public static InteTopupChargeModel fromJSONObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        InteTopupChargeModel chargeModel = new InteTopupChargeModel();
        try {
            String transactionId = jsonObject.optString("transactionId");
            long createTime = (long) jsonObject.optLong("createTime");
            int status = jsonObject.optInt("status");
            long payTime = jsonObject.optLong("payTime");
            long pendingTime = jsonObject.optLong("pendingTime", -1);
            int topupType = jsonObject.optInt("topupType", -1);
            double commission = jsonObject.optDouble("commission", -1);
            String cardInfo = null;
            int payType = jsonObject.optInt("payType", -1);
            // The card tail is read only for credit card payments that carry a payInfo object; a
            // Cashu charge or a missing payInfo leaves cardLast4Figure null.
            if (payType == PAY_TYPE_CREDIT_CARD) {
                JSONObject payInfo = jsonObject.optJSONObject("payInfo");
                if (payInfo != null) {
                    cardInfo = payInfo.optString("cardInfo");
                }
            }

            chargeModel.payType = payType;
            chargeModel.cardLast4Figure = cardInfo;
            chargeModel.transactionId = transactionId;
            chargeModel.createTime = createTime;
            chargeModel.status = status;
            chargeModel.payTime = payTime;
            chargeModel.pendingTime = pendingTime;
            chargeModel.topupType = topupType;
            chargeModel.commission = commission;

            int countryCode = jsonObject.optInt("countryCode");
            String targetNumber = jsonObject.optString("targetNumber");

            // InteTopupProduct reads the key "commission" as a nested object while this method
            // reads it as a number above; a JSON object there gives this record -1, and a plain
            // number leaves the product fees at 0.
            InteTopupProduct product = InteTopupProduct.fromJSONObject(jsonObject);

            JSONObject promotion = jsonObject.optJSONObject("promotion");

            chargeModel.product = product;

            return chargeModel;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The copy shares the same product and card info objects; transactionId, status, the times and
     * topupType stay at null or 0, and a null model throws NullPointerException.
     */
    public static InteTopupChargeModel cloneModel(InteTopupChargeModel model){
        InteTopupChargeModel ctm  = new InteTopupChargeModel();

        ctm.cardLast4Figure = model.cardLast4Figure;
        ctm.creditCardInfo = model.creditCardInfo;
        ctm.payType     = model.getPayType();
        ctm.product     = model.getProduct();
        ctm.commission  = model.commission;

        return ctm;
    }

}
