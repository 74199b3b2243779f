/*
 * Base64 helpers: decoding uses Android's DEFAULT flags, and encoding uses NO_WRAP, which produces
 * a single line with no line breaks.
 */
package app.vpn.crypto;

import android.util.Base64;

public class Base64Codec {
    public static byte[] decodeBase64(String input) throws Exception {
        return Base64.decode(input, Base64.DEFAULT);
    }

    public static String encodeBase64(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
