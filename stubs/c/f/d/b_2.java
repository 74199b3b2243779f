// Stand-in for an obfuscated ironSource-side SDK class (R8 name c.f.d.b_2), called once with the
// application context before IronSource.init; it only keeps the context.
package c.f.d;

import android.content.Context;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private Context context;

    public static b_2 a() {
        return INSTANCE;
    }

    public void a(Context context) {
        this.context = context;
    }
}
