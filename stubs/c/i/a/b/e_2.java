// Stand-in for the shrunk com.nostra13.universalimageloader.core.ImageLoaderConfiguration
// (c.i.a.b.e, UIL 1.9) and its Builder (b_2): hands on to the served universal-image-loader 1.9.5.
package c.i.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public final class e_2 {

    final ImageLoaderConfiguration configuration;

    private e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class b_2 {

        private final ImageLoaderConfiguration.Builder builder;

        public b_2(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        /** threadPoolSize. */
        public b_2 y(int size) {
            builder.threadPoolSize(size);
            return this;
        }

        /** denyCacheImageMultipleSizesInMemory. */
        public b_2 u() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        /** tasksProcessingOrder. */
        public b_2 x(QueueProcessingType type) {
            builder.tasksProcessingOrder(type);
            return this;
        }

        /** memoryCacheSize. */
        public b_2 w(int bytes) {
            builder.memoryCacheSize(bytes);
            return this;
        }

        /** build. */
        public e_2 t() {
            return new e_2(builder.build());
        }
    }
}
