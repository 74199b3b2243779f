package com.dt.client.android.analytics.utils;

import com.alibaba.fastjson.JSON;

/**
 * JSON helpers of the event uploader (fastjson); failures give null.
 */
public class DTEventUtils {

    /**
     * Returns null when fastjson throws, so callers must accept a null body.
     */
    public static String Object2Json(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (Exception e) {
            DTLogger.logWrite("DTEvent-->", "Object2Json failed " + e);
            return null;
        }
    }

    /**
     * Returns null on malformed json rather than throwing.
     */
    public static <T> T parseObject(String json, Class<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            DTLogger.logWrite("DTEvent-->", "parseObject failed " + e);
            return null;
        }
    }

    /** The name of a push message code: 2 an immediate push, 3 the timed one. */
    public static String getEventNameByTye(int type) {
        // Codes other than 2 and 3 get a generic name; 5, for example, gives "push 5".
        switch (type) {
            case 2:
                return "immediate push";
            case 3:
                return "timed push";
            default:
                return "push " + type;
        }
    }
}
