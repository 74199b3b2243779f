/*
 * Phone number helper that mixes Java string cleanup with calls into a native library. Most
 * instance methods forward to a native method, passing mPtr as the handle; nativeInit runs in the
 * constructor and nativeDestroy in finalize, so each native session lives as long as its Java
 * object. Static methods normalize raw input with PhoneNumberTools and regexes. parseNumber
 * combines both sides: native parse for supported countries, then a rewrite of country code 1
 * results using CountryCodeTable.
 */
package me.elrania.app.im.util;

import app.tools.PhoneNumberTools;
import me.elrania.app.im.log.DTLog;

public class PhoneNumberParser {

    /**
     * Non-static inner class, so creating one needs an enclosing PhoneNumberParser; parseNumber
     * reads countryCode from it and may rewrite countryCode, areaCode and localNumLen in the
     * object it returns.
     */
    public class DTPhoneNumber {
        public short countryCode;
        public int areaCode;
        public String wholePhoneNumber;
        public short localNumLen;
    }

    public class DTRetIsValidNumberEx {
        public int result_code;
        public int nFoundAreaCode;
    }

    public class PhoneNumberValidateResult {
        public int errCode;
        public int areaCode;
    }

    /**
     * Handle given to every native call; no Java line here assigns it.
     */
    private int mPtr;
    public final static String tag = "PhoneNumberParser";

    private native void nativeInit();

    private native void nativeDestroy();

    /**
     * Public, so callers can make extra instances besides the shared one, each with its own
     * nativeInit and later nativeDestroy.
     */
    public PhoneNumberParser() {
        nativeInit();
    }

    /**
     * Holder idiom: the shared instance, and its nativeInit call, are created on the first
     * getInstance call, with class loading giving the thread safety.
     */
    private static class InstanceHolder {
        private final static PhoneNumberParser instance = new PhoneNumberParser();
    }

