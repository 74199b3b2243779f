package app.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe collection checks.
 */
public class CollectionUtils {

    /**
     * Null counts as empty, so callers need no separate null check.
     */
    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    /**
     * Number of elements; 0 for null.
     */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
