package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * BitmapLoader's cache of decoded drawables, kept in memory by key and evicting the least
 * recently used ones beyond the size its CacheConfig gives. RecyclingBitmapDrawables are told when
 * they enter and leave the cache, so a bitmap is recycled only once it is neither cached nor shown.
 */
public class MemoryCache {

    /**
     * Settings of a cache: its size in kilobytes, by default an eighth of the memory the app may
     * use.
     */
    public static class CacheConfig {
        /**
         * Bytes to kilobytes, then an eighth: a 256 MB heap gives 268435456 / 1024 / 8 = 32768 KB.
         */
        public int memCacheSizeKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
    }

    public final CacheConfig config;
    public LruCache<String, BitmapDrawable> memoryCache;

    public MemoryCache(CacheConfig config) {
        this.config = config;
    }

    /**
     * A cache with the given settings, or the default ones for null; its storage is made at once.
     */
    public static MemoryCache create(CacheConfig config) {
        MemoryCache cache = new MemoryCache(config != null ? config : new CacheConfig());
        cache.start();
        return cache;
    }

    /**
     * Makes the storage if there is none (after close).
     */
    public synchronized void start() {
        // Already started: the existing entries stay.
        if (memoryCache != null) {
            return;
        }
        // The LruCache limit is in kilobytes because sizeOf counts in kilobytes.
        memoryCache = new LruCache<String, BitmapDrawable>(config.memCacheSizeKb) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                Bitmap bitmap = value.getBitmap();
                int kb = bitmap == null ? 0 : bitmap.getByteCount() / 1024;
                // An entry under 1 KB or without a bitmap still counts 1, so it takes up room and
                // the limit also bounds the number of entries.
                return kb == 0 ? 1 : kb;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
                // Runs on eviction, remove, evictAll and replacement alike, so the count rise from
                // put is undone once the drawable leaves.
                if (oldValue instanceof RecyclingBitmapDrawable) {
                    ((RecyclingBitmapDrawable) oldValue).updateCacheRefCount(false);
                }
            }
        };
    }

    public void put(String key, BitmapDrawable drawable) {
        // Before start or after close: the drawable is dropped without touching its count.
        if (memoryCache == null) {
            return;
        }
        if (drawable instanceof RecyclingBitmapDrawable) {
            ((RecyclingBitmapDrawable) drawable).updateCacheRefCount(true);
        }
        memoryCache.put(key, drawable);
    }

    public BitmapDrawable getDrawable(String key) {
        if (memoryCache == null) {
            return null;
        }
        return memoryCache.get(key);
    }

    public Bitmap getBitmap(String key) {
        BitmapDrawable drawable = getDrawable(key);
        return drawable == null ? null : drawable.getBitmap();
    }

    /**
     * Frees the memory held: every entry is dropped.
     */
    public void trim() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    /**
     * A memory cache has nothing left to write out; entries stay as they are.
     */
    public void flush() {
    }

    /**
     * Drops every entry and the storage; start makes it again.
     */
    public synchronized void close() {
        if (memoryCache != null) {
            memoryCache.evictAll();
            memoryCache = null;
        }
    }
}
