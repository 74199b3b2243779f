// Stand-in for the shrunk com.nostra13.universalimageloader.core.ImageLoader (c.i.a.b.d, UIL 1.9):
// hands on to the served universal-image-loader 1.9.5. f = getInstance, h = isInited, g = init,
// c/d = displayImage (d with a loading listener).
package c.i.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import c.i.a.b.n.a_2;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    /** getInstance. */
    public static d_2 f() {
        return INSTANCE;
    }

    /** isInited. */
    public boolean h() {
        return ImageLoader.getInstance().isInited();
    }

    /** init. */
    public void g(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }

    /** displayImage(uri, imageView). */
    public void c(String uri, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri, imageView);
    }

    /** displayImage(uri, imageView, listener). */
    public void d(String uri, ImageView imageView, final a_2 listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                listener.a(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.c(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.b(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.d(imageUri, view);
            }
        });
    }
}
