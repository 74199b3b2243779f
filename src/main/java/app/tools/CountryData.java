package app.tools;

/**
 * The country tables behind CountryCodes: entry i of ISO_CODES and DIAL_CODES is the country at
 * position i of the string array countrycode_name (res/values/arrays.xml), so the three stay in
 * the same order (the ISO 3166 order of the tz database's iso3166.tab) and length.
 * <p>
 * A dial code is the country's calling code; countries that share +1 with the United States and
 * Canada are given +1 with their area code (for example "1268" for Antigua &amp; Barbuda), as
 * PhoneNumberParser and CountryCodeTable read them. Territories without a calling code of their
 * own carry the one in use there (Antarctica and Heard Island 672, Bouvet Island 47, South
 * Georgia 500, Pitcairn 64, French Southern Territories 262, US minor outlying islands 1).
 */
public class CountryData {

    /**
     * An entry's index here is its index in DIAL_CODES and in countrycode_name. Inserting,
     * removing or moving one entry shifts every later country, so all three must change together.
     * For example, index 3 is "AG", and DIAL_CODES[3] is "1268".
     */
    public static final String[] ISO_CODES = {
            "AD", "AE", "AF", "AG", "AI", "AL", "AM", "AO", "AQ", "AR", "AS", "AT", "AU", "AW",
            "AX", "AZ", "BA", "BB", "BD", "BE", "BF", "BG", "BH", "BI", "BJ", "BL", "BM", "BN",
            "BO", "BQ", "BR", "BS", "BT", "BV", "BW", "BY", "BZ", "CA", "CC", "CD", "CF", "CG",
            "CH", "CI", "CK", "CL", "CM", "CN", "CO", "CR", "CU", "CV", "CW", "CX", "CY", "CZ",
            "DE", "DJ", "DK", "DM", "DO", "DZ", "EC", "EE", "EG", "EH", "ER", "ES", "ET", "FI",
            "FJ", "FK", "FM", "FO", "FR", "GA", "GB", "GD", "GE", "GF", "GG", "GH", "GI", "GL",
            "GM", "GN", "GP", "GQ", "GR", "GS", "GT", "GU", "GW", "GY", "HK", "HM", "HN", "HR",
            "HT", "HU", "ID", "IE", "IL", "IM", "IN", "IO", "IQ", "IR", "IS", "IT", "JE", "JM",
            "JO", "JP", "KE", "KG", "KH", "KI", "KM", "KN", "KP", "KR", "KW", "KY", "KZ", "LA",
            "LB", "LC", "LI", "LK", "LR", "LS", "LT", "LU", "LV", "LY", "MA", "MC", "MD", "ME",
            "MF", "MG", "MH", "MK", "ML", "MM", "MN", "MO", "MP", "MQ", "MR", "MS", "MT", "MU",
            "MV", "MW", "MX", "MY", "MZ", "NA", "NC", "NE", "NF", "NG", "NI", "NL", "NO", "NP",
            "NR", "NU", "NZ", "OM", "PA", "PE", "PF", "PG", "PH", "PK", "PL", "PM", "PN", "PR",
            "PS", "PT", "PW", "PY", "QA", "RE", "RO", "RS", "RU", "RW", "SA", "SB", "SC", "SD",
            "SE", "SG", "SH", "SI", "SJ", "SK", "SL", "SM", "SN", "SO", "SR", "SS", "ST", "SV",
            "SX", "SY", "SZ", "TC", "TD", "TF", "TG", "TH", "TJ", "TK", "TL", "TM", "TN", "TO",
            "TR", "TT", "TV", "TW", "TZ", "UA", "UG", "UM", "US", "UY", "UZ", "VA", "VC", "VE",
            "VG", "VI", "VN", "VU", "WF", "WS", "YE", "YT", "ZA", "ZM", "ZW"
    };

    /**
     * Codes are digits only, without a plus sign. One code can belong to several entries: "1"
     * serves CA, UM and US, and "44" serves GB and others. So a dial code does not identify a
     * single country; only the index or the ISO code does. Keep the length equal to ISO_CODES, or
     * a lookup by index goes out of range or matches the wrong country.
     */
    public static final String[] DIAL_CODES = {
            "376", "971", "93", "1268", "1264", "355", "374", "244", "672", "54", "1684", "43",
            "61", "297", "358", "994", "387", "1246", "880", "32", "226", "359", "973", "257",
            "229", "590", "1441", "673", "591", "599", "55", "1242", "975", "47", "267", "375",
            "501", "1", "61", "243", "236", "242", "41", "225", "682", "56", "237", "86", "57",
            "506", "53", "238", "599", "61", "357", "420", "49", "253", "45", "1767", "1809", "213",
            "593", "372", "20", "212", "291", "34", "251", "358", "679", "500", "691", "298", "33",
            "241", "44", "1473", "995", "594", "44", "233", "350", "299", "220", "224", "590",
            "240", "30", "500", "502", "1671", "245", "592", "852", "672", "504", "385", "509",
            "36", "62", "353", "972", "44", "91", "246", "964", "98", "354", "39", "44", "1876",
            "962", "81", "254", "996", "855", "686", "269", "1869", "850", "82", "965", "1345", "7",
            "856", "961", "1758", "423", "94", "231", "266", "370", "352", "371", "218", "212",
            "377", "373", "382", "590", "261", "692", "389", "223", "95", "976", "853", "1670",
            "596", "222", "1664", "356", "230", "960", "265", "52", "60", "258", "264", "687",
            "227", "672", "234", "505", "31", "47", "977", "674", "683", "64", "968", "507", "51",
            "689", "675", "63", "92", "48", "508", "64", "1787", "970", "351", "680", "595", "974",
            "262", "40", "381", "7", "250", "966", "677", "248", "249", "46", "65", "290", "386",
            "47", "421", "232", "378", "221", "252", "597", "211", "239", "503", "1721", "963",
            "268", "1649", "235", "262", "228", "66", "992", "690", "670", "993", "216", "676",
            "90", "1868", "688", "886", "255", "380", "256", "1", "1", "598", "998", "39", "1784",
            "58", "1284", "1340", "84", "678", "681", "685", "967", "262", "27", "260", "263"
    };
}
