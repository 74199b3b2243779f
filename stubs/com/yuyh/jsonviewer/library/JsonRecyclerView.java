// Stand-in for com.yuyh.jsonviewer.library.JsonRecyclerView (JsonViewer, not served): a TextView
// that shows the bound JSON indented.
package com.yuyh.jsonviewer.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRecyclerView extends TextView {

    public JsonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the JSON indented, or the text as it is when it is no JSON. */
    public void bindJson(String json) {
        String text = json;
        try {
            String trimmed = json.trim();
            text = trimmed.startsWith("[") ? new JSONArray(trimmed).toString(2) : new JSONObject(trimmed).toString(2);
        } catch (JSONException | NullPointerException e) {
            // not JSON: shown unchanged
        }
        setText(text);
    }
}
