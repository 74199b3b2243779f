/*
 * Keeps one DTTimer per pending request in a static map, keyed by the function name and key joined
 * with '#'. removeTimeOut stops the timer before dropping the entry, and only logs when no entry
 * exists.
 */
package app.ads.stats;

import java.util.HashMap;
import java.util.Map;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.util.DTTimer;

public class MessageSendTimeOutMgr {

    public static Map<String, DTTimer> timeOutMap = new HashMap<>();

    public static void removeTimeOut(String functionName, String key) {
        String mapKey = buildTimeOutKey(functionName, key);
        if (timeOutMap.get(mapKey) != null) {
            timeOutMap.get(mapKey).stop();
        }
        timeOutMap.remove(mapKey);
        DTLog.d("MessageSendTimeOutMgr", "RemoveTimeOutList..."+functionName+"#"+key);
    }

    public static String buildTimeOutKey(String functionName, String key) {
        return functionName + "#" + key;
    }


}
