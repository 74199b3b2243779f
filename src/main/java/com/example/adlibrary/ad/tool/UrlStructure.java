package com.example.adlibrary.ad.tool;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query parameters of a url.
 */
public class UrlStructure {

    /**
     * Keeps the parameter order. A repeated key keeps its last value but stays at the first key's
     * position.
     */
    private final Map<String, String> mParams = new LinkedHashMap<>();

    /**
     * Parses "base?k1=v1&k2=v2"; values are URL-decoded, a key without "=" gets "". A null url has
     * no parameters.
     */
    public UrlStructure(String url) {
        if (url == null) {
            return;
        }
        int queryIndex = url.indexOf('?');
        if (queryIndex < 0) {
            return;
        }
        String query = url.substring(queryIndex + 1);
        // The fragment is cut so "#x" does not end up in the last value.
        int fragmentIndex = query.indexOf('#');
        if (fragmentIndex >= 0) {
            query = query.substring(0, fragmentIndex);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equalsIndex = pair.indexOf('=');
            String key = equalsIndex < 0 ? pair : pair.substring(0, equalsIndex);
            String value = equalsIndex < 0 ? "" : pair.substring(equalsIndex + 1);
            // Keys and values are both decoded, and URLDecoder turns "+" into a space.
            mParams.put(decode(key), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * The value of the query parameter, or null when the url has none with that key.
     */
    public String getValueWithKey(String key) {
        return mParams.get(key);
    }
}
