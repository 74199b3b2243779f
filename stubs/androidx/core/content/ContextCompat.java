// Stand-in for androidx.core.content.ContextCompat (AndroidX core, Google Maven only).
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
