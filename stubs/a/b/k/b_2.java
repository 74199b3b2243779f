// Stand-in for the shrunk androidx.appcompat.app.AlertDialog (a.b.k.b); the code uses only its
// nested Builder (a_2), which is the androidx AlertDialog.Builder stand-in.
package a.b.k;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public final class b_2 {

    private b_2() {
    }

    public static class a_2 extends AlertDialog.Builder {
        public a_2(Context context) {
            super(context);
        }
    }
}
