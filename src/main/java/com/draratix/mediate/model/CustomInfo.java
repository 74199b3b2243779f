/*
 * Wraps a custom-info JSON string, keeping the raw text alongside a map of its contents. fromJSON
 * throws JSONException when the text is not a JSON object, and nested objects and arrays become
 * maps and lists.
 */
package com.draratix.mediate.model;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustomInfo {
        public final Map<String, Object> additionalData;
        public final String customInfo;

        private CustomInfo(Map<String, Object> additionalData, String customInfo) {
            this.additionalData = additionalData;
            this.customInfo = customInfo;
        }

        public static CustomInfo fromJSON(String customInfo) throws JSONException {
            JSONObject jsonObject = new JSONObject(customInfo);
            Map<String, Object> additionalData = JSONUtilities.toMap(jsonObject);
            return new CustomInfo(additionalData, customInfo);
        }
    }