    public static final PhoneNumberParser getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The finally block makes super.finalize run even if nativeDestroy throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            nativeDestroy();
        } finally {
            super.finalize();
        }
    }

    private native boolean nativeIsSupportCountry(int mPtr, short countryCode);

    private native DTPhoneNumber nativeParseNumber(int mPtr, String phoneNumber, DTPhoneNumber dtPhoneNumber);

    private native String nativeBuildWholePhoneNumber(int mPtr, String number, DTPhoneNumber dtPhoneNumber);

    private native String nativeFormatToWholePhoneNumber(int mPtr, short countryCode, String number);

    private native String nativeFormatToWholePhoneNumber2(int mPtr, short countryCode, String number);

    private native String nativeFormatNumberOnFly(int mPtr, short countryCode, String number);

    private native String nativeGetInternationalPrefix(int mPtr, short countryCode);

    private native short nativeGetCountryCode(int mPtr, String number);

    private native String nativeGetSameMobileNumber(int mPtr, short countryCode);

    private native PhoneNumberValidateResult nativeIsValidMobileNumber(int mPtr, short countryCode, String number);

    private native int nativeIsValidMobileNumber(int mPtr, short countryCode, int length, String number);

    private native PhoneNumberValidateResult nativeIsValidNumber(int mPtr, short countryCode, String number);

    private native int nativeIsValidNumber(int mPtr, short countryCode, int length, String number);

    /**
     * Returns 0 for every input.
     */
    public static int getAreaCodeByPhoneNumber(String phoneNumber) {
        return 0;
    }

    /**
     * Returns its input unchanged.
     */
    public static String parseMexicoPhoneNumber(String inputNum) {
        return inputNum;
    }

    /**
     * Returns null for every input.
     */
    public static String isAmericaNumber(String inputNum) {
        return null;
    }

    /**
     * Returns null for every input.
     */
    public static String isMexicoNumber(String inputNum) {
        return null;
    }

    /**
     * Cleans a number in stages: normalize, strip leading zeros, remove spaces, then drop every
     * non-digit while keeping a leading '+'. The zero regex keeps the last zero of an all-zero
     * string, so "000" becomes "0".
     */
    public static String getProcessedString(String phoneNumber) {
        //处理号码前缀
        phoneNumber = PhoneNumberTools.normalizePhoneNumber(phoneNumber);
        //strip the prefix '0'
        phoneNumber = phoneNumber.replaceAll("^0+(?!$)", "");
        //strip the space
        phoneNumber = phoneNumber.replaceAll(" ", "");
        // Results under 3 characters return before the digit filter, so a two-character value such
        // as "#*" reaching this check comes back as is.
        if (phoneNumber.length() < 3) {
            DTLog.e(tag, "The inputphonenumber : " + phoneNumber + " processed reslut length < 3");
            return phoneNumber;
        }
        if (phoneNumber.charAt(0) == '+') {
            // Example: "+44(20)77" becomes "+442077"; the '+' is checked first so the digit filter
            // does not remove it.
            phoneNumber = "+" + phoneNumber.substring(1).replaceAll("[^\\d]*", "");
        } else {
            phoneNumber = phoneNumber.replaceAll("[^\\d]*", "");
        }
        return phoneNumber;
    }

    /**
     * Returns null for null or empty input, the raw input in the fallback cases below, or
     * otherwise a digits-only string with no '+'.
     */
    public static String parserPhoneNumber(String inputPhoneNumber) {
        if (inputPhoneNumber == null || inputPhoneNumber.isEmpty()) {
            DTLog.e(tag, "parserPhoneNumber number is null or empty");
            return null;
        }
        DTLog.d(tag, "parserPhoneNumber, inputPhoneNumber:" + inputPhoneNumber);
        // When the system country code is 39, input starting with '0' is returned untouched,
        // skipping all normalization.
        if(DTSystemContext.getCountryCode() == 39) {
            if(inputPhoneNumber.startsWith("0")) {
                return inputPhoneNumber;
            }
        }

        String processedNumber = PhoneNumberTools.normalizePhoneNumber(inputPhoneNumber);
        // If normalization changed the text, only its digits are returned and getProcessedString
        // is skipped, so a leading '+' is lost here too.
        if (!inputPhoneNumber.equals(processedNumber)) {
            processedNumber = processedNumber.replaceAll("[^\\d]*", "");
            return processedNumber;
        }

        DTLog.d(tag, "parserPhoneNumber, process intePrefix, inputPhoneNumber:" + processedNumber);

        //do extra property string processed

        processedNumber = getProcessedString(processedNumber);
        DTLog.d(tag, "parserPhoneNumber, processedNumber:" + processedNumber);

        // A processed result under 3 characters falls back to the raw input rather than the
        // cleaned one.
        if (processedNumber == null || processedNumber.isEmpty() || processedNumber.length() < 3) {
            return inputPhoneNumber;
        } else {

            if (processedNumber.startsWith("+")) {
                // Drops the '+', e.g. "+442077" yields "442077".
                return processedNumber.substring(1);
            } else if (processedNumber.startsWith("521") || processedNumber.startsWith("390")) {
                return processedNumber;
            }

        }
        return processedNumber;
    }

    /**
     * This and the following wrappers hand their arguments and mPtr to the matching native method
     * and return its result as is.
     */
    public String formatToWholePhoneNumber(short countryCode, String phoneNumber) {
        return nativeFormatToWholePhoneNumber(mPtr, countryCode, phoneNumber);
    }

    public String formatWholeNumber2(short countryCode, String phoneNumber) {
        return nativeFormatToWholePhoneNumber2(mPtr, countryCode, phoneNumber);
    }

    public String formatNumberOnFly(short countryCode, String editString) {
        return nativeFormatNumberOnFly(mPtr, countryCode, editString);
    }

    public String getInternationalPrefix(short countryCode) {
        return nativeGetInternationalPrefix(mPtr, countryCode);
    }

    public short getCountryCode(String number) {
        return nativeGetCountryCode(mPtr, number);
    }

    public String getSameMobileNumber(short countryCode) {
        return nativeGetSameMobileNumber(mPtr, countryCode);
    }

    public PhoneNumberValidateResult isValidNumber(short countryCode, String mobileNumber) {
        return nativeIsValidNumber(mPtr, countryCode, mobileNumber);
    }

    public int isValidNumber(short countryCode, int mobileNumberLen, String mobileNumber) {
        return nativeIsValidNumber(mPtr, countryCode, mobileNumberLen, mobileNumber);
    }

    public PhoneNumberValidateResult isValidMobileNumber(short countryCodem, String mobileNumber) {
        return nativeIsValidMobileNumber(mPtr, countryCodem, mobileNumber);
    }

    public int isValidMobileNumber(short countryCode, int mobileNumberLen, String mobileNumber) {
        return nativeIsValidMobileNumber(mPtr, countryCode, mobileNumberLen, mobileNumber);
    }

    private native DTRetIsValidNumberEx nativeIsValidNumberEx(int mPtr, short countryCode, String mobileNumber, boolean flag);

    private native int nativeIsValidNumberEx_local(int mPtr, short countryCode, int mobileNumberLen, String mobileNumber, boolean flag);

    public boolean isSupportedCountry(short countryCode) {
        return nativeIsSupportCountry(mPtr, countryCode);
    }


    /**
     * dtPhoneNumber must be non-null, since its countryCode is read first. For an unsupported
     * country, or a null native result, the fallback below returns null, so the method returns
     * null too.
     */
    public DTPhoneNumber parseNumber(String phoneNumber, DTPhoneNumber dtPhoneNumber) {
        short country = dtPhoneNumber.countryCode;
        DTPhoneNumber newDTPhoneNumber = null;
        if(isSupportedCountry(dtPhoneNumber.countryCode)) {
            newDTPhoneNumber = nativeParseNumber(mPtr, phoneNumber, dtPhoneNumber);
        }

        if(newDTPhoneNumber == null) {
            newDTPhoneNumber = googleLibPhoneNumberParseNumber(phoneNumber, dtPhoneNumber.countryCode);
        }

        //if us number, then get the exact number and country code
        if(newDTPhoneNumber != null && newDTPhoneNumber.countryCode == 1) {
            //strip the countryCode get  real number
            String countryCodeString = null;
            // First match in table order wins, so a shorter code listed before a longer one with
            // the same start takes precedence. Example: "12425551234" matching "1242" gives
            // countryCode 1242, areaCode 0 and localNumLen 11 - 4 = 7.
            for(String code:CountryCodeTable.countryCodes) {
                if(newDTPhoneNumber.wholePhoneNumber.startsWith(code))
                {
                    countryCodeString = code;
                    break;
                }
            }

            if(countryCodeString != null) {
                // Integer.valueOf throws NumberFormatException on a non-numeric entry, and a value
                // above 32767 changes when narrowed to short.
                newDTPhoneNumber.countryCode = Integer.valueOf(countryCodeString).shortValue();
                newDTPhoneNumber.areaCode = 0;
                newDTPhoneNumber.localNumLen = (short)(newDTPhoneNumber.wholePhoneNumber.length() - countryCodeString.length());
            }

        }

        return newDTPhoneNumber;
    }

    public String buildWholeNumber(String number, DTPhoneNumber dtPhoneNumber) {
        return nativeBuildWholePhoneNumber(mPtr, number, dtPhoneNumber);
    }

    /**
     * Returns null for any input.
     */
    private DTPhoneNumber googleLibPhoneNumberParseNumber(String phone_number, int country_code) {
        return null;
    }

    /**
     * The null check shows the native call can return null; callers receive that null unchanged.
     */
    public DTRetIsValidNumberEx IsValidNumberEx(short countryCode, String mobileNumber, boolean flag) {
        DTRetIsValidNumberEx retEx = nativeIsValidNumberEx(mPtr, countryCode, mobileNumber, flag);
        if (retEx != null) {
            int resultCode = retEx.result_code;
        }
        return retEx;
    }

    public int IsValidNumberEx_local(short countryCode, int localNumberLength, String number, boolean flag) {
        return nativeIsValidNumberEx_local(mPtr, countryCode, localNumberLength, number, flag);
    }

    /**
     * Each region picker returns "" for a different code, else the first region that
     * isValidNumberInRegion accepts, else the first region as default. Because
     * isValidNumberInRegion returns false for every input, code 7 always yields "RU".
     */
    public String googleLibPhoneNumberIsRuOrKZ(String real_number, short countryCode) {
        if (countryCode != 7) {
            return  "";
        }
        if(isValidNumberInRegion(real_number, "RU")) {
            return "RU";
        }
        if(isValidNumberInRegion(real_number, "KZ")) {
            return "KZ";
        }
        return "RU";  //default is RU
    }

    /**
     * Same pattern for code 1: always "US" while isValidNumberInRegion returns false.
     */
    public String googleLibPhoneNumberIsUSorCA(String real_number, short countryCode) {
        if(countryCode != 1) {
            return  "";
        }
        if(isValidNumberInRegion(real_number, "US")) {
            return "US";
        }
        if(isValidNumberInRegion(real_number, "CA")) {
            return "CA";
        }
        return "US";  //default is US
    }

    /**
     * Same pattern for code 44, choosing between "GB" and "IM"; "GB" is the default.
     */
    public String googleLibPhoneNumberIsENorMaendao(String phoneNumber, short countryCode) {
        if(countryCode != 44) {
            return  "";
        }
        if(isValidNumberInRegion(phoneNumber, "GB")) {
            return "GB";
        }
        if(isValidNumberInRegion(phoneNumber, "IM")) {
            return "IM";
        }
        return "GB"; //default is GB
    }

    /**
     * Dispatches codes 1, 44 and 7 to the pickers above; any other code gives "".
     */
    public String googleLibPhoneNumberGetRegionForSpecialCountryCode(String number, short countryCode) {
        if(countryCode == 1) {
            return googleLibPhoneNumberIsUSorCA(number, countryCode);
        }
        else if(countryCode == 44) {
            return googleLibPhoneNumberIsENorMaendao(number, countryCode);
        }
        else if(countryCode == 7) {
            return googleLibPhoneNumberIsRuOrKZ(number, countryCode);
        }
        return "";
    }

    /**
     * Ignores both arguments and returns false.
     */
    public boolean isValidNumberInRegion(String number, String region) {

        return false;
    }

    /**
     * Ignores both arguments and returns false.
     */
    public boolean googleLibIsValidPhoneNumber(String phoneNumber, int country_code) {

        return false;
    }


}
