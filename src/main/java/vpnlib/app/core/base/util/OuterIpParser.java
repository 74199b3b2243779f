package vpnlib.app.core.base.util;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.vpn.utils.JsonUtils;

/**
 * Reads the outer-IP text of OuterIpStore (a JSON array of addresses).
 */
public class OuterIpParser {

    /**
     * The addresses in list order; an empty list for empty or unreadable text.
     */
    public static List<String> parse(String json) {
        List<String> ips = JsonUtils.json2List(json, String.class);
        // A null from json2List becomes an empty list, so the result is never null.
        return ips != null ? ips : new ArrayList<String>();
    }
}
