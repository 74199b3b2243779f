/*
 * Lets code that reads String values read a map of arbitrary objects without copying it. get,
 * containsKey and size delegate straight to the source. entrySet builds a new set on each call,
 * and that set's iterator converts entries one at a time as they are reached.
 */
package app.utils;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A live, read-only view of a Map&lt;String, Object&gt; as a Map&lt;String, String&gt;: each value shows as
 * its toString() (null stays null), and changes to the backing map show through.
 */
public class ObjectMapView extends AbstractMap<String, String> {
    private final Map<String, Object> source;

    /**
     * Writes are not supported: put keeps AbstractMap's UnsupportedOperationException, and the
     * entry iterator defines no remove.
     */
    public ObjectMapView(Map<String, Object> source) {
        this.source = source;
    }

    @Override
    public String get(Object key) {
        Object value = source.get(key);
        // Returns null both for a missing key and for a key mapped to null; containsKey is the way
        // to tell the two apart.
        return value == null ? null : value.toString();
    }

    @Override
    public boolean containsKey(Object key) {
        return source.containsKey(key);
    }

    @Override
    public int size() {
        return source.size();
    }

    @Override
    public Set<Map.Entry<String, String>> entrySet() {
        return new AbstractSet<Map.Entry<String, String>>() {
            @Override
            public Iterator<Map.Entry<String, String>> iterator() {
                final Iterator<Map.Entry<String, Object>> it = source.entrySet().iterator();
                return new Iterator<Map.Entry<String, String>>() {
                    @Override
                    public boolean hasNext() {
                        return it.hasNext();
                    }

                    @Override
                    public Map.Entry<String, String> next() {
                        Map.Entry<String, Object> entry = it.next();
                        Object value = entry.getValue();
                        // Each entry is a fresh immutable snapshot, so its setValue throws
                        // UnsupportedOperationException and later changes to the source do not
                        // reach an entry already returned.
                        return new SimpleImmutableEntry<String, String>(entry.getKey(),
                                value == null ? null : value.toString());
                    }
                };
            }

            @Override
            public int size() {
                return source.size();
            }
        };
    }
}
