/*
 * Loads bitmaps into ImageViews off the main thread, with an optional memory cache. loadImage
 * shows a cached drawable at once; otherwise it puts an AsyncDrawable placeholder on the view and
 * starts a BitmapWorkerTask. That task checks the cache, falls back to the subclass's
 * processBitmap, caches the result and fades it in. The placeholder holds a weak link to its task
 * and the task holds a weak link to its view, so each can check that the pairing still holds
 * before acting. Worker tasks share the loader's lock and pauseWork flag to block while paused,
 * and ControlTask runs cache start, trim, flush and close on a background task.
 */
package app.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import me.elrania.app.im.imageutil.AsyncTask;

public abstract class BitmapLoader {

    /**
     * Decodes one data item for one view; data is kept so cancelPotentialWork can tell whether a
     * new request repeats this one.
     */
    public class BitmapWorkerTask extends AsyncTask<Object, Void, BitmapDrawable> {
        public Object data;
        public final WeakReference<ImageView> imageViewReference;

        public BitmapWorkerTask(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        public BitmapDrawable doInBackground(Object... params) {
            data = params[0];
            // The key is String.valueOf(data), the same form loadImage uses, so both paths reach
            // the same cache entry.
            final String cacheKey = String.valueOf(data);

            synchronized (getLockFrom(BitmapLoader.this)) {
                // Wait here if work is paused and the task is not cancelled
                while (pauseWork && !isCancelled()) {
                    // An interrupt is ignored and the loop re-checks both conditions; the wait
                    // ends only when pauseWork is false or the task is cancelled, and onCancelled
                    // wakes waiters with notifyAll.
                    try {
                        getLockFrom(BitmapLoader.this).wait();
                    } catch (InterruptedException e) {
                    }
                }
            }

            Bitmap bitmap = null;

            // Each stage re-checks cancellation, that the view still shows this task, and
            // exitTasksEarly, so a view reassigned to other data costs neither a cache read nor a
            // decode.
            if (getCacheFrom(BitmapLoader.this) != null && !isCancelled() && getAttachedImageView() != null
                    && !isExitTasksEarly(BitmapLoader.this)) {
                bitmap = getCacheFrom(BitmapLoader.this).getBitmap(cacheKey);
            }

            if (bitmap == null && !isCancelled() && getAttachedImageView() != null
                    && !isExitTasksEarly(BitmapLoader.this)) {
                // The subclass produces the bitmap only on a cache miss; a null result gives a
                // null drawable and nothing is cached.
                bitmap = processBitmap(params[0]);
            }

            BitmapDrawable drawable = null;
            if (bitmap != null) {
                // When ApiLevel.isNewApi() is false the bitmap is wrapped in a
                // RecyclingBitmapDrawable, whose reference counts decide when it is recycled.
                if (ApiLevel.isNewApi())
                    drawable = new BitmapDrawable(resources, bitmap);
                else
                    drawable = new RecyclingBitmapDrawable(resources, bitmap);

                if (getCacheFrom(BitmapLoader.this) != null)
                    getCacheFrom(BitmapLoader.this).put(cacheKey, drawable);
            }

            return drawable;
        }

        @Override
        public void onCancelled(BitmapDrawable drawable) {
            super.onCancelled(drawable);
            // Wakes any task blocked in the pause loop so that a cancelled task can leave it and
            // finish.
            synchronized (getLockFrom(BitmapLoader.this)) {
                getLockFrom(BitmapLoader.this).notifyAll();
            }
        }

        @Override
        public void onPostExecute(BitmapDrawable drawable) {
            // A result that arrives after cancellation, or once exitTasksEarly is set, is dropped
            // rather than shown.
            if (isCancelled() || isExitTasksEarly(BitmapLoader.this))
                drawable = null;

            final ImageView imageView = getAttachedImageView();
            if (drawable != null && imageView != null)

                applyDrawable(BitmapLoader.this, imageView, drawable);
        }

        /**
         * Returns the view only while the view's current AsyncDrawable still points to this task;
         * if the view has been given a newer load or has been collected, it returns null, so a
         * stale bitmap is not applied.
         */
        public final ImageView getAttachedImageView() {
            final ImageView imageView = imageViewReference.get();
            final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

            if (this == bitmapWorkerTask)
                return imageView;

            return null;
        }

        public static Object getDataOf(BitmapWorkerTask bitmapWorkerTask) {
            return bitmapWorkerTask.data;
        }
    }

    /**
     * Runs a cache command chosen by an Integer argument: 0 starts, 1 trims, 2 flushes and 3
     * closes the cache; any other number does nothing, and a non-Integer argument fails the cast.
     */
    public class ControlTask extends AsyncTask<Object, Void, Void> {
        @Override
        public Void doInBackground(Object... params) {
            int cmd = (Integer) params[0];
            switch (cmd) {
                case 0:
                    startCache();
                    break;
                case 1:
                    trimMemory();
                    break;
                case 2:
                    flushCache();
                    break;
                case 3:
                    closeCache();
                    break;
            }
            return null;
        }
    }

