package me.elrania.app.im.datatype;

/**
 * A country's SMS rate in DTQueryRateInfoResponse. Only the type is used; nothing reads or sets its fields.
 */
public class RateSMSCountryInfoItem {
}
