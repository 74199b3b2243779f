/*
 * Shared validation and conversion helpers for the model parsers. optLong and getLong read a JSON
 * number and check that it lies in an inclusive range; getLong also requires the key.
 * getNonEmptyString requires a non-empty String value. toMap and toList recursively convert
 * org.json objects and arrays into HashMaps and ArrayLists. Every failure is reported as a
 * JSONException that names the offending key.
 */
package com.draratix.mediate.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JSONUtilities {

    static Long getLong(@NonNull JSONObject jsonObject, @NonNull String key, long start, long end) throws JSONException {
        Long value = optLong(jsonObject, key, start, end);
        // optLong returns null both for a missing key and for an explicit JSON null, and both
        // cases count as absent here.
        if (value == null) {
            throw new JSONException("Configuration key " + key + " does not exist and is required ");
        } else {
            return value;
        }
    }

    static String getNonEmptyString(@NonNull JSONObject jsonObject, @NonNull String key) throws JSONException {
        // get throws when the key is missing. A JSON null or a number is not a String and fails
        // the check below.
        Object value = jsonObject.get(key);
        if (!(value instanceof String)) {
            throw new JSONException("Configuration key " + key + "(" + value + ") must be a String");
        } else if (((String) value).length() == 0) {
            throw new JSONException("Configuration key " + key + "(" + value + ") must be a non-empty String");
        }
        return (String) value;
    }

    static Long optLong(@NonNull JSONObject jsonObject, @NonNull String key, long start, long end) throws JSONException {
        Long result = null;
        // isNull is true for a missing key and for JSONObject.NULL, and both give a null result.
        if (!jsonObject.isNull(key)) {
            Object object = jsonObject.get(key);
            // Only JSON numbers pass this check; a numeric string such as "5" is rejected.
            if (!(object instanceof Number)) {
                throw new JSONException("Configuration key " + key + "(" + object + ") " + "must be a number in the range of " + start + " to " + end);
            }
            // Fractions are truncated before the range check, so 2.9 becomes 2.
            long value = ((Number)object).longValue();
            // Both bounds are inclusive: with start 1 and end 50, values 1 and 50 pass, while 0
            // and 51 throw.
            if (value < start || value > end) {
                throw new JSONException("Configuration key " + key + "(" + value + ") must be in range of " + start + " to " + end);
            }
            result = value;
        }
        return result;
    }

    static List<Object> toList(@NonNull JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                // Nested arrays and objects are converted recursively. Scalars, including
                // JSONObject.NULL, are kept as they are.
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    static Map<String, Object> toMap(@NonNull JSONObject jsonObject) throws JSONException {
        // A HashMap does not keep the JSON key order.
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while(keys.hasNext()){
            String key = keys.next();
            Object value = jsonObject.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }
}
