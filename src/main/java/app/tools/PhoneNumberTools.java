/*
 * Strips the international dialling prefix from phone numbers, using the country code that
 * DTSystemContext reports, and can also return the prefix that was stripped. Spaces are removed
 * before any matching. removeCountryDialPrefix holds the per-country prefix table.
 * normalizePhoneNumber wraps it and falls back to its input when nothing was removed.
 * stripInternationalPrefix compares the two to recover the removed head.
 */
package app.tools;

import me.elrania.app.im.util.DTSystemContext;

public class PhoneNumberTools {

    /***
     *  Get international prefix from phone number
     * @param number Phone number
     * @return International prefix
     */
    public static String stripInternationalPrefix(String number) {

        if (number == null)
            return null;

        String normalizedNumber = number.replaceAll(" ", "");
        // Example under the generic rule: "00 44 123" becomes "0044123", normalization gives
        // "44123", that is found at index 2, and "00" is returned.
        String phoneNumber = PhoneNumberTools.normalizePhoneNumber(normalizedNumber);
        if (phoneNumber.isEmpty())
            return normalizedNumber;

        // Uses the first occurrence of the stripped tail, so the prefix is everything before that
        // match.
        int pos = normalizedNumber.indexOf(phoneNumber);
        // Equal lengths mean nothing was stripped, so there is no prefix and null is returned.
        if (normalizedNumber.length() > phoneNumber.length()) {
            String num = normalizedNumber.substring(0, pos);
            return num;
        }

        return null;
    }

    public static String normalizePhoneNumber(String phoneNumber) {
        if (phoneNumber == null)
            return null;

        String inputNumber = phoneNumber.replaceAll(" ", "");
        // Passes the original string, because removeCountryDialPrefix drops the spaces itself.
        String stripNumber = removeCountryDialPrefix(phoneNumber);
        String normalizedNumber = null;

        // The stripped form is used only when it differs from the spaceless input, that is, when a
        // prefix was actually removed.
        if ((inputNumber != null) && !inputNumber.isEmpty() && !inputNumber.equals(stripNumber))
            normalizedNumber = stripNumber;

        if (normalizedNumber != null)
            return normalizedNumber;

        // Nothing was removed, so the argument comes back unchanged with its spaces; for example
        // "1 23" with no prefix returns "1 23", not "123".
        return phoneNumber;
    }


    public static String removeCountryDialPrefix(String number) {
        if (number == null)
            return null;

        number = number.replaceAll(" ", "");
        // Country-specific prefixes are tried first. A case that finds no match breaks out of the
        // switch and reaches the generic "000"/"00" rule below.
        int countryCode = DTSystemContext.getCountryCode();
        String[] code;
        switch (countryCode) {
            // Example: with country code 1, "01144123" returns "44123". "0044123" misses "011" and
            // then loses "00" after the switch, so it also gives "44123".
            case 1:
                if (number.startsWith("011")) {
                    return number.substring(3);
                }
                break;
            // Code 7 returns the spaceless number at once and skips even the generic "00" rule;
            // codes 992 and 993 below do the same.
            case 7:
                return number;
            case 61:
                if (number.startsWith("0011")) {
                    return number.substring(4);
                }
                break;
            case 53:
                if (number.startsWith("119")) {
                    return number.substring(3);
                }
                break;
            case 55:
                // In the array cases the prefixes are tried in listed order, and the first one
                // that matches is removed. A shorter entry listed earlier therefore wins over a
                // longer entry that shares its start.
                code = new String[]{"0014", "0015", "0021", "0023", "0031"};
                for (String str : code) {
                    if (number.startsWith(str)) {
                        return number.substring(str.length());
                    }
                }
                break;
            case 56:
                code = new String[]{"1230", "1200", "1220", "1810", "1690", "1710"};
                for (String str : code) {
                    if (number.startsWith(str)) {
                        return number.substring(str.length());
                    }
                }
                break;
            case 57:
                code = new String[]{"005", "007", "009", "00414", "00468", "00456", "00444"};
                for (String str : code) {
                    if (number.startsWith(str)) {
                        return number.substring(str.length());
                    }
                }
                break;
            case 62:
                code = new String[]{"001", "008", "007", "009", "01017", "01016", "01000", "01089", "01012", "01010", "01068", "01017", "01033"};
                for (String str : code) {
                    if (number.startsWith(str)) {
                        return number.substring(str.length());
                    }
                }
                break;
            case 65:
                code = new String[]{"001", "008"};
                for (String str : code) {
                    if (number.startsWith(str)) {
                        return number.substring(str.length());
                    }
                }
                break;
            case 66:
                if (number.startsWith("001")) {
                    return number.substring(3);
                }
                break;
            case 81:
                if (number.startsWith("010")) {
                    return number.substring(3);
                }
                break;
            case 82:
                code = new String[]{"001", "002"};
                for (String str : code) {
                    if (number.startsWith(str)) {
                        return number.substring(str.length());
                    }
                }
                break;
            case 234:
                if (number.startsWith("009")) {
                    return number.substring(3);
                }
                break;
            case 254:
                code = new String[]{"000", "006", "007"};
                for (String str : code) {
                    if (number.startsWith(str)) {
                        return number.substring(str.length());
                    }
                }
                break;
            case 358:
                code = new String[]{"00", "990", "994", "999"};
                for (String str : code) {
                    if (number.startsWith(str)) {
                        return number.substring(str.length());
                    }
                }
                break;
            case 375:
                if (number.startsWith("810")) {
                    return number.substring(3);
                }
                break;
            case 592:
                if (number.startsWith("001")) {
                    return number.substring(3);
                }
                break;
            case 692:
                if (number.startsWith("011")) {
                    return number.substring(3);
                }
                break;
            case 855:
                code = new String[]{"001", "007", "008"};
                for (String str : code) {
                    if (number.startsWith(str)) {
                        return number.substring(str.length());
                    }
                }
                break;
            case 691:
                if (number.startsWith("011")) {
                    return number.substring(3);
                }
                break;
            case 850:
                if (number.startsWith("99")) {
                    return number.substring(2);
                }
                break;
            case 852:
                if (number.startsWith("001")) {
                    return number.substring(3);
                }
                break;
            case 886:
                if (number.startsWith("002")) {
                    return number.substring(3);
                }
                break;
            case 972:
                code = new String[]{"00", "012", "013", "014", "018"};
                for (String str : code) {
                    if (number.startsWith(str)) {
                        return number.substring(str.length());
                    }
                }
                break;
            case 976:
                if (number.startsWith("001")) {
                    return number.substring(3);
                }
                break;
            case 680:
                if (number.startsWith("011")) {
                    return number.substring(3);
                }
                break;
            case 685:
                // A single leading "0" is removed here, so "0044" becomes "044". The return means
                // the generic "00" rule is not reached.
                if (number.startsWith("0")) {
                    return number.substring(1);
                }
                break;
            case 992:
            case 993:
                return number;
            default:
                // This is the same rule that runs after the switch. "000" is checked before "00"
                // so three zeros are removed as a unit; for example "00044" gives "44".
                if (number.startsWith("000")) {
                    return number.substring(3);
                } else if (number.startsWith("00")) {
                    return number.substring(2);
                }
                break;
        }
        // Reached after any case that breaks without a match. A number with neither prefix is
        // returned without spaces but otherwise unchanged.
        if (number.startsWith("000")) {
            return number.substring(3);
        } else if (number.startsWith("00")) {
            return number.substring(2);
        }
        return number;
    }
}
