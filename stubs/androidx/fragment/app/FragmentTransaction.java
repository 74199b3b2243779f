// Stand-in for androidx.fragment.app.FragmentTransaction (AndroidX fragment library, Google Maven
// only): it hands on to the framework android.app.FragmentTransaction.
package androidx.fragment.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    public FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        transaction.add(fragment, tag);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }
}
