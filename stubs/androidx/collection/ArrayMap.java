// Stand-in for androidx.collection.ArrayMap (AndroidX collection): a Map that hands on to the
// framework android.util.ArrayMap (which is final, so it is wrapped, not extended).
package androidx.collection;

import java.util.AbstractMap;
import java.util.Set;

public class ArrayMap<K, V> extends AbstractMap<K, V> {

    private final android.util.ArrayMap<K, V> map = new android.util.ArrayMap<>();

    @Override
    public V put(K key, V value) {
        return map.put(key, value);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return map.entrySet();
    }

    public V valueAt(int index) {
        return map.valueAt(index);
    }
}