    /**
     * Placeholder that shows the loading bitmap; its weak task reference is how
     * getBitmapWorkerTask finds the task currently bound to a view.
     */
    public static class AsyncDrawable extends BitmapDrawable {
        public final WeakReference<BitmapWorkerTask> taskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            taskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getTask() {
            return taskReference.get();
        }
    }

    /**
     * Null until initialize and again after closeCache, so the cache helpers and the worker check
     * it for null before use.
     */
    public MemoryCache cache;
    public MemoryCache.CacheConfig cacheConfig;
    public Bitmap loadingBitmap;
    public boolean crossFade = true;
    public boolean exitTasksEarly = false;
    public boolean pauseWork = false;
    /**
     * Monitor shared by all worker tasks of this loader for the pause wait and its wake-up.
     */
    public final Object lock = new Object();
    public Resources resources;

    public BitmapLoader(Context context) {
        resources = context.getResources();
    }

    public static Object getLockFrom(BitmapLoader bitmapLoader) {
        return bitmapLoader.lock;
    }

    public static MemoryCache getCacheFrom(BitmapLoader bitmapLoader) {
        return bitmapLoader.cache;
    }

    public static boolean isExitTasksEarly(BitmapLoader bitmapLoader) {
        return bitmapLoader.exitTasksEarly;
    }

    public static void applyDrawable(BitmapLoader bitmapLoader, ImageView imageView,
            Drawable drawable) {
        bitmapLoader.setImageWithFade(imageView, drawable);
    }

    public static BitmapWorkerTask getAttachedTask(ImageView imageView) {
        return getBitmapWorkerTask(imageView);
    }

    /**
     * @return False if there was already a task running for the same data
     */
    public static boolean cancelPotentialWork(Object data, ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        // When a task is already bound, equal data means a load is in progress, so the method
        // returns false and no new task starts; different data cancels the old task with
        // interruption and returns true. Example: a view loading "a" that is asked for "b" cancels
        // and gets true, but asked for "a" again it gets false.
        if (bitmapWorkerTask != null) {
            final Object bitmapData = BitmapWorkerTask.getDataOf(bitmapWorkerTask);
            if (bitmapData != null && bitmapData.equals(data))
                return false;
            else
                bitmapWorkerTask.cancel(true);
        }
        return true;
    }

    public static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();

            // Any drawable other than an AsyncDrawable, including a finished image, means no task
            // is bound.
            if (drawable instanceof AsyncDrawable)
                return ((AsyncDrawable) drawable).getTask();
        }
        return null;
    }

    public void initialize(MemoryCache.CacheConfig config) {
        cacheConfig = config;
        cache = MemoryCache.create(config);
        // Starting runs on a background task, not on the caller's thread.
        new ControlTask().execute(0);
    }

    public void startCache() {
        if (cache != null)
            cache.start();
    }

    public void closeCache() {
        if (cache != null) {
            cache.close();
            cache = null;
        }
    }

    public void flushCache() {
        if (cache != null)
            cache.flush();
    }

    public MemoryCache getCache() {
        return cache;
    }

    public void trimMemory() {
        if (cache != null)
            cache.trim();
    }

    public void loadImage(Object data, ImageView imageView) {
        if (data == null || imageView == null)
            return;

        BitmapDrawable value = null;

        if (cache != null) {
            value = cache.getDrawable(String.valueOf(data));
        }

        // A cache hit is set directly, with no fade and no task.
        if (value != null) {
            imageView.setImageDrawable(value);
        } else if (cancelPotentialWork(data, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView);
            final AsyncDrawable asyncDrawable = new AsyncDrawable(resources, loadingBitmap, task);
            // The placeholder is set before the task starts so that the task's
            // getAttachedImageView finds itself bound to this view; starting the task first could
            // let it see no binding and skip its work.
            imageView.setImageDrawable(asyncDrawable);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
        }
    }

    public abstract Bitmap processBitmap(Object data);

    public final void setImageWithFade(ImageView imageView, Drawable d) {
        // With crossFade on, the new drawable fades in over 200 ms from a transparent first layer,
        // while the loading bitmap is set as the view's background so the placeholder stays
        // visible beneath the fade.
        if (crossFade) {
            final TransitionDrawable td = new TransitionDrawable(
                    new Drawable[] {
                            new ColorDrawable(android.R.color.transparent),
                            d });

            imageView.setBackgroundDrawable(new BitmapDrawable(resources, loadingBitmap));
            imageView.setImageDrawable(td);
            td.startTransition(200);
        } else {
            imageView.setImageDrawable(d);
        }
    }

    public void setLoadingBitmap(Bitmap bitmap) {
        loadingBitmap = bitmap;
    }

}
