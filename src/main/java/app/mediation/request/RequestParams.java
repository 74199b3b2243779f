/*
 * Parameter container with two separate stores: an object map filled by put and putObject, and a
 * string map filled by putString. The object map is created on first use together with
 * stringMapView, an ObjectMapView wrapping it, so the view exists exactly when the object map
 * does. Typed and keyed reads go to the object map only, and values added with putString are
 * reachable only through getStringMap.
 */
package app.mediation.request;

import app.requesters.core.ParamContainer;
import app.utils.CollectionUtils;
import app.utils.ObjectMapView;
import app.utils.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RequestParams implements ParamContainer {

    public static String adIdKey = "AD_ID";

    public Map<String, String> stringMap;
    public Map<String, String> stringMapView;
    public Map<String, Object> objectMap;


    @Override
    public final ParamContainer put(String key, Object value) {
        return this.putObject(key, value);
    }

    public final RequestParams putObject(String key, Object value) {
        // Keys rejected by StringUtils.isValid are dropped without error, while putString has no
        // such check.
        if (StringUtils.isValid(key)) {
            this.getObjectMap().put(key, value);
        }
        return this;
    }

    public final RequestParams putString(String key, String value) {
        if (stringMap == null) { stringMap = new HashMap<>(); }
        stringMap.put(key, value);

        return this;
    }

    @Override
    public final <T> T get(String key) {
        // Unchecked cast: the type is not verified here, unlike in getObject, so a mismatch shows
        // up as a ClassCastException at the call site.
        return objectMap != null ? (T) objectMap.get(key) : null;
    }

    @Override
    public final <T> T getOrDefault(String key, Class<T> cls, T def) {
        T obj = this.getObject(key, cls);
        return obj != null ? obj : def;
    }

    public final <T> T getObject(String key, Class<T> cls) {
        if (CollectionUtils.isNotEmpty(objectMap)) {
            Object obj = objectMap.get(key);
            // Example: a stored Integer read with Number.class is returned, but the same entry
            // read with String.class gives null.
            if (obj != null && cls.isAssignableFrom(obj.getClass())) {
                return cls.cast(obj);
            }
        }

        return null;
    }

    public final Map<String, Object> getObjectMap() {
        if (this.objectMap == null) {
            objectMap = new HashMap<>();
            this.stringMapView = new ObjectMapView(objectMap);
        }
        return this.objectMap;
    }

    public final Map<String, String> getStringMap() {
        return stringMap;
    }

    public final Map<String, String> getStringMapView() {
        // Returns an empty map while the object map is empty, even if the view already exists.
        return CollectionUtils.isNotEmpty(objectMap) ? this.stringMapView : Collections.emptyMap();
    }

    @Override
    public final String getPrefix() {
        return "";
    }

}
