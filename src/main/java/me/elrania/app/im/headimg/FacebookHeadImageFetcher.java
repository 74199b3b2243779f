package me.elrania.app.im.headimg;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import app.tools.ImageLoaderUtil;

import java.util.EnumMap;
import java.util.Map;

/**
 * Loads head and offer images from their url into image views through the image loader, drawn as
 * a circle or as the plain rectangle. The current head shape (setHeadShape) is what D uses; E
 * names the shape itself.
 */
public class FacebookHeadImageFetcher {

    public enum Shape {
        Circle,
        Rectangle
    }

    /**
     * Read and written only under the class lock, through getHeadShape and setHeadShape; a head
     * starts as a circle.
     */
    public static Shape headShape = Shape.Circle;

    /**
     * Display options per shape, built on first use and dropped by releaseShapeCache.
     */
    public static final Map<Shape, DisplayImageOptions> optionsCache = new EnumMap<Shape, DisplayImageOptions>(Shape.class);

    public static synchronized void setHeadShape(Shape shape) {
        // A null shape keeps the current one.
        if (shape != null) {
            headShape = shape;
        }
    }

    public static synchronized Shape getHeadShape() {
        return headShape;
    }

    /**
     * Loads the image in the current head shape.
     */
    public static void D(String url, ImageView imageView) {
        E(url, imageView, getHeadShape());
    }

    /**
     * Loads the image drawn in the given shape; a null url or view does nothing.
     */
    public static void E(String url, ImageView imageView, Shape shape) {
        if (url == null || imageView == null) {
            return;
        }
        // The loader has to be set up before displayImage is called.
        ImageLoaderUtil.initImageLoader();
        // A null shape falls back to the rectangle here, while D always passes the current head
        // shape.
        ImageLoader.getInstance().displayImage(url, imageView, getOptions(shape == null ? Shape.Rectangle : shape));
    }

    /**
     * Drops the options of the shape and the decoded images held in memory, e.g. when a screen
     * that showed many of them closes.
     */
    public static synchronized void releaseShapeCache(Shape shape) {
        optionsCache.remove(shape);
        // Clearing the memory cache of a loader that was never set up would throw.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    public static synchronized DisplayImageOptions getOptions(Shape shape) {
        DisplayImageOptions options = optionsCache.get(shape);
        if (options == null) {
            // RGB_565 takes 2 bytes a pixel instead of 4 and has no alpha: a 100x100 head takes
            // 20,000 bytes, not 40,000.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(shape == Shape.Circle ? new CircleBitmapDisplayer() : new SimpleBitmapDisplayer())
                    .build();
            // Built once per shape; later calls reuse these options until releaseShapeCache drops
            // them.
            optionsCache.put(shape, options);
        }
        return options;
    }
}
