package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import me.elrania.app.im.util.DtUtil;

/**
 * Checks of what the user types on the account screens.
 */
public class InputValidator {

    public static boolean isValidEmail(String email) {
        // Only the match sees the trimmed text. Surrounding spaces pass, and the caller's string
        // keeps them.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * 6 to 20 characters (string sky_show_valid_psw).
     */
    public static boolean isValidPassword(String password) {
        // The length counts UTF-16 units, so a character outside the BMP, such as an emoji, counts
        // as two.
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    /**
     * An access code is the 4 digits of the code boxes.
     */
    public static boolean isValid(String accessCode) {
        // matches needs the whole string, so "12345" and " 1234" fail. \d matches only ASCII
        // digits.
        return accessCode != null && accessCode.matches("\\d{4}");
    }

    /**
     * This app's version name.
     */
    public static String getAppVersion(Context context) {
        return DtUtil.getAppVersionName(context);
    }
}
