package app.main.core.common.tools;

/**
 * Auto-translation of feedback text before it is mailed to support.
 */
public class TranslationHelper {

    /**
     * Returns the translated text, or null when there is no translation; the feedback screen then
     * sends the user's own words. The sources name no translation service, so nothing is
     * translated and the result is always null.
     *
     * @param urlEncodedText the text, URL-encoded as UTF-8
     */
    public static String translate(String urlEncodedText) {
        // The encoded text is never read, so callers must keep the user's text themselves to send
        // it.
        return null;
    }
}
