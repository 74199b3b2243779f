package core.global.ads.tools.encoding;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encoding of the ids handed to the ad networks (e.g. the AppLovin user identifier), so the
 * network gets a plain token without separators: URL-safe Base64 of the UTF-8 text, without
 * padding or line breaks.
 */
public final class StringCipher {

    private StringCipher() {
    }

    /**
     * A null text gives null.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        // URL_SAFE uses '-' and '_' in place of '+' and '/'. For example, "hi" encodes to "aGk="
        // in plain Base64 and to "aGk" here.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
