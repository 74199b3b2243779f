package app.utils;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * A usable key or value: not null and not only whitespace.
     */
    public static boolean isValid(String text) {
        // Stricter than isNotEmpty: a string of only spaces or control characters is not valid.
        return text != null && text.trim().length() > 0;
    }
}
