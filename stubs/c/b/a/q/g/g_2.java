// Stand-in for the shrunk com.bumptech.glide.request.target.SimpleTarget (c.b.a.q.g.g, Glide 3):
// a served glide 3.7.0 SimpleTarget that hands its callbacks to the shrunk names the code
// overrides: b = onResourceReady, d = onLoadFailed.
package c.b.a.q.g;

import android.graphics.drawable.Drawable;

import c.b.a.q.f.c_2;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public abstract class g_2<Z> extends SimpleTarget<Z> {

    /** onResourceReady. */
    public abstract void b(Z resource, c_2<? super Z> animation);

    /** onLoadFailed. */
    public void d(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public final void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
        b(resource, animation == null ? null : animation::animate);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        d(e, errorDrawable);
    }
}
