/*
 * Applies spans to the first occurrence of a target substring in a text, and createClickableText
 * adds a ClickableSpan on top of the spans that createSpannableText sets.
 */
package app.util;

import android.text.ParcelableSpan;
import android.text.SpannableString;
import android.text.style.ClickableSpan;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SpanUtils {
    /**
     * Returns null whenever createSpannableText does, so target, text and the span list must all
     * be non-empty; target "terms" in "see terms" is spanned from 4 to 9.
     */
    public static SpannableString createClickableText(String target, String text, List<ParcelableSpan> list, ClickableSpan clickableSpan, int flags) {
        SpannableString createSpannableText = createSpannableText(target, text, list, flags);
        if (createSpannableText != null) {
            int indexOf = text.indexOf(target);
            if (indexOf >= 0) {
                createSpannableText.setSpan(clickableSpan, indexOf, target.length() + indexOf, flags);
            }
        }
        return createSpannableText;
    }

    public static SpannableString createSpannableText(String target, String text, List<ParcelableSpan> list, int flags) {
        SpannableString spannableString;
        if (StringUtils.isEmpty(target) || StringUtils.isEmpty(text) || list == null || list.size() == 0) {
            return null;
        }
        SpannableString result = new SpannableString(text);
        int indexOf = text.indexOf(target);
        // Only the first match gets spans; when target is absent, the text comes back with no
        // spans.
        if (indexOf >= 0) {
            int start = indexOf;
            spannableString = result;
            int length = target.length() + indexOf;
            for (ParcelableSpan next : list) {
                spannableString.setSpan(next, start, length, flags);
            }
        } else {
            spannableString = result;
        }
        return spannableString;
    }

    /**
     * Null and empty lists both give 0.
     */
    public static int getListSize(List<?> list) {
        if (list == null || list.size() <= 0) {
            return 0;
        }
        return list.size();
    }
}
