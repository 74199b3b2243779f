package me.elrania.app.im.util;

/**
 * Dial codes of the countries that share +1 with the United States and Canada, written as 1 and
 * the area code. PhoneNumberParser gives a number parsed under country code 1 the code here that
 * its whole number starts with, so "12425551234" becomes country code 1242 (Bahamas).
 */
public class CountryCodeTable {

    /**
     * Every entry is 1 plus a three-digit area code, all four digits and distinct. No entry is a
     * prefix of another, so at most one matches and order does not matter.
     */
    public static final String[] countryCodes = {
            "1242", "1246", "1264", "1268", "1284", "1340", "1345", "1441", "1473", "1649",
            "1658", "1664", "1670", "1671", "1684", "1721", "1758", "1767", "1784", "1787",
            "1809", "1829", "1849", "1868", "1869", "1876", "1939"
    };
}
