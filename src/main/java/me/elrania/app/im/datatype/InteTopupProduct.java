/*
 * Serializable international top-up product with price, fees and currencies, converted to and from
 * org.json objects. fromJSONObject and fromJsonStr parse server JSON; toJSONObject writes the same
 * keys, including the nested commission fees, so its output parses back to the same field values,
 * while getProductInfo writes everything except the fees. For takeCommission the JSON value 0
 * means true.
 */
package me.elrania.app.im.datatype;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class InteTopupProduct implements Serializable{
    public int platformId;
    public String productId;
    public String carrier; // carrier name of this country
    public String isoCountryCode;// the dest country iso
    public double amount;
    public double creditCardFee;
    public double cashuCommission;

    public String currencyCode;
    public String localCurrency;
    public double localAmount;
    public boolean takeCommission;
    
    public InteTopupProduct() {
    }
    
    public static InteTopupProduct fromJSONObject(JSONObject jsonObject){

        // Null input gives null; absent keys give 0 for ints, empty strings for strings and NaN
        // for doubles, following org.json's opt methods.
        if(jsonObject == null) {
            return null;
        }
        InteTopupProduct product = new InteTopupProduct();
        product.platformId = jsonObject.optInt("platform_id");
        product.productId = jsonObject.optString("product_id");
        product.carrier = jsonObject.optString("carrier");
        product.isoCountryCode = jsonObject.optString("isoCountryCode");

        // Fee keys "1" and "2" carry the same numbers as PAY_TYPE_CREDIT_CARD and PAY_TYPE_CASHU
        // in InteTopupChargeModel; without a commission object both fees stay 0.
        JSONObject commission = jsonObject.optJSONObject("commission");
        if (commission != null) {
            product.creditCardFee = commission.optDouble("1");
            product.cashuCommission = commission.optDouble("2");
        }



        product.amount = jsonObject.optDouble("amount");
        product.currencyCode = jsonObject.optString("currency_code");
        product.localCurrency = jsonObject.optString("local_currency");
        product.localAmount = jsonObject.optDouble("local_amount");
        // A value of 1, or any other non-zero value, gives false; a missing key reads as 0 and so
        // gives true.
        product.takeCommission = jsonObject.optInt("takeCommission") == 0? true : false;

        return product;
    }

    /**
     * Any exception, from malformed or null text, yields null instead of propagating.
     */
    public static InteTopupProduct fromJsonStr(String jsonStr){
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return fromJSONObject(jsonObject);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the same keys as toJSONObject minus the commission fees, so parsing this back leaves
     * creditCardFee and cashuCommission at 0. Returns null if a put fails, for example when amount
     * is NaN from a missing key, since org.json rejects non-finite numbers.
     */
    public JSONObject getProductInfo() {
        JSONObject productInfo = new JSONObject();
        try{
           productInfo.put("platform_id",platformId);
           productInfo.put("product_id",productId);
           productInfo.put("carrier",carrier);
           productInfo.put("isoCountryCode", isoCountryCode);
           productInfo.put("amount",amount);
           productInfo.put("currency_code", currencyCode);
           productInfo.put("local_currency", localCurrency);
           productInfo.put("local_amount", localAmount);
           // Inverse of the parse rule: true is written as 0 and false as 1, so a round trip keeps
           // the flag.
           productInfo.put("takeCommission", takeCommission ? 0 : 1);
        }catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return productInfo;
    }
    
    /**
     * Full form including fees under the nested commission object; like getProductInfo it returns
     * null if any value, such as a NaN fee, cannot be stored.
     */
    public JSONObject toJSONObject(){
    	JSONObject jsonObject = new JSONObject();
    	    try{
    	       jsonObject.put("platform_id",platformId);
    	       jsonObject.put("product_id",productId);
    	       jsonObject.put("carrier",carrier);
    	       jsonObject.put("isoCountryCode", isoCountryCode);
    	       jsonObject.put("amount",amount);
    	       jsonObject.put("currency_code", currencyCode);
    	       jsonObject.put("local_currency", localCurrency);
    	       jsonObject.put("local_amount", localAmount);
    	       jsonObject.put("takeCommission", takeCommission ? 0 : 1);
    	    	
    	       JSONObject commission = new JSONObject();
    	       commission.put("1", creditCardFee);
    	       commission.put("2",cashuCommission);
    	       jsonObject.put("commission", commission);
    	    }catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
    	
    	return jsonObject;
    }
    
    /**
     * Returns null whenever toJSONObject does, so callers must check before using the string.
     */
    public String toJsonString() {
    	String jsonStr = null;
    	
    	JSONObject jsonObject = this.toJSONObject();
    	if (jsonObject != null) {
    		jsonStr = jsonObject.toString();
    	}
    	
    	return jsonStr;
    }
    
    /**
     * Includes both fees, unlike getProductInfo.
     */
    @Override
    public String toString() {
    	String products = "platformId:" + this.platformId
    	                +" productId:" + this.productId
    	                +" carrier:" + this.carrier
    	                +" isoCountryCode:" + this.isoCountryCode
    	                +" amount:" + this.amount
    	                +" creditCardFee:" + this.creditCardFee
    	                +" cashuCommission:" + this.cashuCommission
    	                +" currencyCode:" + this.currencyCode
    	                +" localCurrency:" + this.localCurrency
    	                +" localAmount:" + this.localAmount
    	                +" takeCommission:" + this.takeCommission;
    	
    	return products;
    }
}
