/*
 * Parses a JSON text into three maps named request, show and click, each read from a nested object
 * under the key of the same name. The static parseConfig does all the parsing, and the getters and
 * setters only hand back or replace the stored map references. The entries of request are printed
 * to standard output during parsing.
 */
package zalvidex.Ad.ad.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.support.annotation.Keep;

import java.util.Iterator;
import java.util.Map;

/**
 * Keeps this class and its members from being removed or renamed by code shrinking, so its field
 * and accessor names stay as written.
 */
@Keep
public class NativeVpnConfig {
    public Map<String,Integer> request;
    public Map<String,Integer> show;
    public Map<String,Integer> click;

    public static NativeVpnConfig parseConfig(String str){
        NativeVpnConfig nativeVpnConfig = new NativeVpnConfig();
        JSONObject jSONObject = JSON.parseObject(str);
        // The chained assignment makes the local maps and the request field point at one map, so
        // the loop below walks exactly what the field holds; the raw casts skip type checks, so
        // entries hold whatever the parser produced.
        Map maps = nativeVpnConfig.request = (Map) JSON.parse(jSONObject.getString("request"));
        nativeVpnConfig.show = (Map) JSON.parse(jSONObject.getString("show"));
        nativeVpnConfig.click = (Map) JSON.parse(jSONObject.getString("click"));
        // Only request is printed, one key and value per line separated by spaces; show and click
        // are not printed.
        Iterator it = maps.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            System.out.println(entry.getKey() + "     " + entry.getValue());
        }
        return nativeVpnConfig;
    }

    public Map<String, Integer> getClick() {
        return this.click;
    }

    public Map<String, Integer> getRequest() {
        return this.request;
    }

    public Map<String, Integer> getShow() {
        return this.show;
    }

    public void setClick(Map<String, Integer> map) {
        this.click = map;
    }

    public void setRequest(Map<String, Integer> map) {
        this.request = map;
    }

    public void setShow(Map<String, Integer> map) {
        this.show = map;
    }
}
