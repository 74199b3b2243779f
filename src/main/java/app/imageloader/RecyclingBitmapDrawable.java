/*
 * Counts how many caches and how many views hold this drawable, and recycles its bitmap once both
 * counts are zero or below. It does so only after the drawable has been shown at least once and
 * only while the bitmap is not yet recycled. Each update changes a count under the object's lock
 * and then runs the recycle check, which takes the same lock.
 */
package app.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RecyclingBitmapDrawable extends BitmapDrawable {
    public int cacheRefCount = 0;
    public int displayCount = 0;
    /**
     * Set on the first display increment and not cleared anywhere here, so a bitmap that was only
     * ever cached is not recycled when its cache count drops.
     */
    public boolean mayRecycle;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public final synchronized void recycleIfUnused() {
        if (cacheRefCount <= 0 && displayCount <= 0 && mayRecycle
                && isBitmapValid() && getBitmap() != null) {
            getBitmap().recycle();
        }
    }

    public final synchronized boolean isBitmapValid() {
        final Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    public void updateCacheRefCount(boolean used) {
        synchronized (this) {
            if (used)
                cacheRefCount++;
            else
                cacheRefCount--;
        }
        recycleIfUnused();
    }

    public void updateDisplayCount(boolean used) {
        synchronized (this) {
            if (used) {
                displayCount++;
                mayRecycle = true;
            } else
                displayCount--;
        }
        recycleIfUnused();
    }
}
