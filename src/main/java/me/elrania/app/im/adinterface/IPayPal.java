package me.elrania.app.im.adinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * Bridge to the PayPal payment SDK, declared as an interface so the caller does not depend on the
 * SDK classes directly.
 */
public interface IPayPal {
    /**
     * start PayPal service
     *
     * @param activity the context
     */
    abstract void startPayPalService(final Activity activity, String payPalEnv, String payPalClientId);

    /**
     * stop PayPal service
     *
     * @param context the context
     */
    abstract void stopPayPalService(final Context context);

    /**
     * get the invalid payment result code
     *
     * @return the invalid payment result code
     */
    abstract int getInvalidPaymentResultCode();

    /**
     * get the payment identifier
     *
     * @param intent the intent
     * @return the payment identifier
     */
    abstract String getPaymentIdentifier(final Intent intent);

    /**
     * get the json object
     *
     * @param intent the intent
     * @return the json object
     */
    abstract JSONObject getJSONObject(final Intent intent);

    /**
     * start payment activity
     *
     * @param activity    the activity
     * @param price       the payment price
     * @param currency    the currency unit
     * @param description the description
     */
    abstract void startPaymentActivity(final Activity activity, BigDecimal price,
                                              String currency, String description, String video_reference_id,
                                              String productId, String invoiceNumber, int orderprice);


}
