// Stand-in for the shrunk com.bumptech.glide.request.animation.GlideAnimation (c.b.a.q.f.c,
// Glide 3): the served glide 3.7.0 interface under this name.
package c.b.a.q.f;

import com.bumptech.glide.request.animation.GlideAnimation;

public interface c_2<R> extends GlideAnimation<R> {
}
