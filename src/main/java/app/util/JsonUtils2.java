/*
 * Wraps fastjson so that serialize and parse errors are logged and turned into a null result
 * instead of an exception.
 */
package app.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import me.elrania.app.im.log.DTLog;

public class JsonUtils2 {

    public static String toJson(Object obj){
        String jsonStr = null;
        try {
            jsonStr = JSON.toJSONString(obj);
        } catch (Exception e) {
            DTLog.e("JsonUtils", "object : "+obj.toString()+" Exception: " + e.toString());
        }
        return jsonStr;
    }

    /**
     * Returns null when str cannot be parsed into clasz, so callers must null-check, as the
     * follow-bonus callbacks in InviteUtils do before reading getResult.
     */
    public static <T extends Object> T fromJson(String str, Class<T> clasz) {
        T t = null;
        try {
            t = JSON.parseObject(str, clasz, new Feature[0]);
        } catch (Exception e) {
            DTLog.e("JsonUtils", "str: " + str + " Exception: " + e.toString());
        }
        return t;
    }
}
