/*
 * Wraps fastjson serialization and parsing so callers get null instead of an exception. The two
 * parse methods return null for empty text or a null class without calling the parser. On a parse
 * failure they log it and pass the class name, the raw text and the stack trace to the reporter.
 */
package me.elrania.app.vpn.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import org.apache.commons.lang3.exception.ExceptionUtils;
import vpnlib.app.core.base.util.VpnLog;
import sdk.vpn.core.lib.util.report.Reporter;

import java.util.List;

public class JsonUtils {
	private static final String TAG = "JsonUtils";

	// 使用JSON进行转换
	public static String Object2Json(Object object) {
		try {
			return JSON.toJSONString(object);
		} catch (Exception e) {
			Log.e(TAG, "object : " + object.toString() + " Exception: " + e.toString());
		}
		// Null is returned whenever serialization throws.
		return null;
	}

    // json串转换成一个List
    public static <T> List<T> json2List(String jsonStr, Class<T> clazz) {
        if (TextUtils.isEmpty(jsonStr) || clazz == null) {
            return null;
        }
        try {
            // Text such as a JSON array of objects yields one element per entry; malformed text
            // throws and is handled below.
            List<T> result = JSON.parseArray(jsonStr, clazz);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "Exception :" + e);
            Reporter.reportParseError(clazz.getSimpleName(), jsonStr, ExceptionUtils.getStackTrace(e));
        }
        return null;
    }
    /**
     * fastjson 转换 bean
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json) || clazz == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            VpnLog.error(TAG, e.getMessage());
            Reporter.reportParseError(clazz.getSimpleName(), json, ExceptionUtils.getStackTrace(e));
        }
        return null;
    }
}
