// Stand-in for the shrunk androidx.core.app.NotificationCompat (a.i.e.h); its nested Builder (e_2)
// hands on to the framework android.app.Notification.Builder.
package a.i.e;

import android.app.Notification;
import android.content.Context;

public class h_2 {

    public static class e_2 {

        private final Notification.Builder builder;

        public e_2(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** setChannelId. */
        public e_2 h(String channelId) {
            builder.setChannelId(channelId);
            return this;
        }

        /** setContentTitle. */
        public e_2 l(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** setCategory. */
        public e_2 g(String category) {
            builder.setCategory(category);
            return this;
        }

        /** build. */
        public Notification b() {
            return builder.build();
        }
    }
}
