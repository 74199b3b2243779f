package app.tools;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import me.elrania.app.im.manager.DTApplication;

public class ImageLoaderUtil {
    /**
     * Initializes lazily so callers need no setup; synchronized so concurrent first calls do not
     * both configure the loader.
     */
    public static synchronized void displayImage(String uri, ImageView imageView) {
        initImageLoader();
        c.i.a.b.d_2.f().c(uri, imageView);
    }

    public static synchronized void initImageLoader() {
        if (!c.i.a.b.d_2.f().h()) {
            c.i.a.b.e_2 config = new c.i.a.b.e_2.b_2(DTApplication.getInstance())
                    .y(4)
                    .u()
                    .x(QueueProcessingType.LIFO)
                    .w(2097152)
                    .t();
            c.i.a.b.d_2.f().g(config);
        }
    }
}
