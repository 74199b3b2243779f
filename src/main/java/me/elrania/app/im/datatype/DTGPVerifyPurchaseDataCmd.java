package me.elrania.app.im.datatype;

/**
 * Sends an in-app purchase for verification; the receipt is the one RsaReceiptEncoder formats.
 */
public class DTGPVerifyPurchaseDataCmd extends DTRestCallBase {
    /**
     * The receipt is null until set, and this class neither builds nor checks it.
     */
    public String receipt;
}
