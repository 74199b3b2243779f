package me.elrania.app.im.datatype;

/**
 * A country's call rate in DTQueryRateInfoResponse. Only the type is used; nothing reads or sets its fields.
 */
public class RateCountryInfoItem {
}
