package lib.text;

/**
 * Null-safe text checks.
 */
public class TextUtil {

    public static boolean isEmpty(CharSequence text) {
        // Only null or zero length counts as empty; whitespace-only text does not.
        return text == null || text.length() == 0;
    }

    /**
     * Whether text contains part; false when either is null.
     */
    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }
}
