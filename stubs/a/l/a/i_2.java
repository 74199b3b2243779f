// Stand-in for the shrunk androidx.fragment.app.FragmentTransaction (a.l.a.i); it hands on to the
// framework android.app.FragmentTransaction.
package a.l.a;

import androidx.fragment.app.Fragment;

public class i_2 {

    private final android.app.FragmentTransaction transaction;

    public i_2(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** add(fragment, tag). */
    public i_2 a(Fragment fragment, String tag) {
        transaction.add(fragment, tag);
        return this;
    }

    /** commit. */
    public int a() {
        return transaction.commit();
    }
}
