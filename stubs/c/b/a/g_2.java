// Stand-in for the shrunk com.bumptech.glide.Glide (c.b.a.g, Glide 3): hands on to the served
// glide 3.7.0. t/u = with(Context)/with(Activity), i = get, h = clearMemory, s = trimMemory.
package c.b.a;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;

public class g_2 {

    private final Glide glide;

    private g_2(Glide glide) {
        this.glide = glide;
    }

    /** with(Context). */
    public static GlideRequests t(Context context) {
        return new GlideRequests(Glide.with(context));
    }

    /** with(Activity). */
    public static GlideRequests u(Activity activity) {
        return new GlideRequests(Glide.with(activity));
    }

    /** get(Context). */
    public static g_2 i(Context context) {
        return new g_2(Glide.get(context));
    }

    /** clearMemory. */
    public void h() {
        glide.clearMemory();
    }

    /** trimMemory. */
    public void s(int level) {
        glide.trimMemory(level);
    }
}
