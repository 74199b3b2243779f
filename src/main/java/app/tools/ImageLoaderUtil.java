/*
 * Displays images through the Universal Image Loader singleton, configuring it on first use with
 * the application context, four loader threads, last-in-first-out task order, one cached size per
 * image in memory and a fixed memory cache size. Both methods are synchronized on the class, so
 * concurrent first calls configure the loader only once.
 */
package app.tools;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import me.elrania.app.im.manager.DTApplication;

public class ImageLoaderUtil {
    public static synchronized void displayImage(String uri, ImageView imageView) {
        initImageLoader();
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    public static synchronized void initImageLoader() {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(DTApplication.getInstance())
                    .threadPoolSize(4)
                    .denyCacheImageMultipleSizesInMemory()
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .memoryCacheSize(2097152)
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }
}
