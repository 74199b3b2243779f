package me.elrania.app.im.datatype;

/**
 * A purchase quota of DTGetPurchaseQuotaResponse. Only the type is used; nothing reads or sets its fields.
 */
public class QuotaInfo {
}
