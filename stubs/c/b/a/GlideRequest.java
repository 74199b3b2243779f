// Stand-in for the shrunk Glide 3 request builders (DrawableTypeRequest, BitmapTypeRequest,
// BitmapRequestBuilder), which the code reaches only through c.b.a.g_2 (so their own names are
// free): one wrapper over the served glide 3.7.0 builder. I = asBitmap, G = toBytes,
// z = dontAnimate (the name is shrunk; this reading is a guess), i = diskCacheStrategy, k/l = into.
package c.b.a;

import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;

public class GlideRequest {

    private GenericRequestBuilder<?, ?, ?, ?> builder;

    GlideRequest(GenericRequestBuilder<?, ?, ?, ?> builder) {
        this.builder = builder;
    }

    /** asBitmap. */
    public GlideRequest I() {
        builder = ((DrawableTypeRequest<?>) builder).asBitmap();
        return this;
    }

    /** toBytes. */
    public GlideRequest G() {
        builder = ((BitmapTypeRequest<?>) builder).toBytes();
        return this;
    }

    /** dontAnimate. */
    public GlideRequest z() {
        builder = builder.dontAnimate();
        return this;
    }

    /** diskCacheStrategy. */
    public GlideRequest i(DiskCacheStrategy strategy) {
        builder = builder.diskCacheStrategy(strategy);
        return this;
    }

    /** into(ImageView). */
    public Target<?> k(ImageView view) {
        return builder.into(view);
    }

    /** into(Target). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <Y extends Target<?>> Y l(Y target) {
        return (Y) ((GenericRequestBuilder) builder).into((Target) target);
    }
}
