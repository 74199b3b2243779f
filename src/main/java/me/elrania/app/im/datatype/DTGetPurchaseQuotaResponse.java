/*
 * A purchase quota response holding a private premium value and a list of QuotaInfo entries.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

public class DTGetPurchaseQuotaResponse extends DTRestCallBase {

    private int premium;
    public ArrayList<QuotaInfo> quotas;

    @Override
    public String toString() {
        // The quota list prints through ArrayList.toString, so each entry uses its own toString,
        // and a null list shows as null.
        return "DTGetPurchaseQuotaResponse{" +
                "premium=" + premium +
                ", quotas=" + quotas +
                '}';
    }
}
