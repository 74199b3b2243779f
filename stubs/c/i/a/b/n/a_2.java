// Stand-in for the shrunk com.nostra13.universalimageloader.core.listener.ImageLoadingListener
// (c.i.a.b.n.a, UIL 1.9): a = started, b = complete, c = failed, d = cancelled.
package c.i.a.b.n;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public interface a_2 {

    void a(String imageUri, View view);

    void b(String imageUri, View view, Bitmap loadedImage);

    void c(String imageUri, View view, FailReason failReason);

    void d(String imageUri, View view);
}
