// Stand-in for androidx.multidex.MultiDex (AndroidX multidex): nothing to install on a JVM.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
