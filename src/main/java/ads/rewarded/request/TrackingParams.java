package ads.rewarded.request;

import android.text.TextUtils;

import app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A helper class for the management of tracking params objects.
 */
public final class TrackingParams {

    /**
     * Builds a tracking params string from a list of key value pairs.
     *
     * @param validatedValues whether each entry carries its own quote string
     * @param params          the items as (key, value) pairs, or as (key, value, quote)
     *                        triples when {@code validatedValues} is true
     * @return a tracking params string
     */
    public static String buildTrackingParams(boolean validatedValues, String... params) {
        //  evaluate how much steps in the params parsing
        int count = validatedValues ? 3 : 2;
        // Params are read in fixed-width groups: pairs, or (key, value, quote) triples when
        // validated.
        int length = params.length;
        //  check valid params length
        if (length % count != 0) {
            //  discard incomplete entries
            return String.format("tracking_params:{%s}", "");
        }
        //  evaluate the size for the params list
        int size = length / count;
        List<String> paramsList = new ArrayList<>(size);
        //  iterate over the string arguments
        for (int i = 0; i < length; i += count) {
            String key = params[i];
            String value = params[i + 1];
            //  apply the key:value transformation
            if (!validatedValues && StringUtils.isEmpty(value)) {
                //  missing values become an empty string
                value = "";
            }
            // Unvalidated values are wrapped in single quotes; validated entries supply their own
            // quote string, which may be empty.
            String quotes = validatedValues ? params[i + 2] : "'";
            // Entries with an empty key are skipped, so ("", "x", "k", "v") yields
            // tracking_params:{k:'v'}.
            if (StringUtils.isNotEmpty(key)) {
                //  append the pair to the list
                paramsList.add(String.format("%1$s:%3$s%2$s%3$s", key, value, quotes));
            }
        }
        return String.format("tracking_params:{%s}", TextUtils.join(", ", paramsList));
    }
}
