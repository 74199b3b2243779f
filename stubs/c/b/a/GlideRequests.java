// Stand-in for the shrunk com.bumptech.glide.RequestManager (Glide 3), which the code reaches only
// through c.b.a.g_2 (so its own name is free): hands on to the served glide 3.7.0.
// u/t/s = load(String)/load(Integer)/load(File).
package c.b.a;

import com.bumptech.glide.RequestManager;

import java.io.File;

public class GlideRequests {

    private final RequestManager manager;

    GlideRequests(RequestManager manager) {
        this.manager = manager;
    }

    /** load(String). */
    public GlideRequest u(String url) {
        return new GlideRequest(manager.load(url));
    }

    /** load(Integer) of a resource id. */
    public GlideRequest t(int resourceId) {
        return new GlideRequest(manager.load(resourceId));
    }

    /** load(File). */
    public GlideRequest s(File file) {
        return new GlideRequest(manager.load(file));
    }
}
